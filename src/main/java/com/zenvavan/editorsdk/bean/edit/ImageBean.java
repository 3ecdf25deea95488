/*
 * Describes one image layer in the editor. It holds the image's name and bitmap, the matrix that
 * places it, its stacking height, flags for whether it may be moved, rotated or scaled, whether it
 * prints, and a zoom value. The matrix object is made once and kept for the bean's life.
 */
package com.zenvavan.editorsdk.bean.edit;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 圖片資料
 */
public class ImageBean {

    private String imageName = null;            //相簿路徑名稱
    private Bitmap imageBitmap = null;          //相簿來源
    /**
     * Created once and never replaced; setImageMatrix copies into this same object.
     */
    private Matrix imageMatrix = new Matrix();  //相簿位置
    private int z = 0;                          //複合圖層的高度
    /**
     * move, rotate and scale all start false, so the layer is fixed until a caller enables them.
     */
    private boolean move = false;               //是否可以移動
    private boolean rotate = false;             //是否可以旋轉
    private boolean scale = false;              //是否可以縮放
    /**
     * Unlike the transform flags, printing is on by default.
     */
    private boolean printable = true;
    private double zoomValue = 1.0;

    public void setImageBitmap(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setImageMatrix(Matrix matrix) {
        // Matrix.set copies the values, so the caller may keep changing its own matrix without
        // affecting this layer.
        imageMatrix.set(matrix);
    }

    public String getImageName() {
        return imageName;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public Matrix getImageMatrix() {
        // Returns the live internal matrix; changing it changes the layer's placement directly.
        return imageMatrix;
    }

    public void setZ(int z) {
        this.z = z;
    }

    public int getZ() {
        return z;
    }

    public void setMove(boolean move) {
        this.move = move;
    }

    public boolean isMove() {
        return move;
    }

    public void setRotate(boolean rotate) {
        this.rotate = rotate;
    }

    public boolean isRotate() {
        return rotate;
    }

    public void setScale(boolean scale) {
        this.scale = scale;
    }

    public boolean isScale() {
        return scale;
    }

    public void setPrintable(boolean printable) {
        this.printable = printable;
    }

    public boolean isPrintable() {
        return printable;
    }

    public void setZoomValue(double zoomValue) {
        this.zoomValue = zoomValue;
    }

    public double getZoomValue() {
        return zoomValue;
    }
}
