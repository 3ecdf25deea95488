/*
 * Holds three strings: width, height and content. Each starts as null, and the accessors only
 * store and return them, with no parsing or checks.
 */
package com.zenvavan.editorsdk.bean.xml.template;

public class PhotohereBean {
	private String width = null;
	private String height = null;
	private String content = null;

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
