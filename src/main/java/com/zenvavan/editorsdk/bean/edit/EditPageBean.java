/*
 * Mutable holder for the state of one editing page: a scale ratio, the page width and height, and
 * the path of the photo shown. Fields start at 1.0, 0, 0 and null and change only through the
 * setters.
 */
package com.zenvavan.editorsdk.bean.edit;

/**
 * 編輯頁面的所有資料
 */
public class EditPageBean {

    /**
     * 1.0 means the page is shown unscaled until a ratio is set.
     */
    private double scaleRatio = 1.0;    //縮放大小
    /**
     * A width or height of 0 means the size has not been set yet.
     */
    private int pageW = 0;              //內頁寬度
    private int pageH = 0;              //內頁高度
    private String photoPath = null;    //照片路徑

    public int getPageH() {
        return pageH;
    }

    public int getPageW() {
        return pageW;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public double getScaleRatio() {
        return scaleRatio;
    }

    public void setPageH(int pageH) {
        this.pageH = pageH;
    }

    public void setPageW(int pageW) {
        this.pageW = pageW;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setScaleRatio(double scaleRatio) {
        this.scaleRatio = scaleRatio;
    }
}
