package com.fenlanix.android.core.db.beans;

import java.util.Map;

/**
 * A bean stored in a table whose column names differ from its property names.
 */
public interface SqlMapBean
{
    /**
     * Property (field) name -> column name, for every property that is stored.
     */
    Map<String, String> sqlMap();
}
