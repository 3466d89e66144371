/*
 * A loading indicator that fills itself with the shared loading layout and plays the ic_loading
 * drawable through Glide in its image view. All three constructors share the same setup, so it
 * works from code or from XML.
 */
package com.quatalio.gamebox.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.quatalio.gamebox.R;

public class LoadGiftView extends LinearLayout {
    private ImageView gift;

    public LoadGiftView(Context context) {
        super(context);
        init(context);
    }

    public LoadGiftView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadGiftView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // With attachToRoot true, inflate returns this layout, so the lookup finds the gift view
        // inside the views it has just added.
        gift = LayoutInflater.from(context)
                .inflate(R.layout.loading_gift, this, true)
                .findViewById(R.id.gift);
        Glide.with(context).load(R.drawable.ic_loading).into(gift);

    }
}
