/*
 * Groups a NoteBean, a CustomerBean and a list of background PackBean entries for one resource
 * set, using plain getters and setters with no other logic.
 */
package com.zenvavan.editorsdk.bean.xml.resource.background;

import java.util.ArrayList;

public class BackgroundResourceBean
{
    private NoteBean _noteBean;
    private CustomerBean _customerBean;
    /**
     * Starts as an empty list while the two bean fields start null, so callers can add packs at
     * once but must null-check the note and customer.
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
