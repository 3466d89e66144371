/*
 * A ViewGroup that flows its children in rows. onMeasure and onLayout share one walk, place: the
 * first only sums the height, the second also positions each child, so both follow the same
 * wrapping rule. Children are measured before place runs.
 */
package com.quatalio.gamebox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行布局：子View从左到右排列，一行放不下时换到下一行
 */
public class LineWrapLayout extends ViewGroup {

    /** 子View之间的横向与纵向间距，dp */
    private static final int SPACING_DP = 10;

    /** 最多显示的行数，超出的子View不显示 */
    protected int maxLines = Integer.MAX_VALUE;

    /**
     * Spacing in pixels, e.g. 10dp becomes 30px at density 3.0.
     */
    private final int spacing;

    public LineWrapLayout(Context context) {
        this(context, null);
    }

    public LineWrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (SPACING_DP * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Each child is capped at the full width, padding included, and is free in height.
        measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // place returns a bottom that already includes the top padding, so only the bottom padding
        // is added here.
        int height = place(width, false);
        // The width always takes the full spec size, even when the children need less.
        setMeasuredDimension(width, resolveSize(height + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place(r - l, true);
    }

    /**
     * Walks the children in order, wrapping where the next one does not fit; lays them out when
     * layout is true. Children past maxLines get an empty frame. Returns the bottom of the last
     * line shown.
     */
    private int place(int width, boolean layout) {
        // right is the last usable x; a child must end at or before it.
        int right = width - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int lines = 1;
        int bottom = y;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Wraps only when the line already holds a child, so a child wider than the row gets a
            // line to itself instead of leaving an empty line before it.
            if (x > getPaddingLeft() && x + w > right) {
                lines++;
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            // Once lines passes maxLines it never drops back, so every remaining visible child
            // ends up here.
            if (lines > maxLines) {
                if (layout) {
                    // The empty frame keeps a hidden child from drawing at a leftover position.
                    child.layout(0, 0, 0, 0);
                }
                continue;
            }
            if (layout) {
                child.layout(x, y, x + w, y + h);
            }
            // spacing follows every child, but the wrap test uses only x + w, so the gap after a
            // line's last child never causes a wrap.
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
            // Example: heights 40 and 60 on a line starting at y 0 give bottom 60; lines past
            // maxLines never reach this step.
            bottom = y + lineHeight;
        }
        return bottom;
    }
}
