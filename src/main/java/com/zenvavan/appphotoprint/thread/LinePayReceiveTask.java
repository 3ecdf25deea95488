/*
 * Sends the query string returned from Line Pay to the server and reports whether the payment
 * notice was acknowledged, reusing GetLinepayPaymentTaskComplete. doInBackground records the
 * reply's "isSuccess" tag in resultStr or sets errorStr. onPostExecute hides the progress dialog
 * and then chooses the callback from the Boolean result. Success here means only that the tag was
 * present; its text goes to onGetLinepaySuccess for the caller to judge.
 */
package com.zenvavan.appphotoprint.thread;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvavan.appphotoprint.callback.GetLinepayPaymentTaskComplete;
import com.zenvavan.appphotoprint.util.JsonParserUtil;
import com.zenvavan.appphotoprint.util.NetworkHelper;
import com.zenvavan.appphotoprint.util.ProgressDialogUtil;

public class LinePayReceiveTask extends AsyncTask<Void, Integer, Boolean> {

	private String errorStr = null;
	private String resultStr = null;
	private String orderId = null;
	private String queryString;
	private GetLinepayPaymentTaskComplete listener;
	private boolean isStop = false;
	private Context mContext;
	
	public LinePayReceiveTask(Context context, GetLinepayPaymentTaskComplete listener,String queryString){
		this.mContext = context;
		this.listener = listener;
		this.queryString = queryString;
	}
	
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		ProgressDialogUtil.showProgressDialog(mContext);
	}

		
	@Override
	protected Boolean doInBackground(Void... params) {
		// queryString is passed through unchanged, exactly as supplied to the constructor.
		String linePayResponse = NetworkHelper.getLinePayReceive(queryString);
		if (linePayResponse != null && !linePayResponse.isEmpty()) {
			String isSuccess = JsonParserUtil.getTagData(linePayResponse, "isSuccess");
			// A missing reply and a missing tag produce the same message, so the listener cannot
			// tell them apart.
			if(isSuccess==null){
				errorStr = "Line Pay通知付款失敗。";
				return false;
			}
			
			resultStr = isSuccess;
			
		} else {
			errorStr = "Line Pay通知付款失敗。";
			return false;
		}
		return true;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		ProgressDialogUtil.hideProgressDialog();
		// The dialog is hidden before this check, so a stopped task does not leave it on screen.
		if(isStop)
			return;
		
		if(!result){
			listener.onGetLinepayFail(errorStr);
			return;
		}
		
		listener.onGetLinepaySuccess(resultStr);
	}


	
	/**
	 * Once set to true before completion, onPostExecute skips both callbacks.
	 */
	public void setStop(boolean stop){
		this.isStop = stop;
	}
}
