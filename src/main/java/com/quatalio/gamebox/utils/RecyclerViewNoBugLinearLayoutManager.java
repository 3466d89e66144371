package com.quatalio.gamebox.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * LinearLayoutManager for lists whose data is replaced while a layout is pending: RecyclerView
 * then throws "Inconsistency detected" IndexOutOfBoundsException, which is caught here so the next
 * layout pass shows the new data instead of crashing.
 */
public class RecyclerViewNoBugLinearLayoutManager extends LinearLayoutManager {

    public RecyclerViewNoBugLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // When the exception is swallowed, this pass may show incomplete items until the next
        // layout.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Without predictive item animations, RecyclerView skips the pre-layout pass that uses the
        // old positions.
        return false;
    }
}
