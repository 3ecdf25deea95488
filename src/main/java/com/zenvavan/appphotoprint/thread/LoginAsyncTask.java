/*
 * Signs in on a background thread with either an account and password or a Facebook access token,
 * then parses the reply on the UI thread and notifies a LoginTaskComplete. doInBackground picks
 * the credential path, records the account type, sends the GCM registration id when any login
 * response arrived, and separately fetches the product list and caches it in preferences.
 * onPostExecute treats status "0" as success and builds a LoginBean. When autoLogin is set, it
 * replaces the stored member row and saves the credentials before calling onLoginSuccess.
 * autoLogin is read only in onPostExecute.
 */
package com.zenvavan.appphotoprint.thread;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zenvavan.appphotoprint.bean.LoginBean;
import com.zenvavan.appphotoprint.bean.ProductBean;
import com.zenvavan.appphotoprint.bean.ProductCategoryBean;
import com.zenvavan.appphotoprint.callback.LoginTaskComplete;
import com.zenvavan.appphotoprint.config.WebConfig;
import com.zenvavan.appphotoprint.gcm.AppGCM;
import com.zenvavan.appphotoprint.lib.DB;
import com.zenvavan.appphotoprint.util.DataKeyValueUtil;
import com.zenvavan.appphotoprint.util.JsonParserUtil;
import com.zenvavan.appphotoprint.util.NetworkHelper;
import com.zenvavan.appphotoprint.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class LoginAsyncTask extends AsyncTask<Void, Integer, String> {
	private String account;
	private String password;
	private Context mContext;
	private LoginTaskComplete listener;
	private String fbAccessToken;
	/**
	 * Defaults to true; when false a successful login is still reported, but no member row or
	 * credentials are written.
	 */
	private boolean autoLogin = true;

	public LoginAsyncTask(Context context, LoginTaskComplete _listener,
			String _account, String _password, String _accessToken) {
		this.mContext = context;
		listener = _listener;
		account = _account;
		password = _password;
		fbAccessToken = _accessToken;
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected String doInBackground(Void... params) {
		// Empty strings are turned into null so a blank field counts as absent; e.g. account ""
		// with token "abc" takes the token branch.
		String result = null;
		if ("".equals(account))
			account = null;
		if ("".equals(password))
			password = null;
		if ("".equals(fbAccessToken))
			fbAccessToken = null;

		// Account and password win over the token when both are given; if neither path applies,
		// result stays null and onPostExecute reports failure.
		if (account != null && password != null) {
			Map<String, String> keyValuePairs = new HashMap<String, String>();
			keyValuePairs.put("username", account);
			keyValuePairs.put("password", password);
			keyValuePairs.put("ack", "YOUR_ACK_KEY");
			result = NetworkHelper.getLogin(WebConfig.URL_LOGIN, keyValuePairs);

			// The account type is recorded as soon as a request is sent, before the reply's status
			// is known.
			PreferencesUtil.setAccountType(mContext, "Default");

		} else if (fbAccessToken != null) {

			Map<String, String> keyValuePairs = new HashMap<String, String>();
			keyValuePairs.put("OAuthAppType", "1");
			keyValuePairs.put("AccessToken", fbAccessToken);
			keyValuePairs.put("ACK", "YOUR_ACK_KEY");
			result = NetworkHelper.getLogin(WebConfig.URL_OAUTH_LOGIN,
					keyValuePairs);
			PreferencesUtil.setAccountType(mContext, "FB");
		}
		// Registration is sent whenever any response came back, even one whose status is not "0".
		if (result != null)
			if (!AppGCM.gcmRegistrar(mContext).isEmpty()) {
				AppGCM.sendRegistrationIdToBackend(mContext,
						AppGCM.gcmRegistrar(mContext));
			}
		// 取得商品資訊
		String productResult = NetworkHelper
				.getProducts(WebConfig.URL_GET_PRODUCTS);
		// The product fetch runs whatever the login outcome, even when no login request was made.
		// The cached category is only overwritten on status "0", and a JSONException is only
		// logged.
		if (productResult != null) {
			String status = JsonParserUtil.getTagData(productResult, "status");
			if (status != null && status.equals("0")) {
				// 正確的才做
				String productdata = JsonParserUtil.getTagData(productResult,
						"data");
				try {
					ArrayList<ProductBean> productbeanList = DataKeyValueUtil
							.getProductList(productdata);
					ProductCategoryBean productCategoryBean = new ProductCategoryBean();
					productCategoryBean
							.setProductList(productbeanList);
					PreferencesUtil.setObject(mContext, "PRODUCT_CATEGORY",
							productCategoryBean);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result == null) {
			listener.onLoginFail("無法建立連線");
			return;
		}
		String status = JsonParserUtil.getTagData(result, "status");
		// Any status other than "0", including a missing one, goes to the else branch; a missing
		// status appears there as "null".
		if (status != null && status.equals("0")) {
			String data = JsonParserUtil.getTagData(result, "data");
			try {
				LoginBean bean = DataKeyValueUtil.getLoginBean(data);
				if (autoLogin == true) {
					DB db = new DB(mContext);
					db.open();
					// Deleting before inserting keeps a single member row for the current user.
					db.deleteMember();
					db.insertMember(bean.getUserName(), bean.getPublicToken(),
							bean.getProfileType(), bean.getStorerType(),
							bean.getPayType(), bean.getDeliveryTypeSusr6(),
							bean.getStorerAvailableAmount(),
							bean.getStorerTypeDescrForCustomer(),
							bean.getName(), bean.getCellPhone(),
							bean.getEmail(),bean.isShowPrice());
					db.close();
					// These are the normalized values, so blank inputs are stored as null.
					PreferencesUtil.setUserName(mContext, account);
					PreferencesUtil.setPassword(mContext, password);
					PreferencesUtil.setFBAccessToken(mContext, fbAccessToken);
				}
				listener.onLoginSuccess(bean);

			} catch (Exception e) {
				// Any exception here, including database errors, is reported with the same
				// data-error message, and onLoginSuccess is skipped.
				e.printStackTrace();
				Log.d("error", "JSONException: " + e.getMessage());
				listener.onLoginFail("登入資料異常");
			}
		} else {
			listener.onLoginFail("錯誤代碼:" + status + " 登入失敗");
		}
	}

	public void setAutoLogin(boolean _autoLogin) {
		autoLogin = _autoLogin;
	}
}
