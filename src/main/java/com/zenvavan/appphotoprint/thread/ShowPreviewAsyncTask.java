/*
 * Turns the album photos given to setList into PhotoSelectBean previews on a background thread and
 * delivers them through ShowPreviewAsyncTaskComplete. A photo with a saved template is rebuilt
 * from it. Any other photo is built from its decrypted thumbnail, sized from the
 * PreviewFragmentModel, and laid out either as an ID photo filling a fixed frame or with the
 * model's current style. setModel and setListener must be called before execute. Failing photos
 * are skipped, so the result can be shorter than the input, and the task always reports success.
 */
package com.zenvavan.appphotoprint.thread;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Size;

import com.zenvavan.appphotoprint.helper.KeyStoreHelper;
import com.zenvavan.appphotoprint.model.PreviewFragmentModel;
import com.zenvavan.appphotoprint.util.DataKeyValueUtil;
import com.zenvavan.appphotoprint.util.PageComputeUtil;
import com.zenvavan.editorsdk.bean.edit.AlbumPhotoSelectBean;
import com.zenvavan.editorsdk.bean.edit.PhotoSelectBean;
import com.zenvavan.editorsdk.bean.edit.PicframePBean;
import com.zenvavan.editorsdk.util.BitmapUtil;

import java.util.ArrayList;

import org.json.JSONException;

public class ShowPreviewAsyncTask extends AsyncTask<Void, Integer, Boolean> {
    private Context mContext=null;
    private PreviewFragmentModel model;
    private ShowPreviewAsyncTaskComplete listener;
    private ArrayList<AlbumPhotoSelectBean> list = new ArrayList<>();
    /**
     * Output keeps the input order, minus photos that failed.
     */
    private ArrayList<PhotoSelectBean> reponseList = new ArrayList<>();

    public ShowPreviewAsyncTask(Context _context){
        mContext = _context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        for(AlbumPhotoSelectBean albumPhoto : list){
            // A saved template takes precedence; if it fails to parse, the photo is dropped.
            if(albumPhoto.getTemplate()!=null) {
                try {
                    PhotoSelectBean photoSelectBean = DataKeyValueUtil.getPhotoSelectBean(albumPhoto.getTemplate());
                    reponseList.add(photoSelectBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                try {
                    // Thumbnails are stored encrypted and are decrypted here to a bitmap used for
                    // layout.
                    Bitmap thumbBitmap = KeyStoreHelper.aesDecrypt(albumPhoto.getThumbPath());
                    PhotoSelectBean bean = new PhotoSelectBean();
                    bean.setPath(albumPhoto.getPath());
                    bean.setThumbPath(albumPhoto.getThumbPath());
                    bean.setSampleSize(albumPhoto.getSampleSize());
                    // For the ID photo product, compared without regard to case, the photo takes
                    // the model's size as it is, with a frame at the origin that covers the whole
                    // photo.
                    if(model.getProductClassId().toLowerCase().equals("idphoto2inch_app")){
                        bean.setPhotoW(model.getPhotoW());
                        bean.setPhotoH(model.getPhotoH());
                        PicframePBean framePBean = new PicframePBean();
                        framePBean.setFrameSize(new Size(bean.getPhotoW(), bean.getPhotoH()));
                        framePBean.setFramePoint(new PointF(0, 0));
                        bean.setmPicframePBean(framePBean);
                        // The rotation is read from the original file only when the bean has none
                        // yet.
                        if( bean.getmImagePBean().getR()==null ){
                            bean.getmImagePBean().setR(BitmapUtil.readPictureDegree(albumPhoto.getPath()));
                        }
                        // The image placement is computed against the frame size, using the
                        // thumbnail and its sample size.
                        bean.setmImagePBean(PageComputeUtil.getImagePBean(mContext,
                                bean.getmPicframePBean().getFrameSize(),
                                thumbBitmap,
                                bean.getmImagePBean().getR(),
                                albumPhoto.getSampleSize()));
                    }else{
                        if( bean.getmImagePBean().getR()==null ){
                            bean.getmImagePBean().setR(BitmapUtil.readPictureDegree(albumPhoto.getPath()));
                        }
                        // The thumbnail is rotated first so that orientation is judged as the
                        // photo will be shown.
                        Bitmap rotaingBitmap = BitmapUtil.rotaingImageView(bean.getmImagePBean().getR(), thumbBitmap);
                        float ratio = (float) rotaingBitmap.getWidth() / rotaingBitmap.getHeight();
                        // Portrait or square keeps the model's width and height; landscape swaps
                        // them. Example: a rotated thumbnail of 1200x800 has ratio 1.5, so photoW
                        // takes the model's height and photoH its width.
                        if (ratio <= 1){
                            bean.setPhotoW(model.getPhotoW());
                            bean.setPhotoH(model.getPhotoH());
                        }else{
                            bean.setPhotoW(model.getPhotoH());
                            bean.setPhotoH(model.getPhotoW());
                        }
                        // The style is picked from the model's list using the model's current
                        // index, so the index must be within that list.
                        bean.setPhotoStyleIndex(model.getStyleIndex());
                        PageComputeUtil.onStyleSet(
                                mContext,
                                bean,
                                model.getStyleList().get(bean.getPhotoStyleIndex()),
                                thumbBitmap,
                                bean.getSampleSize());
                    }
                    reponseList.add(bean);
                }catch (Exception e){
                    Log.d("error","ShowPreviewAsyncTask Exception: "+e.getMessage());
                }
            }
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // onSuccess is always called, even with an empty list.
        listener.onSuccess(reponseList);
    }

    public void setListener(ShowPreviewAsyncTaskComplete listener) {
        this.listener = listener;
    }

    public void setList(ArrayList<AlbumPhotoSelectBean> list) {
        this.list = list;
    }

    public void setModel(PreviewFragmentModel model) {
        this.model = model;
    }

}
