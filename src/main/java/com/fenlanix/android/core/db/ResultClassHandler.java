package com.fenlanix.android.core.db;

import android.database.Cursor;

import com.fenlanix.android.core.db.type.CursorTypeFactory;
import com.fenlanix.android.core.db.type.TypeHandler;

import java.lang.reflect.Field;

/**
 * Puts one column of the cursor's current row into the field of the same name ("add_time as
 * addTime" fills addTime), looking in the row's class and its superclasses. The column is read
 * by the TypeHandler of the field's type. Columns with no such field, fields of a type with no
 * handler, and SQL NULLs for primitive fields are left out.
 */
public class ResultClassHandler
{
    public void handler(Cursor cursor, String columnName, Object row)
    {
        // Column and field names must match exactly, case included, since getDeclaredField is
        // case-sensitive.
        Field field = findField(row.getClass(), columnName);
        if (field == null)
        {
            return;
        }
        TypeHandler typeHandler = CursorTypeFactory.getTypeHandler(field.getType());
        if (typeHandler == null)
        {
            return;
        }
        Object value = typeHandler.getResult(cursor, cursor.getColumnIndex(columnName));
        // Setting null on a primitive field would throw IllegalArgumentException; the field keeps
        // its current value instead.
        if (value == null && field.getType().isPrimitive())
        {
            return;
        }
        try
        {
            field.setAccessible(true);
            field.set(row, value);
        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
    }

    private Field findField(Class clz, String name)
    {
        while (clz != null && clz != Object.class)
        {
            try
            {
                // The nearest declaration wins; a field of the same name in a superclass is
                // hidden.
                return clz.getDeclaredField(name);
            } catch (NoSuchFieldException e)
            {
                clz = clz.getSuperclass();
            }
        }
        return null;
    }
}
