/* Stand-in for the LitePal ORM library: DataSupport, the base class of stored models, with the CRUD
 * calls the app makes, over the platform SQLite (see LitePalDatabase). Values go in as parameters. */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collection;
import java.util.List;

public class DataSupport {

    private long baseObjId;

    protected long getBaseObjId() {
        return baseObjId;
    }

    protected void assignBaseObjId(int id) {
        baseObjId = id;
    }

    void assignBaseObjId(long id) {
        baseObjId = id;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Forgets the row this object was saved to, so the next save inserts a new one. */
    public void clearSavedState() {
        baseObjId = 0;
    }

    /** Inserts the row, or updates it when already saved. */
    public synchronized boolean save() {
        try {
            Class<?> cls = getClass();
            LitePalDatabase.ensureTable(cls);
            SQLiteDatabase db = LitePalDatabase.db();
            ContentValues v = LitePalDatabase.values(this);
            if (isSaved()) {
                LitePalDatabase.update(LitePalDatabase.table(cls), v, LitePalDatabase.ID + " = ?",
                        new String[]{String.valueOf(baseObjId)});
            } else {
                long id = LitePalDatabase.insert(LitePalDatabase.table(cls), v);
                if (id < 0) {
                    return false;
                }
                baseObjId = id;
            }
            LitePalDatabase.saveAssociations(this);
            return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes this object's fields into the row with the given id, leaving out fields that hold
     * their default value (null, 0, false); returns the number of rows changed.
     */
    public synchronized int update(long id) {
        Class<?> cls = getClass();
        LitePalDatabase.ensureTable(cls);
        ContentValues all = LitePalDatabase.values(this);
        ContentValues v = new ContentValues();
        for (String key : all.keySet()) {
            Object o = all.get(key);
            boolean isDefault = o == null
                    || (o instanceof Number && ((Number) o).doubleValue() == 0d);
            if (isDefault) {
                continue;
            }
            if (o instanceof String) {
                v.put(key, (String) o);
            } else if (o instanceof Long || o instanceof Integer) {
                v.put(key, ((Number) o).longValue());
            } else if (o instanceof Number) {
                v.put(key, ((Number) o).doubleValue());
            } else if (o instanceof byte[]) {
                v.put(key, (byte[]) o);
            }
        }
        if (v.size() == 0) {
            return 0;
        }
        return LitePalDatabase.update(LitePalDatabase.table(cls), v, LitePalDatabase.ID + " = ?",
                new String[]{String.valueOf(id)});
    }

    /** Deletes this row; returns the number of rows deleted. */
    public synchronized int delete() {
        if (!isSaved()) {
            return 0;
        }
        int n = delete(getClass(), baseObjId);
        baseObjId = 0;
        return n;
    }

    public static ClusterQuery where(String... conditions) {
        ClusterQuery q = new ClusterQuery();
        q.conditions = conditions;
        return q;
    }

    public static ClusterQuery order(String column) {
        ClusterQuery q = new ClusterQuery();
        q.orderBy = column;
        return q;
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return LitePalDatabase.query(modelClass, null, LitePalDatabase.ID, null, false);
    }

    public static <T> T find(Class<T> modelClass, long id) {
        return find(modelClass, id, false);
    }

    public static <T> T find(Class<T> modelClass, long id, boolean isEager) {
        List<T> rows = LitePalDatabase.query(modelClass,
                new String[]{LitePalDatabase.ID + " = ?", String.valueOf(id)}, null, null, isEager);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Only this table's row is deleted here; LitePal's delete also removes the rows of other
     * tables whose foreign key points at the deleted record.
     */
    public static int delete(Class<?> modelClass, long id) {
        LitePalDatabase.ensureTable(modelClass);
        return LitePalDatabase.db().delete(LitePalDatabase.q(LitePalDatabase.table(modelClass)), LitePalDatabase.ID + " = ?",
                new String[]{String.valueOf(id)});
    }

    /** conditions: where clause then its values; none deletes every row. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        LitePalDatabase.ensureTable(modelClass);
        return LitePalDatabase.db().delete(LitePalDatabase.q(LitePalDatabase.table(modelClass)), clause(conditions), args(conditions));
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        LitePalDatabase.ensureTable(modelClass);
        return LitePalDatabase.update(LitePalDatabase.table(modelClass), values, clause(conditions), args(conditions));
    }

    public static <T extends DataSupport> void saveAll(Collection<T> collection) {
        if (collection == null) {
            return;
        }
        SQLiteDatabase db = LitePalDatabase.db();
        db.beginTransaction();
        try {
            for (T model : collection) {
                model.save();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        if (conditions == null || conditions.length < 2) {
            return null;
        }
        String[] a = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, a, 0, a.length);
        return a;
    }
}
