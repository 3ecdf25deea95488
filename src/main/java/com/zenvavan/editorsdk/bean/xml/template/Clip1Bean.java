/*
 * Holds one template clip entry: a title, width and height, an SVG file reference, an attachable
 * flag and content text, all stored exactly as given.
 */
package com.zenvavan.editorsdk.bean.xml.template;

public class Clip1Bean { 

	private String title = null;
	/**
	 * Width and height are kept as strings and never parsed here, so any numeric check falls to
	 * the caller.
	 */
	private String width = null;
	private String height = null;
	/**
	 * Starts as an empty string, not null, unlike the other string fields.
	 */
	private String svgfile = "";
	/**
	 * Defaults to true, so a clip is attachable unless setAttachable(false) is called.
	 */
	private boolean attachable = true;
	private String content = null;

	public String getContent() {
		return content;
	}

	public String getHeight() {
		return height;
	}

	public String getSvgfile() {
		return svgfile;
	}

	public String getTitle() {
		return title;
	}

	public String getWidth() {
		return width;
	}

	public boolean isAttachable() {
		return attachable;
	}

	public void setAttachable(boolean attachable) {
		this.attachable = attachable;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setSvgfile(String svgfile) {
		this.svgfile = svgfile;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setWidth(String width) {
		this.width = width;
	}
}
