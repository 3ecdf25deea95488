package com.zenvavan.appphotoprint.callback;

public interface OrderCancelTaskComplete {

	public void onOrderCancelSuccess(String msg);
	public void onOrderCancelFail(String msg);
}
