/*
 * Turns loosely typed property values into a ContentValues for SQLite writes. The typed put
 * overload is picked by the value's runtime class, so numbers, booleans and byte arrays are bound
 * as such rather than as text.
 */
package com.fenlanix.android.core.db.beans;

import android.content.ContentValues;

/**
 * Fills a ContentValues from plain Objects, choosing the put for the value's type; null is
 * stored as NULL and any other type as its toString().
 */
public class ContentValuesWrapper
{
    /**
     * One map grows across put calls, and a repeated key overwrites the earlier value.
     */
    private ContentValues cv = new ContentValues();

    public void put(String key, Object value)
    {
        if (value == null)
        {
            cv.putNull(key);
        } else if (value instanceof String)
        {
            cv.put(key, (String) value);
        } else if (value instanceof Integer)
        {
            cv.put(key, (Integer) value);
        } else if (value instanceof Long)
        {
            cv.put(key, (Long) value);
        } else if (value instanceof Short)
        {
            cv.put(key, (Short) value);
        } else if (value instanceof Byte)
        {
            cv.put(key, (Byte) value);
        } else if (value instanceof Float)
        {
            cv.put(key, (Float) value);
        } else if (value instanceof Double)
        {
            cv.put(key, (Double) value);
        } else if (value instanceof Boolean)
        {
            cv.put(key, (Boolean) value);
        } else if (value instanceof byte[])
        {
            cv.put(key, (byte[]) value);
        } else
        {
            // Anything not matched above, such as a Character, is stored as the text of its
            // toString().
            cv.put(key, value.toString());
        }
    }

    /**
     * Returns the live map, not a copy, so later put calls still change it.
     */
    public ContentValues getObject()
    {
        return cv;
    }
}
