/*
 * Holds one frame definition as five strings: title, width, height, mask and ab, all null until
 * set and never parsed or checked here.
 */
package com.zenvavan.editorsdk.bean.xml.template;

public class FrameBean
{
	private String title = null;
	/**
	 * Width and height stay strings, so callers must parse them before any arithmetic.
	 */
	private String width = null;

	private String height = null;

	private String mask = null;

	private String ab = null;

	public String getAb()
	{
		return ab;
	}

	public String getHeight()
	{
		return height;
	}

	public String getMask()
	{
		return mask;
	}

	public String getTitle()
	{
		return title;
	}

	public String getWidth()
	{
		return width;
	}

	public void setAb(String ab)
	{
		this.ab = ab;
	}

	public void setHeight(String height)
	{
		this.height = height;
	}

	public void setMask(String mask)
	{
		this.mask = mask;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setWidth(String width)
	{
		this.width = width;
	}

}
