/*
 * Holds where a photo's frame sits and how big it should be. The constructor always gives both a
 * non-null starting value, a point at the origin and a size of 0 by 0, but either setter may later
 * replace them, with null if passed.
 */
package com.zenvavan.editorsdk.bean.edit;

import android.graphics.PointF;
import android.util.Size;

/**
 *內頁相框位置與大小
 */

public class PicframePBean {

    //目前的相框位置
    private PointF framePoint = null;
    //檔案資料的希望大小
    private Size frameSize = null;

    /**
     * Filling both fields here lets callers read the point and size without a null check on a
     * fresh bean.
     */
    public PicframePBean(){
        framePoint = new PointF();
        // Size cannot be changed in place, so a new size must be stored through setFrameSize
        // rather than by editing the returned object.
        frameSize = new Size(0, 0);
    }

    public PointF getFramePoint() {
        // Returns the live PointF; setting its x or y moves this frame directly.
        return framePoint;
    }

    public Size getFrameSize() {
        return frameSize;
    }

    public void setFramePoint(PointF framePoint) {
        this.framePoint = framePoint;
    }

    public void setFrameSize(Size frameSize) {
        this.frameSize = frameSize;
    }
}
