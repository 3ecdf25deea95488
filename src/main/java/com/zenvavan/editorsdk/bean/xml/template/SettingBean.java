/*
 * Groups two template settings, a PhotohereBean and a TextsizeBean; both start null, so readers
 * must handle null until a setter runs.
 */
package com.zenvavan.editorsdk.bean.xml.template;

public class SettingBean {
	
	private PhotohereBean photohereBean = null;
	private TextsizeBean textsizeBean = null;

	public SettingBean() {
	}

	public PhotohereBean getPhotohereBean() {
		return photohereBean;
	}

	public TextsizeBean getTextsizeBean() {
		return textsizeBean;
	}

	public void setPhotohereBean(PhotohereBean photohereBean) {
		this.photohereBean = photohereBean;
	}

	public void setTextsizeBean(TextsizeBean textsizeBean) {
		this.textsizeBean = textsizeBean;
	}
	
}
