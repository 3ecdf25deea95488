/*
 * Fetches member info by public token in the background, then parses it on the UI thread. The
 * resulting bean is stored in preferences under AIPS_MEMBER_INFO and passed to the listener. A
 * null reply or a JSON parse error calls the failure callback instead, with a message.
 */
package com.zenvavan.appphotoprint.thread;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvavan.appphotoprint.bean.AIPSMemberInfoBean;
import com.zenvavan.appphotoprint.callback.GetAIPSMemberInfoAsyncTaskComplete;
import com.zenvavan.appphotoprint.config.WebConfig;
import com.zenvavan.appphotoprint.util.DataKeyValueUtil;
import com.zenvavan.appphotoprint.util.NetworkHelper;
import com.zenvavan.appphotoprint.util.PreferencesUtil;

import org.json.JSONException;

public class GetAIPSMemberInfoAsyncTask extends AsyncTask<String, Integer, String> {
    private Context mContext;
    private GetAIPSMemberInfoAsyncTaskComplete listener;

    public GetAIPSMemberInfoAsyncTask(Context mContext, GetAIPSMemberInfoAsyncTaskComplete listener) {
        this.mContext = mContext;
        this.listener = listener;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // Parameters passed to execute are ignored; the request uses only the fixed URL.
        return NetworkHelper.getAIPSMemberByPublicToken(WebConfig.URL_GET_AIPS_MEMBER_BY_PUBLICTOKEN);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (result == null)
            listener.onGetAIPSMemberInfoFail("無法取得資料，伺服器無回應");
        else {
            try {
                AIPSMemberInfoBean bean = DataKeyValueUtil.getAIPSMemberInfo(result);
                // The bean is saved before the success callback, so the stored copy is already
                // updated when the listener runs.
                PreferencesUtil.setObject(mContext, "AIPS_MEMBER_INFO", bean);
                listener.onGetAIPSMemberInfoSuccess(bean);
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onGetAIPSMemberInfoFail("GetOrderListAsyncTask JSONException: " + e.getMessage());
            }
        }
    }
}
