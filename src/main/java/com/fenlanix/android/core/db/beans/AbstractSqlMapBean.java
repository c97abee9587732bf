package com.fenlanix.android.core.db.beans;

import java.util.Iterator;
import java.util.Map;

/**
 * Base of the stored beans: subclasses build sqlMap once in sqlMap(); toSelect() gives the
 * select list that reads those columns back into the same properties.
 */
public abstract class AbstractSqlMapBean implements SqlMapBean
{
    /**
     * For subclasses to build once; toSelect reads through sqlMap(), not this field.
     */
    protected Map<String, String> sqlMap;

    @Override
    public abstract Map<String, String> sqlMap();

    /**
     * "column as property" for each mapped property, joined by commas, e.g.
     * "item_name as itemName,course_id as courseId".
     */
    public String toSelect()
    {
        StringBuilder sb = new StringBuilder();
        // Columns come in the map's iteration order; ResultClassHandler matches by alias, not
        // position. An empty map gives "".
        Iterator<Map.Entry<String, String>> it = sqlMap().entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry<String, String> entry = it.next();
            sb.append(entry.getValue()).append(" as ").append(entry.getKey());
            if (it.hasNext())
            {
                sb.append(",");
            }
        }
        return sb.toString();
    }
}
