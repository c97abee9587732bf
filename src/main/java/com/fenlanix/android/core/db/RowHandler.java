package com.fenlanix.android.core.db;

/**
 * Receives the rows of SQLiteSession.executeQuery one at a time, in cursor order.
 */
public interface RowHandler
{
    /**
     * SQLiteClient casts row to the class it passed to executeQuery.
     */
    void handleRow(Object row);
}
