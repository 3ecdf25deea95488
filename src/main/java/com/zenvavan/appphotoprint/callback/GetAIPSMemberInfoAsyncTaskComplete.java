/*
 * Delivers fetched member info as a bean on success, or a message string on failure.
 */
package com.zenvavan.appphotoprint.callback;

import com.zenvavan.appphotoprint.bean.AIPSMemberInfoBean;

public interface GetAIPSMemberInfoAsyncTaskComplete {

	public void onGetAIPSMemberInfoSuccess(AIPSMemberInfoBean aipsMemberInfoBean);
	public void onGetAIPSMemberInfoFail(String msg);
}
