// Stand-in for IRecyclerView's view holder: the holder type every adapter shown in an
// IRecyclerView uses.
package com.aspsine.irecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class IViewHolder extends RecyclerView.ViewHolder {
    public IViewHolder(View itemView) {
        super(itemView);
    }
}
