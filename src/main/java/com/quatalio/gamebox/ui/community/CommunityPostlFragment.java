/*
 * Shows one forum's posts as a paged list, either every post or only the good posts, in a
 * RecyclerView hosted by an activity that implements AlphaListener. initViews reads the arguments,
 * wires the adapter and the scroll listener, and then requests page 1. getCommunityHP fetches each
 * page. On page 1, setConstructData puts the pinned posts ahead of the regular posts in the shared
 * postInfos list, which backs the adapter. The retry button, the two EventBus events and the
 * detail screen's result all reset mPage or edit postInfos in place, so these paths must keep that
 * list and the adapter in step.
 */
package com.quatalio.gamebox.ui.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.quatalio.gamebox.BaseFragment;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.adapter.CommunityHomepageViewpagerAdapter;
import com.quatalio.gamebox.bean.EventNetFinishDraft;
import com.quatalio.gamebox.bean.EventRefreshList;
import com.quatalio.gamebox.bean.comment.GameCommentEntity;
import com.quatalio.gamebox.bean.comment.GameCommentListParcel;
import com.quatalio.gamebox.constant.Contants;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.utils.HPCommunityListener;
import com.quatalio.gamebox.utils.PDItemClickListen;
import com.quatalio.gamebox.utils.RecyclerViewNoBugLinearLayoutManager;
import com.quatalio.gamebox.widget.LoadMoreFooterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommunityPostlFragment extends BaseFragment implements OnLoadMoreListener {
    @BindView(R.id.listview)
    IRecyclerView recomment_list;

    @BindView(R.id.loading)
    LinearLayout loading;
    @BindView(R.id.faile)
    LinearLayout load_failure;
    @BindView(R.id.search_update_again)
    TextView search_update_again;
    private int id;
    /**
     * Sent to the server as 1 or 0 in the filter_good request parameter.
     */
    private boolean filter_good; //  true :加载精华帖   false 默认帖子
    private AlphaListener alphaListener;
    //页数
    private int mPage = 1;
    private CommunityHomepageViewpagerAdapter communityHomepageViewpagerAdapter;
    /**
     * Holds the pinned posts, an optional toggle row and the regular posts, in that order. Adapter
     * positions are used directly as indexes into this list.
     */
    private List<GameCommentEntity> postInfos = new ArrayList<>();//帖子数据
    private LoadMoreFooterView loadMoreFooterView;
    private int dataPosition;
    //用于跟踪详情阅读帖子的位置
    private int itemPosition;
    /**
     * Alpha passed to the host while the list is dragging or settling; idleAlpha is passed once
     * scrolling stops.
     */
    int scrollingAlpha = 80;
    int idleAlpha = 255;

    /**
     * The "id" and "isGoodPost" keys must match the ones read in initViews. If a fragment is built
     * without these arguments, id stays 0 and the filter stays off.
     */
    public static CommunityPostlFragment getInstance(int id, boolean isGoodPost) {
        CommunityPostlFragment presentFragment = new CommunityPostlFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putBoolean("isGoodPost", isGoodPost);
        presentFragment.setArguments(bundle);
        return presentFragment;
    }

    public interface AlphaListener {
        void onAlpha(int alpha);

        void onshow(int state);
    }

    public int getLayoutResId() {
        return R.layout.fragement_community_homepage_viewpager;
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement AlphaListener, or this cast throws ClassCastException
        // when the fragment attaches.
        alphaListener = (AlphaListener) getActivity();
    }

    public void initViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getInt("id");
            filter_good = bundle.getBoolean("isGoodPost");
        }
        recomment_list.setHasFixedSize(true);
        RecyclerViewNoBugLinearLayoutManager bugLinearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(getActivity());
        bugLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        bugLinearLayoutManager.setAutoMeasureEnabled(true);
        recomment_list.setLayoutManager(bugLinearLayoutManager);
        communityHomepageViewpagerAdapter = new CommunityHomepageViewpagerAdapter(getActivity()).setHPCommunityListener(new HPCommunityListener() {
            @Override
            public void addCommunityView(int position) {
                //阅读帖子,更新阅读数
                if (communityHomepageViewpagerAdapter != null) {
                    // Payload 0 asks the adapter for a partial rebind of this row, for example to
                    // show the new read count.
                    communityHomepageViewpagerAdapter.notifyItemChanged(position, 0);
                }
                // Assumes the adapter position is also the index of the post in postInfos.
                viewCommunity(postInfos.get(position).getId());
            }
        }).setOnItemClickListen(new PDItemClickListen() {
            @Override
            public void pdItemClick(GameCommentEntity communityInfo, boolean is_dynamic, int dataposition, int itemposition) {
                // Records which row was opened before the detail screen starts.
                dataPosition = dataposition;
                itemPosition = itemposition;
                Intent intent = new Intent(getActivity(), CommunityDetailActivity.class);
                intent.putExtra("detail_info", communityInfo);
                intent.putExtra("is_dynamic", is_dynamic);
                // Request code HOMEPAGE_REQUESTCODE must match the check in onActivityResult.
                // Result REMOVE_RESULTCODE means the post was deleted, and RESULTCODE means it was
                // updated.
                startActivityForResult(intent, Contants.HOMEPAGE_REQUESTCODE);
            }
        });
        loadMoreFooterView = (LoadMoreFooterView) recomment_list.getLoadMoreFooterView();
        recomment_list.setIAdapter(communityHomepageViewpagerAdapter);
        // With no item animator, in-place updates such as notifyItemChanged do not flash the row.
        recomment_list.setItemAnimator(null);
        recomment_list.setOnLoadMoreListener(this);

        recomment_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (alphaListener != null) {
                        alphaListener.onAlpha(idleAlpha);
                    }
                } else {
                    if (alphaListener != null) {
                        alphaListener.onAlpha(scrollingAlpha);
                    }
                }
            }
        });
        // Loads page 1 straight away, because mPage starts at 1.
        getCommunityHP();
    }

    public void onLoadMore() {
        // Loads the next page only when the footer allows it and the adapter counts more than 4
        // items, so a short first page does not start paging.
        if (loadMoreFooterView.canLoadMore() && communityHomepageViewpagerAdapter.getItemCount() > 4) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            getCommunityHP();
        }
    }

    //请求帖子列表
    private void getCommunityHP() {
        // Sends 20 posts per page along with the forum id, the page number and the 1/0 good-post
        // filter.
        Map<String, Object> map = new HashMap<>();
        map.put("forum_id", id);
        map.put("page", mPage);
        map.put("limit", 20);
        map.put("filter_good", filter_good ? 1 : 0);
        // The request runs on the IO scheduler, and its callbacks run on the main thread, where
        // they are allowed to touch views.
        Subscription subscription = GameboxApi.getInstance().getPostCommunityHP(getActivity(), map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GameCommentListParcel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("onError: ", e.toString());
                loading.setVisibility(View.GONE);
                // If posts are already shown, only the footer switches to ERROR so the list stays
                // visible. With nothing shown, the full-screen failure view appears and its retry
                // button reloads page 1.
                if (postInfos != null && !postInfos.isEmpty()) {
                    load_failure.setVisibility(View.GONE);
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                } else {
                    load_failure.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNext(GameCommentListParcel baseParcel) {
                // When the response code fails the check, no data changes and only the loading and
                // failure views are hidden below.
                if (checkResponseCode(baseParcel.getCode())) {
                    updateToken(baseParcel.getToken());
                    // For example, page 1 with 3 pinned posts and 20 regular posts gives 3 pinned,
                    // 1 toggle row and 20 posts, 24 entries in all, and mPage becomes 2. Page 2
                    // then appends 20 more, because setConstructData does nothing after page 1.
                    if (baseParcel.getData().getList() != null && !baseParcel.getData().getList().isEmpty()) {
                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                        setConstructData(baseParcel.getData().getTop_list());
                        postInfos.addAll(baseParcel.getData().getList());
                        communityHomepageViewpagerAdapter.setDatas(postInfos);
                        mPage++;
                    } else if (baseParcel.getData().getTop_list() != null && !baseParcel.getData().getTop_list().isEmpty()) {
                        setConstructData(baseParcel.getData().getTop_list());
                        communityHomepageViewpagerAdapter.setDatas(postInfos);
                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                    } else {
                        // Nothing came back at all. Page 1 still hands the current list to the
                        // adapter. The end footer appears only when some posts are already listed.
                        if (mPage == 1) {
                            communityHomepageViewpagerAdapter.setDatas(postInfos);
                        }
                        if (postInfos != null && !postInfos.isEmpty()) {
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                        }
                    }
                }
                loading.setVisibility(View.GONE);
                load_failure.setVisibility(View.GONE);
            }
        });
        addSubscrebe(subscription);

    }

    //第一页时先放入置顶帖
    private void setConstructData(List<GameCommentEntity> topLists) {
        // On page 1 the list is cleared even when topLists is null or empty, so a refresh replaces
        // the old posts instead of appending to them.
        if (mPage == 1) {
            postInfos.clear();
            if (null != topLists && !topLists.isEmpty()) {

                for (int i = 0; i < topLists.size(); i++) {
                    // Only the first two pinned posts start with show set to 1. With 5 pinned
                    // posts the flags are 1, 1, 0, 0, 0.
                    if (i < 2) {
                        //默认初始化 显示前两个
                        topLists.get(i).setShow(1);
                    } else {
                        topLists.get(i).setShow(0);
                    }
                    // Date type 2 marks a pinned post, and the extra entry below uses type 1 for
                    // the toggle row.
                    topLists.get(i).setDate_type(2);
                    postInfos.add(topLists.get(i));
                }

                // The toggle row is added only when some pinned posts start hidden, so 1 or 2
                // pinned posts get no toggle row.
                if (topLists.size() > 2) {
                    GameCommentEntity topInfo = new GameCommentEntity();
                    topInfo.setDate_type(1);
                    topInfo.setOpen(true);
                    postInfos.add(topInfo);

                }
            }
        }
    }

    @OnClick({R.id.search_update_again})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search_update_again:
                loading.setVisibility(View.VISIBLE);
                load_failure.setVisibility(View.GONE);
                // The retry reloads from page 1 and shows the loading view again in place of the
                // failure view.
                mPage = 1;
                getCommunityHP();
                break;
        }
    }

    public void initAdapter() {

    }

    //发帖成功事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshFollowEvent(EventNetFinishDraft eventNetFinishDraft) {
        if (eventNetFinishDraft.isSuccess()) {
            if (alphaListener != null) {
                // Passes state 0 to the host after any successful post, whichever forum the post
                // went to.
                alphaListener.onshow(0);
            }
            // The draft's forum id is compared as a string, so id 12 matches "12". Only the
            // matching forum reloads from page 1.
            if (String.valueOf(id).equals(eventNetFinishDraft.getDraftData().getForumId())) {
                mPage = 1;
                getCommunityHP();
            }
        }
    }

    //刷新list事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(EventRefreshList eventRefreshList) {
        // Reloads only for community-type refresh events that carry this fragment's forum id.
        if (eventRefreshList.getType() == EventRefreshList.type_community && id == eventRefreshList.getForumId()) {
            mPage = 1;
            getCommunityHP();
        }
    }

    //获取到详情页的返回值
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With an empty list, or a different request code, the result is ignored.
        if (postInfos != null && !postInfos.isEmpty()) {
            if (requestCode == Contants.HOMEPAGE_REQUESTCODE) {
                if (resultCode == Contants.REMOVE_RESULTCODE) {//删除帖子
                    GameCommentEntity gameCommentEntity = (GameCommentEntity) data.getSerializableExtra("back_detail_info");
                    // Scans from the end and removes only the first match it finds, then returns,
                    // so at most one entry is removed.
                    for (int i = postInfos.size() - 1; i >= 0; i--) {
                        if (postInfos.get(i).getId() == gameCommentEntity.getId()) {
                            postInfos.remove(i);
                            if (communityHomepageViewpagerAdapter != null) {
                                communityHomepageViewpagerAdapter.updateShow();
                            }
                            return;
                        }
                    }
                } else if (resultCode == Contants.RESULTCODE) {//更新数据
                    // The returned entity replaces the listed post that has the same id.
                    if (data.getSerializableExtra("back_detail_info") != null) {
                        GameCommentEntity gameCommentEntity = (GameCommentEntity) data.getSerializableExtra("back_detail_info");
                        for (int i = postInfos.size() - 1; i >= 0; i--) {
                            if (postInfos.get(i).getId() == gameCommentEntity.getId()) {
                                postInfos.set(i, gameCommentEntity);
                                // When the adapter holds row i, only that row is rebound.
                                // Otherwise updateShow is called on the adapter instead.
                                if (communityHomepageViewpagerAdapter != null && communityHomepageViewpagerAdapter.getItemCount() > i) {
                                    communityHomepageViewpagerAdapter.notifyItemChanged(i, 0);
                                    return;
                                }
                                if (communityHomepageViewpagerAdapter != null) {
                                    communityHomepageViewpagerAdapter.updateShow();
                                }

                                return;
                            }
                        }

                    }
                }
            }
        }
    }
}
