/*
 * Holds one product line as a mutable JavaBean with plain getters and setters: product ids and
 * name, thumbnail path, counts, prices and options. No logic ties the values together.
 */
package com.zenvavan.appphotoprint.bean;

import java.util.ArrayList;

public class ScBean {

	
	private int scId=0;
	private String productClassId=null;
	private String productCustomerName=null;
	private String thumbPath=null;
	private int photoQuantity=0;
	/**
	 * price is an int while unitPrice and tax are floats. No code here computes one from the
	 * others, so whoever fills the bean must keep them consistent.
	 */
	private int price=0;
	private float unitPrice=0;
	private float tax=0;
	/**
	 * Starts at 1, not 0, so an entry counts as a single item until setQuantity changes it.
	 */
	private int quantity=1;
	/**
	 * Starts empty rather than null. getOptionList returns this same list, and setOptionList
	 * replaces the reference, possibly with null.
	 */
	private ArrayList<OptionBean> optionList = new ArrayList<OptionBean>();
	/**
	 * These three option strings start empty and are stored apart from optionList: setting one
	 * does not change the list, nor the other way round.
	 */
	private String productOptionTypeID="";
	private String productOptionName="";
	private String productOptionValue="";
	
	public ArrayList<OptionBean> getOptionList() {
		return optionList;
	}
	public int getPhotoQuantity() {
		return photoQuantity;
	}
	public int getPrice() {
		return price;
	}
	public String getProductClassId() {
		return productClassId;
	}
	public String getProductCustomerName() {
		return productCustomerName;
	}
	public String getProductOptionName() {
		return productOptionName;
	}
	public String getProductOptionTypeID() {
		return productOptionTypeID;
	}
	public String getProductOptionValue() {
		return productOptionValue;
	}
	public int getQuantity() {
		return quantity;
	}
	public int getScId() {
		return scId;
	}
	public float getTax() {
		return tax;
	}
	public String getThumbPath() {
		return thumbPath;
	}
	public float getUnitPrice() {
		return unitPrice;
	}
	public void setOptionList(ArrayList<OptionBean> optionList) {
		this.optionList = optionList;
	}
	public void setPhotoQuantity(int photoQuantity) {
		this.photoQuantity = photoQuantity;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public void setProductClassId(String productClassId) {
		this.productClassId = productClassId;
	}
	public void setProductCustomerName(String productCustomerName) {
		this.productCustomerName = productCustomerName;
	}
	public void setProductOptionName(String productOptionName) {
		this.productOptionName = productOptionName;
	}
	public void setProductOptionTypeID(String productOptionTypeID) {
		this.productOptionTypeID = productOptionTypeID;
	}
	public void setProductOptionValue(String productOptionValue) {
		this.productOptionValue = productOptionValue;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	public void setScId(int scId) {
		this.scId = scId;
	}
	public void setTax(float tax) {
		this.tax = tax;
	}
	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}
	public void setUnitPrice(float unitPrice) {
		this.unitPrice = unitPrice;
	}
	
	
	
	
}
