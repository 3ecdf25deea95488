/*
 * Shows thumbnails for a list of photo selection records, loading each one from its local file
 * path through an ImageLoader and options supplied by the host. getCount counts only the records
 * whose select flag is 1. getView binds the selected record found at the same position among them.
 * The host replaces the list through setPhotoSelectList and must then call notifyDataSetChanged.
 */
package com.zenvavan.appphotoprint.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenvavan.appphotoprint.R;
import com.zenvavan.editorsdk.bean.edit.AlbumPhotoSelectBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PhotoSelectAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Must be non-null whenever getCount runs, because it is iterated with no null check.
     */
    private ArrayList<AlbumPhotoSelectBean> photoSelectList = null;
    protected LayoutInflater mInflater;
    private Integer itemPos = 0;
    private ImageLoadingListener animateFirstListener = null;
    private ImageLoader imageLoader = null;
    private DisplayImageOptions options = null;

    public PhotoSelectAdapter(Context mContext , ArrayList<AlbumPhotoSelectBean> list,ImageLoader imageLoader,
                              DisplayImageOptions options) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.photoSelectList = list;
        this.imageLoader = imageLoader;
        this.options = options;
        this.animateFirstListener = new AnimateFirstDisplayListener();
    }


    /**
     * The count is recomputed on every call by a linear pass. For example, flags [1, 0, 1] give 2,
     * and an empty list gives 0.
     */
    @Override
    public int getCount() {
        int count = 0;
        for(int i = 0 ; i < photoSelectList.size() ; i++){
            if(photoSelectList.get(i).getSelect() == 1){
                count++;
            }
        }
        return count;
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
        ViewHolder vh = null;
        if(convertView == null){
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_photo_select, null);
            vh.ivPhotoSelectItem = (ImageView)convertView.findViewById(R.id.iv_photo_select_item);
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder)convertView.getTag();
        }

        //取出數據 (第 position 筆已選取的相片)
        AlbumPhotoSelectBean selectBean = null;
        for(int i = 0, n = 0 ; selectBean == null ; i++){
            if(photoSelectList.get(i).getSelect() == 1 && n++ == position){
                selectBean = photoSelectList.get(i);
            }
        }

        if(vh.ivPhotoSelectItem != null && selectBean.getPath() != null){
            vh.ivPhotoSelectItem.setTag(selectBean.getPath());
            imageLoader.displayImage("file://" + selectBean.getPath(), vh.ivPhotoSelectItem, options, animateFirstListener);
        }

        return convertView;
    }

    public static class ViewHolder{
        public ImageView ivPhotoSelectItem;
    }

    /**
     * Fades in a URI only on its first successful load. Its static list is separate from the other
     * adapters' lists, and entries are never removed.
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



    /**
     * Only the reference is swapped. Because getCount reads the new list on its next call, the
     * host must notify the adapter before the grid binds again.
     */
    public void setPhotoSelectList(ArrayList<AlbumPhotoSelectBean> list){
        this.photoSelectList = list;
    }

}
