package com.zenvavan.appphotoprint.callback;

public interface LogOutTackComplete {

	public void onLogOutSuccess(String mage);
	public void onLogOutFail(String msage);
}
