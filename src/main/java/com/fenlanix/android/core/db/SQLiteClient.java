package com.fenlanix.android.core.db;

import android.database.sqlite.SQLiteOpenHelper;

import com.fenlanix.android.core.db.session.SQLiteSession;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app calls for its local database: queries that come back as beans, and inserts,
 * replaces and deletes of beans. Every call goes through one SQLiteSession, opened on first use
 * and kept open.
 */
public class SQLiteClient
{
    /**
     * One session per client; SQLiteClientFactory keeps one client, so the whole app shares this
     * session.
     */
    private SQLiteSession session;

    public SQLiteClient(SQLiteOpenHelper helper)
    {
        super();
        session = new SQLiteSession(helper);
    }

    private SQLiteSession getSession()
    {
        // Reopened here whenever it is closed, so callers never open it themselves.
        if (!session.isOpen())
        {
            session.open();
        }
        return session;
    }

    public <T> List<T> queryForList(String sql, Class<T> returnClass)
    {
        return queryForList(sql, returnClass, 0);
    }

    /**
     * Each row becomes one returnClass object, its fields named by the result's column names
     * (ResultClassHandler). A limit of 0 or less reads every row.
     */
    public <T> List<T> queryForList(String sql, Class<T> returnClass, int limit)
    {
        final List<T> list = new ArrayList<T>();
        // No bind arguments and offset 0, so at most "limit ?" is added to the SQL
        // (SqlHelper.getLimitSQL).
        getSession().executeQuery(sql, null, 0, limit, new RowHandler()
        {
            @SuppressWarnings("unchecked")
            @Override
            public void handleRow(Object row)
            {
                // Unchecked: the rows are taken to be returnClass objects.
                list.add((T) row);
            }
        }, returnClass);
        return list;
    }

    /**
     * The first row, or null when there is none.
     */
    public <T> T queryForObject(String sql, Class<T> returnClass)
    {
        // Limit 1, so only the first row is read, even when the query matches more.
        List<T> list = queryForList(sql, returnClass, 1);
        if (list.isEmpty())
        {
            return null;
        }
        return list.get(0);
    }

    public long insert(String table, Object param)
    {
        return getSession().insert(table, param);
    }

    /**
     * Inserts the row, or overwrites the row that has the same primary or unique key.
     */
    public long replace(String table, Object param)
    {
        return getSession().replace(table, param);
    }

    public int delete(String table, String where)
    {
        return getSession().delete(table, where);
    }
}
