package com.fenlanix.android.core.db;

/**
 * SQL text helpers for SQLiteSession.
 */
public class SqlHelper
{
    /**
     * Appends SQLite's limit clause with placeholders: "limit ?,?" (offset, then limit) when both
     * are positive, "limit ?" when only limit is, and nothing otherwise. SQLiteSession binds the
     * values in that order.
     */
    public static String getLimitSQL(String sql, int offset, int limit)
    {
        // An offset without a limit is dropped: offset 10 with limit 0 returns sql unchanged.
        if (offset > 0 && limit > 0)
        {
            return sql + " limit ?,?";
        } else if (limit > 0)
        {
            return sql + " limit ?";
        }
        return sql;
    }
}
