/*
 * Reads bean properties by name through reflection. One shared probe looks for a public
 * no-argument getter, trying get before is, then falls back to a declared field searched up the
 * class chain. It also lists property names taken from the public getters. Reflection failures are
 * printed and come back as null rather than being thrown.
 */
package com.fenlanix.android.core.db.beans;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Gives the Probe that SQLiteSession uses on the beans it writes.
 */
public class ProbeFactory
{
    /**
     * One instance serves every caller; it keeps no state between calls.
     */
    private static final Probe PROBE = new BeanProbe();

    public static Probe getProbe()
    {
        return PROBE;
    }

    /**
     * Getters first, then fields, through reflection; a property that can't be read gives null.
     */
    private static class BeanProbe implements Probe
    {
        @Override
        public Object getObject(Object bean, String name)
        {
            // Only the first letter is capitalised, so "itemName" gives getItemName or isItemName.
            // An empty name throws StringIndexOutOfBoundsException here, outside the try, so that
            // exception reaches the caller.
            String suffix = Character.toUpperCase(name.charAt(0)) + name.substring(1);
            try
            {
                Method getter = findGetter(bean.getClass(), "get" + suffix);
                if (getter == null)
                {
                    // Here isX is accepted whatever it returns. getReadablePropertyNames, by
                    // contrast, lists isX only when it returns boolean or Boolean.
                    getter = findGetter(bean.getClass(), "is" + suffix);
                }
                if (getter != null)
                {
                    return getter.invoke(bean);
                }
                // This is reached only when there is no public getter. getDeclaredField also finds
                // private fields, and the loop walks up to the superclasses, so a private field in
                // a base bean is still read.
                Class clz = bean.getClass();
                while (clz != null && clz != Object.class)
                {
                    try
                    {
                        Field field = clz.getDeclaredField(name);
                        field.setAccessible(true);
                        return field.get(bean);
                    } catch (NoSuchFieldException e)
                    {
                        clz = clz.getSuperclass();
                    }
                }
            } catch (Exception e)
            {
                // A getter that throws, or a field that can't be read, is printed and ends as
                // null, the same result as a missing property.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public String[] getReadablePropertyNames(Object bean)
        {
            List<String> names = new ArrayList<String>();
            for (Method method : bean.getClass().getMethods())
            {
                // getMethods includes inherited public methods, so getters of a base class count
                // too; setters and static helpers are dropped.
                if (method.getParameterTypes().length != 0 || Modifier.isStatic(method.getModifiers())
                        || method.getReturnType() == void.class)
                {
                    continue;
                }
                String methodName = method.getName();
                String property = null;
                // The length checks skip a bare "get" or "is", which would otherwise give an empty
                // property name.
                if (methodName.startsWith("get") && methodName.length() > 3)
                {
                    property = methodName.substring(3);
                } else if (methodName.startsWith("is") && methodName.length() > 2
                        && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class))
                {
                    property = methodName.substring(2);
                }
                if (property == null || methodName.equals("getClass"))
                {
                    continue;
                }
                // Only the first letter is lower-cased, so getItemName gives "itemName" and getURL
                // gives "uRL".
                property = Character.toLowerCase(property.charAt(0)) + property.substring(1);
                // getX and isX for the same property, or a repeated getter, give one entry; the
                // order follows getMethods.
                if (!names.contains(property))
                {
                    names.add(property);
                }
            }
            return names.toArray(new String[names.size()]);
        }

        private Method findGetter(Class clz, String methodName)
        {
            try
            {
                // Only public methods are found, inherited ones included; a private or protected
                // getter is missed, and the field path is used instead.
                return clz.getMethod(methodName);
            } catch (NoSuchMethodException e)
            {
                return null;
            }
        }
    }
}
