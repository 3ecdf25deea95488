/*
 * Turns previewed photo selections into shopping cart rows in the local database, each with an
 * encrypted thumbnail file. doInBackground reads the cached product category from preferences and
 * matches each preview model to a product by class ID. It then calls saveData, which renders or
 * reuses a thumbnail, encrypts it into the app-private thumb directory, and calls insertSCData to
 * write the cart row and its file rows. A failed save clears cart and file rows and returns false.
 * onPostExecute reports finish or failure to the listener.
 */
package com.zenvavan.appphotoprint.thread;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Size;

import com.zenvavan.appphotoprint.bean.PhotoStyleBean;
import com.zenvavan.appphotoprint.bean.ProductBean;
import com.zenvavan.appphotoprint.bean.ProductCategoryBean;
import com.zenvavan.appphotoprint.callback.AddShoppingTackComplete;
import com.zenvavan.appphotoprint.helper.KeyStoreHelper;
import com.zenvavan.appphotoprint.lib.DB;
import com.zenvavan.appphotoprint.model.GlobalVariableModel;
import com.zenvavan.appphotoprint.model.PreviewFragmentModel;
import com.zenvavan.appphotoprint.util.DataKeyValueUtil;
import com.zenvavan.appphotoprint.util.FileUtil;
import com.zenvavan.appphotoprint.util.Md5Util;
import com.zenvavan.appphotoprint.util.PhoneInfoUtil;
import com.zenvavan.appphotoprint.util.PreferencesUtil;
import com.zenvavan.appphotoprint.util.StringUtil;
import com.zenvavan.editorsdk.bean.edit.PhotoSelectBean;
import com.zenvavan.editorsdk.util.BitmapUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 加入購物車處理執行緒
 */
public class AddShoppingAsyncTack extends AsyncTask<Void, Integer, Boolean> {
    private Context mContext;
    private AddShoppingTackComplete listener;
    private ArrayList<PreviewFragmentModel> modelList;

    public AddShoppingAsyncTack(Context mContext, AddShoppingTackComplete listener, ArrayList<PreviewFragmentModel> modelList) {
        this.mContext = mContext;
        this.listener = listener;
        this.modelList = modelList;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // With no cached category or an empty product list, nothing is saved and the task still
        // reports success. Models with no selected photos, or with no matching product, are
        // skipped in the same way.
        ProductCategoryBean productCategoryBean = (ProductCategoryBean) PreferencesUtil.getObject(mContext, "PRODUCT_CATEGORY");
        if (productCategoryBean != null && !productCategoryBean.getProductList().isEmpty()) {
            for (PreviewFragmentModel element : modelList) {
                if (element.getPhotoSelectList().size() > 0) {
                    ProductBean productBean = getProductBean(productCategoryBean.getProductList(), element.getProductClassId());
                    if (productBean != null) {
                        // For this product class, matched ignoring case, each photo becomes its
                        // own one-photo cart entry. Only the first keeps the model's cart ID; the
                        // rest pass 0, so they never update the model's existing entry.
                        if (element.getProductClassId().toLowerCase().equals("IDPhoto2Inch_APP".toLowerCase())) {
                            // each photo goes into its own shopping cart entry
                            for (int count = 0; count < element.getPhotoSelectList().size(); count++) {
                                PhotoSelectBean photoSelectBean = element.getPhotoSelectList().get(count);
                                ArrayList<PhotoSelectBean> photoSelectList = new ArrayList<>();
                                photoSelectList.add(photoSelectBean);
                                if (!saveData((count == 0 ? element.getScId() : 0), photoSelectList, element.getStyleList(), productBean.getProductID(), productBean.getProductClassID(), productBean.getProductCustomName(), element.getPhotoBleed())) {
                                    // On failure, deleteShoppingCart and deleteFile are called
                                    // without a cart ID. The method then returns, so the remaining
                                    // photos and models are not processed.
                                    DB db = new DB(mContext);
                                    db.open();
                                    db.deleteShoppingCart();
                                    db.deleteFile();
                                    db.close();
                                    return false;
                                }
                            }
                        } else {
                            if (!saveData(element.getScId(), element.getPhotoSelectList(), element.getStyleList(), productBean.getProductID(), productBean.getProductClassID(), productBean.getProductCustomName(), element.getPhotoBleed())) {
                                DB db = new DB(mContext);
                                db.open();
                                db.deleteShoppingCart();
                                db.deleteFile();
                                db.close();
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Linear search comparing product class IDs while ignoring case. It returns the first match,
     * or null when none matches.
     */
    private ProductBean getProductBean(ArrayList<ProductBean> productList, String classId) {
        for (int count = 0; count < productList.size(); count++) {
            ProductBean bean = productList.get(count);
            if (bean.getProductClassID().toLowerCase().equals(classId.toLowerCase()))
                return bean;
        }
        return null;
    }

    private boolean saveData(int scId, ArrayList<PhotoSelectBean> pickPhotoList,
                             ArrayList<PhotoStyleBean> selectStyleList, String productId, String productClassId,
                             String productName, int photoBleed) {
        // Thumbnails go in the app-private thumb directory. The file name is the MD5 of the class
        // ID plus StringUtil.random4NumStr(), so names vary between saves of the same product.
        String path = mContext.getDir("thumb", Context.MODE_PRIVATE).toString() + "/";
        Log.d("debug", "mkdir: " + path + " " + FileUtil.mkdir(path));
        String filePath = path;
        String fileName = Md5Util.encodeMD5(productClassId + StringUtil.random4NumStr()) + "_thumb.jpg";

        Bitmap thumbBitmap = null;
        // Only the first photo of the list is rendered into the thumbnail. A thumbnail bitmap
        // already held by that photo is reused as is.
        PhotoSelectBean photoSelectBean = pickPhotoList.get(0);
        if (photoSelectBean.getThumbBitmap() == null) {
            int imageWidth;
            int imageHeight;
            int bleed;
            // The thumbnail fits a box of one third of the screen width. Example: a 1080-pixel
            // screen gives floor(1080 × 0.3333) = 359. A 3000x2000 photo (ratio 1.5) takes the
            // else branch: height round(359/1.5) = 239 and width round(239 × 1.5) = 359. Square
            // and portrait photos take the first branch, which fixes the width first.
            double maxWidth = Math.floor(PhoneInfoUtil.getScreenWidth((Activity) mContext) * (double) 0.3333f);
            float photoRatio = (float) photoSelectBean.getPhotoW() /photoSelectBean.getPhotoH();
            if (photoRatio <= 1f) {
                imageWidth = (int) Math.round(maxWidth * photoRatio);
                imageHeight = (int) Math.round(imageWidth / (double) photoRatio);
                // Bleed is scaled by the thumbnail-to-photo width factor. With width 359 on a
                // 3000-wide photo, a bleed of 30 becomes round(30 × 0.1197) = 4.
                bleed = (int) Math.round((double) photoBleed * ((float) imageWidth / photoSelectBean.getPhotoW()));
            } else {
                imageHeight = (int) Math.round(maxWidth / photoRatio);
                imageWidth = (int) Math.round(imageHeight * (double) photoRatio);
                bleed = (int) Math.round((double) photoBleed * ((float) imageWidth / photoSelectBean.getPhotoW()));
            }

            // Frame size, frame position and image position are all converted from photo
            // coordinates to thumbnail coordinates with this one factor.
            float imageRatio = (float) imageWidth / photoSelectBean.getPhotoW();
            int frameWidth = Math.round(photoSelectBean.getmPicframePBean().getFrameSize().getWidth() * imageRatio);
            int frameHeight = Math.round(photoSelectBean.getmPicframePBean().getFrameSize().getHeight() * imageRatio);
            int frameX = Math.round(photoSelectBean.getmPicframePBean().getFramePoint().x * imageRatio);
            int frameY = Math.round(photoSelectBean.getmPicframePBean().getFramePoint().y * imageRatio);

            GlobalVariableModel mGlobalVariableModel = (GlobalVariableModel) mContext.getApplicationContext();
            Bitmap frameBitmap = null;
            // The frame image comes from the application-wide background cache when it is there.
            // Otherwise the asset style/<name> is loaded with _thumb inserted before the last dot,
            // so a.png becomes style/a_thumb.png. A load error leaves the frame null.
            if (!photoSelectBean.getBackgroundImg().isEmpty()) {
                if (mGlobalVariableModel.getBackgroundImgMap().get(photoSelectBean.getBackgroundImg()) != null) {
                    frameBitmap = mGlobalVariableModel.getBackgroundImgMap().get(photoSelectBean.getBackgroundImg()).getPhotoBitmap();
                } else {
                    StringBuffer sb = new StringBuffer();
                    sb.append("style/");
                    sb.append(photoSelectBean.getBackgroundImg());
                    int index = sb.toString().lastIndexOf(".");
                    sb.insert(index, "_thumb");
                    try {
                        frameBitmap = BitmapUtil.getBitmapFromAssets(mContext, sb.toString());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            Bitmap imageBitmap = null;
            int sampleSize = 1;
            try {
                // The encrypted thumbnail file is tried first, together with the photo's stored
                // sample size. If it yields nothing, the full image is decrypted at a sample size
                // computed for the screen. Either sample size then multiplies the image scale
                // passed to the renderer, to make up for the downsampled bitmap.
                imageBitmap = KeyStoreHelper.aesDecrypt(photoSelectBean.getThumbPath());
                if (imageBitmap == null) {
                    sampleSize = BitmapUtil.getSampleSize(mContext, PhoneInfoUtil.getScreenWidth((Activity) mContext),
                            PhoneInfoUtil.getScreenHidth((Activity) mContext), photoSelectBean.getPath());
                    imageBitmap = KeyStoreHelper.aesDecrypt(photoSelectBean.getPath(),
                            BitmapUtil.getOptions(photoSelectBean.getPath()), sampleSize);
                } else
                    sampleSize = photoSelectBean.getSampleSize();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            PointF point = new PointF();
            point.set(photoSelectBean.getmImagePBean().getImagePoint().x * imageRatio, photoSelectBean.getmImagePBean().getImagePoint().y * imageRatio);
            thumbBitmap = BitmapUtil.getPhotoThumbBitmap(new Size(imageWidth, imageHeight),
                    photoSelectBean.getBackgroundColor(), frameBitmap, new Size(frameWidth, frameHeight),
                    new PointF(frameX, frameY), imageBitmap, photoSelectBean.getmImagePBean().getR(),
                    sampleSize * (photoSelectBean.getmImagePBean().getImageScale() * imageRatio), point, bleed);
        } else {
            thumbBitmap = photoSelectBean.getThumbBitmap();
        }
        // Without a bitmap no file is written, but the cart row still gets the path built here.
        if (thumbBitmap != null) {
            KeyStoreHelper.aesEncrypt(thumbBitmap, filePath + fileName);
        }
        filePath = filePath + fileName;

        // Every row is stored with the same fixed type-style text.
        if (!insertSCData(scId, "隨手拍", productClassId, productName, filePath, pickPhotoList))
            return false;
        else
            return true;
    }

    private boolean insertSCData(int scId, String typeStyle, String productClassId, String productName, String thumbPath
            , ArrayList<PhotoSelectBean> pickPhotoList) {
        DB db = new DB(mContext);
        db.open();
        // When exactly one row exists for scId, only its thumbnail path is replaced. Otherwise a
        // new row is inserted and its returned ID replaces scId; -1 means the insert failed.
        if (db.getShoppingCartCount(scId) == 1)
            db.updateShoppingCartThumb(scId, thumbPath);
        else
            scId = (int) db.insertShoppingCart(productClassId, productName, typeStyle, thumbPath, 1);
        if (scId == -1) {
            db.close();
            return false;
        }
        // Old file rows for the entry are removed before one row per photo is inserted with its
        // list index. Saving an entry again therefore replaces its files rather than adding to
        // them.
        db.deleteFileByScId(scId);
        for (int count = 0; count < pickPhotoList.size(); count++)
            db.insertFile(scId, productClassId, DataKeyValueUtil.getFileTemplateJsonStr(pickPhotoList.get(count)), count);
        db.close();
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (result)
            listener.onAddShoppingTackFinish();
        else
            listener.onAddShoppingTackFail();
    }
}
