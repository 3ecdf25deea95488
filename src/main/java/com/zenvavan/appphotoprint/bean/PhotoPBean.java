/*
 * Holds a photo's width, height, border and bleed as ints, all starting at 0, plus a scale ratio
 * that starts at 1.
 */
package com.zenvavan.appphotoprint.bean;

public class PhotoPBean {
    private int photoW = 0, photoH = 0, photoBorder = 0, photoBleed = 0;
    /**
     * Starts at 1, the identity for multiplication. For example, 1200 × 1 stays 1200, while a
     * ratio of 0.5 would give 600.
     */
    private double scaleRatio = 1;

    public int getPhotoBleed() {
        return photoBleed;
    }

    public int getPhotoBorder() {
        return photoBorder;
    }

    public int getPhotoH() {
        return photoH;
    }

    public int getPhotoW() {
        return photoW;
    }

    public double getScaleRatio() {
        return scaleRatio;
    }

    public void setPhotoBleed(int photoBleed) {
        this.photoBleed = photoBleed;
    }

    public void setPhotoBorder(int photoBorder) {
        this.photoBorder = photoBorder;
    }

    public void setPhotoH(int photoH) {
        this.photoH = photoH;
    }

    public void setPhotoW(int photoW) {
        this.photoW = photoW;
    }

    public void setScaleRatio(double scaleRatio) {
        this.scaleRatio = scaleRatio;
    }
}
