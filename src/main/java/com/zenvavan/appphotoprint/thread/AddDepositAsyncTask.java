/*
 * Sends an online deposit to the server in the background while a progress dialog is shown, and
 * reports the outcome to a listener on the UI thread. onPreExecute shows the dialog.
 * doInBackground builds JSON from the bean, posts it and turns the reply into an order ID and
 * payment URL, or into an error message in errorStr. onPostExecute hides the dialog and then calls
 * one of the two listener methods, unless setStop(true) was called first.
 */
package com.zenvavan.appphotoprint.thread;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvavan.appphotoprint.bean.OnlineDepositBean;
import com.zenvavan.appphotoprint.bean.SaveOrderBean;
import com.zenvavan.appphotoprint.config.WebConfig;
import com.zenvavan.appphotoprint.util.DataKeyValueUtil;
import com.zenvavan.appphotoprint.util.JsonParserUtil;
import com.zenvavan.appphotoprint.util.NetworkHelper;
import com.zenvavan.appphotoprint.util.ProgressDialogUtil;

public class AddDepositAsyncTask extends AsyncTask<Void, Integer, Boolean> {
    private String errorStr = null;
    private Context mContext;
    private AddDepositTaskComplete listener;
    private String resultStr = null;
    private String orderId = null;
    private SaveOrderBean mSaveOrderBean = null;
    private OnlineDepositBean mOnlineDepositBean;

    private boolean isStop = false;

    public AddDepositAsyncTask(Context mContext, AddDepositTaskComplete listener, OnlineDepositBean bean) {
        this.mContext = mContext;
        this.listener = listener;
        this.mOnlineDepositBean = bean;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ProgressDialogUtil.showProgressDialog(mContext);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        String json = DataKeyValueUtil.getAddDepositJsonStr(mOnlineDepositBean);

        String result;
        String tag;
        result = NetworkHelper.getAddDeposit(WebConfig.URL_ADD_DEPOSIT, json);
        // A null or empty reply counts as no server response. A reply without a "data" tag uses
        // the server's "Status" text as the error, or a generic failure text when that is missing
        // too.
        if (result == null || result.isEmpty()) {
            errorStr = "傳送訂單時伺服器無回應";
            return false;
        } else if ((tag = JsonParserUtil.getTagData(result, "data")) == null) {
            tag = JsonParserUtil.getTagData(result, "Status");
            if (tag != null) {
                errorStr = tag;
            } else {
                errorStr = "傳送訂單失敗";
            }
            return false;
        }
        // The ID is read from inside the "data" value captured by the assignment above. The
        // payment URL is that ID appended to the fixed payment base URL.
        orderId = JsonParserUtil.getTagData(tag, "ID");
        resultStr = WebConfig.URL_GET_PAYMENT + orderId;

        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // The dialog is hidden before the stop check, so it is dismissed even when the caller no
        // longer wants the result.
        ProgressDialogUtil.hideProgressDialog();
        if (isStop)
            return;
        if (!result)
            listener.onAddDepositFail(errorStr);
        else
            listener.onAddDepositSuccess(resultStr, orderId);
    }

    public void setStop(boolean isStop) {
        this.isStop = isStop;
    }

    public interface AddDepositTaskComplete {
        void onAddDepositSuccess(String paymentUrl, String orderId);
        void onAddDepositFail(String message);
    }
}
