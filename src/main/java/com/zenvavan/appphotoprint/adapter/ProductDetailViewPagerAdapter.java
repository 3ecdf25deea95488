/*
 * Supplies the pages of a ViewPager, one page per image string in the list, each inflated from a
 * layout and filled asynchronously by Universal Image Loader with the display options built once
 * in the constructor. The constructor sets up the shared ImageLoader and empties its memory and
 * disk caches before any page loads. instantiateItem adds a page to the container and returns that
 * page view as the pager's key, and destroyItem removes it again.
 */
package com.zenvavan.appphotoprint.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.zenvavan.appphotoprint.R;
import com.zenvavan.appphotoprint.callback.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class ProductDetailViewPagerAdapter extends PagerAdapter
{
    private ImageLoader imageLoader = null;
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = null;
    private LayoutInflater inflater;
    private Context mContext;
    private ArrayList<String> imgList = null;

    public ProductDetailViewPagerAdapter(Context context, ArrayList<String> list)
    {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        imgList = list;
        // ImageLoader.getInstance returns a process-wide singleton, so the init and cache clearing
        // below act on state shared with any other user of the loader.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        imageLoader.clearMemoryCache();
        imageLoader.clearDiskCache();
        // Loading and empty-URI placeholders are null, so the view stays blank until the bitmap
        // arrives, and only a failed load shows no_image_icon. RGB_565 decodes at 2 bytes per
        // pixel instead of 4.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(null)
                .showImageForEmptyUri(null)
                .showImageOnFail(R.drawable.no_image_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        animateFirstListener = new AnimateFirstDisplayListener();

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }

    @Override
    public int getCount()
    {
        return imgList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // Inflated with attachToRoot false because the page is added to the container explicitly
        // below.
        View itemView = inflater.inflate(R.layout.item_pager_product_detail, container, false);
        ImageView ivDetail = (ImageView) itemView.findViewById(R.id.iv_detail);
        ivDetail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // position indexes imgList directly; getCount keeps it in range.
        imageLoader.displayImage(imgList.get(position),ivDetail,options,animateFirstListener);
        container.addView(itemView, 0);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view.equals(object);
    }

    /**
     * saveState returns null, so there is never any adapter state to restore.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader)
    {

    }

    @Override
    public Parcelable saveState()
    {
        return null;
    }
}
