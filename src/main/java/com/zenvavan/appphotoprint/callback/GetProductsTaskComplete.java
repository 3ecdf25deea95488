/*
 * Delivers the product bean list on success; unlike most callbacks here, failure passes no
 * message.
 */
package com.zenvavan.appphotoprint.callback;

import com.zenvavan.appphotoprint.bean.ProductBean;

import java.util.ArrayList;

public interface GetProductsTaskComplete {

	public void onGetProductsTaskSuccess(ArrayList<ProductBean> productBeans);
	public void onGetProductsTaskFail();
}
