/*
 * Delivers a list of batch order beans on success, or an error message on failure.
 */
package com.zenvavan.appphotoprint.callback;

import com.zenvavan.appphotoprint.bean.BatchOrderBean;

import java.util.ArrayList;

public interface MakeBatchOrderTackComplete {
	public void onMakeBatchOrderTaskSuccess(ArrayList<BatchOrderBean> batchOrderBeans);
	public void onMakeBatchOrderTaskFail(String msg);
}
