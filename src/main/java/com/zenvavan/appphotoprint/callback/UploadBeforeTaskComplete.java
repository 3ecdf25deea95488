/*
 * Signals success with no data, or failure with a message.
 */
package com.zenvavan.appphotoprint.callback;

public interface UploadBeforeTaskComplete {

	public void onUploadBeforeTaskSuccess();
	public void onUploadBeforeTaskFail(String msg);
}
