/*
 * Fetches the price for a product configuration and delivers a parsed PriceBean through the nested
 * GetPriceTaskComplete interface. The caller sets the class id, quantity and optional option type
 * and value through the setters, then executes. doInBackground builds the price URL with
 * getProdcutPriceUrl and issues a GET that uses NetworkHelper's cookie manager. onPostExecute
 * sends a null reply to the fail callback and otherwise parses the reply, with a JSON error also
 * ending in the fail callback.
 */
package com.zenvavan.appphotoprint.thread;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvavan.appphotoprint.bean.PriceBean;
import com.zenvavan.appphotoprint.config.WebConfig;
import com.zenvavan.appphotoprint.util.DataKeyValueUtil;
import com.zenvavan.appphotoprint.util.NetworkHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

public class GetPriceAsyncTask extends AsyncTask<Void, Integer, String> {

	public interface GetPriceTaskComplete{
		public void onGetPriceSuccess(PriceBean priceBean);
		public void onGetPriceFail(String errorStr);
	}

	private Context mContext;
	private GetPriceTaskComplete listener;
	/**
	 * These four fields are read only in doInBackground, so the setters must be called before
	 * execute.
	 */
	private String quantity = null;
	private String productClassId = null;
	private String productOptionTypeId = null;
	private String productOptionValue = null;
	
	public GetPriceAsyncTask(Context context, GetPriceTaskComplete listener) {
		this.mContext = context;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Void... params) {
		
		String productPriceURL = null;
		
		try {
			productPriceURL = getProdcutPriceUrl(productClassId, quantity,productOptionTypeId,productOptionValue);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Passing NetworkHelper.msCookieManager makes this request use the cookie store held by
		// that helper.
		return NetworkHelper.get(productPriceURL,NetworkHelper.msCookieManager);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		if(result==null){
			listener.onGetPriceFail("取得價格無回應");
			return;
		}
		try {
			PriceBean priceBean = DataKeyValueUtil.getPriceBean(result);
			listener.onGetPriceSuccess(priceBean);
			
		} catch (JSONException e) {
			e.printStackTrace();
			listener.onGetPriceFail("JSONException: "+e.getMessage());
		}
	}
	
	/**
	 * Static, so a URL can be built without a task. The SD=S and ProductClassType=620 pairs are
	 * fixed, and only optionValue is URL-encoded. For example, class "12", quantity "3", option
	 * type "Size" and value "A 4" give URL_GET_PRICE +
	 * "ProductClassID=12&Quantity=3&SD=S&ProductClassType=620&Size=A+4". A null or empty option
	 * type drops the option pair entirely.
	 */
	public static String getProdcutPriceUrl(String productClassId,String quantity,String optionType, String optionValue) throws UnsupportedEncodingException {
		String optionString = (optionType != null&&!optionType.isEmpty())?("&"+optionType+"="+URLEncoder.encode(optionValue, "UTF-8")):"";
		return WebConfig.URL_GET_PRICE + "ProductClassID=" + productClassId + "&Quantity="+quantity+"&SD=S&ProductClassType=620"+optionString;
	}

	public void setProductClassId(String id){
		this.productClassId = id;
	}
	
	public void setQuantity(String quantity){
		this.quantity = quantity;
	}
	
	public void setProductOptionTypeId(String id){
		this.productOptionTypeId = id;
	}
	
	public void setProductOptionValue(String value){
		this.productOptionValue = value;
	}

}
