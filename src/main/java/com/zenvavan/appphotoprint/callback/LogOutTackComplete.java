/*
 * Reports logout with a result string, or failure with a message.
 */
package com.zenvavan.appphotoprint.callback;

public interface LogOutTackComplete {

	public void onLogOutSuccess(String result);
	public void onLogOutFail(String msg);
}
