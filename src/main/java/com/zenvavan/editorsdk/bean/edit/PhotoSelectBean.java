/*
 * Carries everything about one chosen photo for printing or layout. This includes its paths,
 * sample size, selection state, copy count, pixel size, style index, background colour or image
 * and frame-line flag. It also owns an image placement (ImagePBean), a frame placement
 * (PicframePBean) and a thumbnail bitmap. Each bean gets its own placement objects, which the
 * getters hand out live, so editing them edits this photo.
 */
package com.zenvavan.editorsdk.bean.edit;

import android.graphics.Bitmap;

/**
 * 選取相簿裡的照片資料
 */
public class PhotoSelectBean {

    private String path;                        //照片路徑
    /**
     * Has no initializer, so it starts at 0, unlike the other beans here that start at 1; callers
     * should set it before using it as a divisor.
     */
    private int sampleSize;                     //抽樣大小
    private String thumbPath;                   //縮圖路徑
    private boolean select = false;             //是否被選取 false.沒選取 true.已選取
    /**
     * Starts at 1 so a newly picked photo counts as one copy.
     */
    private int quantity = 1;                   //照片數量
    /**
     * Width and height start at 0 until the photo's size is known.
     */
    private int photoW = 0;                     //照片寬度
    private int photoH = 0;                     //照片高度
    private int photoStyleIndex = 1;            //照片樣式索引
    /**
     * Stored as a hex colour string, white by default.
     */
    private String backgroundColor = "#FFFFFF"; //照片背景顏色
    /**
     * Starts as an empty string rather than null, so string methods can be called on it without a
     * null check.
     */
    private String backgroundImg = "";          //照片背景圖片
    private boolean displayFrameLine = true;    //是否顯示框線
    /**
     * Each bean gets its own instance, so two photos never share one placement; the setter
     * replaces the reference, while the getter exposes the live object.
     */
    private ImagePBean mImagePBean = new ImagePBean();
    private PicframePBean mPicframePBean = new PicframePBean();
    /**
     * Null until a thumbnail is decoded and set.
     */
    private Bitmap thumbBitmap = null;      //縮圖(來源)


    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public String getPath() {
        return path;
    }

    public int getPhotoH() {
        return photoH;
    }

    public int getPhotoStyleIndex() {
        return photoStyleIndex;
    }

    public int getPhotoW() {
        return photoW;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getSampleSize() {
        return sampleSize;
    }

    /**
     * Named getSelect rather than isSelect, so bean tools that expect the "is" form for booleans
     * will not find it.
     */
    public boolean getSelect() {
        return select;
    }

    public Bitmap getThumbBitmap() {
        return thumbBitmap;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public boolean isDisplayFrameLine() {
        return displayFrameLine;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public void setDisplayFrameLine(boolean displayFrameLine) {
        this.displayFrameLine = displayFrameLine;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPhotoH(int photoH) {
        this.photoH = photoH;
    }

    public void setPhotoStyleIndex(int photoStyleIndex) {
        this.photoStyleIndex = photoStyleIndex;
    }

    public void setPhotoW(int photoW) {
        this.photoW = photoW;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setSampleSize(int sampleSize) {
        this.sampleSize = sampleSize;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setThumbBitmap(Bitmap thumbBitmap) {
        this.thumbBitmap = thumbBitmap;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public PicframePBean getmPicframePBean() {
        // Returns the live frame placement, so a caller can move the frame by editing the returned
        // PointF.
        return mPicframePBean;
    }

    public void setmPicframePBean(PicframePBean mPicframePBean) {
        this.mPicframePBean = mPicframePBean;
    }

    public ImagePBean getmImagePBean() {
        return mImagePBean;
    }

    public void setmImagePBean(ImagePBean mImagePBean) {
        this.mImagePBean = mImagePBean;
    }
}
