/*
 * Photo slot inside a frame. It holds one bitmap and a matrix that places it, lets the user drag
 * it with one finger or pinch-zoom it with two, and keeps the photo covering the frame given by
 * the layout params. setPhotoBitmap seeds the matrix, either from a stored scale and offset or by
 * fitting and centering. onTouchEvent then rebuilds the matrix from savedMatrix, a snapshot taken
 * at each touch-down, passing it through bound and scale checks. When fingers lift, getImageP
 * turns the matrix back into a scale and an offset divided by scaleRatio and sampleSize. A green
 * border fades in or out over successive draws after showFocus or hideFocus.
 */
package com.zenvavan.editorsdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zenvavan.editorsdk.bean.edit.ImagePBean;
import com.zenvavan.editorsdk.util.BitmapUtil;
import com.zenvavan.editorsdk.util.ImageUtil;
import com.zenvavan.editorsdk.util.MatrixUtil;

public class PicframeView extends ImageView {
    public PicframeView(Context context) {
         super(context);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
         // 設定邊框顏色和寬度
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(Color.parseColor("#00903a"));
        strokePaint.setStyle(Paint.Style.STROKE);
        // The stroke is centered on the rectangle's edge, so with width 20 about half of it falls
        // outside the canvas and is clipped.
        strokePaint.setStrokeWidth(20);
    }
    public PicframeView(Context context, AttributeSet attrs) {
         super(context, attrs);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
         // 設定邊框顏色和寬度
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(Color.parseColor("#00903a"));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(20);
    }

    //缩放的最大比例  //缩放的最小比例
    private float mMaxScale = 3f;
    /**
     * checkScale uses mMaxScale as a multiple of the frame size, while checkFitScale uses both
     * values as limits on the matrix's own x scale.
     */
    private float mMinScale = 0.5f;

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private boolean focusFlag = false;
    /**
     * Number of draw passes in a border fade; fadeCount moves by one per onDraw between 0 and this
     * value.
     */
    private final int FADE_RATIO = 10;
    private int fadeCount = 0;

    private int mode = NONE;

    /**
     * Display-to-stored coordinate factor set by setScaleRatio; getImageP divides by it, so zero
     * would give infinite results.
     */
    private float scaleRatio = 1.0f;

    private Bitmap photoBitmap = null;
    private Matrix photoMatrix = new Matrix();

    private int sampleSize = 1;
    /**
     * Rotation in degrees applied to the bitmap in setPhotoBitmap and reported back by getImageP.
     */
    private int r = 0;
    private PointF imagePoint = new PointF();
    private float imageScale = 1.0f;


    private float oldDist = 1f;
    private float oldRotation = 0f;
    protected PointF startPoint = new PointF();
    protected PointF mid = new PointF();
    /**
     * Matrix at the start of the current gesture; every move rebuilds photoMatrix from it, so
     * deltas do not accumulate.
     */
    protected Matrix savedMatrix = new Matrix();

    //保存图片的上一次的位置
    private float x_up = 0;
    private float y_up= 0;

    // 設定邊框 prop
    private Paint strokePaint = null;

    @Override
    protected void onDraw(Canvas canvas) {
         super.onDraw(canvas);
        //加入抗鋸齒
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
        // 背景白色
        canvas.drawColor(Color.WHITE);

        if(photoBitmap != null){
             Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
             p.setAntiAlias(true);
             canvas.drawBitmap(photoBitmap,photoMatrix,p);
        }
        // focus 邊框
        if(focusFlag){
            // Each focused draw raises fadeCount by one and asks for another draw 1 ms later, so
            // the border reaches full alpha after ten frames. Example: fadeCount 3 gives alpha
            // (int)(0.3 * 255) = 76.
            if(fadeCount <= FADE_RATIO){
                if(fadeCount < FADE_RATIO){
                    fadeCount++;
                    double transparent = fadeCount / (double)FADE_RATIO;
                    strokePaint.setAlpha(((int)(transparent * 255)));
                    canvas.drawRect(0,0 ,canvas.getWidth(),canvas.getHeight(),strokePaint);
                    postInvalidateDelayed(1);
                }
                if(fadeCount == FADE_RATIO){
                    double transparent = fadeCount / (double)FADE_RATIO;
                    strokePaint.setAlpha(((int)(transparent * 255)));
                    canvas.drawRect(0,0 ,canvas.getWidth(),canvas.getHeight(),strokePaint);
                }
            }
        }else{
            // Hiding runs the same steps downward. At 0 the rectangle is drawn with alpha 0 and no
            // further redraw is posted, which ends the loop.
            if(fadeCount >= 0){
                if(fadeCount > 0){
                    fadeCount--;
                    double transparent = fadeCount / (double)FADE_RATIO;
                    strokePaint.setAlpha(((int)(transparent * 255)));
                    canvas.drawRect(0,0 ,canvas.getWidth(),canvas.getHeight(),strokePaint);
                    postInvalidateDelayed(1);
                }
                if(fadeCount == 0){
                    double transparent = fadeCount / (double)FADE_RATIO;
                    strokePaint.setAlpha(((int)(transparent * 255)));
                    canvas.drawRect(0,0 ,canvas.getWidth(),canvas.getHeight(),strokePaint);
                }
            }
        }
    }

    public void showFocus(){
        this.focusFlag = true;
        invalidate();
    }
    public void hideFocus(){
        this.focusFlag = false;
        invalidate();
    }

    /**
     * 設定 photo Bitmap
     */
    public void setPhotoBitmap(Size photoViewSize,Bitmap bitmap, float scale,PointF startPoint,int r,final int templateSampleSize){
        // 圖片為null
        if(bitmap == null) return;
        // The startPoint parameter hides the touch field of the same name inside this method.
        this.r = r;
        this.sampleSize = templateSampleSize;
        this.photoBitmap = bitmap;
        Matrix matrix = new Matrix();

        // The bitmap is replaced by the one returned from BitmapUtil.rotaingImageView, so the
        // matrix built below carries no rotation. The bound checks can therefore read it as plain
        // scale plus offset.
        if(r != 0){
            // 圖片旋轉
            photoBitmap = BitmapUtil.rotaingImageView(r,photoBitmap);
        }

        // Scale is applied before the offset, so startPoint is in view pixels. Example: with scale
        // 2 and start (10, 20), bitmap point (5, 5) lands at (20, 30).
        if(startPoint != null){
            // 放大縮小圖片
            MatrixUtil.postScale(photoBitmap,matrix,scale);

            // 移動圖片
            MatrixUtil.moveBitmapToXY(photoBitmap,matrix,startPoint.x,startPoint.y);
        }else{
            // 自動填滿景框中心點
            matrix = onFrameCenterMatrix(photoBitmap,photoViewSize.getWidth(),photoViewSize.getHeight());
        }
        // The result is copied into the existing photoMatrix rather than replacing the field.
        this.photoMatrix.set(matrix);
    }

    /**
     * 自動填滿景框中心點
     * @return
     */
    private Matrix onFrameCenterMatrix(Bitmap photoBitmap,int viewWidth, int viewHeight){
        // Fits with ratio 1 from origin (0,0), so the frame is the whole given size.
        Matrix matrix = new Matrix();
        // 調整原圖大小符合景框大小(圖片不變型)
        MatrixUtil.fitEditViewSize(photoBitmap,matrix,0,0,viewWidth,viewHeight,1);
        return matrix;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 尚無圖片時沒有可移動或縮放的內容
        if(photoBitmap == null) return true;
        // Masking strips the pointer index from the action, so secondary-finger events match
        // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mode = DRAG;
                startPoint.set(event.getX(), event.getY());
                // Snapshot for the drag; every move measures from startPoint and reapplies the
                // offset to this copy.
                savedMatrix.set(photoMatrix);
                photoMatrix.set(savedMatrix);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mode = ZOOM;
                // Finger spacing and midpoint are taken when the second finger touches down; later
                // moves scale by the ratio of new to old spacing, about mid.
                oldDist = ImageUtil.getSpacing(event);
                oldRotation = ImageUtil.getRotationAngle(event);
                ImageUtil.getMidPoint(mid, event);
                savedMatrix.set(photoMatrix);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers sets NONE, so the finger still down does not drag
                // until a new ACTION_DOWN. A photo now smaller than the frame is refitted and
                // centered, and getImageP refreshes imagePoint and imageScale.
                mode = NONE;
                float[] values = new float[9];
                photoMatrix.getValues(values);
                makeImgCenter(values);
                getImageP();
                break;
            case MotionEvent.ACTION_UP:
                //最後一個觸屏點
                x_up = event.getX();
                y_up = event.getY();
                // Called for its effect on imagePoint and imageScale; the returned bean is
                // dropped.
                getImageP();
                break;
            case MotionEvent.ACTION_MOVE:
                if(mode == DRAG) {
                    // Total offset since ACTION_DOWN, applied to savedMatrix each time rather than
                    // added step by step.
                    float transX = event.getX() - startPoint.x;
                    float transY = event.getY() - startPoint.y;

                    photoMatrix.set(savedMatrix);

                    float f[] = new float[9];
                    // The bounds are checked against the snapshot's values, so the clamp limits
                    // the whole gesture offset.
                    photoMatrix.getValues(f);

                    //檢測矩陣範圍
                    transX = checkDxBound(f, transX);
                    transY = checkDyBound(f, transY);

                    photoMatrix.postTranslate(transX, transY);
                }
                else if (mode == ZOOM) {
                    // Spacing under 10 px is ignored, which avoids huge ratios from nearly
                    // touching fingers. Example: old spacing 200 and new spacing 300 give scale
                    // 1.5 relative to savedMatrix.
                    float newDist = ImageUtil.getSpacing(event);
                    //縮放比例圖
                    if (newDist > 10f) {
                        float scale = newDist / oldDist;
                        // A rejected scale leaves photoMatrix as it was after the last accepted
                        // move, so the zoom stops at the limit instead of snapping.
                        if (checkScale(scale, savedMatrix)) {
                            photoMatrix.set(savedMatrix);
                            photoMatrix.postScale(scale, scale, mid.x, mid.y);

                            // Scaling about mid can open a gap at an edge; this shifts the photo
                            // back so that it covers the frame again.
                            checkBorderAndCenterWhenScale(photoMatrix);
                        }
                    }

                }
                break;
        }

        // Every event is consumed by returning true, also before a photo is set, and each one with
        // a photo triggers a redraw, so parent views never receive these touches.
        this.invalidate();
        return true;
    }

    /**
     * Clamps a factor so that the resulting x scale stays within [mMinScale, mMaxScale]. Example:
     * current 2.5 and factor 1.6 give 4, which is above 3, so the factor becomes 1.2. Current 0.6
     * and factor 0.5 give 0.3, so the factor becomes about 0.83.
     */
    private float checkFitScale(float scale, Matrix matrix){

        // 圖片縮放尺寸
        float f[] = new float[9];
        matrix.getValues(f);
        // 圖x軸縮放倍率
        float scaleX = f[Matrix.MSCALE_X];
        if(scaleX * scale > mMaxScale){
            scale = mMaxScale / scaleX;
        }
        if(scaleX * scale < mMinScale)
            scale = mMinScale / scaleX;
        return scale;
    }

    /**
     * 檢查是否符合縮放原則
     * @param scale
     * @param matrix
     * @return
     */
    private boolean checkScale(float scale, Matrix matrix){
        // 景框大小
        float frameW = getLayoutParams().width;
        float frameH = getLayoutParams().height;

        // 圖片縮放尺寸
        float f[] = new float[9];
        // Works on a copy, so photoMatrix is untouched. The pivot does not matter, because only
        // the resulting scale entries are read.
        Matrix m = new Matrix();
        // 重新set
        m.set(matrix);
        //縮放比例圖
        m.postScale(scale,scale);
        // set f
        m.getValues(f);

        // 現有圖片大小
        float photoW = photoBitmap.getWidth() * f[Matrix.MSCALE_X];
        // A scale is accepted only when the photo ends up strictly larger than the frame and
        // smaller than mMaxScale times the frame in both directions. Example: frame 300x300 and
        // bitmap 400x500 at scale 0.7 give 280x350; since 280 <= 300, the scale is rejected.
        float photoH = photoBitmap.getHeight() * f[Matrix.MSCALE_Y];

        // 圖無法縮放這麼大，超過景框最大倍率
        if(photoW >= frameW * mMaxScale || photoH >= frameH * mMaxScale){
            return false;
        }
        // 圖無法縮放這麼小，比景框還小
        if(photoW <= frameW || photoH <= frameH){
            return false;
        }
        return true;
    }

    /**
     * 檢查縮放後圖的框與中心，如果有超過範圍就移回範圍內
     * @param finalMatrix
     */
    private void checkBorderAndCenterWhenScale(Matrix finalMatrix){
        float deltaX = 0;
        float deltaY = 0;

        // Reads MTRANS as the photo's top-left corner and MSCALE times the bitmap size as its
        // extent. This holds because this view only ever gives the matrix scale and translation.
        int frameWidth = getLayoutParams().width;
        int frameHeight = getLayoutParams().height;

        // 4个顶点的坐标
        float f[] = new float[9];
        finalMatrix.getValues(f);

        float dw = photoBitmap.getWidth() * f[Matrix.MSCALE_X];
        float dh = photoBitmap.getHeight() * f[Matrix.MSCALE_Y];

        // 圖頂點
        PointF photoTopPoint = new PointF(f[Matrix.MTRANS_X],f[Matrix.MTRANS_Y]);
        // 圖底點
        PointF photoBottomPoint = new PointF(photoTopPoint.x + dw, photoTopPoint.y + dh);

        // 縮放後圖大於景框
        if(dw >= frameWidth) {

            // 圖頂點大於景框頂點, 圖無法完全填滿景框
            if (photoTopPoint.x > 0) {
                // On an axis where the photo covers the frame, a gap on the left pulls the photo
                // left and a gap on the right pushes it right. Both cannot happen at once, since a
                // positive left edge with dw >= frameWidth puts the right edge past the frame.
                // Example: frame 300, width 450 and left edge -200 leave the right edge at 250, so
                // deltaX is 50.
                deltaX = -photoTopPoint.x;
            }

            // 圖底點小於景框底點, 圖無法完全填滿景框
            if(photoBottomPoint.x < frameWidth){
                deltaX  = frameWidth - photoBottomPoint.x;
            }
        }

        // 縮放後圖大於景框
        if (dh >= frameHeight)  {
            // 圖頂點大於景框頂點, 圖無法完全填滿景框
            if (photoTopPoint.y > 0) {
                // Axes on which the photo is smaller than the frame keep a zero delta.
                deltaY = -photoTopPoint.y;
            }
            // 圖底點小於景框底點, 圖無法完全填滿景框
            if(photoBottomPoint.y < frameHeight){
                deltaY = frameHeight - photoBottomPoint.y;
            }
        }

        System.out.println("delta: ( " + deltaX + " , " + deltaY + " )");

        finalMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * 檢查移動後圖片是否超出景框
     * @param f
     * @param dy
     * @return
     */
    private float checkDyBound(float[] f, float dy) {
        float height = getLayoutParams().height;
        // No vertical move at all when the photo is shorter than the frame.
        if (photoBitmap.getHeight() * f[Matrix.MSCALE_Y] < height)
            return 0;
        // 圖Y軸位移
        float photoTransY = f[Matrix.MTRANS_Y];

        // Keeps the new offset within [-(photo height - frame height), 0]. The top edge therefore
        // never moves below the frame top, and the bottom edge never rises above the frame bottom.
        if ((photoTransY + dy) > 0) {
            // 圖上邊超出景框頂點 : 圖上邊縮回景框頂點
            dy = -photoTransY;
        } else if (photoTransY + dy < -(photoBitmap.getHeight() * f[Matrix.MSCALE_Y] - height)) {
            // 圖下面超出景框底部 : 圖上面縮回景框底部
            dy = -(photoBitmap.getHeight() * f[Matrix.MSCALE_Y] - height) - f[Matrix.MTRANS_Y];
        }
        return dy;
    }

    /**
     * 檢查移動後圖片是否超出景框
     * @param f
     * @param dx
     * @return
     */
    private float checkDxBound(float[] f, float dx) {
        float width = getLayoutParams().width;
        if (photoBitmap.getWidth() * f[Matrix.MSCALE_X] < width)
            return 0;
        // 圖x軸位移
        float photoTransX = f[Matrix.MTRANS_X];

        // Same clamp horizontally. Example: frame 300 and photo 500 allow offsets from -200 to 0;
        // from -150, a move of -100 would reach -250, so dx becomes -50.
        if ((photoTransX + dx) > 0) {
            // 圖左邊超出景框頂點 : 圖左邊縮回景框頂點
            dx = -photoTransX;
            System.out.println("");
        } else if (photoTransX + dx < -(photoBitmap.getWidth() * f[Matrix.MSCALE_X] - width)) {
            // 圖右面超出景框底部 : 圖左面縮回景框底部
            dx = -(photoBitmap.getWidth() * f[Matrix.MSCALE_X] - width) - f[Matrix.MTRANS_X];
            System.out.println("");
        }

        return dx;
    }

    /**
     * 如果圖太小, 自動歸位到景框中間
     * @param f
     */
    private void makeImgCenter(float[] f) {
        // A photo smaller than the frame in either direction gets a fresh fit-and-center matrix,
        // which drops the user's scale and offset; otherwise nothing changes.
        float imgW = photoBitmap.getWidth() * f[Matrix.MSCALE_X];
        float imgH = photoBitmap.getHeight() * f[Matrix.MSCALE_Y];
        float transY = f[Matrix.MTRANS_Y];
        float transX = f[Matrix.MTRANS_X];

        // 圖太小, 無法填滿景框
        if (imgW < getLayoutParams().width || imgH < getLayoutParams().height) {
            // set
            Matrix matrix = onFrameCenterMatrix(photoBitmap,getLayoutParams().width,getLayoutParams().height);
            photoMatrix.set(matrix);
        }
    }

    public ImagePBean getImageP() {
        float f[] = new float[9];
        photoMatrix.getValues(f);

        // 圖片縮放尺寸
        float scaleX = f[Matrix.MSCALE_X];
        float scaleY = f[Matrix.MSCALE_Y];

        float transX = f[Matrix.MTRANS_X];
        float transY = f[Matrix.MTRANS_Y];

        ImagePBean image = new ImagePBean();
        image.setR(r);
        // scaleX times width divided by width reduces to scaleX, which is then divided by
        // scaleRatio and sampleSize. Example: scaleX 1.5, scaleRatio 0.5 and sampleSize 2 give
        // 1.5, and offset (30, -60) becomes (60, -120).
        this.imageScale = (scaleX*photoBitmap.getWidth()/photoBitmap.getWidth())/scaleRatio/sampleSize;
        image.setImageScale(this.imageScale);
        // The point and scale are also kept in fields, so the getters below return the values from
        // the most recent call.
        this.imagePoint.set(transX/scaleRatio, transY/scaleRatio);
        image.setImagePoint(this.imagePoint);

        return image;
    }

    public PointF getImagePoint() {return this.imagePoint;}

    public float getImageScale() {return this.imageScale;}

    public int getR() {return this.r;}

    public int getSampleSize() {return this.sampleSize;}

    public void setScaleRatio(float scaleRatio) {
        this.scaleRatio = scaleRatio;
    }


}
