/*
 * Holds one online deposit status record: an ID, total amount and invoice type as boxed Integers,
 * and user name, contact phone and invoice address as strings, all null until set. Implementing
 * Serializable lets it go through Java object serialization.
 */
package com.zenvavan.appphotoprint.bean;

import java.io.Serializable;

public class OnlineDepositStatusBean implements Serializable{

    /**
     * InvoiceType and TotalAmount are Integers here but Strings in OnlineDepositBean, so values
     * need converting when copied between the two.
     */
    private Integer ID = null,TotalAmount=null,InvoiceType=null;
    private String Username = null,ContactPhone=null,InvoiceAddress=null;

    public String getContactPhone() {
        return ContactPhone;
    }

    public Integer getID() {
        return ID;
    }

    public String getInvoiceAddress() {
        return InvoiceAddress;
    }

    public Integer getInvoiceType() {
        return InvoiceType;
    }

    public Integer getTotalAmount() {
        return TotalAmount;
    }

    public String getUsername() {
        return Username;
    }

    public void setContactPhone(String contactPhone) {
        ContactPhone = contactPhone;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public void setInvoiceAddress(String invoiceAddress) {
        InvoiceAddress = invoiceAddress;
    }

    public void setInvoiceType(Integer invoiceType) {
        InvoiceType = invoiceType;
    }

    public void setTotalAmount(Integer totalAmount) {
        TotalAmount = totalAmount;
    }

    public void setUsername(String username) {
        Username = username;
    }
}
