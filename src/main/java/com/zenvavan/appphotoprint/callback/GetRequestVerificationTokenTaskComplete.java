/*
 * Delivers a request verification token string on success, or a failure message.
 */
package com.zenvavan.appphotoprint.callback;

public interface GetRequestVerificationTokenTaskComplete {

	public void onGetRequestVerificationTokenSuccess(String requestVerificationToken);
	public void onGetRequestVerificationTokenFail(String msg);
	
}
