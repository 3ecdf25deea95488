/*
 * Delivers an online deposit status bean when the lookup succeeds, or a message string when it
 * fails.
 */
package com.zenvavan.appphotoprint.callback;

import com.zenvavan.appphotoprint.bean.OnlineDepositStatusBean;

public interface GetOnlineDepositStatusAsyncTaskComplete {

	public void onGetOnlineDepositStatusSuccess(OnlineDepositStatusBean onlineDepositStatusBean);
	public void onGetOnlineDepositStatusFail(String msg);
}
