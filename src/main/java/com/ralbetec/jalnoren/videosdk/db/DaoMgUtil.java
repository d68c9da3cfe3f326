/*
 * Keeps one JSON copy of each DownloadMgInfo in a single-table SQLite database, keyed by video id.
 * saveUser writes through Gson, replacing any row with the same id. queryWhereInfo reads a row
 * back, or falls back to a fresh info with only the id set. The delete methods remove one row or
 * all rows. The database file opens on the first get*Database call, and onCreate builds the table
 * only when the file is new.
 */
package com.ralbetec.jalnoren.videosdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.ralbetec.jalnoren.android.download.mg.DownloadMgInfo;

/**
 * Saved rows of the MG downloader, one per video id, kept in their own SQLite file so a task can be
 * rebuilt after a restart.
 */
public class DaoMgUtil extends SQLiteOpenHelper {

    private static final String TABLE = "mg_download_info";

    /**
     * Serializes the whole info object into one column, so fields added to DownloadMgInfo need no
     * table change.
     */
    private final Gson gson = new Gson();

    public DaoMgUtil(Context context, String dbName) {
        // Schema version 1; a null factory means the default cursor is used.
        super(context, dbName, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The primary key makes video_id unique, which is what lets saveUser replace a row instead
        // of adding one.
        db.execSQL("CREATE TABLE " + TABLE + " (video_id TEXT PRIMARY KEY, info TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Inserts the row of the info's video id, or replaces it. */
    public void saveUser(DownloadMgInfo info) {
        ContentValues values = new ContentValues();
        values.put("video_id", info.getVideoId());
        values.put("info", gson.toJson(info));
        // CONFLICT_REPLACE removes the old row with the same id and inserts the new one, so saving
        // twice leaves a single row.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The saved row of a video id, or an info holding only that id when none is saved. */
    public DownloadMgInfo queryWhereInfo(String videoId) {
        // try-with-resources closes the cursor on every path, including the early return.
        try (Cursor c = getReadableDatabase().query(TABLE, new String[]{"info"}, "video_id = ?",
                new String[]{videoId}, null, null, null)) {
            if (c.moveToFirst()) {
                // The key is unique, so at most one row exists and the first row is taken.
                return gson.fromJson(c.getString(0), DownloadMgInfo.class);
            }
        }
        // Never returns null: an id with no saved row gets a new info that carries only that id.
        return new DownloadMgInfo().setVideoId(videoId);
    }

    public void deleteByVideoIdSingle(String videoId) {
        // Deleting an id that has no row changes nothing and raises no error.
        getWritableDatabase().delete(TABLE, "video_id = ?", new String[]{videoId});
    }

    public void clear() {
        getWritableDatabase().delete(TABLE, null, null);
    }
}
