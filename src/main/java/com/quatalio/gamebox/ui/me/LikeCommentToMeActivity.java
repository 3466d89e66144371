/*
 * Lists likes or comments aimed at the user, chosen by the "type" intent extra, in an
 * IRecyclerView with load-more. The type sets the title and tells the adapter whether it shows
 * likes. getData builds four local AppDetailInfo items, alternating their comment flag, and
 * appends them without a network request. onLoadMore calls getData again once more than three rows
 * are shown and the footer allows it.
 */
package com.quatalio.gamebox.ui.me;

import android.support.v7.widget.LinearLayoutManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.quatalio.gamebox.BaseActivity;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.adapter.LikeCommentToMeListAdapter;
import com.quatalio.gamebox.bean.AppDetailInfo;
import com.quatalio.gamebox.widget.LoadMoreFooterView;

import java.util.ArrayList;
import java.util.List;

public class LikeCommentToMeActivity extends BaseActivity implements OnLoadMoreListener {
    /**
     * If the extra is missing, the screen falls back to TYPE_LIKE. Any value other than these two
     * leaves the title unset and puts the adapter in non-like mode.
     */
    public static int TYPE_LIKE = 0;
    public static int TYPE_COMMENT = 1;
    private int currentType = TYPE_LIKE;

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.nav_layout)
    RelativeLayout navLayout;
    @BindView(R.id.iRecyclerView)
    IRecyclerView iRecyclerView;

    private LikeCommentToMeListAdapter adapter;
    private List<AppDetailInfo> dates = new ArrayList<>();
    private LoadMoreFooterView loadMoreFooterView;


    @Override
    public int getLayoutResID() {
        return R.layout.activity_like_comment_to_me;
    }

    @Override
    public void initViews() {
        if (getIntent() != null) {
            currentType = getIntent().getIntExtra("type", TYPE_LIKE);
        }
        if (currentType == TYPE_LIKE) {
            tvTitle.setText("收到的赞");
        } else if (currentType == TYPE_COMMENT) {
            tvTitle.setText("评论我的");
        }
        // The adapter starts empty; rows reach it only through updatedata in getData.
        adapter = new LikeCommentToMeListAdapter(mActivity, currentType == TYPE_LIKE, new ArrayList<>());
        iRecyclerView.setIAdapter(adapter);
        loadMoreFooterView = (LoadMoreFooterView) iRecyclerView.getLoadMoreFooterView();
        iRecyclerView.setOnLoadMoreListener(this);
        LinearLayoutManager mLayout = new LinearLayoutManager(mActivity);
        mLayout.setOrientation(LinearLayoutManager.VERTICAL);
        iRecyclerView.setLayoutManager(mLayout);
        getData();
    }

    public void getData() {
        // The footer is hidden before the new rows are added.
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        for (int i = 0; i < 4; i++) {
            AppDetailInfo appDetailInfo = new AppDetailInfo();
            appDetailInfo.setGame_name("结果点击是点击啊");
            // Even indices (0 and 2) are marked as non-comments and odd indices (1 and 3) as
            // comments.
            if (i % 2 == 0) {
                appDetailInfo.setComment(false);
            } else {
                appDetailInfo.setComment(true);
            }
            // Items are appended to the same list on every call; the adapter appends only the four
            // new ones.
            dates.add(appDetailInfo);
        }
        // On the second call `dates` holds 8 items, so subList(4, 8) passes only that call's four
        // items.
        adapter.updatedata(dates.subList(dates.size() - 4, dates.size()));
    }


    @Override
    public void onLoadMore() {
        // The first getData call already adds four rows, so this threshold of 3 lets paging start
        // at once.
        if (loadMoreFooterView.canLoadMore() && adapter.getItemCount() > 3) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            getData();
        }
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
