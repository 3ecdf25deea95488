/*
 * Three outcomes: success with account and password, failure, or a repeated-account message.
 */
package com.zenvavan.appphotoprint.callback;

public interface SendRegisterTaskComplete {

	public void onSendRegisterSuccess(String usrAccount, String usrPsw);
	public void onSendRegisterFail(String msg );
	public void onRepeatAccount(String msg);
}
