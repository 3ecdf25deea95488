/*
 * Downloads an HTML page and cuts out the value of its __RequestVerificationToken field, passing
 * the token string to GetRequestVerificationTokenTaskComplete. doInBackground returns either the
 * token or null with errorStr set, and onPostExecute picks the callback from that. setStop(true)
 * suppresses both callbacks.
 */
package com.zenvavan.appphotoprint.thread;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zenvavan.appphotoprint.callback.GetRequestVerificationTokenTaskComplete;
import com.zenvavan.appphotoprint.config.WebConfig;
import com.zenvavan.appphotoprint.util.NetworkHelper;

public class GetRequestVerificationTokenAsyncTask extends AsyncTask<Void, Integer, String> {
	
	private String errorStr = null;
	private GetRequestVerificationTokenTaskComplete listener;
	private boolean isStop = false;
	private Context mContext;
	
	public GetRequestVerificationTokenAsyncTask(Context context,GetRequestVerificationTokenTaskComplete listener){
		this.mContext = context;
		this.listener = listener;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

		
	@Override
	protected String doInBackground(Void... params) {
		String html = NetworkHelper.getCoEditionUploadHtml(WebConfig.URL_CO_EDITION_UPLOAD);
		// The literal text "null" is treated as no reply, just like a null or empty string.
		if(html == null || html.isEmpty() || html.equals("null")){
			errorStr = "GetTokenTask 伺服器無回應";
			return null;
		}
		
		try {
			// cut the token value out of the page's __RequestVerificationToken input
			html = html.substring(html.indexOf("__RequestVerificationToken"));
			// "value=" is six characters, so adding seven also skips the opening quote: from
			// value="abc" /> the remaining text starts at abc" />.
			html = html.substring(html.indexOf("value=")+7);
			// The token ends three characters before the next ">", dropping the closing quote,
			// space and slash: in abc" /> the ">" is at index 6, so substring(0, 3) gives "abc".
			// If the field name is absent, indexOf returns -1, substring throws, and the catch
			// below turns that into a null result.
			return html.substring(0,html.indexOf(">")-3);
		} catch (Exception e) {
			Log.d("error","GetRequestVerificationTokenAsyncTack exception: "+e.getMessage());
			errorStr = "GetTokenTask exception: "+e.getMessage();
			return null;
		}
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(isStop)
			return;	
		
		if(result == null){
			listener.onGetRequestVerificationTokenFail(errorStr);
			return;
		}
		listener.onGetRequestVerificationTokenSuccess(result);
	}
	
	
	/**
	 * Once set to true before completion, onPostExecute returns without calling either listener
	 * method.
	 */
	public void setStop(boolean stop){
		this.isStop = stop;
	}
}
