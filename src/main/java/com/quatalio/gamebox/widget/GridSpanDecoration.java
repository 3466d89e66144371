/*
 * Item offsets for a RecyclerView on a GridLayoutManager, where each item takes one column. Any
 * other layout manager makes the cast below throw ClassCastException.
 */
package com.quatalio.gamebox.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格条目之间的间距：列与列、行与行之间各留space，外圈不留
 */
public class GridSpanDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public GridSpanDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Each cell gives up the same width in total, so all columns stay equally wide.
        outRect.left = column * space / spanCount;
        // Example: spanCount 3 and space 30 give left/right offsets of 0/20, 10/10 and 20/0, so
        // every gap between columns is 30.
        outRect.right = space - (column + 1) * space / spanCount;
        // Every row except the first gets space above it.
        if (position >= spanCount) {
            outRect.top = space;
        }
    }
}
