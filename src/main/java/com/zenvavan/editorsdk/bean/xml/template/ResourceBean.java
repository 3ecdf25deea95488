/*
 * Holds a template's resource data: a list of PackBean entries that starts empty, and one
 * SettingBean that stays null until set.
 */
package com.zenvavan.editorsdk.bean.xml.template;

import java.util.ArrayList;

public class ResourceBean {
	private ArrayList<PackBean> packList = new ArrayList<>();
	private SettingBean settingBean = null;
	
	public ResourceBean() {
	}

	public ArrayList<PackBean> getPackList() {
		return packList;
	}

	public SettingBean getSettingBean() {
		return settingBean;
	}

	public void setPackList(ArrayList<PackBean> packList) {
		this.packList = packList;
	}

	public void setSettingBean(SettingBean settingBean) {
		this.settingBean = settingBean;
	}
	
}
