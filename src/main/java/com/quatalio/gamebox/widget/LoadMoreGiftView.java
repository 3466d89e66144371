/*
 * A "load more" indicator that reuses the same layout as the gift loading view. It hides that
 * layout's text and plays the load_more drawable instead. All three constructors run the same
 * setup, so it can be used from code or from XML.
 */
package com.quatalio.gamebox.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quatalio.gamebox.R;

public class LoadMoreGiftView extends LinearLayout {
    private ImageView gift;

    public LoadMoreGiftView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreGiftView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreGiftView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // With attachToRoot true, v is this layout, and both lookups search the views it has just
        // added.
        View v = LayoutInflater.from(context)
                .inflate(R.layout.loading_gift, this, true);
        gift = v.findViewById(R.id.gift);
        TextView tv = v.findViewById(R.id.tv);
        // GONE also frees the text view's space, so only the image takes room.
        tv.setVisibility(GONE);
        Glide.with(context).load(R.drawable.load_more).into(gift);
    }
}
