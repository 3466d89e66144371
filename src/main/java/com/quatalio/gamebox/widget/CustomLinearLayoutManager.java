/*
 * A GridLayoutManager whose vertical scrolling can be switched off at run time. When it is off,
 * the RecyclerView does not scroll vertically by itself.
 */
package com.quatalio.gamebox.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 可关闭滚动的网格布局管理器，关闭后列表随外层布局一起滚动
 */
public class CustomLinearLayoutManager extends GridLayoutManager {

    private boolean isScrollEnabled = true;

    public CustomLinearLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // Still asks the parent, so a horizontal grid keeps reporting false.
        return isScrollEnabled && super.canScrollVertically();
    }
}
