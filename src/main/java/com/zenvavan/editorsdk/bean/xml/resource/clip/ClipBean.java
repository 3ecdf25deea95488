/*
 * A clip resource's fields: title, thumb, width, height, svgfile and content are strings, null
 * until set, and attachable is false until set. Compared with the resource background bean, it
 * adds only svgfile.
 */
package com.zenvavan.editorsdk.bean.xml.resource.clip;

public class ClipBean
{
	private String title = null;
	private String thumb = null;
	private String width = null;
	private String height = null;
	private String svgfile = null;
	/**
	 * A primitive boolean, so an unset value can't be told from an explicit false.
	 */
	private boolean attachable;
	private String content = null;

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getThumb()
	{
		return thumb;
	}

	public void setThumb(String thumb)
	{
		this.thumb = thumb;
	}

	public String getWidth()
	{
		return width;
	}

	public void setWidth(String width)
	{
		this.width = width;
	}

	public String getHeight()
	{
		return height;
	}

	public void setHeight(String height)
	{
		this.height = height;
	}

	public String getSvgfile()
	{
		return svgfile;
	}

	public void setSvgfile(String svgfile)
	{
		this.svgfile = svgfile;
	}

	public boolean isAttachable()
	{
		return attachable;
	}

	public void setAttachable(boolean attachable)
	{
		this.attachable = attachable;
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}
}
