/*
 * Models one template page: id, type, p, pp, w, h, mask, background settings, cover and editable
 * flags, a thumbnail, and four element lists for texts, clips, picture frames and images. The
 * constructor creates all four lists empty, so a new page can take elements at once; every other
 * member reads or replaces one field without validation.
 */
package com.zenvavan.editorsdk.bean.xml.template;

import java.util.ArrayList;

public class PageBean
{
	/**
	 * Ditch and backside are wrapper Doubles left null when unset, so getDitch and getBackside can
	 * return null, and unboxing that null would throw.
	 */
	private Double ditch = null;

	private Double backside = null;

	private String type = null;

	private String id = null;

	// String p = ""
	private String p = "";

	/**
	 * Starts null, whereas p above starts as an empty string.
	 */
	private String pp = null;

	private String w = null;

	private String h = null;

	private String mask = null;

	private String background = null;

	private String bgColor = null;

	/**
	 * Background alpha and positions default to "1", "0" and "0" as strings, while bgscaleX and
	 * bgscaleY below are doubles defaulting to 1, so only the scales can be used in arithmetic
	 * without parsing.
	 */
	private String bgAlpha = "1";

	private String bgposX = "0";

	private String bgposY = "0";

	private double bgscaleX = 1;

	private double bgscaleY = 1;

	/**
	 * Pages are editable and not covers by default.
	 */
	private boolean editable = true;

	/**
	 * The field is named isCover, so its setter is setIsCover while its getter is isCover();
	 * callers must use both names exactly.
	 */
	private boolean isCover = false;

	private String coverType = null;

	private String thumbnail = null;

	/**
	 * All four lists are given empty values by the constructor rather than here; the setters
	 * accept null, after which the matching getter returns null.
	 */
	private ArrayList<TextBean> textList = null;

	private ArrayList<ClipBean> clipList = null;

	private ArrayList<PicframeBean> picframeList = null;

	private ArrayList<ImageBean> imageList = null;

	public PageBean()
	{
		textList = new ArrayList<TextBean>();
		clipList = new ArrayList<ClipBean>();
		picframeList = new ArrayList<PicframeBean>();
		imageList = new ArrayList<ImageBean>();
	}

	public String getBackground()
	{
		return background;
	}

	public Double getBackside()
	{
		return backside;
	}

	public String getBgAlpha()
	{
		return bgAlpha;
	}

	public String getBgColor()
	{
		return bgColor;
	}

	public String getBgposX()
	{
		return bgposX;
	}

	public String getBgposY()
	{
		return bgposY;
	}

	public double getBgscaleX()
	{
		return bgscaleX;
	}

	public double getBgscaleY()
	{
		return bgscaleY;
	}

	public ArrayList<ClipBean> getClipList()
	{
		return clipList;
	}

	public String getCoverType()
	{
		return coverType;
	}

	public Double getDitch()
	{
		return ditch;
	}

	public String getH()
	{
		return h;
	}

	public String getId()
	{
		return id;
	}

	public ArrayList<ImageBean> getImageList()
	{
		return imageList;
	}

	public String getMask()
	{
		return mask;
	}

	public String getP()
	{
		return p;
	}

	public ArrayList<PicframeBean> getPicframeList()
	{
		return picframeList;
	}

	public String getPp()
	{
		return pp;
	}

	public ArrayList<TextBean> getTextList()
	{
		return textList;
	}

	public String getThumbnail()
	{
		return thumbnail;
	}

	public String getType()
	{
		return type;
	}

	public String getW()
	{
		return w;
	}

	public boolean isCover()
	{
		return isCover;
	}

	public boolean isEditable()
	{
		return editable;
	}

	public void setBackground(String background)
	{
		this.background = background;
	}

	public void setBackside(Double backside)
	{
		this.backside = backside;
	}

	public void setBgAlpha(String bgAlpha)
	{
		this.bgAlpha = bgAlpha;
	}

	public void setBgColor(String bgColor)
	{
		this.bgColor = bgColor;
	}

	public void setBgposX(String bgposX)
	{
		this.bgposX = bgposX;
	}

	public void setBgposY(String bgposY)
	{
		this.bgposY = bgposY;
	}

	public void setBgscaleX(double bgscaleX)
	{
		this.bgscaleX = bgscaleX;
	}

	public void setBgscaleY(double bgscaleY)
	{
		this.bgscaleY = bgscaleY;
	}

	public void setClipList(ArrayList<ClipBean> clipList)
	{
		this.clipList = clipList;
	}

	public void setCoverType(String coverType)
	{
		this.coverType = coverType;
	}

	public void setDitch(Double ditch)
	{
		this.ditch = ditch;
	}

	public void setEditable(boolean editable)
	{
		this.editable = editable;
	}

	public void setH(String h)
	{
		this.h = h;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setImageList(ArrayList<ImageBean> imageList)
	{
		this.imageList = imageList;
	}

	public void setIsCover(boolean isCover)
	{
		this.isCover = isCover;
	}

	public void setMask(String mask)
	{
		this.mask = mask;
	}

	public void setP(String p)
	{
		this.p = p;
	}

	public void setPicframeList(ArrayList<PicframeBean> picframeList)
	{
		this.picframeList = picframeList;
	}

	public void setPp(String pp)
	{
		this.pp = pp;
	}

	public void setTextList(ArrayList<TextBean> textList)
	{
		this.textList = textList;
	}

	public void setThumbnail(String thumbnail)
	{
		this.thumbnail = thumbnail;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public void setW(String w)
	{
		this.w = w;
	}

}
