/*
 * Carries the result of saving an order as a mutable JavaBean with plain getters and setters and
 * no derived values. Unlike ProductBean, it is not Serializable.
 */
package com.zenvavan.appphotoprint.bean;

public class SaveOrderBean {

	private String saveResult = null;
	private String orderId = null ;
	/**
	 * Starts at 0 rather than null, so it unboxes to an int without a null check until null is
	 * passed to setTotalAmount.
	 */
	private Integer totalAmount = 0;
	private String invoiceInfo = null;
	private String ATMAccount = null ;
	/**
	 * Unlike the other String fields, these two start as empty strings rather than null, so string
	 * methods can be called on them until a setter stores null.
	 */
	private String placeName= "";
	private String paymentType = null ;
	private String deliveryType = null;
	private String deliverAddress="";
	
	public String getATMAccount() {
		return ATMAccount;
	}
	public String getDeliverAddress() {
		return deliverAddress;
	}
	public String getDeliveryType() {
		return deliveryType;
	}
	public String getInvoiceInfo() {
		return invoiceInfo;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getPaymentType() {
		return paymentType;
	}
	public String getPlaceName() {
		return placeName;
	}
	public String getSaveResult() {
		return saveResult;
	}
	public Integer getTotalAmount() {
		return totalAmount;
	}
	public void setATMAccount(String aTMAccount) {
		ATMAccount = aTMAccount;
	}
	public void setDeliverAddress(String deliverAddress) {
		this.deliverAddress = deliverAddress;
	}
	public void setDeliveryType(String deliveryType) {
		this.deliveryType = deliveryType;
	}
	public void setInvoiceInfo(String invoiceInfo) {
		this.invoiceInfo = invoiceInfo;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}
	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}
	public void setSaveResult(String saveResult) {
		this.saveResult = saveResult;
	}
	public void setTotalAmount(Integer totalAmount) {
		this.totalAmount = totalAmount;
	}
	
	
}
