/*
 * Looks up an online deposit status and hands a parsed OnlineDepositStatusBean to
 * GetOnlineDepositStatusAsyncTaskComplete. The caller passes the two lookup values as execute
 * arguments, which doInBackground forwards as strings to NetworkHelper. onPostExecute treats a
 * null reply as no server response, status "0" as success and any other status as no such order.
 */
package com.zenvavan.appphotoprint.thread;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvavan.appphotoprint.bean.OnlineDepositStatusBean;
import com.zenvavan.appphotoprint.callback.GetOnlineDepositStatusAsyncTaskComplete;
import com.zenvavan.appphotoprint.util.DataKeyValueUtil;
import com.zenvavan.appphotoprint.util.JsonParserUtil;
import com.zenvavan.appphotoprint.util.NetworkHelper;

import org.json.JSONException;

public class GetOnlineDepositStatusAsyncTask extends AsyncTask<Object, Integer, String> {

	private Context mContext;
	private GetOnlineDepositStatusAsyncTaskComplete listener;
	
	public GetOnlineDepositStatusAsyncTask(Context context,GetOnlineDepositStatusAsyncTaskComplete listener){
		this.mContext = context;
		this.listener = listener;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

		
	@Override
	protected String doInBackground(Object... params) {
		
		// Exactly the first two arguments are read, in order, and each is converted with toString,
		// so execute must be called with at least two non-null values, e.g. execute(a, b).
		return NetworkHelper.getOnlineDepositStatus(params[0].toString(), params[1].toString());
	}
		
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		if(result==null){
			listener.onGetOnlineDepositStatusFail("無法取得資料，伺服器無回應");
			return;
		}
		
		try {
			String status = JsonParserUtil.getTagData(result,"status");
			// Calling equals on the literal "0" avoids a null check, so a missing status also goes
			// to the not-found branch.
			if("0".equals(status)){
				String data = JsonParserUtil.getTagData(result,"data");
				// Only the "data" section is handed to the bean parser, and a JSONException from
				// it lands in the catch below.
				OnlineDepositStatusBean onlineDepositStatusBean = DataKeyValueUtil.getOnlineDepositStatus(data);
				listener.onGetOnlineDepositStatusSuccess(onlineDepositStatusBean);
			} else {
				listener.onGetOnlineDepositStatusFail("無此訂單資訊");
			}
		
		} catch (JSONException e) {
			e.printStackTrace();
			listener.onGetOnlineDepositStatusFail("GetOrderListAsyncTask JSONException: "+e.getMessage());
		}
	};
}
