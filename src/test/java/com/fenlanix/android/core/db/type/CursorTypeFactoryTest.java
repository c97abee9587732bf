/*
 * Checks that CursorTypeFactory gives a handler for both the boxed and the primitive form of each
 * type. Each handler must read its column from a MatrixCursor and give null for a NULL cell, even
 * for primitive types.
 */
package com.fenlanix.android.core.db.type;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.MatrixCursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * SQLiteSession reads single-column results through these handlers.
 */
@RunWith(RobolectricTestRunner.class)
public class CursorTypeFactoryTest
{

    @Test
    public void readsBoxedAndPrimitiveTypesAndNullAsNull()
    {
        // These forms are the opposite of those used on the first row (int here against Integer
        // there, Long against long, and so on), so both forms are covered.
        Class[] types = {int.class, Long.class, double.class, String.class, byte[].class};
        MatrixCursor c = new MatrixCursor(new String[] {"i", "l", "d", "s", "b"});
        c.addRow(new Object[] {7, 1234567890123L, 2.5, "abc", new byte[] {1, 2}});
        // An all-null row: every handler must return null, including the ones for int and double.
        c.addRow(new Object[] {null, null, null, null, null});

        c.moveToFirst();
        assertEquals(7, CursorTypeFactory.getTypeHandler(Integer.class).getResult(c, 0));
        assertEquals(1234567890123L, CursorTypeFactory.getTypeHandler(long.class).getResult(c, 1));
        assertEquals(2.5, CursorTypeFactory.getTypeHandler(Double.class).getResult(c, 2));
        assertEquals("abc", CursorTypeFactory.getTypeHandler(String.class).getResult(c, 3));
        assertArrayEquals(new byte[] {1, 2}, (byte[]) CursorTypeFactory.getTypeHandler(byte[].class).getResult(c, 4));

        c.moveToNext();
        for (int i = 0; i < types.length; i++)
        {
            // The type name is the failure message, so a failing assertion names its handler.
            assertNull(types[i].getName(), CursorTypeFactory.getTypeHandler(types[i]).getResult(c, i));
        }
    }
}
