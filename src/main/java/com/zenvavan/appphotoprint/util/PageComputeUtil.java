/*
 * Sizes a page's on-screen editing area to fit the device while keeping the page's aspect ratio,
 * and derives the scale from page units to screen pixels. getPhotoP applies that scale to border
 * and bleed. onStyleSet then fits a frame inside the photo according to its PhotoStyleBean and has
 * a PicframeView place the image in that frame.
 */
package com.zenvavan.appphotoprint.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.Log;
import android.util.Size;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenvavan.appphotoprint.bean.PhotoPBean;
import com.zenvavan.appphotoprint.bean.PhotoStyleBean;
import com.zenvavan.editorsdk.bean.edit.ImagePBean;
import com.zenvavan.editorsdk.bean.edit.PhotoSelectBean;
import com.zenvavan.editorsdk.bean.edit.PicframePBean;
import com.zenvavan.editorsdk.util.BitmapUtil;
import com.zenvavan.editorsdk.view.PicframeView;

import java.math.BigDecimal;

public class PageComputeUtil {

    public final static double EDIT_WIDTH_P = 50;
    public final static double EDIT_HEIGHT_P = 50;

    public static String[] getPageEditWHS(Context mContext, int w, int h){

        // Returns {editW, editH, scaleRatio} as strings, or null when w or h is 0 (after a toast)
        // or when any step throws.
        String[] sArray = new String[3];

        if(w == 0 || h == 0){
            Toast.makeText(mContext, "setPageEditWH width: "+ w +" height: "+ h, Toast.LENGTH_LONG).show();
            return null;
        }

        try{
            double editW;
            double editH;
            double scaleRatio;
            Log.d("debug", "setPageEditWH_W: "+ w );
            Log.d("debug", "setPageEditWH_H: "+ h );
            double pageDefaultAspectRatio = (double)w/(double)h;
            Log.d("debug", "pageDefaultAspectRatio: "+ pageDefaultAspectRatio);

            //編輯區最大尺寸
            int bgWidth = PhoneInfoUtil.getScreenWidth( ((Activity) mContext));
            // The space available is the full screen width by the screen height less 200 dp;
            // mContext must be an Activity.
            int bgHeight = PhoneInfoUtil.getScreenHidth( ((Activity) mContext)) - (int)DisplayUtil.dipToPx(200 , mContext);

            Log.d("debug", "bgWidth: "+ bgWidth );
            Log.d("debug", "bgHeight: "+ bgHeight );

            double screenAspectRatio = (double) bgWidth / (double) bgHeight;
            Log.d("debug", "screenAspectRatio: "+ screenAspectRatio);

            //頁面尺寸比例>編輯區尺寸比例
            if( pageDefaultAspectRatio >= screenAspectRatio ){

                //編輯區-給文字操作空間
                editW = (int) (bgWidth - (int)EDIT_WIDTH_P * (int)PhoneInfoUtil.getScaledDensity(mContext) * pageDefaultAspectRatio);

                // Example with a 1080 x 2160 screen, density and scaled density 3, and a 1200 x
                // 800 page: bgHeight is 1560, ratio 1.5 beats 0.69, editW = 1080 - 50 x 3 x 1.5 =
                // 855, and editH = round(855 / 1.5) = 570.
                editH = new BigDecimal(editW/pageDefaultAspectRatio).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();

            }else{
                // Taller pages are bounded by height. The margin is again multiplied by the page
                // aspect ratio, and the width follows from the rounded height.
                editH = (int) (bgHeight - (int)EDIT_HEIGHT_P * (int)PhoneInfoUtil.getScaledDensity(mContext) * pageDefaultAspectRatio);

                editW = new BigDecimal(editH * pageDefaultAspectRatio).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();

            }
            Log.d("debug", "editW: "+ editW);
            Log.d("debug", "editH: "+ editH);

            //縮放比例
            scaleRatio = (double) editW / (double) w;
            Log.d("debug", "scaleRatio: "+ scaleRatio);

            // Continuing the example, scaleRatio is 855 / 1200 = 0.7125; the edit sizes are stored
            // as truncated ints.
            sArray[0] = String.valueOf((int) editW);
            sArray[1] = String.valueOf((int) editH);
            sArray[2] = String.valueOf(scaleRatio);

        }catch(Exception e){
            Log.d("error", "setPageEditWH error: "+ e.getMessage());
            return null;
        }

        return sArray;
    }

    /**
     * w and h must be nonzero, because the array from getPageEditWHS is indexed without a null
     * check. Border and bleed are scaled by the same ratio and rounded, so a border of 20 at
     * 0.7125 becomes 14.
     */
    public static PhotoPBean getPhotoP(Context mContext, int w, int h, int border, int bleed){


        PhotoPBean photoBean = new PhotoPBean();

        String[] pageEditWHS = getPageEditWHS(mContext, w, h);

        int editW = Integer.parseInt(pageEditWHS[0]);
        int editH = Integer.parseInt(pageEditWHS[1]);
        double scaleRatio = Double.parseDouble(pageEditWHS[2]);

        // 白邊寬
        int mborder = (int) Math.round(border * scaleRatio);
        //出血寬
        int mbleed = (int) Math.round( bleed  * scaleRatio );

        photoBean.setPhotoW(editW);
        photoBean.setPhotoH(editH);
        photoBean.setScaleRatio(scaleRatio);
        photoBean.setPhotoBorder(mborder);
        photoBean.setPhotoBleed(mbleed);

        return photoBean;
    }

    /**
     * The frame is sized from the bitmap rotated by the stored angle, so a quarter turn swaps
     * width and height in the ratio test. The frame bean must be stored first because its size
     * feeds getImagePBean. The angle is read from the old image bean before that bean is replaced.
     */
    public static void onStyleSet( Context mContext , PhotoSelectBean photoSelectBean , PhotoStyleBean photoStyleBean , Bitmap bitmap, int sampleSize ){

        //旋轉圖片
        Bitmap rotateBitmap = BitmapUtil.rotaingImageView( photoSelectBean.getmImagePBean().getR() ,bitmap);

        //記錄相片底色
        photoSelectBean.setBackgroundColor(photoStyleBean.getBackgroundColor());
        photoSelectBean.setBackgroundImg(photoStyleBean.getBackgroundImg());

        //相框大小計算
        photoSelectBean.setmPicframePBean( getPicframeSize(
                new Size( photoSelectBean.getPhotoW(), photoSelectBean.getPhotoH() ),
                new Size( rotateBitmap.getWidth() , rotateBitmap.getHeight() ) ,
                photoStyleBean) );

        //圖片成像尺寸計算
        photoSelectBean.setmImagePBean( getImagePBean( mContext , photoSelectBean.getmPicframePBean().getFrameSize(),
                bitmap , photoSelectBean.getmImagePBean().getR() , sampleSize ) );

    }

    //圖片大小
    public static ImagePBean getImagePBean(Context mContext , Size frameSize, Bitmap bitmap, int r, int sampleSize){

        // Builds a throwaway PicframeView only to have it compute the image placement for frame
        // size, rotation r and sampleSize.
        PicframeView picframe = new PicframeView( mContext );
        picframe.setPhotoBitmap(frameSize , bitmap , 0 , null, r , sampleSize );
        return picframe.getImageP();
    }

    //相框尺寸計算
    public static PicframePBean getPicframeSize(Size frameSize , Size imageSize , PhotoStyleBean photoStyleBean){

        PicframePBean picframeP = new PicframePBean();
        int top = 0;
        int left = 0;
        int frameW;
        int frameH;
        if( photoStyleBean.getFrameType() == ImageView.ScaleType.FIT_XY){

            frameW = frameSize.getWidth();
            frameH = frameSize.getHeight();

        }else if( photoStyleBean.getFrameType() == ImageView.ScaleType.CENTER_INSIDE){

            float frameRatio = (float) frameSize.getWidth() / (float) frameSize.getHeight();
            float imageRatio = (float) imageSize.getWidth() / (float) imageSize.getHeight();

            // For CENTER_INSIDE, the frame keeps the image's ratio and is centred on the spare
            // axis. A 600 x 400 area and a 3000 x 4000 image give ratios 1.5 and 0.75, so frameH
            // is 400, frameW is 300 and left is 150.
            if( imageRatio == frameRatio ){
                frameW = frameSize.getWidth();
                frameH = frameSize.getHeight();
            }else if( imageRatio <  frameRatio ){
                frameH = frameSize.getHeight();
                frameW = Math.round( frameH * imageRatio );
                left = Math.round(( (float) frameSize.getWidth() - (float) frameW ) / (float)2);
            }else{
                frameW = frameSize.getWidth();
                frameH =  Math.round( frameW / imageRatio );
                top = Math.round(( (float) frameSize.getHeight() - (float) frameH ) / (float)2);
            }

        }else{

            // Any other scale type insets the frame by the style's borders: a 600 x 400 area with
            // sides of 10 and top and bottom of 20 gives 580 x 360 at 10, 20.
            frameW = frameSize.getWidth() - (photoStyleBean.getBorderL() + photoStyleBean.getBorderR() );
            frameH = frameSize.getHeight() - (photoStyleBean.getBorderT() + photoStyleBean.getBorderB() );
            left = photoStyleBean.getBorderL();
            top = photoStyleBean.getBorderT();
        }

        picframeP.setFramePoint( new PointF(left , top) );
        picframeP.setFrameSize( new Size(frameW, frameH) );

        return picframeP;
    }

}
