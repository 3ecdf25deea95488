/*
 * Wraps one FontBean list, empty at first; the getter returns that same list, so edits through it
 * stay in this bean.
 */
package com.zenvavan.editorsdk.bean.xml.font;

import java.util.ArrayList;

public class FontsBean {
	private ArrayList<FontBean> fontList = new ArrayList<FontBean>();

	public ArrayList<FontBean> getFontList() {
		return fontList;
	}

	public void setFontList(ArrayList<FontBean> fontList) {
		this.fontList = fontList;
	}
}
