/*
 * Lays out every adapter item as a child in one left-to-right row, and scrolls the row by shifting
 * the children's x positions. A gesture detector turns drags into mScrollX changes and taps into
 * item clicks. Data changes and scrolls both request a layout. onLayout rebuilds the children only
 * when mDataChanged is set, then clamps the scroll and places each child in turn.
 */
package com.quavitra.Utilities;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the items of a ListAdapter in one row, left to right, and scrolls it sideways. A tap on an
 * item is reported to both the OnItemClickListener and the OnItemSelectedListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Pixels the row is shifted left; onLayout keeps it between 0 and the content width minus the
     * view width.
     */
    private int mScrollX = 0;
    /**
     * Starts true so the first layout builds the children.
     */
    private boolean mDataChanged = true;
    private final GestureDetector mGesture;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The rebuild waits for the next onLayout rather than happening here.
            mDataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true claims the gesture, so later scroll and tap events reach this
                // detector.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A drag to the left gives a positive distanceX, which raises the offset and moves
                // the content left; the next layout clamps it.
                mScrollX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Child index equals adapter position, since every item is a child in adapter
                    // order.
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        if (getOnItemSelectedListener() != null) {
                            getOnItemSelectedListener().onItemSelected(HorizontalListView.this, child, i, mAdapter.getItemId(i));
                        }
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
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mDataObserver);
        // Flags a rebuild at once, so the new adapter's items are laid out even without a data
        // change.
        mDataObserver.onChanged();
    }

    /**
     * The selection is kept by the adapters, not by this view.
     */
    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return mGesture.onTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        int height = bottom - top;
        if (mDataChanged) {
            // Old rows are handed back to the adapter to be reused.
            List<View> oldRows = new ArrayList<View>();
            for (int i = 0; i < getChildCount(); i++) {
                oldRows.add(getChildAt(i));
            }
            removeAllViewsInLayout();
            for (int i = 0; i < mAdapter.getCount(); i++) {
                // Reuses the old child at the same index as convertView, or null past the old
                // count.
                View child = mAdapter.getView(i, i < oldRows.size() ? oldRows.get(i) : null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
                // Width is unbounded so each item takes its natural width; height is capped at the
                // view's height.
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            }
            mDataChanged = false;
        }
        int totalWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            totalWidth += getChildAt(i).getMeasuredWidth();
        }
        // Example: content 500 wide in a view 300 wide allows 0 to 200, so 260 becomes 200.
        // Content narrower than the view gives a negative bound, and max pins the scroll to 0.
        mScrollX = Math.max(0, Math.min(mScrollX, totalWidth - (right - left)));
        int x = -mScrollX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }
}
