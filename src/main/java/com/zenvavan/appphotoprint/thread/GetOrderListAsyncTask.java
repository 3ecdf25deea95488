/*
 * Loads one page of the order list, selected by an index, and reports the total count and the
 * parsed list through GetOrderListTaskComplete. Unlike the tasks that use ProgressDialogUtil, it
 * owns its own ProgressDialog, shown in onPreExecute and dismissed at the start of onPostExecute.
 * The reply's "status" tag must equal "0" before the count and list are parsed; any other, empty
 * or missing value goes to the fail callback.
 */
package com.zenvavan.appphotoprint.thread;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zenvavan.appphotoprint.R;
import com.zenvavan.appphotoprint.callback.GetOrderListTaskComplete;
import com.zenvavan.appphotoprint.config.WebConfig;
import com.zenvavan.appphotoprint.util.DataKeyValueUtil;
import com.zenvavan.appphotoprint.util.JsonParserUtil;
import com.zenvavan.appphotoprint.util.NetworkHelper;

import org.json.JSONException;

public class GetOrderListAsyncTask extends AsyncTask<Void, Integer, String> {

	private GetOrderListTaskComplete listener;
	private Context mContext;
	private int index = 0;
	private ProgressDialog mProgressDialog = null;

	public GetOrderListAsyncTask(Context context, GetOrderListTaskComplete listener, int index) {
		this.mContext = context;
		this.listener = listener;
		this.index = index;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		showProgressDialog(mContext);
	}

	@Override
	protected String doInBackground(Void... params) {
		// For index 2 the request goes to URL_GET_ORDER_LIST followed by
		// "index=2&Type=APP_WITHFILE".
		String url = WebConfig.URL_GET_ORDER_LIST + "index=" + index + "&Type=APP_WITHFILE";
		return NetworkHelper.getOrderList(url);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		hideProgressDialog();
		String status = JsonParserUtil.getTagData(result, "status");
		if (status == null || status.isEmpty() || !status.equals("0")) {
			listener.onGetOrderListFail("無法取得資料!");
			return;
		}
		try {
			// Count and list are both parsed from the same raw reply; a JSONException from either
			// one skips the success callback.
			listener.onGetOrderListSuccess(DataKeyValueUtil.getOrderCount(result), DataKeyValueUtil.getOrderList(result));
		} catch (JSONException e) {
			e.printStackTrace();
			Log.d("error", e.getMessage());
			listener.onGetOrderListFail("GetOrderListAsyncTask JSONException: " + e.getMessage());
		}
	};

	/**
	 * Setting the field back to null lets a later showProgressDialog create a fresh dialog and
	 * makes a second hide call do nothing.
	 */
	public void hideProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * The null check keeps repeated calls from stacking dialogs; the dialog has no title and shows
	 * the R.string.wait text.
	 */
	public void showProgressDialog(Context context) {
		if (mProgressDialog == null) {
			mProgressDialog = ProgressDialog.show(context, null, context.getResources().getString(R.string.wait));
		}
	}
}
