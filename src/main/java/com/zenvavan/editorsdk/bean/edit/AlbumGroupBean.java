/*
 * Plain mutable holder for one album folder: its name, how many photos it holds and one image
 * path. Each value is set and read through a matching getter and setter, with no checks, so the
 * count may be any int, including zero.
 */
package com.zenvavan.editorsdk.bean.edit;

/**
 * 相簿目錄
 */
public class AlbumGroupBean {

    private String folderName;      //目錄名稱
    private int imageCounts;        //目錄下照片個數
    /**
     * Starts as null like folderName, so a reader must handle a group whose setTopImagePath has
     * not been called.
     */
    private String topImagePath;

    public String getFolderName() {
        return folderName;
    }

    public int getImageCounts() {
        return imageCounts;
    }

    public String getTopImagePath() {
        return topImagePath;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setImageCounts(int imageCounts) {
        this.imageCounts = imageCounts;
    }

    public void setTopImagePath(String topImagePath) {
        this.topImagePath = topImagePath;
    }
}
