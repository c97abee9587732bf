/*
 * Contract for reading one cursor column, chosen by index, as an object.
 */
package com.fenlanix.android.core.db.type;

import android.database.Cursor;

public interface TypeHandler
{
    Object getResult(Cursor c, int columnIndex);
}
