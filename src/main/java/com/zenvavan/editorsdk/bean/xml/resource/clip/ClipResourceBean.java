/*
 * Groups the same three parts as the background resource holder, but for clips: a NoteBean, a
 * CustomerBean and a list of clip PackBean entries, with plain accessors.
 */
package com.zenvavan.editorsdk.bean.xml.resource.clip;

import java.util.ArrayList;

public class ClipResourceBean
{
	private NoteBean _noteBean = null;
	private CustomerBean _customerBean = null;
	/**
	 * Begins empty, while the two bean fields begin null; setPackList stores whatever list it
	 * gets, null included.
	 */
	private ArrayList<PackBean> _packList = new ArrayList<PackBean>();


	public CustomerBean getCustomerBean()
	{
		return _customerBean;
	}

	public NoteBean getNoteBean()
	{
		return _noteBean;
	}

	public ArrayList<PackBean> getPackList()
	{
		return _packList;
	}

	public void setCustomerBean(CustomerBean _customerBean) {
		this._customerBean = _customerBean;
	}

	public void setNoteBean(NoteBean _noteBean) {
		this._noteBean = _noteBean;
	}

	public void setPackList(ArrayList<PackBean> _packList) {
		this._packList = _packList;
	}
	
}
