/*
 * Page background view. It fills itself with a color parsed from a hex string, then draws an
 * optional background bitmap fitted and centered into the size given by its layout params.
 * setBackgroundImg builds the bitmap's matrix once, first turning the bitmap by 90 degrees when
 * the page is landscape. onDraw only replays the stored color and matrix.
 */
package com.zenvavan.editorsdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

import com.zenvavan.editorsdk.util.BitmapUtil;
import com.zenvavan.editorsdk.util.MatrixUtil;

/**
 * 頁面本身
 */
public class PageView extends View {

    /**
     * Parsed on every draw by Color.parseColor, which throws IllegalArgumentException for strings
     * it does not recognize; null falls back to white.
     */
    private String backgroundColor = "#FFFFFF";
    private Bitmap imgBitmap = null;
    private Matrix imgMatrix = new Matrix();
    private int sampleSize = 1;

    public PageView(Context context) {
        super(context);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
    public PageView (Context context, AttributeSet attrs) {
         super(context, attrs);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
         super.onDraw(canvas);
        //加入抗鋸齒
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
        /*背景色繪製*/
         canvas.drawColor(Color.parseColor(backgroundColor == null ? "#FFFFFF" : backgroundColor));

        /*背景圖繪製*/
        if(imgBitmap != null){
                    Paint paint = new Paint();
                    canvas.drawBitmap(imgBitmap, imgMatrix, paint);
        }
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
         invalidate();
    }
    public void setBackgroundImg(Bitmap bitmap, int sampleSize) {
        // 圖片為null
        if(bitmap == null ) return;
        this.imgBitmap = bitmap;
        this.sampleSize = sampleSize;

        // Reads the layout params, so explicit pixel sizes must already be set on them before this
        // call.
        float width = getLayoutParams().width;// 取得頁面編輯區寬
        float height = getLayoutParams().height;// 取得頁面編輯區高

        // Example: width 800 and height 600 give about 1.33, which is above 1, so the bitmap is
        // rotated before fitting.
        float aspectRatio =  width / height;

        // 頁面為橫式版時圖片旋轉90度
        if(aspectRatio > 1){
            imgBitmap = BitmapUtil.rotaingImageView(90,imgBitmap);
        }

        // A fresh matrix is built and then copied in with set, so repeated calls do not stack
        // transforms.
        Matrix matrix = new Matrix();

        // 調整原圖大小符合景框大小(圖片不變型)
        MatrixUtil.fitEditViewSize(imgBitmap,matrix,0,0,getLayoutParams().width,getLayoutParams().height,1);
        // set
        imgMatrix.set(matrix);
        // invalidate
        this.invalidate();
    }
}
