/*
 * Describes one pack with a name, a title and a list of BackgroundBean entries; each accessor only
 * reads or replaces a field.
 */
package com.zenvavan.editorsdk.bean.xml.resource.background;

import java.util.ArrayList;

public class PackBean
{
    private String name = null;
    private String title = null;
    /**
     * Stays null until setBackgroundList runs, so getBackgroundList can return null and callers
     * must check before iterating.
     */
    private ArrayList<BackgroundBean> backgroundList = null;

    public ArrayList<BackgroundBean> getBackgroundList()
    {
        return backgroundList;
    }

    public String getName()
    {
        return name;
    }

    public String getTitle()
    {
        return title;
    }

    public void setBackgroundList(ArrayList<BackgroundBean> backgroundList)
    {
        this.backgroundList = backgroundList;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }
}
