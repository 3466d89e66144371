/*
 * Shows the community post list in a pull-to-refresh, paged recycler view, in one of two modes. In
 * user-center mode it shows one user's posts; otherwise it shows the picked-post feed plus a hot
 * forum list. initViews reads the fragment arguments, wires the adapter callbacks and starts the
 * first load; init restarts at page 1 on refresh, retry or logout. The loaders share mPage and
 * pickPosts: a successful page-1 response clears the list, and every success appends to it and
 * advances the page. Post and forum screens open for a result, and onActivityResult patches or
 * reloads the list using the positions recorded at click time.
 */
package com.quatalio.gamebox.ui.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.ISwipeRefreshLayout;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.quatalio.gamebox.BaseFragment;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.adapter.CommutyAdapter;
import com.quatalio.gamebox.bean.EventLoginOut;
import com.quatalio.gamebox.bean.EventOftenForum;
import com.quatalio.gamebox.bean.comment.GameCommentEntity;
import com.quatalio.gamebox.bean.comment.PickPostListParcel;
import com.quatalio.gamebox.bean.comment.RecommendForumListParcel;
import com.quatalio.gamebox.bean.comment.RecommendForumParcel;
import com.quatalio.gamebox.bean.comment.UserPostListParcel;
import com.quatalio.gamebox.constant.Contants;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.utils.CacheManager;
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

public class CommunitylFragment extends BaseFragment implements  OnLoadMoreListener {

    /**
     * The single backing list handed to the adapter through setdate; both post loaders append to
     * it and clear it only on a successful page-1 response.
     */
    private List<GameCommentEntity> pickPosts = new ArrayList<>();

    /**
     * Next page to request; it starts at 1, rises by one after each successful response and is set
     * back to 1 by init, so after two successful loads it is 3.
     */
    private int mPage = 1;
    @BindView(R.id.llyt_empty)
    LinearLayout empty;

    /**
     * Taken from the recycler view in initViews; its status (LOADING, GONE, THE_END, ERROR) is
     * what onLoadMore checks through canLoadMore.
     */
    private LoadMoreFooterView loadMoreFooterView;
    @BindView(R.id.commuty_irv)
    IRecyclerView commuty_irv;
    @BindView(R.id.faile)
    LinearLayout load_failure;
    @BindView(R.id.loading)
    LinearLayout loading;
    @BindView(R.id.swipeRefreshLayout)
    ISwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rlyt_bar)
    RelativeLayout rlytBar; //标题栏

    private CommutyAdapter commutyAdapter;

    /**
     * Holds the last non-null hot forum list received; a response with null data keeps the
     * previous list.
     */
    private List<RecommendForumParcel> hotForumList;

    boolean isFromUserCenter;//是否是从用户中心进入
    String userUid;

    /**
     * Packs both values into the arguments bundle under the keys initViews reads back; userUid is
     * the uid sent to getMyNoteList.
     */
    public static CommunitylFragment getInstance(boolean isFromUserCenter, String userUid) {
        CommunitylFragment fragment = new CommunitylFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromUserCenter", isFromUserCenter);
        bundle.putString("userUid", userUid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_community;
    }

    @Override
    public void initViews() {
        // Without arguments, isFromUserCenter stays false and userUid stays null, so the fragment
        // runs in feed mode.
        Bundle arguments = getArguments();
        if (arguments != null) {
            isFromUserCenter = arguments.getBoolean("isFromUserCenter");
            userUid = arguments.getString("userUid");
        }
        if (isFromUserCenter) {//如果是用户中心进入，则隐藏标题
            rlytBar.setVisibility(View.GONE);
        }
        RecyclerViewNoBugLinearLayoutManager recyclerViewNoBugLinearLayoutManager=new RecyclerViewNoBugLinearLayoutManager(getActivity());
        recyclerViewNoBugLinearLayoutManager.setOrientation(RecyclerViewNoBugLinearLayoutManager.VERTICAL);
        commuty_irv.setLayoutManager(recyclerViewNoBugLinearLayoutManager);
        // The adapter's top section is shown only in feed mode, which matches the hidden title bar
        // in user-center mode.
        commutyAdapter = new CommutyAdapter(getActivity()).setShowTopInfo(!isFromUserCenter)
                .setHPCommunityListener(new HPCommunityListener() {
                    @Override
                    public void addCommunityView(int position) {
                        if (commutyAdapter != null) {
                            // Redraws the row with payload 0, then reports a view for the post,
                            // using the adapter position directly as an index into pickPosts.
                            commutyAdapter.notifyItemChanged(position, 0);
                        }
                        viewCommunity(pickPosts.get(position).getId());
                    }
                })
                .setOnItemClickListen(new PDItemClickListen() {
                    @Override
                    public void pdItemClick(GameCommentEntity gameCommentEntity, boolean is_dynamic, int dPosition, int iPosition) {
                        // Both indexes are stored: onActivityResult uses dataPosition to change
                        // pickPosts and itemPosition to redraw the matching row.
                        dataPosition = dPosition;
                        itemPosition = iPosition;
                        Intent detailint = new Intent(getActivity(), CommunityDetailActivity.class);
                        detailint.putExtra("detail_info", gameCommentEntity);
                        detailint.putExtra("is_dynamic", is_dynamic);
                        // Request code COMMUNITY_REQUESTCODE is matched in onActivityResult
                        // against result codes REMOVE_RESULTCODE (deleted) and RESULTCODE
                        // (refresh item).
                        startActivityForResult(detailint, Contants.COMMUNITY_REQUESTCODE);
                    }
                }).setForumClickListener(new CommutyAdapter.ForumClickListener() {
                    @Override
                    public void toForm(RecommendForumParcel recommendForumParcel) {
                        // Caches the forum before opening its homepage, whose result is handled as
                        // FORUM_REQUESTCODE.
                        CacheManager.getInstance().saveForum(recommendForumParcel);
                        Intent intent = new Intent(getActivity(), CommunityHomepageActivity.class);
                        intent.putExtra("forum_id", recommendForumParcel.getId());
                        // Request code FORUM_REQUESTCODE makes onActivityResult reload the hot
                        // forum list with updateShow.
                        startActivityForResult(intent, Contants.FORUM_REQUESTCODE);
                    }
                });
        commuty_irv.setIAdapter(commutyAdapter);
        loadMoreFooterView = (LoadMoreFooterView) commuty_irv.getLoadMoreFooterView();
        commuty_irv.setOnLoadMoreListener(this);
        // Starts the first load like init() does, but without turning on the refresh spinner.
        if (isFromUserCenter) {
            getUserPostList();
        } else {
            getForumHotList(false);
            getPostPickList();
        }
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary),
                ContextCompat.getColor(getContext(), R.color.colorPrimary),
                ContextCompat.getColor(getContext(), R.color.colorPrimary),
                ContextCompat.getColor(getContext(), R.color.colorPrimary)
        );
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Pull-to-refresh reloads from page 1 through init.
                        init();
                    }
                }
        );
    }

    /**
     * Requests page mPage of userUid's posts, 15 per page, on the IO scheduler and handles the
     * reply on the main thread; addSubscrebe registers the subscription with the base fragment.
     */
    private void getUserPostList() {
        Subscription rxSubscription = GameboxApi.getInstance()
                .getMyNoteList(getActivity(), mPage, 15, userUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserPostListParcel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        swipeRefreshLayout.setRefreshing(false);
                        loading.setVisibility(View.GONE);
                        // The full-screen failure view appears only when nothing is listed yet;
                        // otherwise the list stays and the footer shows ERROR.
                        if (pickPosts.isEmpty()) {
                            load_failure.setVisibility(View.VISIBLE);
                        } else {
                            load_failure.setVisibility(View.GONE);
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                        }
                        Log.e("onError: ", e.toString());
                    }

                    @Override
                    public void onNext(UserPostListParcel parcel) {
                        swipeRefreshLayout.setRefreshing(false);
                        loading.setVisibility(View.GONE);
                        load_failure.setVisibility(View.GONE);
                        if (checkResponseCode(parcel.getCode())) {
                            // Clearing waits for a successful code, so a failed refresh keeps the
                            // posts already shown.
                            if (mPage == 1) pickPosts.clear();
                            updateToken(parcel.getToken());
                            if (parcel.getData() != null) {
                                if (mPage == 1) {
                                    // The empty view is shown for an empty first page and hidden
                                    // otherwise.
                                    if (parcel.getData().getList() == null || parcel.getData().getList().isEmpty()) {
                                        empty.setVisibility(View.VISIBLE);
                                    } else {
                                        empty.setVisibility(View.GONE);
                                    }
                                }
                                if (parcel.getData().getList() != null) {
                                    pickPosts.addAll(parcel.getData().getList());
                                }
                                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                            }
                            // The page advances even when data is null, so the next load asks for
                            // the following page.
                            mPage++;
                            // A last value of 1 marks the final page and sets the footer to
                            // THE_END; any other value, or null data, leaves it GONE.
                            if (parcel.getData() != null && parcel.getData().getLast() == 1) {
                                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                            } else {
                                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                            }
                            commutyAdapter.setdate(pickPosts);
                        } else if (pickPosts.isEmpty()) {
                            load_failure.setVisibility(View.VISIBLE);
                        } else {
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                        }
                    }
                });
        addSubscrebe(rxSubscription);
    }

    /**
     * Loads picked posts 20 per page. The end is detected by an empty page rather than a last
     * flag: with 45 posts, pages 1 to 3 return 20, 20 and 5, and only page 4, which is empty, sets
     * THE_END.
     */
    private void getPostPickList() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", mPage);
        map.put("limit", 20);
        Subscription rxSubscription = GameboxApi.getInstance()
                .getPostPickList(getActivity(), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PickPostListParcel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        swipeRefreshLayout.setRefreshing(false);
                        loading.setVisibility(View.GONE);
                        if (pickPosts.isEmpty()) {
                            load_failure.setVisibility(View.VISIBLE);
                        } else {
                            load_failure.setVisibility(View.GONE);
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                        }
                        Log.e("onError: ", e.toString());
                    }

                    @Override
                    public void onNext(PickPostListParcel parcel) {
                        swipeRefreshLayout.setRefreshing(false);
                        // A rejected code leaves both the list and the footer unchanged, unlike
                        // getUserPostList, although the loading and failure views are still hidden
                        // below.
                        if (checkResponseCode(parcel.getCode())) {
                            if (mPage == 1)
                                pickPosts.clear();
                            updateToken(parcel.getToken());
                            mPage++;
                            if (null == parcel.getData() || parcel.getData().isEmpty()) {
                                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                            } else {
                                pickPosts.addAll(parcel.getData());
                                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                            }
                            commutyAdapter.setdate(pickPosts);
                        }
                        loading.setVisibility(View.GONE);
                        load_failure.setVisibility(View.GONE);
                    }
                });
        addSubscrebe(rxSubscription);
    }

    /**
     * isUpdate is true only when returning from a forum homepage, and it makes the adapter redraw
     * through updateShow; errors are only logged, and the post list is left as it is.
     */
    private void getForumHotList(boolean isUpdate) {
        Subscription rxSubscription = GameboxApi.getInstance()
                .getForumHotList(getActivity())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RecommendForumListParcel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("onError: ", e.toString());
                    }

                    @Override
                    public void onNext(RecommendForumListParcel parcel) {
                        if (checkResponseCode(parcel.getCode())) {
                            updateToken(parcel.getToken());
                            if (null != parcel.getData()) {
                                hotForumList = parcel.getData();
                                commutyAdapter.setForumList(hotForumList);
                                if (isUpdate) {
                                    commutyAdapter.updateShow();
                                }
                            }
                        }
                    }
                });
        addSubscrebe(rxSubscription);
    }

    /**
     * Loads are skipped while the footer forbids them or the adapter holds three items or fewer;
     * the mode then picks the same loader that init uses.
     */
    @Override
    public void onLoadMore() {
        if (loadMoreFooterView.canLoadMore() && commutyAdapter.getItemCount() > 3) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            if (isFromUserCenter) {
                getUserPostList();
            } else {
                getPostPickList();
            }
        }
    }

    @OnClick(R.id.search_update_again)
    public void onViewClicked(View view) {
        // The retry button swaps the failure view for the loading view, then reloads from page 1.
        switch (view.getId()) {
            case R.id.search_update_again:
                load_failure.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
                init();
                break;
        }
    }

    /**
     * Setting mPage to 1 makes the next successful response replace pickPosts instead of appending
     * to it; feed mode also refetches the hot forums.
     */
    public void init() {
        swipeRefreshLayout.setRefreshing(true);
        mPage = 1;
        if (isFromUserCenter) {
            getUserPostList();
        } else {
            getForumHotList(false);
            getPostPickList();
        }
    }

    /**
     * Set by the item click callback, and valid only for the last post opened.
     */
    private int dataPosition;
    private int itemPosition; //点击的那条数据位置

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("社区", requestCode + "");
        // All results are ignored while the list is empty, including the forum return that would
        // reload hot forums.
        if (pickPosts != null && !pickPosts.isEmpty()) {
            if (requestCode == Contants.COMMUNITY_REQUESTCODE) {
                if (resultCode == Contants.REMOVE_RESULTCODE) { //删除了帖子
                    // Drops the deleted post by its data index, then redraws the whole adapter.
                    pickPosts.remove(dataPosition);
                    if (commutyAdapter != null)
                        commutyAdapter.updateShow();
                } else if (resultCode == Contants.RESULTCODE) { //刷新当前item
                    // The result intent is read without a null check, so a RESULTCODE result must
                    // come with data.
                    if (data.getSerializableExtra("back_detail_info") != null) {
                        GameCommentEntity newInfo = (GameCommentEntity) data.getSerializableExtra("back_detail_info");
                        // Replaces the entry with the edited post from the detail screen and
                        // redraws only its row, using the adapter position saved at click time.
                        pickPosts.set(dataPosition, newInfo);
                        if (commutyAdapter != null) {
                            commutyAdapter.notifyItemChanged(itemPosition, 0);
                        }
                    }

                }
            } else if (requestCode == Contants.FORUM_REQUESTCODE) {
                //返回之后，重置常用圈子
                getForumHotList(true);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshFollowEvent(EventLoginOut eventLoginOut) {
        init();

    }

    /**
     * @param event 修改常用圈子
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshFollowEvent(EventOftenForum event) {
        // Redraws the adapter from the data it already holds, without a network request.
        if (commutyAdapter != null) {
            commutyAdapter.updateShow();
        }
    }

}
