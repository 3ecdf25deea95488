/*
 * Delivers orders with a separate total count, which need not equal the list's size.
 */
package com.zenvavan.appphotoprint.callback;

import com.zenvavan.appphotoprint.bean.OrderListBean;

import java.util.ArrayList;

public interface GetOrderListTaskComplete {

	public void onGetOrderListSuccess(Integer totalCount, ArrayList<OrderListBean> orderListBeans);
	public void onGetOrderListFail(String msg);
}
