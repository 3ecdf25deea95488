/*
 * A one-row, sideways-scrolling AdapterView that attaches only the adapter items currently in
 * view. Drags and flings change mScrollX, a content x coordinate, and ask for a layout; onLayout
 * does the real work. It adds items on the right until the view is filled, clamps the scroll to
 * the content, drops items that left on the left and adds those that came in there, then places
 * each child. Children removed in layout go to mRecycled and come back to the adapter as
 * convertView. A data change or new adapter resets the children but keeps the scroll, so the next
 * layout refills from item 0.
 */
package com.zenvavan.applibrary.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * A list that lays its adapter's items out in one row and scrolls sideways (drag and fling).
 * Only the items in view are attached; the ones scrolled out are handed back to the adapter as convertView.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    private int mFirst = 0;                     // adapter position of the first child
    private int mFirstLeft = 0;                 // content x of the first child's left edge
    private int mScrollX = 0;                   // content x at this view's left edge
    /**
     * Stays at Integer.MAX_VALUE until a layout has added the adapter's last item, so flings and
     * drags are not bounded on the right before then.
     */
    private int mMaxX = Integer.MAX_VALUE;      // largest mScrollX, known once the last item was laid out
    private final LinkedList<View> mRecycled = new LinkedList<>();
    private final Scroller mScroller;
    private final GestureDetector mGesture;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reset();
        }

        @Override
        public void onInvalidated() {
            reset();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, which raises mScrollX and
                // brings later items into view; onLayout then clamps the value to 0..mMaxX.
                mScrollX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a leftward fling (negative velocity) must move
                // toward larger scroll values; onLayout reads getCurrX on each pass.
                mScroller.fling(mScrollX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Only x is tested, and children sit in adapter order, so child i stands for
                    // adapter position mFirst + i.
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, mFirst + i, mAdapter.getItemId(mFirst + i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // A new adapter starts at the left edge, and views from the old adapter are dropped rather
        // than passed to the new one as convertView.
        mScrollX = 0;
        mRecycled.clear();
        reset();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /** Scrolls so that the item at position starts at the left edge. */
    @Override
    public void setSelection(int position) {
        int x = 0;
        // Sums the widths of the items before position, e.g. widths 80, 100 and 120 with position
        // 3 give mScrollX 300; positions past the count stop at the last item.
        for (int i = 0; mAdapter != null && i < Math.min(position, mAdapter.getCount()); i++) {
            View child = measure(mAdapter.getView(i, mRecycled.poll(), this));
            x += child.getMeasuredWidth();
            mRecycled.offer(child);
        }
        mScroller.forceFinished(true);
        mScrollX = x;
        reset();
    }

    private void reset() {
        // Children go to the pool before they are removed, so the adapter can reuse them on the
        // refill; mMaxX becomes unknown again because the item count may have changed.
        for (int i = 0; i < getChildCount(); i++) {
            mRecycled.offer(getChildAt(i));
        }
        removeAllViewsInLayout();
        mFirst = 0;
        mFirstLeft = 0;
        mMaxX = Integer.MAX_VALUE;
        requestLayout();
        invalidate();
    }

    private View measure(View child) {
        LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            child.setLayoutParams(lp);
        }
        // Before the first layout the height is 0, so children are measured with no height limit;
        // afterwards they get exactly this view's height.
        int height = getHeight() > 0 ? MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // The width spec is UNSPECIFIED, so each child takes its own wrap_content width.
        child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.width),
                getChildMeasureSpec(height, 0, lp.height));
        return child;
    }

    private View addChild(int position, int index) {
        View child = measure(mAdapter.getView(position, mRecycled.poll(), this));
        addViewInLayout(child, index, child.getLayoutParams(), true);
        return child;
    }

    private void recycleChild(int index) {
        mRecycled.offer(getChildAt(index));
        removeViewInLayout(getChildAt(index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With no exact height, the first item's natural height sizes the view (resolveSize keeps
        // it within an AT_MOST bound), and the measured view goes back to the pool.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && mAdapter != null && mAdapter.getCount() > 0) {
            View child = mAdapter.getView(0, mRecycled.poll(), this);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mRecycled.offer(child);
            setMeasuredDimension(getMeasuredWidth(), resolveSize(child.getMeasuredHeight(), heightMeasureSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        if (mScroller.computeScrollOffset()) {
            mScrollX = mScroller.getCurrX();
        }
        // Negative values are clamped before filling, so a drag past the start stops at item 0.
        mScrollX = Math.max(mScrollX, 0);
        int width = getWidth();

        // fill to the right edge, then keep the scroll inside the content
        int end = mFirstLeft;
        for (int i = 0; i < getChildCount(); i++) {
            end += getChildAt(i).getMeasuredWidth();
        }
        int next = mFirst + getChildCount();
        // Fills until the content reaches the right edge of the visible window. Example: widths of
        // 100, a view of 250 and mScrollX 120 after a reset add items 0 to 3 (end 400).
        while (end < mScrollX + width && next < mAdapter.getCount()) {
            end += addChild(next++, -1).getMeasuredWidth();
        }
        if (next >= mAdapter.getCount()) {
            // With five items of width 100 and a view of 250, end is 500 and mMaxX is 250.
            mMaxX = Math.max(0, end - width);
        }
        if (mScrollX > mMaxX) {
            mScrollX = mMaxX;
            mScroller.forceFinished(true);
        }

        // drop the items out of view on the left, add the ones that came into view there
        while (getChildCount() > 0 && mFirstLeft + getChildAt(0).getMeasuredWidth() <= mScrollX) {
            mFirstLeft += getChildAt(0).getMeasuredWidth();
            recycleChild(0);
            mFirst++;
        }
        // Scrolling back to the left adds earlier items at index 0 until the first child starts at
        // or left of mScrollX.
        while (mFirstLeft > mScrollX && mFirst > 0) {
            mFirstLeft -= addChild(--mFirst, 0).getMeasuredWidth();
        }

        // place the children, dropping those past the right edge
        int x = mFirstLeft - mScrollX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= width) {
                // i is stepped back because the removal shifts the next child into index i.
                recycleChild(i--);
                continue;
            }
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // While a fling runs, each posted layout reads the next scroller position, which animates
        // the scroll frame by frame.
        if (!mScroller.isFinished()) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children see every event first, and then the gesture detector does; returning true keeps
        // the whole touch stream coming here.
        super.dispatchTouchEvent(ev);
        mGesture.onTouchEvent(ev);
        return true;
    }
}
