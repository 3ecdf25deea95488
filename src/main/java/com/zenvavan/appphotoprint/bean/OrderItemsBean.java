/*
 * Holds one order item's work id, product name and quantity, which stay null and 0 until their
 * setters fill them; only the name and quantity have getters.
 */
package com.zenvavan.appphotoprint.bean;

/** One item of an order in the order list. */
public class OrderItemsBean {
    private String workId = null, productName = null;
    private int quantity = 0;

    public String getProductName() {
        return productName;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
