/*
 * Fetches a payment order record from the server for the order held in a SaveOrderBean, then
 * reports through GetAllpayOrderIdTaskComplete. onPreExecute shows the shared progress dialog,
 * doInBackground builds the query URL and performs the request on a worker thread, and
 * onPostExecute hides the dialog and parses the JSON reply. A null reply, a false "Success" flag
 * or unparsable JSON each lead to the fail callback. Only a true flag leads to success, which
 * passes the original bean along with the merchant trade number pulled from the reply.
 */
package com.zenvavan.appphotoprint.thread;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zenvavan.appphotoprint.bean.SaveOrderBean;
import com.zenvavan.appphotoprint.callback.GetAllpayOrderIdTaskComplete;
import com.zenvavan.appphotoprint.config.WebConfig;
import com.zenvavan.appphotoprint.util.DataKeyValueUtil;
import com.zenvavan.appphotoprint.util.NetworkHelper;
import com.zenvavan.appphotoprint.util.ProgressDialogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAllpayOrderIdAsyncTask extends AsyncTask<Void, Integer, String> {

	private GetAllpayOrderIdTaskComplete listener;
	private Context mContext;
	private SaveOrderBean mSaveOrderBean;
	
	public GetAllpayOrderIdAsyncTask(Context context, GetAllpayOrderIdTaskComplete listener, SaveOrderBean mSaveOrderBean){
		this.listener = listener;
		this.mContext = context;
		this.mSaveOrderBean = mSaveOrderBean;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		ProgressDialogUtil.showProgressDialog(mContext);
	}

		
	@Override
	protected String doInBackground(Void... params) {
		
		try {
			// The order id is appended as a bare query pair, so for order 1001 the request goes to
			// the configured base URL plus "orderId=1001".
			String url = WebConfig.URL_GET_APP_ORDER_INFO+"orderId="+mSaveOrderBean.getOrderId();
			return NetworkHelper.getAllPayOrderInfo(url);
		} catch (Exception e) {
			// Any exception is only logged; the null returned below makes onPostExecute take the
			// fail path.
			Log.d("error","GetAllpayOrderIdAsyncTask exception: "+e.getMessage());
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		ProgressDialogUtil.hideProgressDialog();
		if(result==null){
			listener.onGetAllpayOrderIdFail("無法取得歐付寶交易ID");
			return;
		}
		try {
			JSONObject rootObject = new JSONObject(result);
			// getBoolean throws JSONException when "Success" is missing or not a boolean, which
			// lands in the catch below; the trade number is parsed again from the raw reply
			// string, not from rootObject.
			if(rootObject.getBoolean("Success")){
				listener.onGetAllpayOrderIdSuccess(mSaveOrderBean,DataKeyValueUtil.getAllpayMerchantTradeNo(result));
			} else {
				// A non-null "Message" from the server is forwarded as the error text; otherwise a
				// fixed message is used.
				if(!rootObject.isNull("Message")){
					listener.onGetAllpayOrderIdFail(rootObject.getString("Message"));
				} else {
					listener.onGetAllpayOrderIdFail("無法取得歐付寶交易ID，伺服器回應false");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			listener.onGetAllpayOrderIdFail("onGetAllpayOrderIdFail JSONException");
		}
	};
}
