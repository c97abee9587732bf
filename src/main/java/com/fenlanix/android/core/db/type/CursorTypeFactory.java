/*
 * Maps Java classes to TypeHandlers that read one cursor column as a boxed value or null. All
 * entries are registered in the static block before any lookup. Lookup is by exact class, so an
 * unregistered type such as Boolean returns null and SQLiteSession falls back to bean mapping.
 * Each handler reads the column first and then checks isNull, so an SQL NULL comes back as null
 * rather than whatever the getter returned.
 */
package com.fenlanix.android.core.db.type;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

public class CursorTypeFactory
{

    /**
     * Written only during class initialization, so every later getTypeHandler call sees the full
     * set.
     */
    private static Map<Class, TypeHandler> typeMap = new HashMap<Class, TypeHandler>();

    static
    {

        Class clz = Integer.class;
        TypeHandler intTypeHandler = new IntTypeHandler();
        // Wrapper and primitive classes are distinct keys, so both are registered to one shared
        // handler.
        regiter(clz, intTypeHandler);
        regiter(int.class, intTypeHandler);

        clz = Long.class;
        TypeHandler longTypeHandler = new LongTypeHandler();
        regiter(clz, longTypeHandler);
        regiter(long.class, longTypeHandler);

        clz = Short.class;
        TypeHandler shortTypeHandler = new ShortTypeHandler();
        regiter(clz, shortTypeHandler);
        regiter(short.class, shortTypeHandler);

        clz = Float.class;
        TypeHandler floatTypeHandler = new FloatTypeHandler();
        regiter(clz, floatTypeHandler);
        regiter(float.class, floatTypeHandler);

        clz = Double.class;
        TypeHandler doubleTypeHandler = new DoubleTypeHandler();
        regiter(clz, doubleTypeHandler);
        regiter(double.class, doubleTypeHandler);

        regiter(String.class, new StringTypeHandler());

        TypeHandler blobTypeHandler = new BlobTypeHandler();

        // Both array types share one handler, which returns a primitive byte[] in either case.
        regiter(byte[].class, blobTypeHandler);
        regiter(Byte[].class, blobTypeHandler);

    }

    /**
     * Returns null for any class not registered, a null argument included.
     */
    public static TypeHandler getTypeHandler(Class clz)
    {
        return typeMap.get(clz);
    }

    @SuppressWarnings("unchecked")
    private static void regiter(Class clz, TypeHandler typeHandler)
    {
        typeMap.put(clz, typeHandler);
    }

    private static class BlobTypeHandler implements TypeHandler
    {

        @Override
        public Object getResult(Cursor c, int index)
        {
            byte[] data = c.getBlob(index);
            if (c.isNull(index))
            {
                return null;
            }
            return data;
        }
    }

    private static class LongTypeHandler implements TypeHandler
    {

        @Override
        public Object getResult(Cursor c, int index)
        {
            long data = c.getLong(index);
            // isNull separates SQL NULL from a stored 0; the long is then boxed to Long on return.
            if (c.isNull(index))
            {
                return null;
            }
            return data;
        }

    }

    private static class ShortTypeHandler implements TypeHandler
    {

        @Override
        public Object getResult(Cursor c, int index)
        {
            short data = c.getShort(index);
            if (c.isNull(index))
            {
                return null;
            }
            // Boxed explicitly to Short; the other handlers box through autoboxing.
            return new Short(data);
        }

    }

    private static class StringTypeHandler implements TypeHandler
    {

        @Override
        public Object getResult(Cursor c, int index)
        {
            String data = c.getString(index);
            if (c.isNull(index))
            {
                return null;
            }
            return data;
        }

    }

    private static class DoubleTypeHandler implements TypeHandler
    {

        @Override
        public Object getResult(Cursor c, int index)
        {
            double data = c.getDouble(index);
            if (c.isNull(index))
            {
                return null;
            }
            return data;
        }

    }

    private static class FloatTypeHandler implements TypeHandler
    {

        @Override
        public Object getResult(Cursor c, int index)
        {
            float data = c.getFloat(index);
            if (c.isNull(index))
            {
                return null;
            }
            return data;
        }

    }

    private static class IntTypeHandler implements TypeHandler
    {
        @Override
        public Object getResult(Cursor c, int index)
        {
            int data = c.getInt(index);
            if (c.isNull(index))
            {
                return null;
            }
            return data;
        }
    }
}
