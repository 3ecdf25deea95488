/*
 * Cancels an order on a background thread by building a cancel JSON body from orderId and
 * OrderConfig.STATUS_CODE_NOT_PAY and posting it with requestToken to WebConfig.URL_DELETE_ORDER.
 * onPostExecute then checks the reply in order: no response, non-JSON text, then a "result" tag
 * that is not true. Each of these ends in onOrderCancelFail with its own message, and only a
 * passing reply reaches onOrderCancelSuccess with the orderId.
 */
package com.zenvavan.appphotoprint.thread;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvavan.appphotoprint.callback.OrderCancelTaskComplete;
import com.zenvavan.appphotoprint.config.WebConfig;
import com.zenvavan.appphotoprint.util.DataKeyValueUtil;
import com.zenvavan.appphotoprint.util.JsonParserUtil;
import com.zenvavan.appphotoprint.util.NetworkHelper;
import com.zenvavan.editorsdk.config.OrderConfig;

public class OrderCancelAsyncTask extends AsyncTask<Void, Integer, String> {

    private Context mContext;
    private OrderCancelTaskComplete listener;
    private String orderId;
    private String requestToken;


    public OrderCancelAsyncTask(Context context, OrderCancelTaskComplete _listener, String orderId,String requestToken ) {
        this.mContext = context;
        listener = _listener;
        this.orderId = orderId;
        this.requestToken = requestToken;
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected String doInBackground(Void... params) {
        String jsonStr = DataKeyValueUtil.getOrderCancelJsonStr(orderId, OrderConfig.STATUS_CODE_NOT_PAY);
        return NetworkHelper.postDeleteOrder(WebConfig.URL_DELETE_ORDER,jsonStr,requestToken);

    }

    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (result == null) {
            listener.onOrderCancelFail("訂單取消失敗，請確認您的網路連線!");
            return;
        }
        if (!JsonParserUtil.isJSONValid(result)){
            listener.onOrderCancelFail("訂單取消失敗，回應非json格式!");
            return;
        }
        //取消成功 {"result":"true"}
        String isSuccess = JsonParserUtil.getTagData(result, "result");
        // Boolean.parseBoolean returns true only for "true", ignoring case; a missing tag (null)
        // or any other value counts as failure.
        if (!Boolean.parseBoolean(isSuccess)) {
            listener.onOrderCancelFail("訂單取消失敗");
            return;
        }
        listener.onOrderCancelSuccess(orderId);

    }
}
