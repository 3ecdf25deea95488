/*
 * Three outcomes: success or stop with no data, or failure with a message.
 */
package com.zenvavan.appphotoprint.callback;

public interface UploadHandlerTackComplete {

	public void onUploadHandlerSuccess();
	public void onUploadHandlerStop();
	public void onUploadHandlerFail(String msg);
}
