/*
 * On success, passes the saved order bean plus a separate order id string; on failure, a message.
 */
package com.zenvavan.appphotoprint.callback;

import com.zenvavan.appphotoprint.bean.SaveOrderBean;

public interface GetAllpayOrderIdTaskComplete {
	public void onGetAllpayOrderIdSuccess(SaveOrderBean saveOrderBean, String orderId);
	public void onGetAllpayOrderIdFail(String msg);
}
