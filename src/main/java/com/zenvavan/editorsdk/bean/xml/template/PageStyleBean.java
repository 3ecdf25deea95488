/*
 * Wraps a list of PageBean pages, empty at first; getPageList returns that same list and
 * setPageList replaces it.
 */
package com.zenvavan.editorsdk.bean.xml.template;

import java.util.ArrayList;

/**
 * Page style bean
 */
public class PageStyleBean {
    private ArrayList<PageBean> pageList = new ArrayList<>();

    public ArrayList<PageBean> getPageList() {
        return pageList;
    }

    public void setPageList(ArrayList<PageBean> pageList) {
        this.pageList = pageList;
    }
}
