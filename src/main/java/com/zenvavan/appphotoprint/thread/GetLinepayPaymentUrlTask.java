/*
 * Asks the server for a Line Pay payment URL for the order in a SaveOrderBean and delivers it
 * through GetLinepayPaymentTaskComplete. doInBackground stores either the URL in resultStr or a
 * message in errorStr and returns a Boolean. onPostExecute reads those fields back on the main
 * thread to choose the success or fail callback. The progress dialog shown in onPreExecute is
 * hidden on completion even when setStop(true) has suppressed the callbacks.
 */
package com.zenvavan.appphotoprint.thread;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zenvavan.appphotoprint.bean.SaveOrderBean;
import com.zenvavan.appphotoprint.callback.GetLinepayPaymentTaskComplete;
import com.zenvavan.appphotoprint.util.JsonParserUtil;
import com.zenvavan.appphotoprint.util.NetworkHelper;
import com.zenvavan.appphotoprint.util.ProgressDialogUtil;

public class GetLinepayPaymentUrlTask extends AsyncTask<Void, Integer, Boolean> {

	private String errorStr = null;
	private String resultStr = null;
	private String orderId = null;
	private SaveOrderBean mSaveOrderBean;
	private GetLinepayPaymentTaskComplete listener;
	private boolean isStop = false;
	private Context mContext;
	
	public GetLinepayPaymentUrlTask(Context context, GetLinepayPaymentTaskComplete listener,SaveOrderBean mSaveOrderBean){
		this.mContext = context;
		this.listener = listener;
		this.mSaveOrderBean = mSaveOrderBean;
	}
	
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		ProgressDialogUtil.showProgressDialog(mContext);
	}

		
	@Override
	protected Boolean doInBackground(Void... params) {
		String linePayResponse = NetworkHelper.getLinePayUrl(mSaveOrderBean.getOrderId());
		Log.d("debug", "linePayResponse: "+linePayResponse);
		// A null or empty response counts as no server reply, while a non-empty response lacking
		// an "app" tag counts as a redirect failure.
		if (linePayResponse != null && !linePayResponse.isEmpty()) {
			String paymentUrl = JsonParserUtil.getTagData(linePayResponse, "app");
			if(paymentUrl==null){
				errorStr = "轉導Line Pay失敗。";
				return false;
			}
			
			// resultStr and errorStr are written here on the worker thread and read only in
			// onPostExecute, which AsyncTask runs after doInBackground returns.
			resultStr = paymentUrl;
			
		} else {
			errorStr = "傳送訂單時伺服器無回應";
			return false;
		}
		return true;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		ProgressDialogUtil.hideProgressDialog();
		// When stopped, neither callback fires, so the caller hears nothing about this request.
		if(isStop)
			return;
		
		if(!result){
			listener.onGetLinepayFail(errorStr);
			return;
		}
		
		listener.onGetLinepaySuccess(resultStr);
	}


	
	/**
	 * Lets the owner silence the callbacks; it only has an effect if set before onPostExecute
	 * runs.
	 */
	public void setStop(boolean stop){
		this.isStop = stop;
	}
}
