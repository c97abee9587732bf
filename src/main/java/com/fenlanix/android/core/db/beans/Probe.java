package com.fenlanix.android.core.db.beans;

/**
 * Reads the properties of a bean by name.
 */
public interface Probe
{
    /**
     * The value of the named property: its getter (getName or isName) if there is one, else the
     * field of that name.
     */
    Object getObject(Object bean, String name);

    /**
     * The names of the properties that have a public getter, getClass excepted.
     */
    String[] getReadablePropertyNames(Object bean);
}
