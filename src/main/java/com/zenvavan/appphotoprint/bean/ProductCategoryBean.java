package com.zenvavan.appphotoprint.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** The product list kept in the preferences (PreferencesUtil.setObject) under PRODUCT_CATEGORY. */
public class ProductCategoryBean implements Serializable {
    private ArrayList<ProductBean> productList = new ArrayList<ProductBean>();

    public ArrayList<ProductBean> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<ProductBean> productList) {
        this.productList = productList;
    }
}
