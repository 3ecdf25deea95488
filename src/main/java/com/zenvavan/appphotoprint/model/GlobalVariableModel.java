/*
 * Serves as the application object, so a single instance lives for the app's whole run and holds
 * state that screens share. This state covers the party list, a router type, a map of background
 * photos and the two order presenters. Each value is only set and read through plain accessors, so
 * whatever one screen stores is what the next one gets.
 */
package com.zenvavan.appphotoprint.model;

import androidx.multidex.MultiDexApplication;

import com.zenvavan.appphotoprint.bean.PartyBean;
import com.zenvavan.appphotoprint.presenter.OrderPresenter2;
import com.zenvavan.appphotoprint.presenter.OrderRecordPresenter;
import com.zenvavan.editorsdk.bean.edit.PhotoBean;

import java.util.ArrayList;
import java.util.HashMap;

public class GlobalVariableModel extends MultiDexApplication {

    // 客戶分享資料
    private ArrayList<PartyBean> PartyList = null;
    public String getRouterType() { return routerType;}
    public void setRouterType(String routerType) { this.routerType = routerType;}
    /**
     * Starts as "order" until a caller sets another router type; the field is also public, so it
     * can be written without the setter.
     */
    public String routerType= "order";

    /**
     * The getter hands out this same map, so callers that add entries change the shared state
     * directly.
     */
    private HashMap<String, PhotoBean> backgroundImgMap = new HashMap<>();
    public HashMap<String, PhotoBean> getBackgroundImgMap() { return backgroundImgMap; }
    public void setBackgroundImgMap(HashMap<String, PhotoBean> backgroundImgMap) { this.backgroundImgMap = backgroundImgMap;}

    /**
     * Both presenters stay null until a caller stores one, so readers must handle null before the
     * first set.
     */
    private OrderPresenter2 orderPresenter = null;
    public OrderPresenter2 getOrderPresenter() { return orderPresenter;}
    public void setOrderPresenter(OrderPresenter2 orderPresenter) { this.orderPresenter = orderPresenter;}

    private OrderRecordPresenter orderRecordPresenter = null;
    public OrderRecordPresenter getOrderRecordPresenter() { return orderRecordPresenter;}
    public void setOrderRecordPresenter(OrderRecordPresenter orderRecordPresenter) { this.orderRecordPresenter = orderRecordPresenter;}


    @Override
    public void onCreate() {
        super.onCreate();
    }

    public void reset() {

    }


    public ArrayList<PartyBean> getPartyList() { return PartyList;}

    public void setPartyList(ArrayList<PartyBean> partyList) { PartyList = partyList;}

}
