/*
 * Fills a GridView with one cell per album photo. Each thumbnail is loaded from its local file
 * path through the ImageLoader and DisplayImageOptions passed in by the host. A cell gets a tick
 * overlay when its path is marked selected in a separately supplied selection list. getView reads
 * both lists on every bind, and the setters only swap references, so the host must call
 * notifyDataSetChanged after changing either list. Each cell's child views are cached in a
 * ViewHolder stored as the recycled view's tag, so findViewById runs once per inflated cell.
 */
package com.zenvavan.appphotoprint.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.zenvavan.appphotoprint.R;
import com.zenvavan.editorsdk.bean.edit.AlbumChildBean;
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

public class ChildAdapter extends BaseAdapter {
    private Context mContext;
    private List<AlbumChildBean> photoList;
    /**
     * Stays null until setPhotoSelectList is called, and while it is null every cell draws as
     * unselected.
     */
    private ArrayList<AlbumPhotoSelectBean> photoSelectList = null;
    private GridView mGridView;
    protected LayoutInflater mInflater;
    public ImageLoader imageLoader = null;
    private DisplayImageOptions options = null;
    /**
     * This listener is created once per adapter, but the record of already-faded URIs it checks is
     * static, so every ChildAdapter instance shares it.
     */
    private ImageLoadingListener animateFirstListener = null;

    public ChildAdapter(Context mContext , List<AlbumChildBean> list , GridView mGridView,
                        ImageLoader imageLoader,
                        DisplayImageOptions options) {
        this.mContext = mContext;
        this.photoList = list;
        this.mGridView = mGridView;
        this.mInflater = LayoutInflater.from(mContext);
        this.imageLoader = imageLoader;
        this.options = options;
        this.animateFirstListener = new AnimateFirstDisplayListener();
    }

    @Override
    public int getCount() {
        return photoList.size();
    }

    @Override
    public Object getItem(int position) {
        return photoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A null convertView means a fresh cell must be inflated and its holder built; otherwise
        // the recycled cell's holder is reused.
        if(convertView == null){
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_grid_child, null);
            vh.ivPhotoItem = (ImageView)convertView.findViewById(R.id.iv_photo_item);
            vh.viewHoover = convertView.findViewById(R.id.view_hoover);
            vh.ivPhotoSelect = (ImageView)convertView.findViewById(R.id.iv_photo_select);
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder)convertView.getTag();
            // A recycled cell still shows the previous photo, so it is reset to the placeholder
            // before the new load starts.
            vh.ivPhotoItem.setImageResource(R.drawable.friends_sends_pictures_no);
        }

        //取出數據
        AlbumChildBean childBean = photoList.get(position);

        if(vh.ivPhotoItem != null && childBean.getPath() != null){
            vh.ivPhotoItem.setTag(childBean.getPath());
            imageLoader.displayImage("file://" + childBean.getPath(), vh.ivPhotoItem, options, animateFirstListener);
        }

        if(vh.ivPhotoSelect != null){
            vh.ivPhotoItem.setBackgroundResource(R.drawable.empty_img);
            if(childBean.getPath() != null){
                // The overlay and the icon are set in both branches so that a recycled cell never
                // keeps the selected look of the photo it showed before.
                if(getPhotoSelect(childBean.getPath())){
                    vh.viewHoover.setVisibility(View.VISIBLE);
                    vh.ivPhotoSelect.setBackgroundResource(R.drawable.friends_sends_pictures_select_icon_selected);
                }else{
                    vh.viewHoover.setVisibility(View.GONE);
                    vh.ivPhotoSelect.setBackgroundResource(R.drawable.empty_img);
                }
            }
        }
        return convertView;
    }

    /**
     * Scans the selection list in order and returns true at the first entry whose path equals the
     * given path and whose select flag is 1. A matching path with any other flag does not stop the
     * scan. For example, with entries [(a.jpg, 0), (a.jpg, 1)], looking up a.jpg returns true. A
     * null selection list yields false.
     */
    private boolean getPhotoSelect(String path){
        boolean flag = false;
        if(photoSelectList != null){
            for(int i = 0 ; i < photoSelectList.size() ; i++){
                if(path.equals(photoSelectList.get(i).getPath())){
                    if(photoSelectList.get(i).getSelect() == 1){
                        flag = true;
                        break;
                    }
                }
            }
        }

        return flag;
    }

    /**
     * Holds the three child views of one grid cell so that a rebind does not have to search the
     * view tree again.
     */
    public static class ViewHolder{
        public ImageView ivPhotoItem;
        public View viewHoover;
        public ImageView ivPhotoSelect;
    }

    /**
     * Fades in an image only the first time its URI finishes loading, so later loads, such as
     * scrolling back, appear without the 500 ms animation. A null bitmap is never recorded, so an
     * image that failed once still fades on its first success. Entries are never removed, and each
     * single contains or add call is synchronized.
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
     * Only the reference is replaced; nothing is redrawn until notifyDataSetChanged is called.
     */
    public void setPhotoList(List<AlbumChildBean> list){
        this.photoList = list;
    }

    /**
     * Only the reference is replaced; cells keep their current selection marks until they are next
     * bound.
     */
    public void setPhotoSelectList(ArrayList<AlbumPhotoSelectBean> list){
        this.photoSelectList = list;
    }
}
