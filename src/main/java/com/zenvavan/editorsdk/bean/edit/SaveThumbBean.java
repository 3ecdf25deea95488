/*
 * Links an original photo's path to its thumbnail's path together with the sample size used when
 * the thumbnail was made. The paths start at null and the sample size at 1, and each is changed
 * only through its setter.
 */
package com.zenvavan.editorsdk.bean.edit;

/**
 * 儲存原始照片路徑與縮圖路徑
 */
public class SaveThumbBean {

    private String originalPath = null; //原始照片路徑
    private String thumbPath = null;    //縮圖路徑
    /**
     * 1 means the thumbnail was not reduced.
     */
    private int sampleSize = 1;         //抽樣大小

    public String getOriginalPath() {
        return originalPath;
    }

    public int getSampleSize() {
        return sampleSize;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public void setSampleSize(int sampleSize) {
        this.sampleSize = sampleSize;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

}
