/* Stand-in for the LitePal ORM library: the database behind DataSupport. One SQLite file; one table
 * per model class (its simple name), made and widened by reflection on the class's fields. */
package org.litepal.crud;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.annotation.Column;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class LitePalDatabase {

    static final String ID = "id";
    private static final String DB_NAME = "litepal_store.db";

    private static SQLiteOpenHelper helper;
    private static final Map<Class<?>, List<Field>> COLUMNS = new HashMap<>();
    private static final Set<String> READY = new HashSet<>();

    private LitePalDatabase() {
    }

    static synchronized SQLiteDatabase db() {
        if (helper == null) {
            // The file name and version 1 are fixed, and the create and upgrade callbacks do
            // nothing. LitePal instead reads the database name, version and mapped classes from
            // assets/litepal.xml, and builds or upgrades the tables when the database opens.
            helper = new SQLiteOpenHelper(appContext(), DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    @SuppressLint("PrivateApi")
    private static Context appContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app instanceof Application) {
                return (Application) app;
            }
        } catch (Exception ignored) {
            // falls through
        }
        throw new IllegalStateException("LitePal stand-in: no application context");
    }

    /** Quotes an identifier (model fields may be SQL keywords such as desc). */
    static String q(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    /** INSERT with quoted column names; the values are bound. Returns the new row id or -1. */
    static long insert(String table, ContentValues values) {
        StringBuilder cols = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        java.util.List<Object> args = new ArrayList<>();
        for (String key : values.keySet()) {
            if (cols.length() > 0) {
                cols.append(',');
                marks.append(',');
            }
            cols.append(q(key));
            marks.append('?');
            args.add(values.get(key));
        }
        String sql = cols.length() == 0
                ? "INSERT INTO " + q(table) + " DEFAULT VALUES"
                : "INSERT INTO " + q(table) + " (" + cols + ") VALUES (" + marks + ")";
        android.database.sqlite.SQLiteStatement st = db().compileStatement(sql);
        try {
            bind(st, args, null);
            return st.executeInsert();
        } finally {
            st.close();
        }
    }

    /** UPDATE with quoted column names; the values and where arguments are bound. */
    static int update(String table, ContentValues values, String where, String[] whereArgs) {
        if (values == null || values.size() == 0) {
            return 0;
        }
        StringBuilder set = new StringBuilder();
        java.util.List<Object> args = new ArrayList<>();
        for (String key : values.keySet()) {
            if (set.length() > 0) {
                set.append(',');
            }
            set.append(q(key)).append("=?");
            args.add(values.get(key));
        }
        String sql = "UPDATE " + q(table) + " SET " + set + (where == null ? "" : " WHERE " + where);
        android.database.sqlite.SQLiteStatement st = db().compileStatement(sql);
        try {
            bind(st, args, whereArgs);
            return st.executeUpdateDelete();
        } finally {
            st.close();
        }
    }

    private static void bind(android.database.sqlite.SQLiteStatement st, java.util.List<Object> values, String[] more) {
        int i = 1;
        for (Object o : values) {
            if (o == null) {
                st.bindNull(i);
            } else if (o instanceof byte[]) {
                st.bindBlob(i, (byte[]) o);
            } else if (o instanceof Float || o instanceof Double) {
                st.bindDouble(i, ((Number) o).doubleValue());
            } else if (o instanceof Number) {
                st.bindLong(i, ((Number) o).longValue());
            } else if (o instanceof Boolean) {
                st.bindLong(i, (Boolean) o ? 1 : 0);
            } else {
                st.bindString(i, o.toString());
            }
            i++;
        }
        if (more != null) {
            for (String a : more) {
                if (a == null) {
                    st.bindNull(i);
                } else {
                    st.bindString(i, a);
                }
                i++;
            }
        }
    }

    static String table(Class<?> cls) {
        return cls.getSimpleName();
    }

    /** Foreign-key column pointing at rows of the given model class. */
    static String fkColumn(Class<?> owner) {
        return owner.getSimpleName().toLowerCase(Locale.ROOT) + "_id";
    }

    static boolean isModel(Class<?> type) {
        return DataSupport.class.isAssignableFrom(type);
    }

    /** Model class held by a List field, or null. */
    static Class<?> listModelType(Field f) {
        if (!List.class.isAssignableFrom(f.getType())) {
            return null;
        }
        Type g = f.getGenericType();
        if (g instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) g).getActualTypeArguments();
            if (args.length == 1 && args[0] instanceof Class && isModel((Class<?>) args[0])) {
                return (Class<?>) args[0];
            }
        }
        return null;
    }

    static List<Field> allFields(Class<?> cls) {
        List<Field> out = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) {
                    continue;
                }
                // Only the ignore flag of @Column is honoured here; LitePal also builds its
                // unique, nullable and defaultValue settings into the table.
                Column col = f.getAnnotation(Column.class);
                if (col != null && col.ignore()) {
                    continue;
                }
                f.setAccessible(true);
                out.add(f);
            }
        }
        return out;
    }

    static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class || t == Date.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return null;
    }

    /** Plain stored fields of the class (no id, no associations). */
    static synchronized List<Field> columns(Class<?> cls) {
        List<Field> cols = COLUMNS.get(cls);
        if (cols == null) {
            cols = new ArrayList<>();
            for (Field f : allFields(cls)) {
                String name = f.getName();
                if (ID.equalsIgnoreCase(name) || "_id".equals(name)) {
                    continue;
                }
                if (sqlType(f.getType()) != null) {
                    cols.add(f);
                }
            }
            COLUMNS.put(cls, cols);
        }
        return cols;
    }

    /** Makes the class's table, or adds the columns it lacks. */
    static synchronized void ensureTable(Class<?> cls) {
        String table = table(cls);
        if (READY.contains(table)) {
            return;
        }
        SQLiteDatabase db = db();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + q(table) + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> have = existingColumns(db, table);
        for (Field f : columns(cls)) {
            addColumn(db, table, have, f.getName(), sqlType(f.getType()));
        }
        for (Field f : allFields(cls)) {
            if (isModel(f.getType())) {
                addColumn(db, table, have, fkColumn(f.getType()), "INTEGER");
            }
        }
        READY.add(table);
    }

    /** Makes sure a foreign-key column exists on the table of child (for a List field of owner). */
    static synchronized void ensureFk(Class<?> child, Class<?> owner) {
        ensureTable(child);
        SQLiteDatabase db = db();
        addColumn(db, table(child), existingColumns(db, table(child)), fkColumn(owner), "INTEGER");
    }

    private static void addColumn(SQLiteDatabase db, String table, Set<String> have, String name, String type) {
        if (!have.contains(name.toLowerCase(Locale.ROOT))) {
            db.execSQL("ALTER TABLE " + q(table) + " ADD COLUMN " + q(name) + " " + type);
            have.add(name.toLowerCase(Locale.ROOT));
        }
    }

    private static Set<String> existingColumns(SQLiteDatabase db, String table) {
        Set<String> names = new HashSet<>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + q(table) + ")", null);
        try {
            int idx = c.getColumnIndex("name");
            while (c.moveToNext()) {
                names.add(c.getString(idx).toLowerCase(Locale.ROOT));
            }
        } finally {
            c.close();
        }
        return names;
    }

    static ContentValues values(DataSupport model) {
        ContentValues v = new ContentValues();
        try {
            for (Field f : columns(model.getClass())) {
                Object o = f.get(model);
                String name = f.getName();
                if (o == null) {
                    v.putNull(name);
                } else if (o instanceof String) {
                    v.put(name, (String) o);
                } else if (o instanceof Character) {
                    v.put(name, o.toString());
                } else if (o instanceof Boolean) {
                    v.put(name, (Boolean) o ? 1 : 0);
                } else if (o instanceof Date) {
                    v.put(name, ((Date) o).getTime());
                } else if (o instanceof Float || o instanceof Double) {
                    v.put(name, ((Number) o).doubleValue());
                } else if (o instanceof Number) {
                    v.put(name, ((Number) o).longValue());
                } else if (o instanceof byte[]) {
                    v.put(name, (byte[]) o);
                }
            }
            for (Field f : allFields(model.getClass())) {
                if (isModel(f.getType())) {
                    DataSupport ref = (DataSupport) f.get(model);
                    if (ref != null && ref.isSaved()) {
                        v.put(fkColumn(f.getType()), ref.getBaseObjId());
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return v;
    }

    /** Builds an empty model: the no-argument constructor, else the shortest one with default values. */
    @SuppressWarnings("unchecked")
    static <T> T newInstance(Class<T> cls) throws ReflectiveOperationException {
        java.lang.reflect.Constructor<?> best = null;
        for (java.lang.reflect.Constructor<?> c : cls.getDeclaredConstructors()) {
            if (best == null || c.getParameterTypes().length < best.getParameterTypes().length) {
                best = c;
            }
        }
        if (best == null) {
            throw new InstantiationException(cls.getName());
        }
        Class<?>[] types = best.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i];
            if (t == boolean.class) {
                args[i] = false;
            } else if (t == char.class) {
                args[i] = (char) 0;
            } else if (t == byte.class) {
                args[i] = (byte) 0;
            } else if (t == short.class) {
                args[i] = (short) 0;
            } else if (t == int.class) {
                args[i] = 0;
            } else if (t == long.class) {
                args[i] = 0L;
            } else if (t == float.class) {
                args[i] = 0f;
            } else if (t == double.class) {
                args[i] = 0d;
            }
        }
        best.setAccessible(true);
        return (T) best.newInstance(args);
    }

    /** Reads the cursor's current row into a new model object. */
    static <T> T read(Class<T> cls, Cursor c) {
        try {
            T obj = newInstance(cls);
            for (Field f : columns(cls)) {
                int idx = c.getColumnIndex(f.getName());
                if (idx < 0 || c.isNull(idx)) {
                    continue;
                }
                Class<?> t = f.getType();
                if (t == String.class) {
                    f.set(obj, c.getString(idx));
                } else if (t == int.class || t == Integer.class) {
                    f.set(obj, c.getInt(idx));
                } else if (t == long.class || t == Long.class) {
                    f.set(obj, c.getLong(idx));
                } else if (t == short.class || t == Short.class) {
                    f.set(obj, c.getShort(idx));
                } else if (t == byte.class || t == Byte.class) {
                    f.set(obj, (byte) c.getInt(idx));
                } else if (t == boolean.class || t == Boolean.class) {
                    f.set(obj, c.getInt(idx) != 0);
                } else if (t == float.class || t == Float.class) {
                    f.set(obj, c.getFloat(idx));
                } else if (t == double.class || t == Double.class) {
                    f.set(obj, c.getDouble(idx));
                } else if (t == char.class || t == Character.class) {
                    String s = c.getString(idx);
                    if (s != null && !s.isEmpty()) {
                        f.set(obj, s.charAt(0));
                    }
                } else if (t == Date.class) {
                    f.set(obj, new Date(c.getLong(idx)));
                } else if (t == byte[].class) {
                    f.set(obj, c.getBlob(idx));
                }
            }
            ((DataSupport) obj).assignBaseObjId(c.getLong(c.getColumnIndex(ID)));
            return obj;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("LitePal stand-in: cannot build " + cls.getName(), e);
        }
    }

    /** Runs a query on the class's table; conditions[0] is the where clause, the rest its values. */
    static <T> List<T> query(Class<T> cls, String[] conditions, String orderBy, String limit, boolean eager) {
        ensureTable(cls);
        String where = null;
        String[] args = null;
        if (conditions != null && conditions.length > 0) {
            where = conditions[0];
            if (conditions.length > 1) {
                args = new String[conditions.length - 1];
                System.arraycopy(conditions, 1, args, 0, args.length);
            }
        }
        List<T> out = new ArrayList<>();
        Cursor c = db().query(q(table(cls)), null, where, args, null, null, orderBy, limit);
        try {
            while (c.moveToNext()) {
                out.add(read(cls, c));
            }
        } finally {
            c.close();
        }
        if (eager) {
            for (T obj : out) {
                loadAssociations((DataSupport) obj);
            }
        }
        return out;
    }

    /** One level of associations: List fields of models and single model fields. */
    static void loadAssociations(DataSupport owner) {
        Class<?> cls = owner.getClass();
        try {
            for (Field f : allFields(cls)) {
                Class<?> child = listModelType(f);
                if (child != null) {
                    ensureFk(child, cls);
                    List<?> rows = query(child, new String[]{fkColumn(cls) + " = ?",
                            String.valueOf(owner.getBaseObjId())}, ID, null, false);
                    f.set(owner, new ArrayList<Object>(rows));
                } else if (isModel(f.getType())) {
                    Cursor c = db().query(q(table(cls)), new String[]{q(fkColumn(f.getType()))}, ID + " = ?",
                            new String[]{String.valueOf(owner.getBaseObjId())}, null, null, null);
                    long refId = 0;
                    try {
                        if (c.moveToFirst() && !c.isNull(0)) {
                            refId = c.getLong(0);
                        }
                    } finally {
                        c.close();
                    }
                    if (refId > 0) {
                        List<?> rows = query(f.getType(), new String[]{ID + " = ?", String.valueOf(refId)},
                                null, null, false);
                        f.set(owner, rows.isEmpty() ? null : rows.get(0));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** After the owner is saved: its List fields' saved members point at it. */
    static void saveAssociations(DataSupport owner) {
        Class<?> cls = owner.getClass();
        try {
            for (Field f : allFields(cls)) {
                Class<?> child = listModelType(f);
                if (child == null) {
                    continue;
                }
                List<?> list = (List<?>) f.get(owner);
                if (list == null) {
                    continue;
                }
                ensureFk(child, cls);
                for (Object o : list) {
                    DataSupport m = (DataSupport) o;
                    if (m != null && m.isSaved()) {
                        ContentValues v = new ContentValues();
                        v.put(fkColumn(cls), owner.getBaseObjId());
                        update(table(child), v, ID + " = ?", new String[]{String.valueOf(m.getBaseObjId())});
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
