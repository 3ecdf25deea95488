/*
 * Collects the data for one group of files: product identifiers and option, a zip file's source
 * name and path, quantities, size, prices, style, print type, an upload flag and the selected
 * photos as PhotoSelectBean items. It only stores and returns values. No getter derives anything
 * from another field, so fileTotalQuantity and FileTotalSize keep whatever the caller set and are
 * not recomputed from fileList.
 */
package com.zenvavan.appphotoprint.bean;

import com.zenvavan.editorsdk.bean.edit.PhotoSelectBean;

import java.util.ArrayList;

public class FileGroupBean {
    private String fileId = null;
    private String productMainClassId = null;
    private String productClassId = null;
    private String productClassname = null;
    private String productId = null;
    private String productName = null;
    private String productOptionValue = null;
    private String zipFileSourceName = null;
    private String zipFilePath = null;
    private String memo = null;
    /**
     * Kept as text and preset to "1", so a new group reports a quantity of one before any setter
     * call. Numeric use requires parsing.
     */
    private String quantity = "1";
    /**
     * Independent of quantity and of fileList. Nothing here ties it to fileList.size().
     */
    private String fileTotalQuantity = null;
    /**
     * A long, so totals past Integer.MAX_VALUE (2,147,483,647) fit without overflow. Starts at 0.
     */
    private long FileTotalSize = 0;
    private String style = null;
    private String printType = null;
    private String identityNumber = null;
    private String AIPSFileName = null;
    /**
     * Both prices are text, stored exactly as given with no rounding or formatting.
     */
    private String totalPrice = null, taxesPirce = null;
    /**
     * Starts as an empty list rather than null, so getFileList().add(...) works on a freshly built
     * instance.
     */
    private ArrayList<PhotoSelectBean> fileList = new ArrayList<PhotoSelectBean>();
    private boolean isUpload = false;

    public String getAIPSFileName() {
        return AIPSFileName;
    }

    public String getFileId() {
        return fileId;
    }

    /**
     * Returns the list object itself, not a copy, so adding or removing through the result changes
     * this group's contents.
     */
    public ArrayList<PhotoSelectBean> getFileList() {
        return fileList;
    }

    public String getFileTotalQuantity() {
        return fileTotalQuantity;
    }

    public long getFileTotalSize() {
        return FileTotalSize;
    }

    public String getIdentityNumber() {
        return identityNumber;
    }

    public String getMemo() {
        return memo;
    }

    public String getPrintType() {
        return printType;
    }

    public String getProductClassId() {
        return productClassId;
    }

    public String getProductClassname() {
        return productClassname;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductMainClassId() {
        return productMainClassId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductOptionValue() {
        return productOptionValue;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getStyle() {
        return style;
    }

    public String getTaxesPirce() {
        return taxesPirce;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getZipFilePath() {
        return zipFilePath;
    }

    public String getZipFileSourceName() {
        return zipFileSourceName;
    }

    public boolean isUpload() {
        return isUpload;
    }

    public void setAIPSFileName(String AIPSFileName) {
        this.AIPSFileName = AIPSFileName;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    /**
     * Replaces the list reference with the caller's list, so later changes to that list show
     * through here. Passing null makes getFileList return null afterwards.
     */
    public void setFileList(ArrayList<PhotoSelectBean> fileList) {
        this.fileList = fileList;
    }

    public void setFileTotalQuantity(String fileTotalQuantity) {
        this.fileTotalQuantity = fileTotalQuantity;
    }

    public void setFileTotalSize(long fileTotalSize) {
        FileTotalSize = fileTotalSize;
    }

    public void setIdentityNumber(String identityNumber) {
        this.identityNumber = identityNumber;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setPrintType(String printType) {
        this.printType = printType;
    }

    public void setProductClassId(String productClassId) {
        this.productClassId = productClassId;
    }

    public void setProductClassname(String productClassname) {
        this.productClassname = productClassname;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductMainClassId(String productMainClassId) {
        this.productMainClassId = productMainClassId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductOptionValue(String productOptionValue) {
        this.productOptionValue = productOptionValue;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setTaxesPirce(String taxesPirce) {
        this.taxesPirce = taxesPirce;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setUpload(boolean isUpload) {
        this.isUpload = isUpload;
    }

    public void setZipFilePath(String zipFilePath) {
        this.zipFilePath = zipFilePath;
    }

    public void setZipFileSourceName(String zipFileSourceName) {
        this.zipFileSourceName = zipFileSourceName;
    }

}
