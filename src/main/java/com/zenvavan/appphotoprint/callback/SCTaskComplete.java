/*
 * Delivers a list of ScBean entries on success, or a message on failure.
 */
package com.zenvavan.appphotoprint.callback;

import com.zenvavan.appphotoprint.bean.ScBean;

import java.util.ArrayList;

public interface SCTaskComplete {

	public void onGetPriceTaskSuccess(ArrayList<ScBean> scBeans);
	public void onGetPriceTaskFail(String msg);
}
