/*
 * Downloads the product catalogue, stores it in preferences as a ProductCategoryBean and hands the
 * product list to GetProductsTaskComplete. onPostExecute checks the reply in stages: a null reply
 * or a "status" other than "0" fails without parsing, and then only the "data" section is parsed
 * into ProductBean objects. The fail callback takes no message, so the listener cannot tell which
 * stage failed.
 */
package com.zenvavan.appphotoprint.thread;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvavan.appphotoprint.bean.ProductBean;
import com.zenvavan.appphotoprint.bean.ProductCategoryBean;
import com.zenvavan.appphotoprint.callback.GetProductsTaskComplete;
import com.zenvavan.appphotoprint.config.WebConfig;
import com.zenvavan.appphotoprint.util.DataKeyValueUtil;
import com.zenvavan.appphotoprint.util.JsonParserUtil;
import com.zenvavan.appphotoprint.util.NetworkHelper;
import com.zenvavan.appphotoprint.util.PreferencesUtil;

import java.util.ArrayList;

import org.json.JSONException;

public class GetProductsAsyncTask extends AsyncTask<Void, Integer, String> {

	private Context mContext;
	private GetProductsTaskComplete listener;
	
	public GetProductsAsyncTask(Context context,GetProductsTaskComplete listener) {
		this.mContext = context;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}


	@Override
	protected String doInBackground(Void... params) {
		return NetworkHelper.getProducts(WebConfig.URL_GET_PRODUCTS);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		if(result==null){
			listener.onGetProductsTaskFail();
			return;
		} 
		
		String status = JsonParserUtil.getTagData(result, "status");
		
		// A missing status tag counts as failure, the same as a non-zero code.
		if(status==null||!status.equals("0")){
			listener.onGetProductsTaskFail();
			return;
		}
		
		String data = JsonParserUtil.getTagData(result, "data");
		try {
			ArrayList<ProductBean> productList = DataKeyValueUtil.getProductList(data);
			ProductCategoryBean productCategoryBean = new ProductCategoryBean();
			productCategoryBean.setProductList(productList);
			// The catalogue is saved under the "PRODUCT_CATEGORY" key before the listener is
			// called, so code that reads that key from the callback already sees the new list.
			PreferencesUtil.setObject(mContext, "PRODUCT_CATEGORY", productCategoryBean);
			listener.onGetProductsTaskSuccess(productList);
		} catch (JSONException e) {
			e.printStackTrace();
			// On a parse error setObject is never reached, so any catalogue saved earlier stays in
			// place.
			listener.onGetProductsTaskFail();
		}

	}
}
