/*
 * Describes one composite layer on a framed page. It holds four bitmap and matrix pairs (clip,
 * photo, mask and border), its bounding coordinates, height and angle, and the move, rotate, scale
 * and print flags. It also keeps zoom and sample values, a top-or-bottom setting and a focus flag.
 * The four matrices are created once; their setters copy values in and their getters hand back the
 * live objects, so a layer's placement can be changed either way.
 */
package com.zenvavan.editorsdk.bean.edit;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 相框編輯內頁的複合圖資料
 */
public class PicframeClipLayerBean {

    private int type = 0;                           //圖層顯示種類 (import照片用)
    private String id = null;                       //編號
    /**
     * Every source bitmap starts null, so drawing code must skip any part that was not loaded.
     */
    private Bitmap clipBitmap = null;               //剪裁來源
    private Bitmap photoBitmap = null;              //照片來源
    private Bitmap maskBitmap = null;               //遮罩來源
    private Bitmap borderBitamp = null;             //框片來源
    /**
     * The four matrices are made once here and never replaced; each setter copies into its own
     * matrix with Matrix.set.
     */
    private Matrix clipMatrix = new Matrix();       //剪裁位置
    private Matrix photoMatrix = new Matrix();      //照片位置
    private Matrix maskMatrix = new Matrix();       //遮罩位置
    private Matrix borderMatrix = new Matrix();     //框片位置
    /**
     * Starts true, so a new layer is visible unless hidden explicitly.
     */
    private boolean showView = true;                //是否顯示
    /**
     * Coordinates are doubles here, while InputTextBean2 stores the same names as floats.
     */
    private double x1 = 0;                          //複合圖層的座標x1
    private double y1 = 0;                          //複合圖層的座標y1
    private double x4 = 0;                          //複合圖層的座標x4
    private double y4 = 0;                          //複合圖層的座標y4
    /**
     * z and r both start at 0: base height and no rotation.
     */
    private int z = 0;                              //複合圖層的高度
    private int r = 0;                              //複合圖層的角度
    /**
     * All three transform flags start true, the opposite of ImageBean's defaults.
     */
    private boolean move = true;                    //是否可以移動
    private boolean rotate = true;                  //是否可以旋轉
    private boolean scale = true;                   //是否可以縮放
    private boolean printable = true;               //是否印出
    /**
     * 1.0 means no zoom has been applied; sampleSize starts at 1 for the same reason.
     */
    private double zoomValue = 1.0;                 //縮圖比例值
    private int sampleSize = 1;                     //照片抽樣模式值
    /**
     * Starts at 1; the values it may take are not checked here, so any int is stored as given.
     */
    private int alwaysTopBottom = 1;                //複合圖層最頂層或最底層
    /**
     * Starts false, so no layer is marked as the top one until a caller sets it.
     */
    private boolean focus = false;                  //是否代表動態最頂層

    public int getAlwaysTopBottom() {
        return alwaysTopBottom;
    }

    /**
     * The accessor keeps the field's spelling, borderBitamp, so callers must use that exact name.
     */
    public Bitmap getBorderBitamp() {
        return borderBitamp;
    }

    public Matrix getBorderMatrix() {
        return borderMatrix;
    }

    public Bitmap getClipBitmap() {
        return clipBitmap;
    }

    public Matrix getClipMatrix() {
        // Returns the live clip matrix; editing it moves the clip without going through
        // setClipMatrix.
        return clipMatrix;
    }

    public String getId() {
        return id;
    }

    public Bitmap getMaskBitmap() {
        return maskBitmap;
    }

    public Matrix getMaskMatrix() {
        return maskMatrix;
    }

    public Bitmap getPhotoBitmap() {
        return photoBitmap;
    }

    public Matrix getPhotoMatrix() {
        return photoMatrix;
    }

    public int getR() {
        return r;
    }

    public int getSampleSize() {
        return sampleSize;
    }

    public int getType() {
        return type;
    }

    public double getX1() {
        return x1;
    }

    public double getX4() {
        return x4;
    }

    public double getY1() {
        return y1;
    }

    public double getY4() {
        return y4;
    }

    public int getZ() {
        return z;
    }

    public double getZoomValue() {
        return zoomValue;
    }

    public boolean isFocus() {
        return focus;
    }

    public boolean isMove() {
        return move;
    }

    public boolean isPrintable() {
        return printable;
    }

    public boolean isRotate() {
        return rotate;
    }

    public boolean isScale() {
        return scale;
    }

    public boolean isShowView() {
        return showView;
    }

    public void setAlwaysTopBottom(int alwaysTopBottom) {
        this.alwaysTopBottom = alwaysTopBottom;
    }

    public void setBorderBitamp(Bitmap borderBitamp) {
        this.borderBitamp = borderBitamp;
    }

    public void setClipBitmap(Bitmap clipBitmap) {
        this.clipBitmap = clipBitmap;
    }

    public void setClipMatrix(Matrix matrix) {
        // Copies the caller's values in, so the caller may reuse its matrix afterwards.
        clipMatrix.set(matrix);
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaskBitmap(Bitmap maskBitmap) {
        this.maskBitmap = maskBitmap;
    }

    public void setMove(boolean move) {
        this.move = move;
    }

    public void setPhotoBitmap(Bitmap photoBitmap) {
        this.photoBitmap = photoBitmap;
    }

    public void setBorderMatrix(Matrix matrix) {
        // Same copy rule as setClipMatrix: the border matrix object itself is never replaced.
        borderMatrix.set(matrix);
    }

    public void setMaskMatrix(Matrix matrix) {
        maskMatrix.set(matrix);
    }

    public void setPhotoMatrix(Matrix matrix) {
        // Copying keeps the photo matrix owned by this layer even if the caller changes its own
        // matrix later.
        photoMatrix.set(matrix);
    }

    public void setPrintable(boolean printable) {
        this.printable = printable;
    }

    public void setR(int r) {
        this.r = r;
    }

    public void setRotate(boolean rotate) {
        this.rotate = rotate;
    }

    public void setSampleSize(int sampleSize) {
        this.sampleSize = sampleSize;
    }

    public void setScale(boolean scale) {
        this.scale = scale;
    }

    public void setShowView(boolean showView) {
        this.showView = showView;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setX1(double x1) {
        this.x1 = x1;
    }

    public void setX4(double x4) {
        this.x4 = x4;
    }

    public void setY1(double y1) {
        this.y1 = y1;
    }

    public void setY4(double y4) {
        this.y4 = y4;
    }

    public void setZ(int z) {
        this.z = z;
    }

    public void setZoomValue(double zoomValue) {
        this.zoomValue = zoomValue;
    }
}
