/*
 * Carries one photo picked from an album (its path, thumbnail path, selection flag, sample size
 * and template name) and lets Android pass it between components as a Parcelable. writeToParcel
 * flattens the five fields, and CREATOR builds a fresh bean by reading them back in exactly the
 * same order. The two sequences must always change together.
 */
package com.zenvavan.editorsdk.bean.edit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 選取相簿裡的照片資料
 */
public class AlbumPhotoSelectBean implements Parcelable {

    private String path;            //照片路徑
    private String thumbPath;       //縮圖路徑
    private int select = 0;         //是否被選取 0.沒選取 1.已選取
    /**
     * Starts at 1 so an unset bean means no downsampling.
     */
    private int sampleSize = 1;     //抽樣大小
    private String template;        //範本名稱

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only strings and ints and no file descriptors.
        return 0;
    }

    /**
     * Reads path, thumbPath, select, sampleSize, template in the order writeToParcel writes them;
     * swapping any two reads would put, for example, the thumbnail path into path.
     */
    public static final Parcelable.Creator<AlbumPhotoSelectBean> CREATOR = new Parcelable.Creator() {

        @Override
        public AlbumPhotoSelectBean createFromParcel(Parcel origin) {
            // The new bean starts at select 0 and sampleSize 1, but every field is then
            // overwritten from the parcel.
            AlbumPhotoSelectBean albumPhotoSelectBean = new AlbumPhotoSelectBean();
            albumPhotoSelectBean.setPath(origin.readString());
            albumPhotoSelectBean.setThumbPath(origin.readString());
            albumPhotoSelectBean.setSelect(origin.readInt());
            albumPhotoSelectBean.setSampleSize(origin.readInt());
            albumPhotoSelectBean.setTemplate(origin.readString());
            return albumPhotoSelectBean;
        }

        @Override
        public AlbumPhotoSelectBean[] newArray(int size) {
            return new AlbumPhotoSelectBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(thumbPath);
        dest.writeInt(select);
        dest.writeInt(sampleSize);
        dest.writeString(template);
    }

    public String getPath() {
        return path;
    }

    public int getSampleSize() {
        return sampleSize;
    }

    public int getSelect() {
        return select;
    }

    public String getTemplate() {
        return template;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSampleSize(int sampleSize) {
        this.sampleSize = sampleSize;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }
}
