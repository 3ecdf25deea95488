/*
 * Delivers the SaveOrderBean on success, or a message string on failure.
 */
package com.zenvavan.appphotoprint.callback;

import com.zenvavan.appphotoprint.bean.SaveOrderBean;

public interface SaveOrderTackComplete {

	public void onSaveOrderSuccess(SaveOrderBean saveOrderBean);
	public void onSaveOrderFail(String msg);
}
