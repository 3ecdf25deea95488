/*
 * Holds the placement of one image layer: an optional angle, its current point and its scale. The
 * scale starts at 1.0 and the other two at null.
 */
package com.zenvavan.editorsdk.bean.edit;

import android.graphics.PointF;

/**
 * 圖層位置與大小
 */

public class ImagePBean {
    /**
     * Boxed so it can stay null until set; unboxing it to int before setR has run throws a
     * NullPointerException.
     */
    private Integer r = null;   //角度
    /**
     * Null until setImagePoint is called; the getter returns the stored object itself, so edits to
     * it show up here.
     */
    private PointF imagePoint = null; // 目前的圖層位置
    private float imageScale = 1.0f;

    public PointF getImagePoint() {
        return imagePoint;
    }

    public float getImageScale() {
        return imageScale;
    }

    public Integer getR() {
        return r;
    }

    public void setImagePoint(PointF imagePoint) {
        this.imagePoint = imagePoint;
    }

    public void setImageScale(float imageScale) {
        this.imageScale = imageScale;
    }

    public void setR(Integer r) {
        this.r = r;
    }
}
