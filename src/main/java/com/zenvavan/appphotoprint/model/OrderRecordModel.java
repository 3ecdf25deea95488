/*
 * Holds the state of an order-history list. This covers the total order count, the current page
 * index, the loaded orders, a verification token and a flag for whether prices are shown. All of
 * it is plain accessors with defaults, so the values change only when callers set them.
 */
package com.zenvavan.appphotoprint.model;

import com.zenvavan.appphotoprint.bean.OrderListBean;

import java.util.ArrayList;

public class OrderRecordModel {

    private int orderCount = 0;
    public int getOrderCount() { return orderCount; }
    public void setOrderCount(int orderCount) { this.orderCount = orderCount; }

    /**
     * Pages start counting at 1, not 0.
     */
    private int pageIndex = 1;
    public int getPageIndex() { return pageIndex; }
    public void setPageIndex(int pageIndex) { this.pageIndex = pageIndex;}

    private ArrayList<OrderListBean> orderList = new ArrayList<>();
    public ArrayList<OrderListBean> getOrderList() { return orderList;}
    public void setOrderList(ArrayList<OrderListBean> orderList) { this.orderList = orderList; }

    private String requestVerificationToken = null;
    public String getRequestVerificationToken() { return requestVerificationToken;}
    public void setRequestVerificationToken(String requestVerificationToken) { this.requestVerificationToken = requestVerificationToken; }

    /**
     * Boxed Boolean: setShowPrice accepts null, and getShowPrice then returns null, which throws
     * if unboxed to boolean.
     */
    private Boolean isShowPrice = true;
    public Boolean getShowPrice() { return isShowPrice; }
    public void setShowPrice(Boolean isShowPrice) {this.isShowPrice = isShowPrice;}

}
