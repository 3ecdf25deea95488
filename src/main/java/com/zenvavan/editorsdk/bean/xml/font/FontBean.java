/*
 * A font entry whose name, title and snapshot texts are all null until set; the class only stores
 * them and checks nothing.
 */
package com.zenvavan.editorsdk.bean.xml.font;

public class FontBean {
	private String name = null;
	private String title = null;
	private String snapshot = null;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSnapshot() {
		return snapshot;
	}

	public void setSnapshot(String snapshot) {
		this.snapshot = snapshot;
	}
}
