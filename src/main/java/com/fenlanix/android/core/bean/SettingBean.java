package com.fenlanix.android.core.bean;

/**
 * One row of the setting table (name, value); see core.tools.Setting.
 */
public class SettingBean
{
    /**
     * setting.name is the primary key, so a replace with the same name overwrites value.
     */
    private String name;

    private String value;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }
}
