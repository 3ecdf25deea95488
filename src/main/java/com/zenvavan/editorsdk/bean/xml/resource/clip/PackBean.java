/*
 * Describes one clip pack by name, title and a promote string, plus its list of ClipBean entries;
 * the accessors only read or replace fields.
 */
package com.zenvavan.editorsdk.bean.xml.resource.clip;

import java.util.ArrayList;

public class PackBean
{
	private String name = null;
	private String title = null;
	private String promote = null;
	/**
	 * Null until setClipList is called, so getClipList may return null.
	 */
	private ArrayList<ClipBean> clipList = null;

	public ArrayList<ClipBean> getClipList()
	{
		return clipList;
	}

	public String getName()
	{
		return name;
	}

	public String getPromote()
	{
		return promote;
	}

	public String getTitle()
	{
		return title;
	}

	public void setClipList(ArrayList<ClipBean> clipList)
	{
		this.clipList = clipList;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setPromote(String promote)
	{
		this.promote = promote;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

}
