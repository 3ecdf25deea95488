/*
 * Pairs a photo bitmap with the sample size used for it, starting at null and 1; the sample size
 * is kept so a caller can tell how far the bitmap was reduced.
 */
package com.zenvavan.editorsdk.bean.edit;

import android.graphics.Bitmap;

/**
 * 放大圖片顯示
 */
public class PhotoBean {

    private Bitmap photoBitmap = null;  //來源
    private int sampleSize = 1;         //抽樣率

    public Bitmap getPhotoBitmap() {
        return photoBitmap;
    }

    public int getSampleSize() {
        return sampleSize;
    }

    public void setPhotoBitmap(Bitmap photoBitmap) {
        this.photoBitmap = photoBitmap;
    }

    public void setSampleSize(int sampleSize) {
        this.sampleSize = sampleSize;
    }
}
