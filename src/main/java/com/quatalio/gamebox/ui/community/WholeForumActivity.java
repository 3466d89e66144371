/*
 * Shows a paged list of forums: either all forums or the forums a given user subscribes to, chosen
 * by the intent extras "is_subscribe" and "user_uid". initViews sets up the list and its load-more
 * hook. onResume, the retry button and onLoadMore all go through getForumList, which shares the
 * fields page, forumParcelList and forumAdapter with them. Tapping a row remembers its index and
 * opens the forum's homepage. An EventForum received later updates that row's subscriber count,
 * and leaving the screen returns the number of rows shown to the caller.
 */
package com.quatalio.gamebox.ui.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.quatalio.gamebox.BaseActivity;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.adapter.WholeForumAdapter;
import com.quatalio.gamebox.bean.EventForum;
import com.quatalio.gamebox.bean.comment.ForumListParcel;
import com.quatalio.gamebox.bean.comment.RecommendForumParcel;
import com.quatalio.gamebox.constant.Contants;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.utils.CacheManager;
import com.quatalio.gamebox.utils.RecyclerViewNoBugLinearLayoutManager;
import com.quatalio.gamebox.utils.SPUtils;
import com.quatalio.gamebox.widget.LoadMoreFooterView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WholeForumActivity extends BaseActivity implements OnLoadMoreListener {

    private WholeForumAdapter forumAdapter;
    @BindView(R.id.listview)
    IRecyclerView recomment_list;
    private List<RecommendForumParcel> forumParcelList = new ArrayList<>();
    /**
     * Page number the next request asks for. It is reset to 1 on each resume and on retry, and
     * advances only after a non-empty response.
     */
    private int page = 1;
    /**
     * Index of the last row tapped, so refreshForumEvent knows which row to update when the opened
     * forum reports a change.
     */
    private int position;
    private LoadMoreFooterView loadMoreFooterView;
    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(R.id.llyt_empty)
    LinearLayout llytEmpty;
    //用于判断是否为我的订阅界面
    private boolean isSubscribe;
    @BindView(R.id.faile)
    LinearLayout load_failure;
    @BindView(R.id.loading)
    LinearLayout loading;
    @BindView(R.id.search_update_again)
    TextView search_update_again;

    private String user_uid;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_whole_forum;
    }

    @Override
    public void initViews() {
        if (getIntent() != null) {
            //默认为所有论坛显示
            isSubscribe = getIntent().getBooleanExtra("is_subscribe", false);
            user_uid = getIntent().getStringExtra("user_uid");
        }
        if (isSubscribe) {
            // In subscribe mode the title depends on whether the listed user is the logged-in
            // user. In all-forums mode the title from the layout is kept.
            if (user_uid.equals(SPUtils.getUserdata(mActivity).getUid())) {
                tvTitle.setText("我的订阅");
            } else {
                tvTitle.setText("他的订阅");
            }
        }
        recomment_list.setHasFixedSize(true);
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recomment_list.setLayoutManager(layoutManager);
        loadMoreFooterView = (LoadMoreFooterView) recomment_list.getLoadMoreFooterView();
        // With no item animator, the notifyItemChanged call in refreshForumEvent redraws the row
        // without an animation.
        recomment_list.setItemAnimator(null);
        recomment_list.setOnLoadMoreListener(this);
    }

    @Override
    public void onLoadMore() {
        // Load more only starts once the adapter already holds more than 5 items, so a short first
        // page never triggers a second request; forumAdapter must already exist here.
        if (loadMoreFooterView.canLoadMore() && forumAdapter.getItemCount() > 5) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            getForumList();
        }
    }

    private void getForumList() {
        Map<String, Object> map = new HashMap<>();
        map.put("limit", 20);
        map.put("page", page);
        Observable<ForumListParcel> observable;
        // Both requests ask for 20 rows. The subscribe request takes them as arguments plus the
        // user id, while the all-forums request takes them in the map.
        if (isSubscribe) {
            observable = GameboxApi.getInstance().getMyForumList(mActivity, 20, page, user_uid);
        } else {
            observable = GameboxApi.getInstance().getForumList(mActivity, map);
        }
        Subscription rxSubscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ForumListParcel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(ForumListParcel data) {
                        loading.setVisibility(View.GONE);
                        load_failure.setVisibility(View.GONE);
                        llytEmpty.setVisibility(View.GONE);
                        List<RecommendForumParcel> forums = data.getData().getList();
                        // An empty page never advances page. On page 1 it means there are no
                        // forums, so the empty view shows and the rows are cleared. On a later
                        // page it only marks the end of the list in the footer.
                        if (forums == null || forums.isEmpty()) {
                            if (page == 1) {
                                //数据为空
                                llytEmpty.setVisibility(View.VISIBLE);
                                forumParcelList.clear();
                                if (forumAdapter != null) {
                                    forumAdapter.clearAndAdd(forumParcelList);
                                }
                            } else {
                                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                            }
                            return;
                        }
                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                        // The adapter is built on the first non-empty response and keeps its click
                        // listener from then on. After that, page 1 replaces the rows and later
                        // pages append to them.
                        if (forumAdapter == null) {
                            if (page == 1) {
                                forumParcelList.clear();
                            }
                            forumParcelList.addAll(forums);
                            forumAdapter = new WholeForumAdapter(WholeForumActivity.this, forumParcelList)
                                    .setWholeForumItemClick(new WholeForumAdapter.WholeForumItemClick() {
                                        @Override
                                        public void onForumItemClick(RecommendForumParcel forumParcel, int i) {
                                            // The tapped forum is handed to CacheManager before
                                            // the homepage starts. It is launched for a result
                                            // under WHOLE_FORUM_REQUESTCODE.
                                            position = i;
                                            CacheManager.getInstance().saveForum(forumParcel);
                                            Intent intent = new Intent(mActivity, CommunityHomepageActivity.class);
                                            intent.putExtra("forum_id", forumParcel.getId());
                                            startActivityForResult(intent, Contants.WHOLE_FORUM_REQUESTCODE);
                                        }
                                    });
                            recomment_list.setIAdapter(forumAdapter);
                        } else {
                            if (page == 1) {
                                forumAdapter.clearAndAdd(forums);
                            } else {
                                forumAdapter.appendToList(forums);
                            }
                            forumAdapter.notifyDataSetChanged();
                        }
                        // Example: the first response brings 20 forums, so page becomes 2 and the
                        // next load-more asks for page 2. If page 2 comes back empty, page stays 2
                        // and the footer shows the end.
                        page++;

                    }

                    @Override
                    public void onError(Throwable e) {
                        loading.setVisibility(View.GONE);
                        // With no rows yet the full-screen failure view shows. Otherwise the
                        // loaded rows stay and only the footer shows the error.
                        if (forumParcelList == null || forumParcelList.size() <= 0) {
                            load_failure.setVisibility(View.VISIBLE);
                        } else {
                            load_failure.setVisibility(View.GONE);
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                        }
                        Log.e("onError: ", e.toString());
                    }
                });
        addSubscrebe(rxSubscription);
    }

    @Override
    public void onResume() {
        if (isSubscribe) {
            // The page name passed here matches the one passed to onPageEnd in onPause, so each
            // visit is recorded under one name.
            MobclickAgent.onPageStart("我的订阅");
        } else {
            MobclickAgent.onPageStart("所有论坛");
        }
        super.onResume();
        // Every resume, including a return from a forum's homepage, reloads from the first page.
        // When the adapter exists, that response replaces its rows.
        page = 1;
        getForumList();
    }

    @Override
    public void onPause() {
        if (isSubscribe) {
            MobclickAgent.onPageEnd("我的订阅");
        } else {
            MobclickAgent.onPageEnd("所有论坛");
        }
        super.onPause();
    }


    @OnClick({R.id.back, R.id.search_update_again})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.search_update_again:
                // Retry clears the local list first, so a failure before any data arrives still
                // counts as having no rows and shows the failure view again.
                page = 1;
                forumParcelList.clear();
                getForumList();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshForumEvent(EventForum eventForum) {
        // The event only changes the remembered row if that index still exists and holds the same
        // forum id. Example: the user taps row 3 and subscribes on the homepage. An event with row
        // 3's id copies the new subscriber count into row 3 and redraws only that row.
        if (forumAdapter != null && forumParcelList.size() > position &&
                forumParcelList.get(position).getId() == eventForum.getRecommendForumParcel().getId()) {
            forumParcelList.get(position).setSubscrible_num(eventForum.getRecommendForumParcel().getSubscrible_num());
            forumAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The caller receives the number of rows shown, or 0 if nothing ever loaded.
        bundle.putInt("num", forumAdapter == null ? 0 : forumAdapter.getItemCount());
        intent.putExtras(bundle);
        this.setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
