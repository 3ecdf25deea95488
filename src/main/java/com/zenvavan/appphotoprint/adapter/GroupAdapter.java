/*
 * Fills a grid of album folders, where each cell shows the folder name, its image count in
 * parentheses and a thumbnail of the folder's top image. Unlike the adapters that are handed a
 * loader, the constructor sets up the process-wide ImageLoader singleton itself. It also builds
 * display options that show one placeholder while loading, for an empty URI and on failure.
 * getView then uses the inflater, loader, options and fade-in listener that the constructor
 * stored. Cell views are cached in a ViewHolder on each recycled view's tag.
 */
package com.zenvavan.appphotoprint.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavan.appphotoprint.R;
import com.zenvavan.editorsdk.bean.edit.AlbumGroupBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class GroupAdapter extends BaseAdapter {
    private List<AlbumGroupBean> list;
    private Point mPoint = new Point();
    protected LayoutInflater mInflater;
    /**
     * This public field holds the ImageLoader singleton, so every reader of it sees the same
     * shared instance.
     */
    public ImageLoader imageLoader = null;
    private DisplayImageOptions options = null;
    private ImageLoadingListener animateFirstListener = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if(convertView == null){
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_grid_group, null);
            vh.ivGroupItem = (ImageView)convertView.findViewById(R.id.iv_group_item);
            vh.mTextViewTitle = (TextView)convertView.findViewById(R.id.text_group_title_item);
            vh.mTextViewCounts = (TextView)convertView.findViewById(R.id.text_group_count_item);
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder)convertView.getTag();
            // A recycled cell is reset to the placeholder, so the previous folder's thumbnail does
            // not stay visible while the new one loads or when no top image exists.
            vh.ivGroupItem.setImageResource(R.drawable.friends_sends_pictures_no);
        }

        //取出數據
        AlbumGroupBean photoGroupItem = list.get(position);
        // The title is written only for a non-null folder name, so a recycled cell whose new
        // folder has a null name keeps its previous title.
        if(vh.mTextViewTitle != null && photoGroupItem.getFolderName() != null){
            vh.mTextViewTitle.setText(photoGroupItem.getFolderName());
        }

        if(vh.mTextViewCounts != null ){
            vh.mTextViewCounts.setVisibility(View.VISIBLE);
            // The count is wrapped in parentheses, so a folder holding 12 images shows "(12)".
            vh.mTextViewCounts.setText("("+Integer.toString(photoGroupItem.getImageCounts())+")");
        }

        // When the top image path is null, no load is started and the cell keeps the placeholder
        // set above, or the layout's own image if the cell is new.
        if(vh.ivGroupItem != null && photoGroupItem.getTopImagePath() != null){
            imageLoader.displayImage("file://" + photoGroupItem.getTopImagePath(), vh.ivGroupItem, options, animateFirstListener);
        }

        return convertView;



    }

    public GroupAdapter(Context context, List<AlbumGroupBean> list) {
        this.list = list;
        this.mInflater = LayoutInflater.from(context);

        // getInstance returns the single loader shared across the process, and init applies the
        // default configuration for this context.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // The placeholder is used for loading, for an empty URI and on failure, and images are
        // cached in memory and on disk. considerExifParams rotates photos by their EXIF
        // orientation. RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, which halves
        // bitmap memory and drops transparency.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.friends_sends_pictures_no)
                .showImageForEmptyUri(R.drawable.friends_sends_pictures_no)
                .showImageOnFail(R.drawable.friends_sends_pictures_no).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        animateFirstListener = new AnimateFirstDisplayListener();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids are stable only while the list order does
        // not change.
        return position;
    }

    public static class ViewHolder{
        public ImageView ivGroupItem;
        public TextView mTextViewTitle;
        public TextView mTextViewCounts;
    }

    /**
     * Has the same first-load-only fade behaviour as the other adapters. Its static URI list
     * belongs to this class only, so an image that has already faded elsewhere still fades here
     * once.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

}
