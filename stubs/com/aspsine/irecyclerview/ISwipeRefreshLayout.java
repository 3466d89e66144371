// Stand-in for IRecyclerView's pull-to-refresh container: a SwipeRefreshLayout that starts a
// refresh only when the list inside it is scrolled to its top, wherever in its views that list is.
package com.aspsine.irecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ISwipeRefreshLayout extends SwipeRefreshLayout {

    public ISwipeRefreshLayout(Context context) {
        super(context);
    }

    public ISwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canChildScrollUp() {
        RecyclerView list = findList(this);
        return list != null ? list.canScrollVertically(-1) : super.canChildScrollUp();
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null && found.getVisibility() == VISIBLE) {
                    return found;
                }
            }
        }
        return null;
    }
}
