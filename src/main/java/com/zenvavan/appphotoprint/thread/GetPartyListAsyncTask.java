/*
 * Posts a form request for the list of parties, caches the result on the application object and
 * passes it to the nested callback interface. doInBackground sends one form field via
 * NetworkHelper.post, and onPostExecute parses the reply into PartyBean objects. A null reply, an
 * empty list and a JSON error each trigger onTaskFail with their own message, so success always
 * means a non-empty list.
 */
package com.zenvavan.appphotoprint.thread;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvavan.appphotoprint.bean.PartyBean;
import com.zenvavan.appphotoprint.config.WebConfig;
import com.zenvavan.appphotoprint.model.GlobalVariableModel;
import com.zenvavan.appphotoprint.util.DataKeyValueUtil;
import com.zenvavan.appphotoprint.util.NetworkHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class GetPartyListAsyncTask extends AsyncTask<Void, Integer, String> {

	/**
	 * Implemented by the caller to receive either the parsed list or a user-facing error message
	 * on the main thread.
	 */
	public interface GetPartyListAsyncTaskComplete{
		public void onTaskSuccess(ArrayList<PartyBean> partyList);
		public void onTaskFail(String errorStr);
	}
		
	
	private GetPartyListAsyncTaskComplete lisner;
	private Context mContext;
		
	public GetPartyListAsyncTask(Context context, GetPartyListAsyncTaskComplete lisner){
		this.mContext = context;
		this.lisner = lisner;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}


	@Override
	protected String doInBackground(Void... params) {
		
		Map<String, String> postDataParams = new HashMap<String, String>();
        postDataParams.put("ack", "YOUR_ACK_KEY");
        
        return NetworkHelper.post(WebConfig.URL_GET_PARTY, postDataParams);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		if(result==null){
			lisner.onTaskFail("無法取得活動資訊，請檢查您的網路連線");
			return;
		} 	
			
		try {
			ArrayList<PartyBean> partyList = DataKeyValueUtil.getPartyList(result);
			// An empty list is treated as an incomplete response, so nothing is cached. Otherwise
			// the list is stored on the Application object, which the cast requires to be a
			// GlobalVariableModel, before the callback runs, so the listener can already read it
			// there.
			if(partyList.size()==0){
				lisner.onTaskFail("無法取得活動資訊，資訊回應不完整");
			} else {
				((GlobalVariableModel) mContext.getApplicationContext()).setPartyList(partyList);
				lisner.onTaskSuccess(partyList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			lisner.onTaskFail("無法取得活動資訊，格式不正確");
		}
	}
}
