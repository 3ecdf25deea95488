/*
 * Holds an online deposit request as fifteen strings: account name and token, total amount,
 * status, payment and order type, issue date, and invoice name, type, zip, address, business
 * number, contact phone, memo and email. Every field starts null and each setter stores its
 * argument unchanged. Amounts and dates therefore stay as text, and any parsing or formatting
 * happens outside this class.
 */
package com.zenvavan.appphotoprint.bean;

public class OnlineDepositBean {
    /**
     * Field names begin with a capital letter while the accessors follow the usual bean pattern,
     * so getTotalAmount and setTotalAmount pair with TotalAmount.
     */
    private String Username = null, PublicToken = null, TotalAmount = null,
            Status = null, PaymentType = null, OrderType = null,
            IssueDate = null, InvoiceName = null, InvoiceType = null,
            InvoiceZip = null, InvoiceAddress = null, BusinessNumber = null,
            ContactPhone = null, InvoiceMemo = null, InvoiceEmail = null;

    public String getBusinessNumber() {
        return BusinessNumber;
    }

    public String getContactPhone() {
        return ContactPhone;
    }

    public String getInvoiceAddress() {
        return InvoiceAddress;
    }

    public String getInvoiceEmail() {
        return InvoiceEmail;
    }

    public String getInvoiceMemo() {
        return InvoiceMemo;
    }

    public String getInvoiceName() {
        return InvoiceName;
    }

    public String getInvoiceType() {
        return InvoiceType;
    }

    public String getInvoiceZip() {
        return InvoiceZip;
    }

    public String getIssueDate() {
        return IssueDate;
    }

    public String getOrderType() {
        return OrderType;
    }

    public String getPaymentType() {
        return PaymentType;
    }

    public String getPublicToken() {
        return PublicToken;
    }

    public String getStatus() {
        return Status;
    }

    /**
     * Returns the amount as the exact text last given. For example, "500" comes back as "500" with
     * no rounding or currency formatting.
     */
    public String getTotalAmount() {
        return TotalAmount;
    }

    public String getUsername() {
        return Username;
    }

    public void setBusinessNumber(String businessNumber) {
        BusinessNumber = businessNumber;
    }

    public void setContactPhone(String contactPhone) {
        ContactPhone = contactPhone;
    }

    public void setInvoiceAddress(String invoiceAddress) {
        InvoiceAddress = invoiceAddress;
    }

    public void setInvoiceEmail(String invoiceEmail) {
        InvoiceEmail = invoiceEmail;
    }

    public void setInvoiceMemo(String invoiceMemo) {
        InvoiceMemo = invoiceMemo;
    }

    public void setInvoiceName(String invoiceName) {
        InvoiceName = invoiceName;
    }

    public void setInvoiceType(String invoiceType) {
        InvoiceType = invoiceType;
    }

    public void setInvoiceZip(String invoiceZip) {
        InvoiceZip = invoiceZip;
    }

    public void setIssueDate(String issueDate) {
        IssueDate = issueDate;
    }

    public void setOrderType(String orderType) {
        OrderType = orderType;
    }

    public void setPaymentType(String paymentType) {
        PaymentType = paymentType;
    }

    public void setPublicToken(String publicToken) {
        PublicToken = publicToken;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setTotalAmount(String totalAmount) {
        TotalAmount = totalAmount;
    }

    public void setUsername(String username) {
        Username = username;
    }
}
