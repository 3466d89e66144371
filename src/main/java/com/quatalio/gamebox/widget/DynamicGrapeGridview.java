/*
 * Adds to GrapeGridview a public flag that is true from the start of a measure pass until the next
 * layout. An adapter can check it in getView and skip loading while the grid is only being
 * measured.
 */
package com.quatalio.gamebox.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 动态图片九宫格；isOnMeasure在测量期间为true，适配器此时不加载图片
 */
public class DynamicGrapeGridview extends GrapeGridview {

    public boolean isOnMeasure;

    public DynamicGrapeGridview(Context context) {
        super(context);
    }

    public DynamicGrapeGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicGrapeGridview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        isOnMeasure = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Cleared before super.onLayout, so getView calls made while laying out see false.
        isOnMeasure = false;
        super.onLayout(changed, l, t, r, b);
    }
}
