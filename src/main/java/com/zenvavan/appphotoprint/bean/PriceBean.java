/*
 * Holds a product's ID, name, tax and unit price. The strings start null and the two floats start
 * at 0.0.
 */
package com.zenvavan.appphotoprint.bean;

public class PriceBean {
    private String productId = null, productName = null;
    /**
     * Floats keep only about seven significant digits. For example, 1234567.89 is stored as
     * 1234567.875.
     */
    private float tax = 0.0f, unitPrice = 0.0f;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public float getTax() {
        return tax;
    }

    public float getUnitPrice() {
        return unitPrice;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setTax(float tax) {
        this.tax = tax;
    }

    public void setUnitPrice(float unitPrice) {
        this.unitPrice = unitPrice;
    }
}
