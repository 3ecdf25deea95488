/*
 * Describes one order: date, ID, total, pay and payment type, status text and code, place,
 * delivery contact, type and address, invoice details, a photo count and the order's item list. It
 * stores and returns values only, so totalAmount and photoQuantity are not recomputed from
 * orderItemsList. Defaults are split between empty strings and null.
 */
package com.zenvavan.appphotoprint.bean;

import java.util.ArrayList;

public class OrderListBean {
    /**
     * paymentType, placeName, deliverName, deliverPhone, deliverType, deliverTypeName and
     * deliverAddress default to "", so calling length() or equals on them works before any setter
     * runs. The remaining strings are null until set.
     */
    private String orderDate = null, orderId = null, totalAmount = null,
            payType = null, paymentType = "", status = null, statusCode = null,
            placeName = "", deliverName = "", deliverPhone = "", invoiceType = null,
            invoiceTitle = null, invoiceBusinessNo = null, deliverType = "",
            deliverTypeName = "", deliverAddress = "";
    /**
     * Boxed, so null means no count has been set. Unboxing it into an int while it is null throws
     * NullPointerException.
     */
    private Integer photoQuantity = null;
    /**
     * Starts as an empty list, so items can be added to a new order without calling
     * setOrderItemsList first.
     */
    private ArrayList<OrderItemsBean> orderItemsList = new ArrayList<OrderItemsBean>();

    public String getDeliverAddress() {
        return deliverAddress;
    }

    public String getDeliverName() {
        return deliverName;
    }

    public String getDeliverPhone() {
        return deliverPhone;
    }

    public String getDeliverType() {
        return deliverType;
    }

    public String getDeliverTypeName() {
        return deliverTypeName;
    }

    public String getInvoiceBusinessNo() {
        return invoiceBusinessNo;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Returns the live list, not a copy, so changes made through it alter this order's items.
     */
    public ArrayList<OrderItemsBean> getOrderItemsList() {
        return orderItemsList;
    }

    public String getPayType() {
        return payType;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public Integer getPhotoQuantity() {
        return photoQuantity;
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setDeliverAddress(String deliverAddress) {
        this.deliverAddress = deliverAddress;
    }

    public void setDeliverName(String deliverName) {
        this.deliverName = deliverName;
    }

    public void setDeliverPhone(String deliverPhone) {
        this.deliverPhone = deliverPhone;
    }

    public void setDeliverType(String deliverType) {
        this.deliverType = deliverType;
    }

    public void setDeliverTypeName(String deliverTypeName) {
        this.deliverTypeName = deliverTypeName;
    }

    public void setInvoiceBusinessNo(String invoiceBusinessNo) {
        this.invoiceBusinessNo = invoiceBusinessNo;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Stores the given reference as is, so passing null here makes getOrderItemsList return null.
     */
    public void setOrderItemsList(ArrayList<OrderItemsBean> orderItemsList) {
        this.orderItemsList = orderItemsList;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setPhotoQuantity(Integer photoQuantity) {
        this.photoQuantity = photoQuantity;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }
}
