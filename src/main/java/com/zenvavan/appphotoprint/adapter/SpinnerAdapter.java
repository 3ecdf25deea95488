/*
 * Adapts a list of SpinnerBean to a spinner, showing each bean's value as text and storing its key
 * as the row view's tag so a caller can read the key from the selected view. getDropDownView is
 * not overridden, so BaseAdapter uses getView for the dropdown rows as well. getList hands out the
 * backing list itself.
 */
package com.zenvavan.appphotoprint.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvavan.appphotoprint.R;
import com.zenvavan.appphotoprint.bean.SpinnerBean;

import java.util.ArrayList;

public class SpinnerAdapter extends BaseAdapter implements android.widget.SpinnerAdapter
{
    private Context mContext = null;
    protected LayoutInflater mInflater = null ;
    private ArrayList<SpinnerBean> list = null;

    public SpinnerAdapter(Context context, ArrayList<SpinnerBean> resList)
    {
        mContext = context;
        list = resList;
        mInflater = LayoutInflater.from(mContext);
    }

    public static class ViewHolder
    {
        public TextView textOptionValue;
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final TextView textView;
        if (convertView != null)
        {
            textView = (TextView) convertView;
        }
        else
        {
            // The platform simple_spinner_dropdown_item layout has a TextView as its root, hence
            // the cast, and the Activity cast requires an Activity context.
            textView = (TextView) ((Activity)mContext).getLayoutInflater()
                    .inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }
        // Size, colour, tag and text are set on every call, so a recycled view always shows the
        // current item.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.gray_text));
        textView.setTag(list.get(position).getKey());
        textView.setText(list.get(position).getValue());
        return textView;
    }

    public ArrayList<SpinnerBean> getList()
    {
        return this.list;
    }
}
