/*
 * Describes one text layer in the editor. It holds an id, the rendered text bitmap, the matrix
 * that places it, two coordinate pairs, a stacking height and flags for moving, rotating and
 * scaling. The constructor makes every text layer fully movable, rotatable and scalable by
 * default, and its matrix object is kept for the bean's life.
 */
package com.zenvavan.editorsdk.bean.edit;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class InputTextBean2 {
    private String id = null;
    private Bitmap textBitmap = null;
    /**
     * Created once here; setTextMatrix copies into it instead of replacing it.
     */
    private Matrix textMatrix = new Matrix();
    /**
     * x1/y1 and x4/y4 are two coordinate pairs stored as floats, and all four start at 0.
     */
    private float x1;
    private float y1;
    private float x4;
    private float y4;
    private int z;
    private boolean move;
    private boolean rotate;
    private boolean scale;

    /**
     * Sets the coordinates to 0, the height to 0 and all three transform flags to true; ImageBean
     * starts its flags at false instead.
     */
    public InputTextBean2() {
        setX1(0f);
        setY1(0f);
        setX4(0f);
        setY4(0f);
        z = 0;
        move = true;
        rotate = true;
        scale = true;
    }

    public void setTextMatrix(Matrix matrix) {
        // Matrix.set copies the values, so later changes to the caller's matrix do not move the
        // text.
        textMatrix.set(matrix);
    }

    public String getId() {
        return id;
    }

    public Bitmap getTextBitmap() {
        return textBitmap;
    }

    public Matrix getTextMatrix() {
        // Returns the live matrix; changing it repositions the text without calling the setter.
        return textMatrix;
    }

    public float getX1() {
        return x1;
    }

    public float getX4() {
        return x4;
    }

    public float getY1() {
        return y1;
    }

    public float getY4() {
        return y4;
    }

    public int getZ() {
        return z;
    }

    public boolean isMove() {
        return move;
    }

    public boolean isRotate() {
        return rotate;
    }

    public boolean isScale() {
        return scale;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMove(boolean move) {
        this.move = move;
    }

    public void setRotate(boolean rotate) {
        this.rotate = rotate;
    }

    public void setScale(boolean scale) {
        this.scale = scale;
    }

    public void setTextBitmap(Bitmap textBitmap) {
        this.textBitmap = textBitmap;
    }

    public void setX1(float x1) {
        this.x1 = x1;
    }

    public void setX4(float x4) {
        this.x4 = x4;
    }

    public void setY1(float y1) {
        this.y1 = y1;
    }

    public void setY4(float y4) {
        this.y4 = y4;
    }

    public void setZ(int z) {
        this.z = z;
    }
}
