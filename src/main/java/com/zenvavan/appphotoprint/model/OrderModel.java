/*
 * Holds one order's working state in memory. This covers a verification token, the file groups to
 * send with their total length, chunk count and chunk length, and a progress index. It also keeps
 * prices and the delivery, payment and invoice details the user enters. The class only stores what
 * callers set; it computes nothing itself. clear() resets the delivery, payment and invoice text
 * fields to their starting values. It leaves the token, file data, progress, place list and prices
 * as they are, and the invoiceAddrSomeDeliverAddr flag too.
 */
package com.zenvavan.appphotoprint.model;

import com.zenvavan.appphotoprint.bean.FileGroupBean;
import com.zenvavan.editorsdk.config.OrderConfig;

import java.util.ArrayList;

public class OrderModel {
    /**
     * Null until a caller stores a token, so readers must check before use.
     */
    private String requestVerificationToken = null;
    public String getRequestVerificationToken() { return requestVerificationToken; }
    public void setRequestVerificationToken(String requestVerificationToken) { this.requestVerificationToken = requestVerificationToken; }

    // =========================
    // 傳送檔案
    // =========================
    private ArrayList<FileGroupBean> fileGroupList =  new ArrayList<>();
    /**
     * Returns the live list rather than a copy, so adding to it changes this model; the setter
     * swaps in a new reference instead.
     */
    public ArrayList<FileGroupBean> getFileGroupList() { return fileGroupList; }
    public void setFileGroupList(ArrayList<FileGroupBean> fileGroupList) { this.fileGroupList = fileGroupList; }

    /**
     * Held as a long so totals above the int range still fit.
     */
    private long fileTotalLenght = 0;
    public long getFileTotalLenght() { return fileTotalLenght; }
    public void setFileTotalLenght(long fileTotalLenght) { this.fileTotalLenght = fileTotalLenght; }

    private int totalChunks = 0;
    public int getTotalChunks() { return totalChunks; }
    public void setTotalChunks(int totalChunks) { this.totalChunks = totalChunks; }

    private   long chunkLenghts = 0;
    public long getChunkLenghts() { return chunkLenghts;}
    public void setChunkLenghts(long chunkLenghts) { this.chunkLenghts = chunkLenghts;}

    // =========================
    // 訂購資訊
    // =========================
    public int getProgressIndex() { return progressIndex; }
    /**
     * Starts at 0 and holds whatever step value the caller last set.
     */
    public void setProgressIndex(int progressIndex) { this.progressIndex = progressIndex; }
    private int progressIndex = 0;

    /**
     * Points at the OrderConfig array itself, not a copy, so writing into the returned array
     * changes that shared array; there is no setter.
     */
    private String[] placeList = OrderConfig.PLACE_NAME_LIST;
    public String[] getPlaceList() { return placeList; }


    /**
     * The price and taxPrice fields are kept as separate ints, both 0 until set; nothing here adds
     * them together.
     */
    private int price = 0;
    public int getPrice() { return price; }
    public void setPrice(int price) { this.price = price; }

    private int taxPrice = 0;
    public int getTaxPrice() { return  taxPrice; }
    public void setTaxPrice(int taxPrice) { this.taxPrice = taxPrice; }

    private String deliverName = "";
    public String getDeliverName() { return deliverName; }
    public void setDeliverName(String deliverName) { this.deliverName = deliverName; }

    private String deliverPhone = "";
    public String getDeliverPhone() { return deliverPhone; }
    public void setDeliverPhone(String deliverPhone) { this.deliverPhone = deliverPhone; }

    private String email = "";
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }

    private String placeName = "";
    public String getPlaceName() { return placeName; }
    public void setPlaceName(String placeName) { this.placeName = placeName; }

    private String paymentType = "";
    public String getPaymentType() { return paymentType; }
    public void setPaymentType(String paymentType) { this.paymentType = paymentType; }

    private String invoiceType = "0";  // 0:二聯, 1:三聯
    public String getInvoiceType() { return invoiceType; }
    public void setInvoiceType(String invoiceType) { this.invoiceType = invoiceType; }
    // 三聯用

    private String invoiceTitle ="";
    public String getInvoiceTitle() { return invoiceTitle; }
    public void setInvoiceTitle(String invoiceTitle) { this.invoiceTitle = invoiceTitle; }

    private String invoiceBusinessNo ="";
    public String getInvoiceBusinessNo() { return invoiceBusinessNo; }
    public void setInvoiceBusinessNo(String invoiceBusinessNo) { this.invoiceBusinessNo = invoiceBusinessNo; }

    private String invoiceAddress="";
    public String getInvoiceAddress() { return invoiceAddress; }
    public void setInvoiceAddress(String invoiceAddress) { this.invoiceAddress = invoiceAddress; }

    private String invoiceZip ="";
    public String getInvoiceZip() { return invoiceZip; }
    public void setInvoiceZip(String invoiceZip) { this.invoiceZip = invoiceZip; }

    /**
     * A boolean flag, true by default, kept apart from the string invoiceSameAsDeliver below.
     * clear() resets the string to "0" but leaves this flag unchanged.
     */
    private boolean invoiceAddrSomeDeliverAddr = true;
    public boolean isInvoiceAddrSomeDeliverAddr() { return invoiceAddrSomeDeliverAddr; }
    public void setInvoiceAddrSomeDeliverAddr(boolean invoiceAddrSomeDeliverAddr) { this.invoiceAddrSomeDeliverAddr = invoiceAddrSomeDeliverAddr; }

    private String deliverType = "";
    public String getDeliverType() {
        return deliverType;
    }
    public void setDeliverType(String deliverType) {
        this.deliverType = deliverType;
    }

    private String deliverCity = "";
    public String getDeliverCity() { return deliverCity; }
    public void setDeliverCity(String deliverCity) { this.deliverCity = deliverCity;  }

    private String deliverCityArea = "";
    public String getDeliverCityArea() { return deliverCityArea; }
    public void setDeliverCityArea(String deliverCityArea) { this.deliverCityArea = deliverCityArea; }

    private String deliverAddress="";
    public String getDeliverAddress() { return deliverAddress; }
    public void setDeliverAddress(String deliverAddress) { this.deliverAddress = deliverAddress; }
    
    private String deliverZip = "";
    public String getDeliverZip() { return deliverZip; }
    public void setDeliverZip(String deliverZip) { this.deliverZip = deliverZip; }

    /**
     * Stored as a string, defaulting to "0", and set back to "0" by clear().
     */
    private String invoiceSameAsDeliver = "0";
    public String getInvoiceSameAsDeliver() { return invoiceSameAsDeliver; }
    public void setInvoiceSameAsDeliver(String invoiceSameAsDeliver) { this.invoiceSameAsDeliver = invoiceSameAsDeliver; }

    /**
     * Resets each text field to the same value it starts with, so a cleared model matches a new
     * one for these fields. invoiceType goes back to "0", not an empty string.
     */
    public void clear(){
        this.deliverName = "";
        this.deliverPhone = "";
        this.email = "";
        this.placeName = "";
        this.paymentType = "";
        this.invoiceType = "0";
        this.invoiceTitle ="";
        this.invoiceBusinessNo ="";
        this.invoiceAddress="";
        this.invoiceZip ="";
        this.deliverType = "";
        this.deliverCity = "";
        this.deliverCityArea = "";
        this.deliverAddress="";
        this.deliverZip = "";
        this.invoiceSameAsDeliver = "0";
    }

}
