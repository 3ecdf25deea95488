/*
 * Runs the logout request off the UI thread and reports back on it: doInBackground passes
 * WebConfig.URL_LOGOUT to NetworkHelper.logOut, and onPostExecute sends a null response to
 * onLogOutFail with a connection-failure message, or passes any other response, unparsed, to
 * onLogOutSuccess.
 */
package com.zenvavan.appphotoprint.thread;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvavan.appphotoprint.callback.LogOutTackComplete;
import com.zenvavan.appphotoprint.config.WebConfig;
import com.zenvavan.appphotoprint.util.NetworkHelper;

public class LogOutAsyncTask extends AsyncTask<Void, Integer, String> {

	private Context mContext;
	private LogOutTackComplete listener;

	public LogOutAsyncTask(Context context, LogOutTackComplete _listener) {
		mContext = context;
		listener = _listener;
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected String doInBackground(Void... params) {
		return NetworkHelper.logOut(WebConfig.URL_LOGOUT);
	}

	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result == null) {
			listener.onLogOutFail("無法建立連線");
			return;
		}

		listener.onLogOutSuccess(result);
	}
}
