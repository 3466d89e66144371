// Stand-in for XRichText's viewer: a column of text blocks (HTML with emoticons) and images; a tap on
// an image reports its source and all the image views in order.
package com.sendtion.xrichtext;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Lays text and images out in one vertical column: text goes through textutillib's RichTextView,
 * and each image is either loaded with Glide or left as a grey placeholder.
 */
public class RichTextView extends LinearLayout {
    private IMGClickListener imgClickListener;

    public RichTextView(Context context) {
        this(context, null);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setIMGClickListener(IMGClickListener listener) {
        imgClickListener = listener;
    }

    public void clearAllLayout() {
        removeAllViews();
    }

    public int getLastIndex() {
        return getChildCount();
    }

    public void addTextViewAtIndex(int index, String html) {
        com.shuyu.textutillib.RichTextView text = new com.shuyu.textutillib.RichTextView(getContext());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setTextColor(Color.parseColor("#333333"));
        text.setRichText(html);
        addView(text, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Adds an image; unless {@code load}, it shows a grey placeholder instead of fetching it. */
    public void addImageViewAtIndex(int index, final String path, boolean load) {
        ImageView image = new ImageView(getContext());
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = params.bottomMargin = dp(5);
        if (load) {
            Glide.with(getContext()).load(path).into(image);
        } else {
            image.setBackgroundColor(Color.parseColor("#dddddd"));
            image.setMinimumHeight(dp(150));
        }
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgClickListener != null) {
                    imgClickListener.onClick(path, imagesInOrder());
                }
            }
        });
        addView(image, index, params);
    }

    private ArrayList<ImageView> imagesInOrder() {
        ArrayList<ImageView> ordered = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ImageView) {
                ordered.add((ImageView) getChildAt(i));
            }
        }
        return ordered;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface IMGClickListener {
        void onClick(String url, ArrayList<ImageView> imageViews);
    }
}
