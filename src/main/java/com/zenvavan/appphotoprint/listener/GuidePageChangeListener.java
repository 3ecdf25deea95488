/*
 * Builds a row of page-indicator dots for a ViewPager of pictures and keeps one dot highlighted as
 * the page changes. The constructor creates one ImageView per picture in ivDots and shows the
 * first as focused. onPageSelected then repaints the dots from that same array, so the listener
 * must be built from the picture list the pager shows.
 */
package com.zenvavan.appphotoprint.listener;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenvavan.appphotoprint.R;
import com.zenvavan.appphotoprint.util.DisplayUtil;

import java.util.ArrayList;

public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    private ImageView[] ivDots;

    /**
     * Precondition: context must be an Activity whose layout holds
     * ll_viewpager_product_detail_dot, or the cast fails. The container is emptied first, so
     * rebuilding for a new list does not stack old dots.
     */
    public GuidePageChangeListener(Context context, ArrayList<String> picList) {
        LinearLayout llDot = ((Activity)context).findViewById(R.id.ll_viewpager_product_detail_dot);
        llDot.removeAllViews();
        ivDots = new ImageView[picList.size()];
        for(int i=0; i<picList.size(); i++){
            ImageView iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            // Each dot is a 15 dp square, converted to pixels for the current screen density.
            iv.setLayoutParams(new LinearLayout.LayoutParams(
                    (int) DisplayUtil.dipToPx(15, context),
                    (int) DisplayUtil.dipToPx(15, context)));
            ivDots[i] = iv;
            if (i == 0)
                ivDots[i].setBackgroundResource(R.drawable.focused);
            else
                ivDots[i].setBackgroundResource(R.drawable.indicator);

            // a single page gets no dot indicator
            if(picList.size()>1) llDot.addView(ivDots[i]);
        }
    }

    /**
     * Example with three dots at position 1: dot 1 gets focused, and dots 0 and 2 get indicator.
     * The position must be below ivDots.length or indexing throws. An empty list skips the loop.
     */
    public void onPageSelected(int position) {
        for (int i = 0; i < ivDots.length; i++) {
            ivDots[position].setBackgroundResource(R.drawable.focused);
            if (position != i) {
                ivDots[i].setBackgroundResource(R.drawable.indicator);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
