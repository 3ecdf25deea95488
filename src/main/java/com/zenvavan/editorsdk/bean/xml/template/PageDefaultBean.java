/*
 * Holds the defaults for a template's pages: page count limits, thumbnail and page sizes,
 * background color, bleed and mask strings, spread and editing options, an e-book width, and the
 * list of PageBean pages. The constructor creates an empty page list; all other members read or
 * replace one field without checks.
 */
package com.zenvavan.editorsdk.bean.xml.template;

import java.util.ArrayList;

public class PageDefaultBean
{
	/**
	 * Page count limits are nullable Integers, so null means unset; unboxing a null from
	 * getMaxPages or getMinPages throws NullPointerException.
	 */
	private Integer maxPages = null;

	private Integer minPages = null;

	private String thumBw = "0";

	private String thumBh = "0";

	private String defaultPageW = "0";

	private String defaultPageH = "0";

	/**
	 * A hex RGB string, white by default.
	 */
	private String defaultBgColor = "#FFFFFF";

	/**
	 * Defaults to 1, and thumbindex defaults to 0, so those two getters return non-null values
	 * unless a setter is passed null.
	 */
	private Integer pageAtOnce = 1;

	private String thickRate = "0";

	/**
	 * The default holds four comma-separated values and defaultMask below holds five; these
	 * strings are stored as given and never split here.
	 */
	private String bleed = "0,0,0,0";

	private String defaultMask = "0,0,0,0,0";

	private String defaultMaskImg = null;

	private boolean butterFly = false;

	/**
	 * A string rather than a boolean, starting null.
	 */
	private String allowDoubleediting = null;

	private Integer thumbindex = 0;

	/**
	 * Null until seteBookW is called; its accessor names use a lowercase e right after get and
	 * set.
	 */
	private Integer eBookW = null;

	private ArrayList<PageBean> pageList;

	public PageDefaultBean()
	{
		pageList = new ArrayList<PageBean>();
	}

	public String getAllowDoubleediting()
	{
		return allowDoubleediting;
	}

	public String getBleed()
	{
		return bleed;
	}

	public String getDefaultBgColor()
	{
		return defaultBgColor;
	}

	public String getDefaultMask()
	{
		return defaultMask;
	}

	public String getDefaultMaskImg()
	{
		return defaultMaskImg;
	}

	public String getDefaultPageH()
	{
		return defaultPageH;
	}

	public String getDefaultPageW()
	{
		return defaultPageW;
	}

	public Integer getMaxPages()
	{
		return maxPages;
	}

	public Integer getMinPages()
	{
		return minPages;
	}

	public Integer getPageAtOnce()
	{
		return pageAtOnce;
	}

	public ArrayList<PageBean> getPageList()
	{
		return pageList;
	}

	public String getThickRate()
	{
		return thickRate;
	}

	public String getThumBh()
	{
		return thumBh;
	}

	public String getThumBw()
	{
		return thumBw;
	}

	public Integer getThumbindex()
	{
		return thumbindex;
	}

	public Integer geteBookW()
	{
		return eBookW;
	}

	public boolean isButterFly()
	{
		return butterFly;
	}

	public void setAllowDoubleediting(String allowDoubleediting)
	{
		this.allowDoubleediting = allowDoubleediting;
	}

	public void setBleed(String bleed)
	{
		this.bleed = bleed;
	}

	public void setButterFly(boolean butterFly)
	{
		this.butterFly = butterFly;
	}

	public void setDefaultBgColor(String defaultBgColor)
	{
		this.defaultBgColor = defaultBgColor;
	}

	public void setDefaultMask(String defaultMask)
	{
		this.defaultMask = defaultMask;
	}

	public void setDefaultMaskImg(String defaultMaskImg)
	{
		this.defaultMaskImg = defaultMaskImg;
	}

	public void setDefaultPageH(String defaultPageH)
	{
		this.defaultPageH = defaultPageH;
	}

	public void setDefaultPageW(String defaultPageW)
	{
		this.defaultPageW = defaultPageW;
	}

	public void setMaxPages(Integer maxPages)
	{
		this.maxPages = maxPages;
	}

	public void setMinPages(Integer minPages)
	{
		this.minPages = minPages;
	}

	public void setPageAtOnce(Integer pageAtOnce)
	{
		this.pageAtOnce = pageAtOnce;
	}

	public void setPageList(ArrayList<PageBean> pageList)
	{
		this.pageList = pageList;
	}

	public void setThickRate(String thickRate)
	{
		this.thickRate = thickRate;
	}

	public void setThumBh(String thumBh)
	{
		this.thumBh = thumBh;
	}

	public void setThumBw(String thumBw)
	{
		this.thumBw = thumBw;
	}

	public void setThumbindex(Integer thumbindex)
	{
		this.thumbindex = thumbindex;
	}

	public void seteBookW(Integer eBookW)
	{
		this.eBookW = eBookW;
	}

}
