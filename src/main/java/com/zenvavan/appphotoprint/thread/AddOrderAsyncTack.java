/*
 * Submits an order in two phases on a background thread. First each file group of the order model
 * is posted separately; then a single save-order request commits them and yields a SaveOrderBean.
 * Both phases send the model's request verification token, and the first failure ends the run with
 * a message in errorStr. onPostExecute hands either that message or the saved bean to the
 * SaveOrderTackComplete listener, unless setStop(true) was called, in which case no callback
 * happens.
 */
package com.zenvavan.appphotoprint.thread;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvavan.appphotoprint.bean.FileGroupBean;
import com.zenvavan.appphotoprint.bean.SaveOrderBean;
import com.zenvavan.appphotoprint.callback.SaveOrderTackComplete;
import com.zenvavan.appphotoprint.config.WebConfig;
import com.zenvavan.appphotoprint.lib.DB;
import com.zenvavan.appphotoprint.model.OrderModel;
import com.zenvavan.appphotoprint.util.DataKeyValueUtil;
import com.zenvavan.appphotoprint.util.JsonParserUtil;
import com.zenvavan.appphotoprint.util.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONException;

public class AddOrderAsyncTack extends AsyncTask<Void, Integer, Boolean> {
    private String errorStr = null;
    private Context mContext;
    private SaveOrderTackComplete listener;
    private OrderModel mOrderModel;
    private SaveOrderBean mSaveOrderBean = null;

    private boolean isStop = false;

    public AddOrderAsyncTack(Context mContext, SaveOrderTackComplete listener, OrderModel model) {
        this.mContext = mContext;
        this.listener = listener;
        this.mOrderModel = model;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        String result;
        String tag;
        DB db = new DB(mContext);
        db.open();
        db.getMemberStoreType();
        db.getMemberPayType();
        db.close();

        ArrayList<FileGroupBean> groupList = mOrderModel.getFileGroupList();
        // The stop flag is checked before each group, so a cancel prevents further uploads, but
        // groups already sent stay sent. An empty group list goes straight to the save request.
        for (int i = 0; i < groupList.size(); i++) {
            if (isStop)
                return false;
            String json = DataKeyValueUtil.getAddOrderJsonStr(groupList.get(i), mOrderModel);
            result = NetworkHelper.getAddOrder(WebConfig.URL_ADD_ORDER, mOrderModel.getRequestVerificationToken(), json);
            // A group counts as accepted only when the reply's "result" tag equals "true",
            // ignoring case. Otherwise the server's "message" text, or a generic text, becomes the
            // error.
            if (result == null || result.isEmpty()) {
                errorStr = "傳送訂單時伺服器無回應";
                return false;
            } else if ((tag = JsonParserUtil.getTagData(result, "result")) == null || !tag.toLowerCase().equals("true")) {
                tag = JsonParserUtil.getTagData(result, "message");
                if (tag != null) {
                    errorStr = tag;
                } else {
                    errorStr = "傳送訂單失敗";
                }
                return false;
            }
        }

        try {
            result = NetworkHelper.getSaveOrder(WebConfig.URL_SAVE_ORDER, mOrderModel.getRequestVerificationToken());
            // The save reply is checked the same way, except that an empty result tag is also
            // treated as failure.
            if (result == null || result.isEmpty()) {
                errorStr = "儲存訂單時伺服器無回應";
                return false;
            } else if ((tag = JsonParserUtil.getTagData(result, "result")) == null || tag.isEmpty() || !tag.toLowerCase().equals("true")) {
                tag = JsonParserUtil.getTagData(result, "message");
                if (tag != null) {
                    errorStr = tag;
                } else {
                    errorStr = "儲存訂單失敗";
                }
                return false;
            }
            // The bean is built from the reply's "data" part and then given the payment type and
            // place name from the model.
            mSaveOrderBean = DataKeyValueUtil.getSaveOrder(JsonParserUtil.getTagData(result, "data"));

            mSaveOrderBean.setPaymentType(mOrderModel.getPaymentType());
            mSaveOrderBean.setPlaceName(mOrderModel.getPlaceName());
            // Even with result true, the order is rejected unless the bean's SaveResult is also
            // "true", ignoring case.
            if (mSaveOrderBean.getSaveResult() == null || mSaveOrderBean.getSaveResult().isEmpty() ||
                    !mSaveOrderBean.getSaveResult().toLowerCase().equals("true")) {
                errorStr = "儲存訂單失敗，SaveResult:false";
                return false;
            }

        }
        catch (JSONException e) {
            e.printStackTrace();
            // A JSON parse failure of the save reply becomes a failed result, with the exception
            // message appended to the error text.
            errorStr = "解析儲存訂單失敗: " + e.getMessage();
            return false;
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // After setStop(true) neither callback fires, whatever the outcome.
        if (isStop)
            return;
        if (!result)
            listener.onSaveOrderFail(errorStr);
        else
            listener.onSaveOrderSuccess(mSaveOrderBean);
    }

    public void setStop(boolean isStop) {
        this.isStop = isStop;
    }

}
