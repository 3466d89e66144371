/*
 * Shows a list's load-more state as a centred row with a small spinner and a grey label. setStatus
 * switches the row's visibility, the spinner and the text together. canLoadMore reads the same
 * status, so the list asks for another page only while the footer is hidden or showing an error.
 * The constructor ends in GONE, so a new footer allows loading at once.
 */
package com.quatalio.gamebox.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表底部的加载更多提示：加载中、加载失败、没有更多，或不显示。
 * 列表的底部布局 load_more_footer_view 就是这个控件。
 */
public class LoadMoreFooterView extends LinearLayout {

    public enum Status {
        GONE, LOADING, ERROR, THE_END
    }

    private Status status;
    private ProgressBar progressBar;
    private TextView tvStatus;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // 48 dp converted to pixels, e.g. 96 px at density 2.
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar);
        tvStatus = new TextView(context);
        tvStatus.setTextColor(Color.parseColor("#999999"));
        // setPadding takes pixels, so this gap stays 16 px at any density.
        tvStatus.setPadding(16, 0, 16, 0);
        addView(tvStatus);
        setStatus(Status.GONE);
    }

    /**
     * status must not be null: the field is stored, then the switch throws NullPointerException.
     */
    public void setStatus(Status status) {
        this.status = status;
        setVisibility(status == Status.GONE ? GONE : VISIBLE);
        progressBar.setVisibility(status == Status.LOADING ? VISIBLE : GONE);
        switch (status) {
            case LOADING:
                tvStatus.setText("正在加载...");
                break;
            case ERROR:
                tvStatus.setText("加载失败");
                break;
            case THE_END:
                tvStatus.setText("没有更多了");
                break;
            // GONE leaves the previous text in place; it is hidden along with the whole footer.
            default:
                break;
        }
    }

    /**
     * 正在加载或已到底时不能再加载
     */
    public boolean canLoadMore() {
        return status == Status.GONE || status == Status.ERROR;
    }
}
