/*
 * Reports the cancelled order's id on success, or a failure message.
 */
package com.zenvavan.appphotoprint.callback;

public interface OrderCancelTaskComplete {

	public void onOrderCancelSuccess(String orderId);
	public void onOrderCancelFail(String msg);
}
