/*
 * Lists print styles as rows with an icon and a name, highlighting at most one chosen row. The
 * chosen row shows a selection overlay and a primary-coloured name, and every other row has the
 * overlay hidden and a black name. selectIndex starts as null, so nothing is highlighted until
 * setSelectIndex stores an index, fades in the given view and asks the list to rebind every row.
 */
package com.zenvavan.appphotoprint.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvavan.appphotoprint.R;
import com.zenvavan.appphotoprint.bean.PhotoStyleBean;
import com.zenvavan.appphotoprint.util.AnimationUtil;

import java.util.ArrayList;

public class PhotoStyleAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<PhotoStyleBean> styleList;
    protected LayoutInflater mInflater;
    /**
     * A null value means no style is selected, and getView checks for null before comparing it
     * with a position.
     */
    private Integer selectIndex = null;

    public PhotoStyleAdapter(Context mContext, ArrayList<PhotoStyleBean> list) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.styleList = list;
    }

    @Override
    public int getCount() {
        return styleList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public static class ViewHolder{
        public ImageView ivStyleIcon;
        public TextView textStyleName;
        public RelativeLayout rlOnStyleSelect;
    }

    /**
     * The index is stored before notifyDataSetChanged, so the rebind sees the new selection. A
     * null view skips only the animation.
     */
    public void setSelectIndex(Integer index,View view){
        this.selectIndex = index;
        addAnimation(view);
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if(convertView == null){
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_photo_style, null);
            vh.ivStyleIcon = (ImageView)convertView.findViewById(R.id.iv_style_icon);
            vh.textStyleName = (TextView)convertView.findViewById(R.id.text_style_name);
            vh.rlOnStyleSelect = (RelativeLayout)convertView.findViewById(R.id.rl_on_style_select);
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder)convertView.getTag();
        }

        //取出數據
        PhotoStyleBean styleItem = styleList.get(position);

        if(vh.ivStyleIcon != null ){
            // getStyleIcon goes straight to setImageResource, so it must hold a drawable resource
            // id.
            vh.ivStyleIcon.setImageResource(styleItem.getStyleIcon());
        }
        if(vh.textStyleName != null ){
            vh.textStyleName.setText(styleItem.getStyleName());
        }
        if(vh.rlOnStyleSelect != null ){
            // The null check comes first because selectIndex == position unboxes the Integer. With
            // selectIndex 2, only row 2 gets the overlay and the primary colour.
            if(selectIndex != null && selectIndex == position){
                vh.rlOnStyleSelect.setVisibility(View.VISIBLE);
                vh.textStyleName.setTextColor(ContextCompat.getColor(mContext,R.color.colorPrimary));
            }else{
                vh.rlOnStyleSelect.setVisibility(View.GONE);
                vh.textStyleName.setTextColor(Color.BLACK);
            }
        }

        return convertView;
    }

    /**
     * Returns without animating when the view is null; otherwise it builds a new AnimationUtil and
     * calls fadeIn with 300L and 0L.
     */
    public void addAnimation(View view) {
        if (view == null) {
            return;
        }
        AnimationUtil animationUtil = new AnimationUtil();
        animationUtil.fadeIn(view, 300L, 0L);
    }

    /**
     * Returns null while no style has been selected.
     */
    public Integer getSelectIndex(){
        return  selectIndex;
    }


}
