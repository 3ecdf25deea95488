/*
 * Pairs one product option's name with its value as two strings, both null until set. The
 * accessors only store and return them.
 */
package com.zenvavan.appphotoprint.bean;

public class OptionBean {
    private String productOptionName = null, ProductOptionValue = null;

    public String getProductOptionName() {
        return productOptionName;
    }

    public String getProductOptionValue() {
        return ProductOptionValue;
    }

    public void setProductOptionName(String productOptionName) {
        this.productOptionName = productOptionName;
    }

    public void setProductOptionValue(String productOptionValue) {
        ProductOptionValue = productOptionValue;
    }
}
