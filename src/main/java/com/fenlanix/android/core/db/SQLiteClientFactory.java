package com.fenlanix.android.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Hands out the one SQLiteClient of the app, over the database named DATABASE_NAME. The tables
 * are those that the app's SQL and its SqlMapBeans read and write; column names are the ones in
 * that SQL and in the beans' sqlMap() (property -> column), and a query selects them back
 * "column as property" (AbstractSqlMapBean.toSelect()).
 */
public class SQLiteClientFactory
{
    /**
     * Renaming it opens a new empty database; the old file stays on the device.
     */
    public static final String DATABASE_NAME = "app_data.db";

    /**
     * onCreate runs only when the database file does not exist yet; raising this runs onUpgrade
     * instead on existing installs, so schema changes must be made there as well.
     */
    public static final int DATABASE_VERSION = 1;

    /**
     * The schema, run in this order when the database is first created.
     * <ul>
     * <li>setting: core.tools.Setting, one value per name (replace overwrites it).</li>
     * <li>listen_data: a downloaded course (ListenDataBean), one row per course_id.</li>
     * <li>listen_item_data: a downloaded item of a course (ListenItemDataBean), one row per
     * course_id and item_id; file_path is relative to the external storage root.</li>
     * <li>record: a recording (RecordDataBean.sqlMap()).</li>
     * <li>history_all_keywords: search history (HistoryAllKeywordBean), name per type.</li>
     * <li>history_listen: courses played (HistoryListenBean).</li>
     * </ul>
     */
    public static final String[] SCHEMA = {
            "create table if not exists setting ("
                    + "name text primary key, "
                    + "value text)",
            "create table if not exists listen_data ("
                    + "course_id text primary key, "
                    + "course_name text, "
                    + "default_image text, "
                    + "data text, "
                    + "add_time integer)",
            "create table if not exists listen_item_data ("
                    + "course_id text, "
                    + "item_id text, "
                    + "item_name text, "
                    + "file_path text, "
                    + "add_time integer, "
                    + "unique (course_id, item_id))",
            "create table if not exists record ("
                    + "id integer primary key autoincrement, "
                    + "course_id text, "
                    + "item_id text, "
                    + "item_name text, "
                    + "file_path text, "
                    + "add_time integer, "
                    + "is_upload integer, "
                    + "status integer, "
                    + "duration integer, "
                    + "record_id text, "
                    + "bgsounds text, "
                    + "activity_id text)",
            "create table if not exists history_all_keywords ("
                    + "id integer primary key autoincrement, "
                    + "name text, "
                    + "type text, "
                    + "add_time integer)",
            "create table if not exists history_listen ("
                    + "course_id text primary key, "
                    + "course_name text, "
                    + "default_image text, "
                    + "add_time integer)"
    };

    /**
     * Static and never cleared, so the client and its open session live as long as the process.
     */
    private static SQLiteClient client;

    /**
     * The client is made once, over the application context, and kept for the life of the process.
     */
    public static synchronized SQLiteClient getClient(Context context)
    {
        if (client == null)
        {
            // Application context, so the static client keeps no activity alive.
            client = new SQLiteClient(new DatabaseHelper(context.getApplicationContext()));
        }
        return client;
    }

    /**
     * Creates the tables of SCHEMA; there is one version so far, so onUpgrade has nothing to do.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper
    {
        public DatabaseHelper(Context context)
        {
            // null factory: the default cursors are used.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            // In array order; no table refers to another, and "if not exists" makes a repeated
            // statement harmless.
            for (String sql : SCHEMA)
            {
                // SQLiteOpenHelper runs onCreate inside a transaction, so a failing statement
                // leaves no partial schema.
                db.execSQL(sql);
            }
        }

        /**
         * Empty: an upgrade keeps every table and row as it is.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
        }
    }
}
