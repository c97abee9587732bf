/*
 * Stand-in for the hezisdk ad SDK's page-event store, used by the statistics package: an SQLite
 * database (hzsdk_log.db, table log_entry) in the app's database folder. query(pageName) gives the
 * entries of that page, or all entries for null, oldest first.
 */
package com.pelnovik.hezisdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelnovik.hezisdk.bean.LogEntry;

import java.util.ArrayList;

public class LogDatabase extends SQLiteOpenHelper {

    private static final String NAME = "hzsdk_log.db";
    private static final String TABLE = "log_entry";
    private static LogDatabase instance;

    private final Context appContext;

    private LogDatabase(Context appContext) {
        super(appContext, NAME, null, 1);
        this.appContext = appContext;
    }

    /** One database helper per application. */
    public static synchronized LogDatabase getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.appContext != app) {
            instance = new LogDatabase(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " page_name TEXT, event_type TEXT, time INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void insert(LogEntry entry) {
        ContentValues values = new ContentValues();
        values.put("page_name", entry.pageName);
        values.put("event_type", entry.eventType);
        values.put("time", entry.time);
        getWritableDatabase().insert(TABLE, null, values);
    }

    public synchronized ArrayList<LogEntry> query(String pageName) {
        ArrayList<LogEntry> list = new ArrayList<>();
        Cursor c = getWritableDatabase().query(TABLE, new String[]{"page_name", "event_type", "time"},
                pageName == null ? null : "page_name = ?",
                pageName == null ? null : new String[]{pageName},
                null, null, "time ASC, _id ASC");
        try {
            while (c.moveToNext()) {
                LogEntry entry = new LogEntry();
                entry.pageName = c.getString(0);
                entry.eventType = c.getString(1);
                entry.time = c.getLong(2);
                list.add(entry);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public synchronized void clearEntries() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    @Override
    public synchronized void close() {
        super.close();
    }
}
