/*
 * Returns a URL string on success or an error message on failure.
 */
package com.zenvavan.appphotoprint.callback;

public interface GetLinepayPaymentTaskComplete {
	public void onGetLinepaySuccess(String url);
	public void onGetLinepayFail(String msg);
}
