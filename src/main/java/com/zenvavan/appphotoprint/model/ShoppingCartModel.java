/*
 * Holds the shopping cart's price, tax and list of cart entries. They are plain accessors with
 * zero and empty defaults, and nothing here totals the list.
 */
package com.zenvavan.appphotoprint.model;

import com.zenvavan.appphotoprint.bean.ScBean;

import java.util.ArrayList;

public class ShoppingCartModel {

    private int price  = 0;
    public int getPrice() { return price; }
    public void setPrice(int price) { this.price = price; }

    private int taxPrice  = 0;
    public int getTaxPrice() { return taxPrice; }
    public void setTaxPrice(int taxPrice) { this.taxPrice = taxPrice; }

    /**
     * The getter returns the live list, so callers that add entries change the cart directly.
     */
    private ArrayList<ScBean> scList = new ArrayList<>();
    public ArrayList<ScBean> getScList() { return scList; }
    public void setScList(ArrayList<ScBean> scList) { this.scList = scList; }

}
