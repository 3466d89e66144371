package com.quatalio.gamebox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quatalio.gamebox.R;

/**
 * 列表底部的加载更多提示：加载中、加载失败、没有更多，或不显示
 */
public class LoadMoreFooterView extends FrameLayout {

    public enum Status {
        GONE, LOADING, ERROR, THE_END
    }

    private Status status = Status.GONE;
    private ProgressBar progressBar;
    private TextView tvStatus;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.load_more_footer_view, this, true);
        progressBar = findViewById(R.id.load_more_progress);
        tvStatus = findViewById(R.id.load_more_text);
        setStatus(Status.GONE);
    }

    public void setStatus(Status status) {
        this.status = status;
        progressBar.setVisibility(status == Status.LOADING ? VISIBLE : GONE);
        // The content is the inflated row; hiding it lets the footer take no height.
        getChildAt(0).setVisibility(status == Status.GONE ? GONE : VISIBLE);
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
