/*
 * Lists products as full-width banner images with their custom names. The constructor sets up the
 * image loader and its display options, and getView asks the loader to fetch each product's image
 * URL into a banner-shaped ImageView. A listener shared by all instances fades an image in only
 * the first time its URI finishes loading in the process.
 */
package com.zenvavan.appphotoprint.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvavan.appphotoprint.R;
import com.zenvavan.appphotoprint.bean.ProductBean;
import com.zenvavan.appphotoprint.util.PhoneInfoUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ProductAdapter extends BaseAdapter {
    private Context mContext;
    protected LayoutInflater mInflater;
    private ArrayList<ProductBean> list;
    private int itemWidth = 0;
    private int itemHeight = 0;
    /**
     * Process-wide singleton that loads and caches the images requested from getView.
     */
    private ImageLoader imageLoader = null;
    private DisplayImageOptions options = null;
    private ImageLoadingListener animateFirstListener = null;

    public ProductAdapter(Context context, ArrayList<ProductBean> data) {
        mContext = context;
        list = data;
        mInflater = LayoutInflater.from(mContext);
        // Load
        imageLoader = ImageLoader.getInstance();
        // Each construction initialises the loader with default settings and then empties its disk
        // and memory caches, so images shown by this adapter are fetched again.
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        imageLoader.clearDiskCache();
        imageLoader.clearMemoryCache();
        // Nothing is shown while loading or for an empty URI, and a failed load shows the no-image
        // icon. Results are cached in memory and on disk, EXIF orientation is applied, and bitmaps
        // use RGB_565.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(null)
                .showImageForEmptyUri(null)
                .showImageOnFail(R.drawable.no_image_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        animateFirstListener = new AnimateFirstDisplayListener();
        itemWidth = PhoneInfoUtil.getScreenWidth((Activity) mContext);
        // The banner height is 38% of the screen width: a 1080 px screen gives (int)(1080 × 0.38)
        // = 410 px.
        itemHeight = (int) (PhoneInfoUtil.getScreenWidth((Activity) mContext) * (double) 0.38f);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_product, null);
            holder = new ViewHolder();
            holder.ivProduct = (ImageView) convertView.findViewById(R.id.iv_product);
            holder.textProductName = (TextView) convertView.findViewById(R.id.text_product_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ProductBean bean = list.get(position);
        if (holder.ivProduct != null) {
            // Each bind gives the banner the full screen width and the fixed height computed in
            // the constructor.
            holder.ivProduct.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));
            // Both a null URL and the literal string "null" start no load; the banner is cleared
            // instead, so a recycled row drops the previous product's image.
            if (bean.getImgUrl() != null && !bean.getImgUrl().equals("null")) {
                imageLoader.displayImage(bean.getImgUrl(), holder.ivProduct, options, animateFirstListener);
            } else {
                imageLoader.displayImage(null, holder.ivProduct, options, animateFirstListener);
            }
        }
        if (holder.textProductName != null) {
            holder.textProductName.setText(bean.getProductCustomName() != null ? bean.getProductCustomName() : "");
        }
        return convertView;
    }

    public static class ViewHolder {
        public ImageView ivProduct;
        public TextView textProductName;
    }

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        /**
         * Static and synchronized, so the record of shown URIs is shared by all adapters, lasts
         * for the life of the process and only grows.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // Only loads that produced a bitmap count. The first completion for a URI fades in
                // over 500 ms; later ones appear at once.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
