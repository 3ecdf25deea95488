/*
 * Holds one album photo's MediaStore id and file path, filled through the setters; the id stays 0
 * and the path null until set.
 */
package com.zenvavan.editorsdk.bean.edit;

/**
 * 相簿目錄下的照片
 */
public class AlbumChildBean {

    private int id;         //MediaStore 編號
    private String path;    //照片路徑

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
