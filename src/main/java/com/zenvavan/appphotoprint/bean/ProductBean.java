/*
 * Holds one product's catalog data as a mutable JavaBean of plain getters and setters, with no
 * logic linking the fields. Most text fields, prices included, are Strings that start null. The
 * four size fields are nullable Integers, the five boolean flags start as shown, and the
 * detail-image list starts empty.
 */
package com.zenvavan.appphotoprint.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements Serializable, so an instance, including its detail-image list, can be passed whole
 * through Java serialization.
 */
public class ProductBean implements Serializable{
	
	private String mainClassId=null;
	
	private String ProductClassID = null ;
	private String ProductID = null;
	private String SD = null;
	private String ProductCustomName = null ;
	private String Description = null ;
	private String Template = null ;
	private String Price = null ;
	private String PriceNonIncludedTax = null;
	
	private String ImgUrl = null ;
	/**
	 * Kept apart from ImgDetailUrls: setting one never updates the other, so a caller that fills
	 * both must keep them consistent.
	 */
	private String ImgDetailUrlsStr = null ;
	private String productItemsBaseUrl=null;
	/**
	 * Starts as an empty list, not null, but setImgDetailUrls replaces the reference and may store
	 * null.
	 */
	private ArrayList<String> ImgDetailUrls = new ArrayList<String>();
	
	private boolean HotItem = false;
	
	private boolean UseStyle=true;
	private boolean UseBackground = true;
	private boolean UseClip=true;
	private boolean UseText=true;
	
	/**
	 * Defaults to "P" until setScreenOrientation is called, and no check limits the values stored.
	 */
	private String ScreenOrientation = "P" ;
	
	/**
	 * These four start null, so unboxing any of them into an int before it is set throws
	 * NullPointerException.
	 */
	private Integer width = null;
	private Integer height = null;
	private Integer border = null;
	private Integer bleed = null;
	
	public Integer getBleed() {
		return bleed;
	}
	public Integer getBorder() {
		return border;
	}
	public String getDescription() {
		return Description;
	}
	public Integer getHeight() {
		return height;
	}
	
	/**
	 * Returns the stored list itself, so adding to or clearing the result changes this bean's
	 * contents.
	 */
	public ArrayList<String> getImgDetailUrls() {
		return ImgDetailUrls;
	}
	public String getImgDetailUrlsStr() {
		return ImgDetailUrlsStr;
	}
	public String getImgUrl() {
		return ImgUrl;
	}
	public String getMainClassId() {
		return mainClassId;
	}
	/**
	 * Returns the stored String unparsed, so any numeric use must parse it and handle null.
	 */
	public String getPrice() {
		return Price;
	}
	public String getPriceNonIncludedTax() {
		return PriceNonIncludedTax;
	}
	public String getProductClassID() {
		return ProductClassID;
	}
	public String getProductCustomName() {
		return ProductCustomName;
	}
	public String getProductID() {
		return ProductID;
	}
	public String getProductItemsBaseUrl() {
		return productItemsBaseUrl;
	}
	public String getSD() {
		return SD;
	}
	public String getScreenOrientation() {
		return ScreenOrientation;
	}
	public String getTemplate() {
		return Template;
	}
	public Integer getWidth() {
		return width;
	}
	public boolean isHotItem() {
		return HotItem;
	}
	public boolean isUseBackground() {
		return UseBackground;
	}
	public boolean isUseClip() {
		return UseClip;
	}
	public boolean isUseStyle() {
		return UseStyle;
	}
	public boolean isUseText() {
		return UseText;
	}
	public void setBleed(Integer bleed) {
		this.bleed = bleed;
	}
	public void setBorder(Integer border) {
		this.border = border;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public void setHeight(Integer height) {
		this.height = height;
	}
	public void setHotItem(boolean hotItem) {
		HotItem = hotItem;
	}
	/**
	 * Stores the caller's list by reference, so later changes the caller makes to it show through
	 * getImgDetailUrls.
	 */
	public void setImgDetailUrls(ArrayList<String> imgDetailUrls) {
		ImgDetailUrls = imgDetailUrls;
	}
	public void setImgDetailUrlsStr(String imgDetailUrlsStr) {
		ImgDetailUrlsStr = imgDetailUrlsStr;
	}
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
	public void setMainClassId(String mainClassId) {
		this.mainClassId = mainClassId;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public void setPriceNonIncludedTax(String priceNonIncludedTax) {
		PriceNonIncludedTax = priceNonIncludedTax;
	}
	public void setProductClassID(String productClassID) {
		ProductClassID = productClassID;
	}
	public void setProductCustomName(String productCustomName) {
		ProductCustomName = productCustomName;
	}
	public void setProductID(String productID) {
		ProductID = productID;
	}
	public void setProductItemsBaseUrl(String productItemsBaseUrl) {
		this.productItemsBaseUrl = productItemsBaseUrl;
	}
	public void setSD(String sd) {
		SD = sd;
	}
	public void setScreenOrientation(String screenOrientation) {
		ScreenOrientation = screenOrientation;
	}
	public void setTemplate(String template) {
		Template = template;
	}
	public void setUseBackground(boolean useBackground) {
		UseBackground = useBackground;
	}
	public void setUseClip(boolean useClip) {
		UseClip = useClip;
	}
	public void setUseStyle(boolean useStyle) {
		UseStyle = useStyle;
	}
	public void setUseText(boolean useText) {
		UseText = useText;
	}
	public void setWidth(Integer width) {
		this.width = width;
	}
	
	
}
