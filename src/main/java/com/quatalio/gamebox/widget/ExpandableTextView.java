/*
 * A vertical LinearLayout of two TextViews built in code: the content, and a toggle line below it.
 * Lines are counted in onMeasure, but only after setText or a click has set relayout. The full
 * text is measured first. Only when it runs past the limit are the lines capped (while collapsed),
 * the toggle shown and the layout measured again. Other measure passes keep the settings left by
 * the last counted pass.
 */
package com.quatalio.gamebox.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可展开的文字：超过MAX_COLLAPSED_LINES行时先折叠，点"展开"显示全文，点"收起"再折叠
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final int MAX_COLLAPSED_LINES = 4;

    private TextView tvContent;
    private TextView tvToggle;
    /**
     * Starts collapsed; setting a new text keeps whatever state is current.
     */
    private boolean collapsed = true;
    /** Set when the text or the state changes, so the next measure counts the lines again. */
    private boolean relayout;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tvContent = new TextView(context);
        tvContent.setTextColor(Color.parseColor("#666666"));
        tvContent.setLineSpacing(0, 1.2f);
        addView(tvContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tvToggle = new TextView(context);
        tvToggle.setText("展开");
        tvToggle.setTextColor(Color.parseColor("#0085ff"));
        tvToggle.setGravity(Gravity.RIGHT);
        tvToggle.setOnClickListener(this);
        addView(tvToggle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        relayout = true;
        tvContent.setText(text);
        // The flag set above takes effect only through the measure pass that this call requests.
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        collapsed = !collapsed;
        // The label names the next action: 展开 while collapsed, 收起 while expanded.
        tvToggle.setText(collapsed ? "展开" : "收起");
        relayout = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ordinary passes leave max lines and toggle visibility untouched, so the text does not
        // jump between lengths.
        if (!relayout) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Cleared before measuring, so a later pass with no new text and no click takes the fast
        // path above.
        relayout = false;
        // Measure the whole text first to learn how many lines it takes.
        tvToggle.setVisibility(GONE);
        tvContent.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: 3 lines stay as they are with no toggle; 6 lines are cut to 4 while collapsed,
        // with the toggle showing.
        if (tvContent.getLineCount() <= MAX_COLLAPSED_LINES) {
            return;
        }
        if (collapsed) {
            tvContent.setMaxLines(MAX_COLLAPSED_LINES);
        }
        tvToggle.setVisibility(VISIBLE);
        // Measured again because the capped text and the now-visible toggle change the height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
