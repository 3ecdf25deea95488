/*
 * Test screen that builds a layered photo preview and saves a cropped copy of it. initView
 * computes sizes with PageComputeUtil from fixed figures and decrypts one image. It then stacks a
 * PageView, a PicframeView and four white bleed strips inside one centred container, and wires up
 * the save button. saveTest decrypts the same file again and crops it using the scale, point and
 * getR value that the PicframeView holds at click time, then writes the result as a JPEG. The
 * mPicframeView field is the only state the two methods share.
 */
package com.zenvavan.appphotoprint.test;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Environment;
import android.util.Size;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvavan.appphotoprint.R;
import com.zenvavan.appphotoprint.bean.PhotoPBean;
import com.zenvavan.appphotoprint.helper.KeyStoreHelper;
import com.zenvavan.appphotoprint.util.PageComputeUtil;
import com.zenvavan.editorsdk.util.BitmapUtil;
import com.zenvavan.editorsdk.view.PageView;
import com.zenvavan.editorsdk.view.PicframeView;

import java.io.FileNotFoundException;

public class MoveScaleTest extends Activity {
    /**
     * Assigned in initView, which onCreate runs before the save button gets its listener, so
     * saveTest never sees this field null.
     */
    private PicframeView mPicframeView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.move_scale_test);
        initView();
    }
    private void initView(){
        PhotoPBean photoPBean = PageComputeUtil.getPhotoP(MoveScaleTest.this, 1205, 1795, 35, 35);
        Bitmap bitmap=null;
        try {
            // If the file is missing, the exception is only printed and bitmap stays null, and it
            // is still passed to setPhotoBitmap below. The last argument here is 2, while saveTest
            // passes 1.
            bitmap = KeyStoreHelper.aesDecrypt(Environment.getExternalStorageDirectory().getPath() + "/DCIM/duo_effect_breakfast.jpg", BitmapUtil.getOptions(Environment.getExternalStorageDirectory().getPath() + "/DCIM/duo_effect_breakfast.jpg"),2);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        RelativeLayout rl_preview = findViewById(R.id.rl_preview_content);
        // The container and every full-size child use the same photo width and height. Children
        // without alignment rules sit at the container's top-left, so these children overlap
        // exactly, and later additions draw on top.
        RelativeLayout.LayoutParams lp_preview = new RelativeLayout.LayoutParams(photoPBean.getPhotoW(), photoPBean.getPhotoH());
        lp_preview.setMargins(0, 10, 0, 0);
        lp_preview.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rl_preview.setLayoutParams(lp_preview);

        PageView mPageView = new PageView(MoveScaleTest.this);
        mPageView.setLayoutParams(new RelativeLayout.LayoutParams(photoPBean.getPhotoW(),photoPBean.getPhotoH()));
        rl_preview.addView(mPageView);

        mPicframeView = new PicframeView(MoveScaleTest.this);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(photoPBean.getPhotoW(), photoPBean.getPhotoH());
        mPicframeView.setLayoutParams(containerParams);
        // Ratio of the on-screen width to 1205. The float literal avoids integer division, which
        // would give 0 for any width below 1205. For a width of 602 the ratio is about 0.4996.
        mPicframeView.setScaleRatio(photoPBean.getPhotoW() / 1205.0f);
        Size size = new Size(photoPBean.getPhotoW(), photoPBean.getPhotoH());
        mPicframeView.setPhotoBitmap(size, bitmap, 0f, null, 0, 2);
        mPicframeView.getImageP();
        mPicframeView.invalidate();                // 重繪
        // Added after the PageView so it draws above it; the strips added next draw above both.
        rl_preview.addView(mPicframeView);

        // 上
        {
            // Top strip: full width, bleed height and white. A 5 px shadow image is pinned to its
            // bottom edge and inset by the bleed on the left and right.
            RelativeLayout tempLayout = new RelativeLayout(MoveScaleTest.this);
            tempLayout.setLayoutParams(new RelativeLayout.LayoutParams(photoPBean.getPhotoW(), photoPBean.getPhotoBleed()));
            tempLayout.setBackgroundColor(0xFFFFFFFF);

            ImageView backgroudout = new ImageView(MoveScaleTest.this);
            RelativeLayout.LayoutParams ivp = new RelativeLayout.LayoutParams(photoPBean.getPhotoW(), 5);
            ivp.setMargins(photoPBean.getPhotoBleed(), 0, photoPBean.getPhotoBleed(), 0);
            ivp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            backgroudout.setLayoutParams(ivp);
            backgroudout.setScaleType(ImageView.ScaleType.FIT_XY);
            backgroudout.setImageResource(R.drawable.mask_shadow_top);
            tempLayout.addView(backgroudout);

            rl_preview.addView(tempLayout);
        }

        // 左
        {
            // The left strip has no alignment rule, so it sits at the container's left edge
            // starting from the top. Its 5 px shadow is pinned to the strip's right side and inset
            // by the bleed at the top and bottom.
            RelativeLayout tempLayout = new RelativeLayout(MoveScaleTest.this);
            tempLayout.setLayoutParams(new RelativeLayout.LayoutParams(photoPBean.getPhotoBleed(), photoPBean.getPhotoH()));
            tempLayout.setBackgroundColor(0xFFFFFFFF);

            ImageView backgroudout = new ImageView(MoveScaleTest.this);
            RelativeLayout.LayoutParams ivp = new RelativeLayout.LayoutParams(5, photoPBean.getPhotoH());
            ivp.setMargins(0, photoPBean.getPhotoBleed(), 0, photoPBean.getPhotoBleed());
            ivp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            backgroudout.setLayoutParams(ivp);
            backgroudout.setScaleType(ImageView.ScaleType.FIT_XY);
            backgroudout.setImageResource(R.drawable.mask_shadow_left);
            tempLayout.addView(backgroudout);

            rl_preview.addView(tempLayout);

        }

        // 下
        {
            // The bottom strip is pinned to the container's bottom. It is attached to the
            // container before its shadow child is added, which still works because a view group
            // can receive children after it is attached. The shadow here is 10 px, on the strip's
            // top edge.
            RelativeLayout tempLayout = new RelativeLayout(MoveScaleTest.this);
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(photoPBean.getPhotoW(), photoPBean.getPhotoBleed());
            rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            tempLayout.setLayoutParams(rllp);
            tempLayout.setBackgroundColor(0xFFFFFFFF);
            rl_preview.addView(tempLayout);

            ImageView backgroudout = new ImageView(MoveScaleTest.this);
            RelativeLayout.LayoutParams ivp = new RelativeLayout.LayoutParams(photoPBean.getPhotoW(), 10);
            ivp.setMargins(photoPBean.getPhotoBleed(), 0, photoPBean.getPhotoBleed(), 0);
            ivp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            backgroudout.setLayoutParams(ivp);
            backgroudout.setScaleType(ImageView.ScaleType.FIT_XY);
            backgroudout.setImageResource(R.drawable.mask_shadow_bottom);
            tempLayout.addView(backgroudout);
        }

        // 右
        {
            // The right strip follows the bottom strip's order of steps and its 10 px shadow
            // thickness. It is pinned to the container's right, with the shadow on its left edge.
            RelativeLayout tempLayout = new RelativeLayout(MoveScaleTest.this);
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(photoPBean.getPhotoBleed(), photoPBean.getPhotoH());
            rllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tempLayout.setLayoutParams(rllp);
            tempLayout.setBackgroundColor(0xFFFFFFFF);
            rl_preview.addView(tempLayout);

            ImageView backgroudout = new ImageView(MoveScaleTest.this);
            RelativeLayout.LayoutParams ivp = new RelativeLayout.LayoutParams(10, photoPBean.getPhotoH());
            ivp.setMargins(0, photoPBean.getPhotoBleed(), 0, photoPBean.getPhotoBleed());
            ivp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            backgroudout.setLayoutParams(ivp);
            backgroudout.setScaleType(ImageView.ScaleType.FIT_XY);
            backgroudout.setImageResource(R.drawable.mask_shadow_right);
            tempLayout.addView(backgroudout);
        }

        Button btn_save = (Button)findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTest();
            }
        });
    }
    private void saveTest(){
        Size previewS = new Size(1205, 1795);
        Size originalS = new Size(1205, 1795);
        PointF realCropP = new PointF();
        realCropP.set(0, 0);

        Bitmap selectedImge = null;
        try {
            // The image is decrypted again rather than reused from initView, with 1 as the last
            // argument instead of 2. A missing file leaves selectedImge null, and it is still
            // passed to getCropBitmap.
            selectedImge = KeyStoreHelper.aesDecrypt(Environment.getExternalStorageDirectory().getPath() + "/DCIM/duo_effect_breakfast.jpg", BitmapUtil.getOptions(Environment.getExternalStorageDirectory().getPath() + "/DCIM/duo_effect_breakfast.jpg"),1);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // Scale, point and getR are read when the button is clicked, so the saved crop follows
        // whatever state the PicframeView holds at that moment.
        float scale = mPicframeView.getImageScale();
        PointF imageP = mPicframeView.getImagePoint();
        Bitmap photoBitmap = BitmapUtil.getCropBitmap(previewS, "#cdcdcd", null, originalS, realCropP, selectedImge, mPicframeView.getR(), scale, imageP);

        String root = Environment.getExternalStorageDirectory().getPath() + "/ZenvaVan/AppCustomerService/";
        BitmapUtil.saveBitmap(photoBitmap, root + "test.jpg", Bitmap.CompressFormat.JPEG);
    }
}
