/*
 * Holds the identifiers and print size settings of one product. These are the main class, product,
 * product class and custom name, plus photo width, height, border and bleed. They are plain
 * accessors that callers fill in.
 */
package com.zenvavan.appphotoprint.model;

public class ProductDetailModel {
    /**
     * All four string ids start as null, so readers must handle a product that is not yet loaded.
     */
    private String mainClassId = null;
    public String getMainClassId() {return mainClassId;}
    public void setMainClassId(String mainClassId) {this.mainClassId = mainClassId;}

    private String productId = null;
    public String getProductId() {return productId;}
    public void setProductId(String productId) {this.productId = productId;}

    private String productClassId = null;
    public String getProductClassId() {return productClassId;}
    public void setProductClassId(String productClassId) {this.productClassId = productClassId;}

    private String productCustomName = null;
    public String getProductCustomName() { return productCustomName;}
    public void setProductCustomName(String productCustomName) { this.productCustomName = productCustomName; }

    /**
     * The width, height, border and bleed fields are separate ints, each 0 until set; nothing here
     * combines them.
     */
    private int photoWidth = 0;
    public int getPhotoWidth() { return photoWidth; }
    public void setPhotoWidth(int photoWidth) { this.photoWidth = photoWidth;}

    private int photoHeight = 0;
    public int getPhotoHeight() {return photoHeight;}
    public void setPhotoHeight(int photoHeight) {this.photoHeight = photoHeight;}

    private int photoBorder = 0;
    public int getPhotoBorder() { return photoBorder; }
    public void setPhotoBorder(int photoBorder) {this.photoBorder = photoBorder;}


    private int photoBleed = 0;
    public int getPhotoBleed() { return photoBleed;}
    public void setPhotoBleed(int photoBleed) {this.photoBleed = photoBleed;}

}
