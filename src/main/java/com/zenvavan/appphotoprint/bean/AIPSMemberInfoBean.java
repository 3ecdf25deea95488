/*
 * Holds one member's account and invoice details as plain fields, each with one getter and one
 * setter. Nothing is computed, and setters store their argument unchecked. Every reference field
 * starts null and the single boolean starts false. Implementing Serializable lets an instance go
 * through Java object serialization as a whole.
 */
package com.zenvavan.appphotoprint.bean;

import java.io.Serializable;

public class AIPSMemberInfoBean implements Serializable {
    private String Address1 = null, Address2 = null;
    /**
     * Boxed Integer, so null means "not set". Unboxing it into an int while it is still null
     * throws NullPointerException.
     */
    private Integer AvailableAmountForDeposit = null;
    private String PayType = null;
    /**
     * Also a boxed Integer that starts null, so the same unboxing rule as
     * AvailableAmountForDeposit applies.
     */
    private Integer PrePayPrice = null;
    private String PublicTocken = null;
    private String StorerTypeDescrForCustomer = null;
    /**
     * Kept as a String, so any numeric use of it needs parsing outside this class.
     */
    private String VAT = null;
    private String InvoiceSendAddress = null, InvoiceSendZip = null, InvoiceSendCity = null, InvoiceSendState = null;
    private String InvoiceEmail = null, InvoicePhone = null;
    /**
     * Starts false. It is read through isAllowedOnlineDeposit and written through
     * setAllowedOnlineDeposit, whose names drop the field's Is prefix.
     */
    private boolean IsAllowedOnlineDeposit=false;


    public String getAddress1() {
        return Address1;
    }

    public String getAddress2() {
        return Address2;
    }

    public Integer getAvailableAmountForDeposit() {
        return AvailableAmountForDeposit;
    }

    public String getInvoiceEmail() {
        return InvoiceEmail;
    }

    public String getInvoicePhone() {
        return InvoicePhone;
    }

    public String getInvoiceSendAddress() {
        return InvoiceSendAddress;
    }

    public String getInvoiceSendCity() {
        return InvoiceSendCity;
    }

    public String getInvoiceSendState() {
        return InvoiceSendState;
    }

    public String getInvoiceSendZip() {
        return InvoiceSendZip;
    }

    public String getPayType() {
        return PayType;
    }

    public Integer getPrePayPrice() {
        return PrePayPrice;
    }

    public String getPublicTocken() {
        return PublicTocken;
    }

    public String getStorerTypeDescrForCustomer() {
        return StorerTypeDescrForCustomer;
    }

    public String getVAT() {
        return VAT;
    }

    public boolean isAllowedOnlineDeposit() {
        return IsAllowedOnlineDeposit;
    }

    public void setAddress1(String address1) {
        Address1 = address1;
    }

    public void setAddress2(String address2) {
        Address2 = address2;
    }

    public void setAllowedOnlineDeposit(boolean allowedOnlineDeposit) {
        IsAllowedOnlineDeposit = allowedOnlineDeposit;
    }

    public void setAvailableAmountForDeposit(Integer availableAmountForDeposit) {
        AvailableAmountForDeposit = availableAmountForDeposit;
    }

    public void setInvoiceEmail(String invoiceEmail) {
        InvoiceEmail = invoiceEmail;
    }

    public void setInvoicePhone(String invoicePhone) {
        InvoicePhone = invoicePhone;
    }

    public void setInvoiceSendAddress(String invoiceSendAddress) {
        InvoiceSendAddress = invoiceSendAddress;
    }

    public void setInvoiceSendCity(String invoiceSendCity) {
        InvoiceSendCity = invoiceSendCity;
    }

    public void setInvoiceSendState(String invoiceSendState) {
        InvoiceSendState = invoiceSendState;
    }

    public void setInvoiceSendZip(String invoiceSendZip) {
        InvoiceSendZip = invoiceSendZip;
    }

    public void setPayType(String payType) {
        PayType = payType;
    }

    public void setPrePayPrice(Integer prePayPrice) {
        PrePayPrice = prePayPrice;
    }

    public void setPublicTocken(String publicTocken) {
        PublicTocken = publicTocken;
    }

    public void setStorerTypeDescrForCustomer(String storerTypeDescrForCustomer) {
        StorerTypeDescrForCustomer = storerTypeDescrForCustomer;
    }

    /**
     * The parameter has the same name as the field, so the this. prefix is required. A bare VAT =
     * VAT would assign the parameter to itself and leave the field unchanged.
     */
    public void setVAT(String VAT) {
        this.VAT = VAT;
    }
}
