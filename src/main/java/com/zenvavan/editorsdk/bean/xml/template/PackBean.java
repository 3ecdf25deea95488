/*
 * Describes one template pack: a name, a title and three lists of BackgroundBean, Clip1Bean and
 * FrameBean entries. The constructor fills each list with an empty ArrayList, so callers can add
 * entries right after construction.
 */
package com.zenvavan.editorsdk.bean.xml.template;

import java.util.ArrayList;

public class PackBean {
	
	 private String name = null;
	 private String title = null;
	 private ArrayList<BackgroundBean> backgroundList;
	 private ArrayList<Clip1Bean> clip1List ;
	 private ArrayList<FrameBean> frameList;
	  
	 
	public PackBean() {
		 backgroundList = new ArrayList<BackgroundBean>();
		 clip1List   = new ArrayList<Clip1Bean>();
		 frameList    = new ArrayList<FrameBean>();
		
	}


	public ArrayList<BackgroundBean> getBackgroundList() {
		return backgroundList;
	}


	public ArrayList<Clip1Bean> getClip1List() {
		return clip1List;
	}


	public ArrayList<FrameBean> getFrameList() {
		return frameList;
	}


	public String getName() {
		return name;
	}


	public String getTitle() {
		return title;
	}


	/**
	 * Spelled with a lowercase l, unlike getBackgroundList, so callers must use this exact name;
	 * passing null makes the getter return null.
	 */
	public void setBackgroundlist(ArrayList<BackgroundBean> backgroundList) {
		this.backgroundList = backgroundList;
	}


	public void setClip1List(ArrayList<Clip1Bean> clip1List) {
		this.clip1List = clip1List;
	}


	public void setFrameList(ArrayList<FrameBean> frameList) {
		this.frameList = frameList;
	}


	public void setName(String name) {
		this.name = name;
	}


	public void setTitle(String title) {
		this.title = title;
	}


	
}
