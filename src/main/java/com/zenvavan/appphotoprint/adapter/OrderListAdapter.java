/*
 * Binds order records to list rows showing date, order ID, total price and status, with
 * alternating gray and white backgrounds. setShowPrice switches the price column between the
 * formatted amount and a dash. The record list is a public field that outside code can read and
 * replace directly. Row views are cached in a ViewHolder kept on each recycled view's tag.
 */
package com.zenvavan.appphotoprint.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvavan.appphotoprint.R;
import com.zenvavan.appphotoprint.bean.OrderListBean;

import java.util.ArrayList;

public class OrderListAdapter extends BaseAdapter {
    /**
     * Public, so callers can reach row data here; getItem does not return it.
     */
    public ArrayList<OrderListBean> list = null;
    protected LayoutInflater mInflater;
    private Context mContext;
    /**
     * Must never be set to null, because getView unboxes it in a plain if test.
     */
    private Boolean isShowPrice = true;

    public OrderListAdapter(Context mContext, ArrayList<OrderListBean> list) {
        this.mContext = mContext;
        this.list = list;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if(convertView == null){
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_order_list, null);
            vh.llOrderListItem = (LinearLayout)convertView.findViewById(R.id.ll_order_list_item);
            vh.textDate = (TextView)convertView.findViewById(R.id.text_date);
            vh.textOrderId = (TextView)convertView.findViewById(R.id.text_order_id);
            vh.textQuantity = (TextView)convertView.findViewById(R.id.text_quantity);
            vh.textTotalPrice = (TextView)convertView.findViewById(R.id.text_total_price);
            vh.textStatus = (TextView)convertView.findViewById(R.id.text_status);
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder)convertView.getTag();
        }

        //取出數據
        OrderListBean listItem = list.get(position);

        if(vh.llOrderListItem != null ){
            // The row layout is tagged with its position, so code handling the row can tell which
            // record it belongs to.
            vh.llOrderListItem.setTag(position);
            // Even positions are gray3 and odd positions are white, so rows 0, 2 and 4 are gray
            // and rows 1 and 3 are white. Both branches set a colour, so recycled rows always get
            // the right stripe.
            if(position % 2 == 0){
                vh.llOrderListItem.setBackgroundColor(ContextCompat.getColor(mContext,R.color.gray3));
            }else{
                vh.llOrderListItem.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
            }
        }

        if(vh.textDate != null && listItem.getOrderDate() != null ){
            vh.textDate.setText(listItem.getOrderDate());
        }

        if(vh.textOrderId != null && listItem.getOrderId() != null ){
            vh.textOrderId.setText(listItem.getOrderId());
        }

        if(vh.textTotalPrice != null ){
            // With prices shown, an amount of 350 becomes "$ 350 元". A null amount leaves the text
            // unchanged, so a recycled row keeps its previous value. With prices hidden, the text
            // is always "-".
            if(isShowPrice){
                if(listItem.getTotalAmount() != null){
                    vh.textTotalPrice.setText("$ "+listItem.getTotalAmount()+" 元");
                }
            }else{
                vh.textTotalPrice.setText("-");
            }
        }

        if(vh.textStatus != null && listItem.getStatus() != null ){
            vh.textStatus.setText(listItem.getStatus());
        }

        return convertView;
    }

    /**
     * Returns null for every position.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public static class ViewHolder{
        public LinearLayout llOrderListItem;
        public TextView textDate;
        public TextView textOrderId;
        public TextView textQuantity;
        public TextView textTotalPrice;
        public TextView textStatus;
    }

    /**
     * This does not refresh the list, so notifyDataSetChanged is needed for rows already on screen
     * to switch format.
     */
    public void setShowPrice(Boolean isShowPrice){
        this.isShowPrice = isShowPrice;
    }
}
