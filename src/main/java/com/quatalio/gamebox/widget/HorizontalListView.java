/*
 * An AdapterView that creates a child for every adapter item at once and lays them left to right
 * at their measured widths. The whole row scrolls through scrollTo. A data change only sets
 * dataChanged and requests layout; onLayout then rebuilds every child without recycling. onLayout
 * also computes maxScrollX, the bound shared by dragging, flinging and clamping. Touches go first
 * to a GestureDetector and then to the children as usual.
 */
package com.quatalio.gamebox.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向滚动的列表：适配器的条目从左到右排开，可拖动和快速滑动，点击条目回调OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Set by setAdapter and by the observer; only then does onLayout discard the children and ask
     * the adapter for new ones.
     */
    private boolean dataChanged;
    /**
     * Total child width minus the view width, never below zero; 0 means the row fits and cannot
     * scroll.
     */
    private int maxScrollX;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    /**
     * Both callbacks lead to a rebuild: an invalidated adapter is simply asked for its current
     * items.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touching down stops a running fling, so a tap can catch the row.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Keeps an enclosing scroller, such as a vertical list, from taking over the
                // gesture once a drag starts.
                getParent().requestDisallowInterceptTouchEvent(true);
                // distanceX is the last move reversed, so dragging left raises scrollX; the result
                // is clamped to the range 0 to maxScrollX.
                scrollTo(Math.max(0, Math.min(maxScrollX, getScrollX() + (int) distanceX)), 0);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a leftward swipe has negative velocity but must
                // raise scrollX; the scroller stops at 0 and at maxScrollX.
                scroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, maxScrollX, 0, 0);
                // computeScroll applies the scroller's position on each frame this schedules.
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Converts the tap to content coordinates, where the children are laid out; e.g. a
                // tap at x 50 with scrollX 300 hits the child covering 350.
                int x = (int) e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        // The child index serves as the adapter position, which holds because
                        // onLayout adds one child per item, in order.
                        performItemClick(child, i, mAdapter.getItemId(i));
                        break;
                    }
                }
                return true;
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
            mAdapter.unregisterDataSetObserver(observer);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(observer);
        }
        dataChanged = true;
        // A new adapter starts at the left edge.
        scrollTo(0, 0);
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (dataChanged) {
            dataChanged = false;
            // Every child is dropped and a fresh view is made for each item with no convertView,
            // so each change costs work for the whole list.
            removeAllViewsInLayout();
            for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
                View child = mAdapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // Used when the adapter's view has no params: its width follows its content
                    // and its height fills the row.
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                // Passing true adds the view without calling requestLayout, which would otherwise
                // start another pass from inside this one.
                addViewInLayout(child, -1, params, true);
            }
        }
        int height = bottom - top;
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // A positive width is used exactly, and any other width is measured unbounded. A
            // positive height is exact, MATCH_PARENT fills the row, and WRAP_CONTENT is capped at
            // the row height.
            child.measure(params.width > 0
                            ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(params.height > 0 ? params.height : height,
                            params.height == LayoutParams.WRAP_CONTENT ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY));
            // Children sit at the top, each starting where the previous one ended, with no gap.
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Example: children totalling 900 in a 400-wide view give maxScrollX 500, while children
        // totalling 300 give 0.
        maxScrollX = Math.max(0, x - (right - left));
        // Less data or a wider view can leave the scroll past the new end; this pulls it back.
        if (getScrollX() > maxScrollX) {
            scrollTo(maxScrollX, 0);
        }
    }

    @Override
    public void computeScroll() {
        // Runs on each redraw; while a fling lasts, it moves the row and schedules the next frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event, even those a child consumes. Returning true keeps the
        // rest of the gesture coming here.
        gestureDetector.onTouchEvent(ev);
        super.dispatchTouchEvent(ev);
        return true;
    }
}
