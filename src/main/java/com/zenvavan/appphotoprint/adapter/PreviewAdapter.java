/*
 * Renders each selected print as a square grid cell holding a scaled preview. getView sizes the
 * shadow, page, photo and border views from the bean's print size, builds a thumbnail once and
 * stores it on the bean, and marks selected cells with a pink border. Each thumbnail combines an
 * AES-decrypted source image, an optional background image from assets, and the frame and image
 * placement. All of these are scaled by the ratio of on-screen width to print width. Background
 * bitmaps go into a map shared with the caller, so each name is read from assets only until one
 * read succeeds. A tap on the photo toggles selection and redraws the list; the edit button hands
 * the item to the presenter.
 */
package com.zenvavan.appphotoprint.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.Log;
import android.util.Size;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvavan.appphotoprint.R;
import com.zenvavan.appphotoprint.helper.KeyStoreHelper;
import com.zenvavan.appphotoprint.presenter.PreviewSinglePresenter;
import com.zenvavan.appphotoprint.util.DisplayUtil;
import com.zenvavan.appphotoprint.util.PhoneInfoUtil;
import com.zenvavan.editorsdk.bean.edit.PhotoBean;
import com.zenvavan.editorsdk.bean.edit.PhotoSelectBean;
import com.zenvavan.editorsdk.util.BitmapUtil;
import com.zenvavan.editorsdk.view.PageView;
import com.zenvavan.editorsdk.view.ShadowView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class PreviewAdapter extends BaseAdapter {
    private Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Cache of background bitmaps keyed by the bean's background image name. The caller owns the
     * map and getView adds entries to it, so anyone else holding the same map sees the loaded
     * thumbnails.
     */
    private HashMap<String, PhotoBean> backgroundImgMap;
    private PreviewSinglePresenter mPreviewSinglePresenter;
    /**
     * The beans are changed in place: getView stores the built thumbnail on them and clicks flip
     * their selected flag. Both changes outlive view recycling.
     */
    private ArrayList<PhotoSelectBean> list;
    private int cellSize = 0;
    /**
     * Fraction of the screen width that each square cell takes, so about three cells fit across.
     * It also scales the quantity badge.
     */
    private double cellScale = 0.333f;
    /**
     * Bleed in print pixels. For each item it is shrunk by the same ratio as the photo before it
     * goes to the thumbnail builder.
     */
    private int photoBleed = 0;


    public PreviewAdapter(Context context, PreviewSinglePresenter previewSinglePresenter, ArrayList<PhotoSelectBean> data, HashMap<String, PhotoBean> bgMap, int _photoBleed) {
        mContext = context;
        mPreviewSinglePresenter = previewSinglePresenter;
        list = data;
        backgroundImgMap = bgMap;
        mInflater = LayoutInflater.from(mContext);
        photoBleed = _photoBleed;
        // The context must be an Activity because of this cast. Example: a 1080 px wide screen
        // gives floor(1080 × 0.333) = 359 px per cell.
        cellSize = (int) Math.floor(PhoneInfoUtil.getScreenWidth((Activity) mContext) * cellScale);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Recycled views skip inflation and the view lookups; the holder stored as the tag
            // carries the child views.
            convertView = mInflater.inflate(R.layout.item_photo_view, null);
            holder = new ViewHolder();
            holder.rlPhotoContent = (RelativeLayout) convertView.findViewById(R.id.rl_photo_content);
            holder.shadowview = (ShadowView) convertView.findViewById(R.id.shadowview);
            holder.pageview = (PageView) convertView.findViewById(R.id.pageview);
            holder.rlPhotoView = (RelativeLayout) convertView.findViewById(R.id.rl_photo_view);
            holder.ivThumb = (ImageView) convertView.findViewById(R.id.iv_thumb);
            holder.ivEditButton = (ImageButton) convertView.findViewById(R.id.iv_editor);
            holder.ivBorder = (ImageView) convertView.findViewById(R.id.iv_border);
            holder.ivQuantity = (ImageView) convertView.findViewById(R.id.iv_quantity);
            holder.textQuantity = (TextView) convertView.findViewById(R.id.text_quantity);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.rlPhotoContent.setLayoutParams(new RelativeLayout.LayoutParams(cellSize, cellSize));
        final PhotoSelectBean bean = list.get(position);
        final int photoWidth, photoHeight;
        int bleed;
        // Portrait and square prints take the cell width scaled by the aspect ratio; landscape
        // prints take the cell height divided by it. Both subtract the shadow padding on each
        // side, and the other side follows from the ratio. Example with cell 359, padding 10 and a
        // 1200 × 1600 print: ratio 0.75, width round(269.25 − 20) = 249, height round(249 / 0.75)
        // = 332.
        float bdScale = (float) bean.getPhotoW() / bean.getPhotoH();
        if (bdScale <= 1) {
            photoWidth = (int) Math.round((double) cellSize * bdScale - holder.shadowview.getPaddingShadow() * 2);
            photoHeight = (int) Math.round(photoWidth / (double) bdScale);
            // 出血
            float bleedRatio = (float) photoWidth / bean.getPhotoW();
            // Continuing the example: the ratio is 249 / 1200 = 0.2075, so a bleed of 30 becomes
            // round(6.225) = 6 px.
            bleed = (int) Math.round((double) photoBleed * bleedRatio);
        } else {
            // Mirror of the portrait branch: a 1600 × 1200 print in the same cell gets height
            // round(269.25 − 20) = 249 and width round(249 × 1.333) = 332.
            photoHeight = (int) Math.round((double) cellSize / bdScale - holder.shadowview.getPaddingShadow() * 2);
            photoWidth = (int) Math.round(photoHeight * (double) bdScale);
            // 出血
            float bleedRatio = (float) photoHeight / bean.getPhotoH();
            bleed = (int) Math.round((double) photoBleed * bleedRatio);
        }

        // gray line width
        if (holder.shadowview != null) {
            // The shadow view is the photo size plus its padding on every side, centred in the
            // cell. The page and thumbnail, placed one padding in from its top-left, therefore sit
            // inside its edge.
            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(photoWidth + 2 * holder.shadowview.getPaddingShadow(), photoHeight + 2 * holder.shadowview.getPaddingShadow());
            rlParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            holder.shadowview.setLayoutParams(rlParams);
        }
        if (holder.pageview != null) {
            RelativeLayout.LayoutParams rlpageviewParams = new RelativeLayout.LayoutParams(photoWidth, photoHeight);
            rlpageviewParams.setMargins(holder.shadowview.getPaddingShadow(), holder.shadowview.getPaddingShadow(), 0, 0);
            rlpageviewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            holder.pageview.setLayoutParams(rlpageviewParams);
            holder.pageview.setBackgroundColor(bean.getBackgroundColor());
        }

        // Print-to-screen scale; in the portrait branch it equals the bleed ratio. It is applied
        // to the frame size, frame origin, image origin and image scale, so the whole layout
        // shrinks evenly.
        float frameRatio = (float) photoWidth / bean.getPhotoW();
        final int frameWidth = Math.round(bean.getmPicframePBean().getFrameSize().getWidth() * frameRatio);
        final int frameHeight = Math.round(bean.getmPicframePBean().getFrameSize().getHeight() * frameRatio);
        final int framePointX = Math.round(bean.getmPicframePBean().getFramePoint().x * frameRatio);
        final int framePointY = Math.round(bean.getmPicframePBean().getFramePoint().y * frameRatio);

        if (holder.rlPhotoView != null) {
            // The photo container is given the shadow view's own layout params object, so it takes
            // the same size and centring.
            ViewGroup.LayoutParams rlPhotoViewParams = holder.shadowview.getLayoutParams();
            holder.rlPhotoView.setLayoutParams(rlPhotoViewParams);
        }

        if (holder.ivThumb != null) {
            RelativeLayout.LayoutParams rlIvthumbParams = new RelativeLayout.LayoutParams(
                    photoWidth, photoHeight);
            rlIvthumbParams.setMargins(holder.shadowview.getPaddingShadow(), holder.shadowview.getPaddingShadow(), 0, 0);
            holder.ivThumb.setLayoutParams(rlIvthumbParams);
            // The border overlay shares the thumbnail's params, so the selection border covers
            // exactly the photo area.
            holder.ivBorder.setLayoutParams(rlIvthumbParams);
            holder.ivThumb.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.ivBorder.setScaleType(ImageView.ScaleType.FIT_XY);

            // The thumbnail is built only once per bean; later binds, including after scrolling,
            // show the bitmap stored on the bean.
            if (bean.getThumbBitmap() == null) {
                holder.ivThumb.setImageBitmap(null); // a recycled cell drops the previous photo until this one is built
                Bitmap background = null;
                // An empty name means no background image, and the builder then receives null.
                if (!bean.getBackgroundImg().isEmpty()) {
                    if (backgroundImgMap.get(bean.getBackgroundImg()) != null) {
                        background = backgroundImgMap.get(bean.getBackgroundImg()).getPhotoBitmap();
                    } else {
                        // load the "_thumb" variant of the background from assets and cache it
                        try {
                            // The asset path is "style/" plus the name with "_thumb" inserted
                            // before its last dot, so "a.png" becomes "style/a_thumb.png". The
                            // name must contain a dot.
                            StringBuffer sb = new StringBuffer();
                            sb.append("style/");
                            sb.append(bean.getBackgroundImg());
                            sb.insert(sb.toString().lastIndexOf("."), "_thumb");
                            background = BitmapUtil.getBitmapFromAssets(mContext, sb.toString());
                            PhotoBean photoBean = new PhotoBean();
                            photoBean.setSampleSize(1);
                            photoBean.setPhotoBitmap(background);
                            // The entry is stored with sample size 1. An IOException skips this
                            // step, so the read is tried again on the next bind.
                            backgroundImgMap.put(bean.getBackgroundImg(), photoBean);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                PointF imagePoint = new PointF();
                imagePoint.set(
                        bean.getmImagePBean().getImagePoint().x * frameRatio,
                        bean.getmImagePBean().getImagePoint().y * frameRatio);
                try {
                    // The source at the thumb path is decrypted to a bitmap. Its scale is
                    // multiplied by frameRatio and by the bean's sample size, so it is placed in
                    // the same screen units as the frame.
                    Bitmap imgBmp = KeyStoreHelper.aesDecrypt(bean.getThumbPath());
                    Bitmap thumbBitmap = BitmapUtil.getPhotoThumbBitmap(new Size(photoWidth, photoHeight), bean.getBackgroundColor(), background, new Size(frameWidth, frameHeight), new PointF(framePointX, framePointY), imgBmp, bean.getmImagePBean().getR(),
                            bean.getmImagePBean().getImageScale() * frameRatio * bean.getSampleSize(), imagePoint, bleed);
                    // A null result is only logged and nothing is stored on the bean, so the
                    // thumbnail is built again on the next bind.
                    if (thumbBitmap != null) {
                        holder.ivThumb.setImageBitmap(thumbBitmap);
                        bean.setThumbBitmap(thumbBitmap);
                    } else {
                        Log.d("debug", "thumbBitmap == null");
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                holder.ivThumb.setImageBitmap(bean.getThumbBitmap());
            }

            holder.ivThumb.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Flipping the flag and then notifying makes the list rebind, and getView
                    // repaints the border from the new flag.
                    bean.setSelect(!bean.getSelect());
                    notifyDataSetChanged();
                }
            });

            holder.ivEditButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The presenter is switched to normal photo mode first, then asked to open
                    // this position.
                    mPreviewSinglePresenter.tabNormalPhotoMode();
                    mPreviewSinglePresenter.onPreviewPhotoItemClick(position);
                    // 如果從檢視切換至編輯時，該item已有被選取，則將它設為false
                    if (bean.getSelect()) {
                        bean.setSelect(false);
                        notifyDataSetChanged();
                    }
                }
            });
        }

        // Runs on every bind, so a recycled view never keeps the border of the bean it showed
        // before.
        if (bean.getSelect()) {
            holder.ivBorder.setBackgroundResource(R.drawable.border_pink);
        } else {
            holder.ivBorder.setBackgroundResource(R.drawable.empty_img);
        }

        if (holder.ivQuantity != null && holder.textQuantity != null) {
            // round(100 × 0.333) = 33 dp, converted to pixels for the badge's square size.
            int iconDp = (int) Math.round(100 * cellScale);
            int dp = (int) DisplayUtil.dipToPx(iconDp, mContext);
            RelativeLayout.LayoutParams rlIvQuantityParams = new RelativeLayout.LayoutParams(dp, dp);
            rlIvQuantityParams.setMargins(0, 0, 0, 0);
            rlIvQuantityParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            holder.ivQuantity.setLayoutParams(rlIvQuantityParams);
            holder.ivQuantity.setImageResource(R.drawable.quantity_background);
            holder.ivQuantity.setScaleType(ImageView.ScaleType.FIT_CENTER);

            holder.textQuantity.setText(String.valueOf(bean.getQuantity()));
            // The count text uses the same params as the badge icon, so it is centred over the
            // icon.
            holder.textQuantity.setLayoutParams(rlIvQuantityParams);
            holder.textQuantity.setGravity(Gravity.CENTER);
            holder.textQuantity.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.textQuantity.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        return convertView;
    }

    public static class ViewHolder {
        public RelativeLayout rlPhotoContent;
        public ShadowView shadowview;
        public PageView pageview;
        public RelativeLayout rlPhotoView;
        public ImageView ivThumb;
        public ImageButton ivEditButton;
        public ImageView ivBorder;
        public ImageView ivQuantity;
        public TextView textQuantity;
    }
}
