/*
 * Holds e-book settings for a template: two optional flags plus four string values for crop area,
 * height, page order and width.
 */
package com.zenvavan.editorsdk.bean.xml.template;

public class EbookBean
{
	/**
	 * A wrapper Boolean, null until setEbookable runs; the setter takes a primitive, so the field
	 * cannot be reset to null, and unboxing an unset value throws NullPointerException.
	 */
	private Boolean ebookable= null;
	public void setEbookable(boolean input)
	{
		this.ebookable = input;
	}
	public void setHardcover(boolean input)
	{
		this.hardcover = input;
	}
	private String ebookcroparea= null;

	private String ebookheight= null;

	private String ebookpageorder= null;

	private String ebookwidth= null;

	/**
	 * Follows the same null rules as ebookable, through setHardcover and isHardcover.
	 */
	private Boolean hardcover= null;
	

	public String getEbookcroparea()
	{
		return ebookcroparea;
	}

	public String getEbookheight()
	{
		return ebookheight;
	}

	public String getEbookpageorder()
	{
		return ebookpageorder;
	}

	public String getEbookwidth()
	{
		return ebookwidth;
	}

	public Boolean isEbookable()
	{
		return ebookable;
	}

	public Boolean isHardcover()
	{
		return hardcover;
	}

	public void setEbookcroparea(String ebookcroparea)
	{
		this.ebookcroparea = ebookcroparea;
	}

	public void setEbookheight(String ebookheight)
	{
		this.ebookheight = ebookheight;
	}

	public void setEbookpageorder(String ebookpageorder)
	{
		this.ebookpageorder = ebookpageorder;
	}

	public void setEbookwidth(String ebookwidth)
	{
		this.ebookwidth = ebookwidth;
	}

}
