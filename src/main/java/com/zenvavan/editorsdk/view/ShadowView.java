/*
 * Draws a white rectangle inset by paddingShadow on every side, with a gray blur around it, as the
 * shadow behind a page.
 */
package com.zenvavan.editorsdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

/**
 * 頁面背後陰影
 */
public class ShadowView extends View {
    // padding size
    private int paddingShadow = 15;

    public ShadowView(Context context) {
        super(context);
        // The software layer lets setShadowLayer render under a rectangle, which hardware
        // acceleration on older Android versions supports only for text.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
    public ShadowView (Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //加入抗鋸齒
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Paint myPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        myPaint.setColor(Color.parseColor("#FFFFFF"));
        // A blur radius of 10 with zero offset spreads evenly on all sides; the default inset of
        // 15 keeps the blur inside the view bounds.
        myPaint.setShadowLayer(10, 0, 0, Color.GRAY);
        canvas.drawRect(paddingShadow,paddingShadow,canvas.getWidth() - paddingShadow,canvas.getHeight() - paddingShadow, myPaint);
    }

    public int getPaddingShadow() {
        return paddingShadow;
    }

    /**
     * The new padding appears on the next draw; this setter does not invalidate.
     */
    public void setPaddingShadow(int paddingShadow) {
        this.paddingShadow = paddingShadow;
    }
}
