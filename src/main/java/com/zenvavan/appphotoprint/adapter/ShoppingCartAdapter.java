/*
 * Binds each ScBean in the cart list to a row showing a thumbnail, product name, quantity text,
 * total price, option selector and an optional warning. Rows are recycled through a ViewHolder
 * kept in the row's tag. The row's buttons do no work themselves: each passes its row position to
 * the ScPresenter for delete, photo editing or option selection. The isShowPrice flag chooses
 * between real prices and placeholders and is read on every bind.
 */
package com.zenvavan.appphotoprint.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvavan.appphotoprint.R;
import com.zenvavan.appphotoprint.bean.ScBean;
import com.zenvavan.appphotoprint.helper.KeyStoreHelper;
import com.zenvavan.appphotoprint.presenter.ScPresenter;
import com.zenvavan.appphotoprint.util.PhoneInfoUtil;
import com.zenvavan.appphotoprint.util.StringUtil;

import java.io.FileNotFoundException;
import java.util.ArrayList;

public class ShoppingCartAdapter extends BaseAdapter
{
    private Context mContext = null;
    protected LayoutInflater mInflater = null ;
    private ArrayList<ScBean> list = null;
    /**
     * Side in pixels of the square thumbnail area, fixed in the constructor.
     */
    private int thumbSize = 0;
    private ScPresenter presenter = null;
    private boolean isShowPrice = true;

    public ShoppingCartAdapter(Context context, ScPresenter scPresenter, ArrayList<ScBean> resList)
    {
        mContext = context;
        list = resList;
        mInflater = LayoutInflater.from(mContext);
        presenter = scPresenter;
        // The context must be an Activity for this cast. For example, a 1080 px wide screen gives
        // round(1080 * 0.333) = round(359.64) = 360.
        thumbSize = Math.round(PhoneInfoUtil.getScreenWidth((Activity)mContext) * 0.333F);
    }

    /**
     * Holds the row's child views so a recycled row skips the findViewById lookups.
     */
    public static class ViewHolder
    {
        public ImageView ivThumb;
        public RelativeLayout rlThumbContent;
        public RelativeLayout rlThumbView;
        public TextView textProductName;
        public TextView textPhotoQuantity;
        public TextView textPhotoPrice;
        public TextView textPhotoIsBorder;
        public TextView textOptionName;
        public TextView textWarning;
        public ImageButton btnShoppingCartDelete;
        public ImageButton btnPhotoEditor;
        public LinearLayout llOptionSelect;
        public ImageView ivOptionSelectIcon;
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
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final ViewHolder holder;

        // A new row is inflated and its children looked up once; a recycled row gets its holder
        // back from the tag.
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.item_shopping_cart, null);

            holder = new ViewHolder();
            holder.ivThumb = (ImageView) convertView.findViewById(R.id.iv_thumb);
            holder.textProductName = (TextView) convertView.findViewById(R.id.text_product_name);
            holder.textPhotoQuantity = (TextView) convertView.findViewById(R.id.text_photo_quantity);
            holder.textPhotoPrice = (TextView) convertView.findViewById(R.id.text_photo_price);
            convertView.setTag(holder);
            holder.textPhotoIsBorder = (TextView) convertView.findViewById(R.id.text_photo_is_border);
            convertView.setTag(holder);
            holder.rlThumbContent = (RelativeLayout) convertView.findViewById(R.id.rl_thumb_content);
            holder.rlThumbView = (RelativeLayout) convertView.findViewById(R.id.rl_thumb_view);
            holder.btnShoppingCartDelete = (ImageButton) convertView.findViewById(R.id.btn_shopping_cart_delete);
            holder.btnPhotoEditor = (ImageButton) convertView.findViewById(R.id.btn_photo_editor);
            holder.llOptionSelect = (LinearLayout) convertView.findViewById(R.id.ll_option_select);
            holder.textOptionName = (TextView) convertView.findViewById(R.id.text_option_name);
            holder.ivOptionSelectIcon = (ImageView) convertView.findViewById(R.id.iv_option_select_icon);
            holder.textWarning = (TextView) convertView.findViewById(R.id.text_warning);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        ScBean bean = list.get(position);

        //Photo Thumb
        if (holder.ivThumb != null && bean.getThumbPath() != null)
        {
            // The outer container becomes a thumbSize square centred vertically, and the inner
            // view is then sized to the bitmap's aspect ratio.
            LinearLayout.LayoutParams rlThumbContentParams = new LinearLayout.LayoutParams(thumbSize, thumbSize);
            rlThumbContentParams.gravity = Gravity.CENTER_VERTICAL;
            holder.rlThumbContent.setLayoutParams(rlThumbContentParams);
            holder.rlThumbContent.setGravity(Gravity.CENTER);
            try
            {
                // KeyStoreHelper.aesDecrypt turns the stored thumb path into the Bitmap. A
                // FileNotFoundException from it clears the image instead of failing the row.
                Bitmap bm = KeyStoreHelper.aesDecrypt(bean.getThumbPath());

                // width / height ratio, used to fit the thumb inside a thumbSize square
                float hwRatio = (float) bm.getWidth() / (float) bm.getHeight();
                int thumbViewWidth = 0;
                int thumbViewHeight = 0;
                // Portrait or square bitmaps take the full height and landscape ones the full
                // width, so the longer side equals thumbSize. With thumbSize 360, a 400x300 bitmap
                // gives a ratio of 1.333, a width of 360 and a height of round(360 / 1.333) = 270.
                // A 300x400 bitmap gives a ratio of 0.75, a height of 360 and a width of 270.
                if (hwRatio <= 1)
                {
                    thumbViewHeight = thumbSize;
                    thumbViewWidth = Math.round(thumbViewHeight * hwRatio);
                }
                else
                {
                    thumbViewWidth = thumbSize;
                    thumbViewHeight = Math.round(thumbViewWidth / hwRatio);
                }

                RelativeLayout.LayoutParams rlThumbViewParams = new RelativeLayout.LayoutParams(thumbViewWidth, thumbViewHeight);
                holder.rlThumbView.setLayoutParams(rlThumbViewParams);
                holder.ivThumb.setImageBitmap(bm);
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
                // Clears any bitmap a recycled row still holds.
                holder.ivThumb.setImageBitmap(null);
            }
        }
        //Product Name
        if (holder.textProductName != null && bean.getProductCustomerName() != null)
        {
            holder.textProductName.setText(bean.getProductCustomerName());
        }
        //Photo Quantity
        if (holder.textPhotoQuantity != null && bean.getPhotoQuantity() != 0)
        {
            // The unit is 張, except for product class idphoto2inch_app (compared in lower case),
            // which uses 組. With prices shown, the unit price from StringUtil.subZeroAndDot is
            // appended per unit.
            String qtyUnit = "張";
            if (bean.getProductClassId().toLowerCase().equals("idphoto2inch_app"))
            {
                qtyUnit = "組";
            }
            if (isShowPrice)
            {
                holder.textPhotoQuantity.setText("共 " + String.valueOf(bean.getPhotoQuantity()) + " " + qtyUnit + "(" + StringUtil.subZeroAndDot(String.valueOf(bean.getUnitPrice())) + "元/" + qtyUnit + ")");
            }
            else
            {
                holder.textPhotoQuantity.setText("共 " + String.valueOf(bean.getPhotoQuantity()) + " " + qtyUnit);
            }
        }
        //Photo Price
        if (holder.textPhotoPrice != null)
        {
            // Hidden prices show "NT$ -" instead of the bean's price.
            if (isShowPrice)
            {
                holder.textPhotoPrice.setText("NT$ " + String.valueOf(bean.getPrice()));
            }
            else
            {
                holder.textPhotoPrice.setText("NT$ -");
            }
        }
        //Button of Shopping Cart Delete
        if (holder.btnShoppingCartDelete != null)
        {
            // Listeners are replaced on every bind, so the captured position matches the item now
            // shown even when the view is recycled.
            holder.btnShoppingCartDelete.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    presenter.onItemDeleteClick(position);
                }
            });
        }
        //Button of Photo Editor
        if (holder.btnPhotoEditor != null)
        {
            holder.btnPhotoEditor.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    presenter.onBtnPhotoEditorClick(position);
                }
            });
        }
        //Option Select
        if (holder.llOptionSelect != null)
        {
            // Only entries with exactly two options get the icon and a clickable selector.
            // Disabling the layout in the other case keeps a listener left from a recycled row
            // from firing.
            if (bean.getOptionList().size() == 2)
            {
                holder.ivOptionSelectIcon.setVisibility(View.VISIBLE);
                holder.llOptionSelect.setEnabled(true);
                holder.llOptionSelect.setTag(position);
                holder.llOptionSelect.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        presenter.onOptionSelectClick(position);
                    }
                });
            }
            else
            {
                holder.ivOptionSelectIcon.setVisibility(View.GONE);
                holder.llOptionSelect.setEnabled(false);
            }
        }
        if (holder.textOptionName != null)
        {
            holder.textOptionName.setText(bean.getProductOptionName());
        }
        if (holder.textWarning != null)
        {
            // Uses the same lower-case product class check as the quantity unit, so only
            // idphoto2inch_app rows show the warning.
            if (bean.getProductClassId().toLowerCase().equals("idphoto2inch_app"))
            {
                holder.textWarning.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.textWarning.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Only stores the flag; rows pick it up the next time getView binds them.
     */
    public void setShowPrice(boolean isShowPrice)
    {
        this.isShowPrice = isShowPrice;
    }
}
