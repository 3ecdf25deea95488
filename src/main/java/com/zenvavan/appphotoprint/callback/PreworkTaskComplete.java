/*
 * Signals finish with no data, or failure with a message.
 */
package com.zenvavan.appphotoprint.callback;

public interface PreworkTaskComplete {

	public void onPreworkTaskFinish();
	public void onPreworkTaskFail(String msg);
}
