/*
 * Static helpers that build and inspect android.graphics.Matrix transforms for bitmaps placed in a
 * rectangular frame. fitEditViewSize calls fitScaleSize and then moveCenterPoint, which scales an
 * image without distorting it and then centers it in the frame. postScale and moveBitmapToXY
 * append a plain scale or a plain offset. The remaining methods map a bitmap's four corners
 * through a matrix, either to measure the top edge or to store the corners' axis-aligned bounding
 * box back into a text or clip layer bean. Every method appends to the matrix it is given with
 * post-operations, so the order of calls decides the result.
 */
package com.zenvavan.editorsdk.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.zenvavan.editorsdk.bean.edit.InputTextBean2;
import com.zenvavan.editorsdk.bean.edit.PicframeClipLayerBean;

import java.util.ArrayList;

public class MatrixUtil {

    // 調整原圖大小符合景框大小(圖片不變型)
    public static void fitEditViewSize(Bitmap bitmap, Matrix matrix, Integer startX, Integer startY, Integer endX, Integer endY, double ratio){
        // Scaling must come before centering, because moveCenterPoint measures the image center
        // through the already scaled matrix.
        if(bitmap == null){return;}
        // ratio resizes only the box the image is fitted to; centering still uses the full frame.
        // Example: a 200x100 frame with ratio 0.5 fits the image into 100x50 and then centers it
        // in the 200x100 frame.
        if(startX == null && startY == null && endX == null && endY == null){return;}

        // 調整圖片大小
        fitScaleSize(bitmap, matrix, (int) Math.round((endX - startX) * ratio),(int) Math.round((endY - startY) * ratio));
        // 圖片圖心點移動至景框圖心點
        moveCenterPoint(bitmap, matrix, startX, startY, endX, endY);
    }

    /**
     * 放大縮小圖片
     * @param bitmap
     * @param matrix
     * @param scale
     */
    public static void postScale(Bitmap bitmap, Matrix matrix, float scale){
        // Scales about the origin (0,0), so any earlier translation in the matrix is scaled too;
        // the bitmap is not read.
        matrix.postScale(scale,scale);
    }

    /**
     * 調整圖片大小符合景框比例大小(圖片不變型)
     * return scale : 縮放倍率
     */
    public static double fitScaleSize(Bitmap bitmap, Matrix matrix, int editViewWidth, int editViewHeight){
        // Returns 1 and leaves the matrix untouched when there is no bitmap.
        if(bitmap == null) return 1;
        // The branch compares ImageUtil.getAspectRatio of the frame with that of the bitmap. When
        // the frame's value is smaller, the factor comes from the heights; otherwise it comes from
        // the widths. The same factor goes on both axes, so the image keeps its proportions.
        // Example: frame height 300 and bitmap height 600 give 0.5 in the height branch.
        float scale;
        // 圖片比例過大
        if(ImageUtil.getAspectRatio(editViewWidth, editViewHeight) < ImageUtil.getAspectRatio(bitmap.getWidth(),bitmap.getHeight())){
            // 用高縮放
            scale = editViewHeight / (float)bitmap.getHeight();
        }else{
            // 用寬縮放
            scale = editViewWidth / (float)bitmap.getWidth();
        }
        // App 端縮放
        matrix.postScale(scale, scale);

        // The return value is only the factor applied here, not the matrix's accumulated scale.
        return scale;
    }

    /**
     * 移動圖片圖心點到景框圖心點
     * @param bitmap
     * @param matrix
     * @param startX
     * @param startY
     * @param endX
     * @param endY
     */
    public static void moveCenterPoint(Bitmap bitmap, Matrix matrix, Integer startX, Integer startY, Integer endX, Integer endY){
        if(bitmap == null){return;}
        if(startX == null && startY == null && endX == null && endY == null){return;}
        // 景框大小
        int width = endX - startX;
        int height = endY - startY;
        // 景框圖心點
        int editViewCenterX = startX + width/2;
        int editViewCenterY = startY + height/2;
        // 移動圖片圖心點到景框圖心點
        matrix.postTranslate(editViewCenterX - ImageUtil.getPhotoCenterPointX(bitmap, matrix), editViewCenterY - ImageUtil.getPhotoCenterPointY(bitmap, matrix));
    }

    /**
     * 移動圖片左上角到指定位置
     * @param bitmap
     * @param matrix
     * @param startX
     * @param startY
     */
    public static void moveBitmapToXY(Bitmap bitmap, Matrix matrix, float startX, float startY){
        // The offset is appended after any earlier operations, so it is in view pixels and is not
        // scaled by an earlier postScale.
        if(bitmap == null){return;}
        matrix.postTranslate(startX,startY);
    }

    /**
     * matrix 正確性檢查
     * @param bitmap
     * @return
     */
    public static boolean matrixCheck(Bitmap bitmap,Matrix matrix,int modifyW,int modifyH) {

        // 圖片縮放尺寸
        float f[] = new float[9];
        // Matrix values are in the order scale x, skew x, translate x, skew y, scale y, translate
        // y, and so on; only these first six affine entries are used to map corners.
        matrix.getValues(f);
        // 圖片寬高
        float dw = bitmap.getWidth();
        float dh = bitmap.getHeight();
        // 4个顶点的坐标
        float x1 = f[0] * 0 + f[1] * 0 + f[2];
        float y1 = f[3] * 0 + f[4] * 0 + f[5];

        // The four points are the bitmap's top-left, top-right, bottom-left and bottom-right
        // corners after mapping.
        float x2 = f[0] * dw + f[1] * 0 + f[2];
        float y2 = f[3] * dw + f[4] * 0 + f[5];

        float x3 = f[0] * 0 + f[1] * dh + f[2];
        float y3 = f[3] * 0 + f[4] * dh + f[5];
        float x4 = f[0] * dw + f[1] * dh + f[2];
        float y4 = f[3] * dw + f[4] * dh + f[5];

        // 圖片邊長度
        double image1 = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
        double image2 = Math.sqrt((x1 - x3) * (x1 - x3) + (y1 - y3) * (y1 - y3));

        // image1 is the on-screen length of the mapped top edge, so it includes both scale and
        // rotation. The result is true when that length is at most the bitmap width divided by
        // modifyW, or above the width times modifyH. The division is integer division, so modifyW
        // must be non-zero. Example: width 1000, modifyW 4 and modifyH 3 give true for an edge of
        // 250 or less, or over 3000.
        if(image1 <= bitmap.getWidth()/modifyW || image1 > bitmap.getWidth()*modifyH){
            return true;
        }

        return false;
    }

    /**
     * 圖片文字框區域檢查
     * @param inputTextBeanList
     * @param position
     */
    public static void checkTextXy(ArrayList<InputTextBean2> inputTextBeanList,int position){

        // 防呆 : 圖片null
        if(inputTextBeanList.get(position).getTextBitmap() == null){return;}

        float x1, y1, x2, y2, x3, y3, x4, y4;
        float f[] = new float[9];
        // The matrix and the bitmap come from the same list entry, so position must index an
        // existing element, or ArrayList.get throws.
        inputTextBeanList.get(position).getTextMatrix().getValues(f);
        // 圖片寬高
        float dw = inputTextBeanList.get(position).getTextBitmap().getWidth();
        float dh = inputTextBeanList.get(position).getTextBitmap().getHeight();
        // 4个顶点的坐标
        x1 = f[0] * 0 + f[1] * 0 + f[2];
        y1 = f[3] * 0 + f[4] * 0 + f[5];

        x2 = f[0] * dw + f[1] * 0 + f[2];
        y2 = f[3] * dw + f[4] * 0 + f[5];

        x3 = f[0] * 0 + f[1] * dh + f[2];
        y3 = f[3] * 0 + f[4] * dh + f[5];
        x4 = f[0] * dw + f[1] * dh + f[2];
        y4 = f[3] * dw + f[4] * dh + f[5];


        // Taking the min and max over all four corners gives an axis-aligned box that still
        // encloses a rotated text image.
        float[] xdata = {x1, x2, x3, x4};
        float[] ydata = {y1, y2, y3, y4};
        float
                minx = xdata[0],
                miny = ydata[0],
                maxx = xdata[0],
                maxy = ydata[0];
        for (int i = 0; i < xdata.length; i++) {
            if (xdata[i] < minx)
                minx = xdata[i];
            if (xdata[i] > maxx)
                maxx = xdata[i];
            if (ydata[i] < miny)
                miny = ydata[i];
            if (ydata[i] > maxy)
                maxy = ydata[i];
        }

        // Only the top-left (X1, Y1) and bottom-right (X4, Y4) of the box are stored. Example:
        // scale 2, offset (10, 20) and a 50x30 bitmap map to corners (10,20), (110,20), (10,80)
        // and (110,80), so X1=10, Y1=20, X4=110, Y4=80.
        inputTextBeanList.get(position).setX1(minx);
        inputTextBeanList.get(position).setY1(miny);
        inputTextBeanList.get(position).setX4(maxx);
        inputTextBeanList.get(position).setY4(maxy);
    }


    /**
     * 圖層框區域檢查
     * @param picframeClipLayerBeanList
     * @param position
     */
    public static void checkClipXy(ArrayList<PicframeClipLayerBean> picframeClipLayerBeanList, int position){

        // 防呆 : 圖片null
        if(picframeClipLayerBeanList.get(position).getClipBitmap() == null){return;}

        float x1, y1, x2, y2, x3, y3, x4, y4;
        float f[] = new float[9];
        // Uses the same corner mapping and bounding box as checkTextXy, applied to a clip layer's
        // matrix and bitmap.
        picframeClipLayerBeanList.get(position).getClipMatrix().getValues(f);
        // 圖片寬高
        float dw = picframeClipLayerBeanList.get(position).getClipBitmap().getWidth();
        float dh = picframeClipLayerBeanList.get(position).getClipBitmap().getHeight();
        // 4个顶点的坐标
        x1 = f[0] * 0 + f[1] * 0 + f[2];
        y1 = f[3] * 0 + f[4] * 0 + f[5];

        x2 = f[0] * dw + f[1] * 0 + f[2];
        y2 = f[3] * dw + f[4] * 0 + f[5];

        x3 = f[0] * 0 + f[1] * dh + f[2];
        y3 = f[3] * 0 + f[4] * dh + f[5];
        x4 = f[0] * dw + f[1] * dh + f[2];
        y4 = f[3] * dw + f[4] * dh + f[5];


        float[] xdata = {x1, x2, x3, x4};
        float[] ydata = {y1, y2, y3, y4};
        float
                minx = xdata[0],
                miny = ydata[0],
                maxx = xdata[0],
                maxy = ydata[0];
        for (int i = 0; i < xdata.length; i++) {
            if (xdata[i] < minx)
                minx = xdata[i];
            if (xdata[i] > maxx)
                maxx = xdata[i];
            if (ydata[i] < miny)
                miny = ydata[i];
            if (ydata[i] > maxy)
                maxy = ydata[i];
        }
        // The results overwrite the bean's X1, Y1, X4 and Y4 in place; nothing is returned.
        picframeClipLayerBeanList.get(position).setX1(minx);
        picframeClipLayerBeanList.get(position).setY1(miny);
        picframeClipLayerBeanList.get(position).setX4(maxx);
        picframeClipLayerBeanList.get(position).setY4(maxy);
    }
}
