package com.ralbetec.jalnoren.core.service.record;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.ralbetec.jalnoren.core.BaseApplication;
import com.ralbetec.jalnoren.core.service.audio.bean.AudioDetailBean;

/**
 * Audios played, one row per (album, audio, page), in SQLite: the audio (as JSON) and when it was
 * last played. A new play of the same audio on the same page replaces its row.
 */
public class AudioRecordDao {

    static final String DB_NAME = "coresvc_audio_record.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "audio_record";
    private static final Gson GSON = new Gson();
    private static Helper helper;

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (album_id INTEGER NOT NULL, audio_id INTEGER NOT NULL,"
                    + " page TEXT NOT NULL, audio_json TEXT NOT NULL, played_at INTEGER NOT NULL,"
                    + " PRIMARY KEY (album_id, audio_id, page))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }

    private static synchronized SQLiteDatabase db() {
        if (helper == null) {
            helper = new Helper(BaseApplication.getContext());
        }
        return helper.getWritableDatabase();
    }

    /** Saves (or replaces) the record of the audio; the page is the bean's source type. */
    public static void saveRecord(AudioDetailBean audio, long playedAt) {
        if (audio == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("album_id", audio.getAudioAlbumId());
        values.put("audio_id", audio.getAudioId());
        values.put("page", audio.getAudioSourceType() == null ? "" : audio.getAudioSourceType());
        values.put("audio_json", GSON.toJson(audio));
        values.put("played_at", playedAt);
        db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The audio played from that album on that page, or null when it was never played there. */
    public static AudioDetailBean findRecord(long albumId, int audioId, String page) {
        Cursor cursor = db().query(TABLE, new String[]{"audio_json"}, "album_id = ? AND audio_id = ? AND page = ?",
                new String[]{String.valueOf(albumId), String.valueOf(audioId), page == null ? "" : page},
                null, null, null, "1");
        try {
            return cursor.moveToFirst() ? GSON.fromJson(cursor.getString(0), AudioDetailBean.class) : null;
        } finally {
            cursor.close();
        }
    }

    /** The audio played last, or null. */
    public static AudioDetailBean findLast() {
        Cursor cursor = db().query(TABLE, new String[]{"audio_json"}, null, null, null, null, "played_at DESC", "1");
        try {
            return cursor.moveToFirst() ? GSON.fromJson(cursor.getString(0), AudioDetailBean.class) : null;
        } finally {
            cursor.close();
        }
    }

    /** The records, most recently played first, at most limit of them (for the recent list). */
    public static java.util.List<AudioDetailBean> findRecent(int limit) {
        java.util.List<AudioDetailBean> list = new java.util.ArrayList<>();
        Cursor cursor = db().query(TABLE, new String[]{"audio_json"}, null, null, null, null, "played_at DESC",
                String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                list.add(GSON.fromJson(cursor.getString(0), AudioDetailBean.class));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
