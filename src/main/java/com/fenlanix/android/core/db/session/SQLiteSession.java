/*
 * Wraps one SQLiteDatabase from the helper, converting objects to rows and rows to objects. open()
 * must run first, since db stays null until then and every query, write and transaction call uses
 * it directly. executeQuery adds paging values to the bind arguments and passes each row, built by
 * processCursor, to the RowHandler. update, insert and replace convert their parameter through
 * getContentValues.
 */
package com.fenlanix.android.core.db.session;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenlanix.android.core.db.ResultClassHandler;
import com.fenlanix.android.core.db.RowHandler;
import com.fenlanix.android.core.db.SqlHelper;
import com.fenlanix.android.core.db.beans.ContentValuesWrapper;
import com.fenlanix.android.core.db.beans.Probe;
import com.fenlanix.android.core.db.beans.ProbeFactory;
import com.fenlanix.android.core.db.beans.SqlMapBean;
import com.fenlanix.android.core.db.type.CursorTypeFactory;
import com.fenlanix.android.core.db.type.TypeHandler;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

public class SQLiteSession
{
    /**
     * Null until open(); close() closes it but keeps the reference.
     */
    SQLiteDatabase db;

    SQLiteOpenHelper helper;

    ResultClassHandler classHandler;

    Probe PROBE = ProbeFactory.getProbe();

    public SQLiteSession(SQLiteOpenHelper helper)
    {
        super();
        this.helper = helper;
        classHandler = new ResultClassHandler();
    }

    /**
     * Paging applies only when limit is positive. Example: args {"a"}, offset 20, limit 10 become
     * {"a", "20", "10"}; with offset 0 they become {"a", "10"}. The values follow the caller's own
     * arguments, so the SQL from SqlHelper.getLimitSQL has to take them in that order.
     */
    public void executeQuery(String sql, String[] args, int offset, int limit, RowHandler handler, Class returnClass)
    {
        if (offset > 0 && limit > 0)
        {
            if (args == null)
            {
                args = new String[2];
            } else
            {
                // Copies into a longer array, leaving the caller's array unchanged.
                args = Arrays.copyOf(args, args.length + 2);
            }
            args[args.length - 2] = String.valueOf(offset);
            args[args.length - 1] = String.valueOf(limit);
            sql = SqlHelper.getLimitSQL(sql, offset, limit);
        } else if (limit > 0)
        {
            if (args == null)
            {
                args = new String[1];
            } else
            {
                args = Arrays.copyOf(args, args.length + 1);
            }
            args[args.length - 1] = String.valueOf(limit);
            sql = SqlHelper.getLimitSQL(sql, offset, limit);
        }
        Cursor cursor = db.rawQuery(sql, args);
        try
        {
            if (cursor.getCount() > 0)
            {
                while (cursor.moveToNext())
                {
                    Object row = processCursor(cursor, returnClass);
                    handler.handleRow(row);
                }
            }
        } finally
        {
            // Closing in finally releases the cursor even when mapping or the handler throws.
            cursor.close();
        }
    }

    public void beginTransaction()
    {
        this.db.beginTransaction();
    }

    public void endTransaction()
    {
        // Android commits only if setTransactionSuccessful was called since beginTransaction,
        // otherwise it rolls back; that call is reached only through getSQLiteDatabase().
        this.db.endTransaction();
    }

    public void execSQL(String sql)
    {
        this.db.execSQL(sql);
    }

    public int update(String table, Object param, String where, boolean ignoreNullValue)
    {
        return update(table, param, where, null, ignoreNullValue);
    }

    /**
     * These overloads default ignoreNullValue to true, so null fields leave their columns
     * unchanged.
     */
    public int update(String table, Object param, String where)
    {
        return update(table, param, where, null, true);
    }

    public int update(String table, Object param, String where, String[] whereArgs)
    {
        return update(table, param, where, whereArgs, true);
    }

    public int update(String table, Object param, String where, String[] whereArgs, boolean ignoreNullValue)
    {
        ContentValues cv = getContentValues(param, ignoreNullValue);
        return db.update(table, cv, where, whereArgs);
    }

    /**
     * A Map uses its keys as column names, and a non-String key fails the cast. A ContentValues is
     * returned as it is, without null filtering. A SqlMapBean maps property names to column names,
     * reading each value by property. Any other object uses each readable property name as its
     * column. With ignoreNullValue, null values are skipped.
     */
    @SuppressWarnings("rawtypes")
    private ContentValues getContentValues(Object param, boolean ignoreNullValue)
    {
        ContentValuesWrapper cvw = new ContentValuesWrapper();
        if (param instanceof Map)
        {
            Map map = (Map) param;
            for (Object key : map.keySet())
            {
                Object val = map.get(key);
                if (ignoreNullValue && map.get(key) == null)
                {
                    continue;
                }
                cvw.put((String) key, val);
            }
        } else if (param instanceof ContentValues)
        {
            return (ContentValues) param;
        } else if (param instanceof SqlMapBean)
        {
            SqlMapBean sqlMapBean = (SqlMapBean) param;
            Map<String, String> beanMap = sqlMapBean.sqlMap();
            Iterator<String> it = beanMap.keySet().iterator();
            while (it.hasNext())
            {
                String propertyName = it.next();
                String tbColumnName = beanMap.get(propertyName);
                Object value = PROBE.getObject(param, propertyName);
                if (ignoreNullValue && value == null)
                {
                    continue;
                }
                cvw.put(tbColumnName, value);
            }
        } else
        {
            String[] names = PROBE.getReadablePropertyNames(param);
            for (String name : names)
            {
                Object value = PROBE.getObject(param, name);
                if (ignoreNullValue && value == null)
                {
                    continue;
                }
                cvw.put(name, value);
            }
        }
        ContentValues cv = cvw.getObject();
        return cv;
    }

    /**
     * Passes false for ignoreNullValue, so null fields are written as NULL; returns the new row
     * id, or -1 on failure.
     */
    public long insert(String table, String nullColumnHack, Object param)
    {
        ContentValues cv = getContentValues(param, false);
        return db.insert(table, nullColumnHack, cv);
    }

    public long insert(String table, Object param)
    {
        return insert(table, null, param);
    }

    public long replace(String table, String nullColumnHack, Object param)
    {
        ContentValues cv = getContentValues(param, false);
        return db.replace(table, nullColumnHack, cv);
    }

    public long replace(String table, Object param)
    {
        return replace(table, null, param);
    }

    /**
     * Returns the number of rows removed; a null where deletes every row.
     */
    public int delete(String table, String where, String[] whereArgs)
    {
        return db.delete(table, where, whereArgs);
    }

    public int delete(String table, String where)
    {
        return delete(table, where, null);
    }

    /**
     * With a registered TypeHandler only column 0 is read, so "SELECT count(*) FROM t" with
     * Integer.class yields an Integer. Otherwise returnClass needs an accessible no-argument
     * constructor, and classHandler sets each column on the new object. Instantiation errors are
     * printed and null is returned as the row.
     */
    private Object processCursor(Cursor cursor, Class returnClass)
    {
        String[] columnNames = cursor.getColumnNames();
        try
        {
            TypeHandler typeHandler = CursorTypeFactory.getTypeHandler(returnClass);
            if (typeHandler != null)
            {
                return typeHandler.getResult(cursor, 0);
            }
            Object row = returnClass.newInstance();
            for (String columnName : columnNames)
            {
                classHandler.handler(cursor, columnName, row);
            }
            return row;
        } catch (InstantiationException e)
        {
            e.printStackTrace();
        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public void open()
    {
        db = helper.getWritableDatabase();
    }

    public boolean isOpen()
    {
        if (db == null)
        {
            return false;
        }
        return db.isOpen();
    }

    /**
     * Does nothing before open(); afterwards isOpen() reports false from the closed database.
     */
    public void close()
    {
        if (db == null)
        {
            return;
        }
        db.close();
    }

    public SQLiteDatabase getSQLiteDatabase()
    {
        return db;
    }
}
