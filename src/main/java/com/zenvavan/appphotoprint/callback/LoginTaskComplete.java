/*
 * Delivers a login bean on success, or a message on failure.
 */
package com.zenvavan.appphotoprint.callback;

import com.zenvavan.appphotoprint.bean.LoginBean;

public interface LoginTaskComplete {

	public void onLoginSuccess(LoginBean loginBean);
	public void onLoginFail(String msg);
}
