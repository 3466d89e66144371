/*
 * Shows a feed of posts from followed users, with a block of recommended users at the top,
 * pull-to-refresh and paging. Each load runs getDataHot first, which fetches up to 10 recommended
 * users into dynamicTotalParcel's hot list and then always continues into getData. getData fetches
 * 15 posts per page and either replaces the feed on page 1 or appends to it. mPage and
 * dynamicTotalParcel are the shared state: the refresh, retry, follow and login paths all reset
 * mPage to 1 and clear the parcel before calling getDataHot, and each accepted page advances
 * mPage. Follow actions, login changes and detail-screen results feed back into the same list,
 * while getNewData separately tells a DynamicFramgent parent whether newer posts exist.
 */
package com.quatalio.gamebox.ui.dynamic;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.ISwipeRefreshLayout;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.quatalio.gamebox.BaseFragment;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.adapter.DynamicListAdapter;
import com.quatalio.gamebox.bean.BaseParcel;
import com.quatalio.gamebox.bean.DynamicListParcel;
import com.quatalio.gamebox.bean.DynamicTotalParcel;
import com.quatalio.gamebox.bean.EventFocusUser;
import com.quatalio.gamebox.bean.EventLoginOut;
import com.quatalio.gamebox.bean.RecUserData;
import com.quatalio.gamebox.bean.UserDataParcel;
import com.quatalio.gamebox.bean.comment.GameCommentEntity;
import com.quatalio.gamebox.constant.Contants;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.net.ResponseCode;
import com.quatalio.gamebox.ui.community.CommunityDetailActivity;
import com.quatalio.gamebox.ui.me.UserIndexActivity;
import com.quatalio.gamebox.ui.me.loginRegister.LoginActivity;
import com.quatalio.gamebox.utils.SPUtils;
import com.quatalio.gamebox.widget.LoadMoreFooterView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements OnLoadMoreListener so that the IRecyclerView footer drives paging through onLoadMore.
 */
public class FocusFragment extends BaseFragment implements OnLoadMoreListener {

    @BindView(R.id.iRecyclerView)
    IRecyclerView iRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    ISwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.loading)
    LinearLayout loading;
    @BindView(R.id.faile)
    LinearLayout load_failure;
    @BindView(R.id.llyt_empty)
    LinearLayout llytEmpty;
    @BindView(R.id.llyt_need_login)
    LinearLayout llytNeedLogin;
    @BindView(R.id.tv_go_focus)
    TextView tvGoFocus;
    @BindView(R.id.tv_go_login)
    TextView tvGoLogin;
    /**
     * Whether the adapter shows a header row above the posts, as last reported by onView. When
     * true, post i sits at adapter row i + 1, and onActivityResult relies on this value to redraw
     * the right row.
     */
    private boolean rvHasTop;

    private DynamicListAdapter adapter;
    /**
     * The footer's status (LOADING, ERROR, THE_END or GONE) is written by getData and onLoadMore,
     * and onLoadMore reads it through canLoadMore.
     */
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * Holds both lists the adapter shows: hotdata for recommended users and otherdata for the
     * posts of every page loaded so far. The follow, view and detail callbacks index otherdata by
     * the adapter's position, so it must stay in step with what is displayed.
     */
    private DynamicTotalParcel dynamicTotalParcel = new DynamicTotalParcel();
    /**
     * Next page to request. It starts at 1, returns to 1 on every full reload and grows by one
     * after each accepted page, so after pages 1 and 2 succeed it is 3.
     */
    private int mPage = 1;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_focus;
    }

    @Override
    public void initViews() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        iRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter is built with the hot block on and user-center mode off. Its callbacks look
        // posts up in dynamicTotalParcel rather than keeping their own copy.
        adapter = new DynamicListAdapter(getActivity()).setHasHot(true).setIsFromUserCenter(false).setDoFocusListener(new DynamicListAdapter.DoFocusListener() {
            @Override
            public void doFocus(boolean isToFoucus, int position) {
                if(isLogined(true) && dynamicTotalParcel.getOtherdata().size() > position) {
                    // The position given by the adapter indexes otherdata directly, to find the
                    // author to follow or unfollow. The login check with true may send the user to
                    // log in instead. A stale position from before a reload is skipped.
                    operateUserRelation(position, dynamicTotalParcel.getOtherdata().get(position).getPublishUserInfo().getUid(), isToFoucus);
                }
            }
        }).setTopUserClickListener(new DynamicListAdapter.TopUserClickListener() {
            @Override
            public void onClick(UserDataParcel userDataParcel) {
                Intent intent = new Intent(getActivity(), UserIndexActivity.class);
                intent.putExtra("uid",userDataParcel.getUid());
                // Uses REC_TOP_USER_REQUESTCODE, which onActivityResult does not handle, so
                // returning from a user page leaves the list as it was.
                startActivityForResult(intent, Contants.REC_TOP_USER_REQUESTCODE);
            }
        }).setOnViewListener(new DynamicListAdapter.OnViewListener() {
            @Override
            public void onView(GameCommentEntity data, int position, boolean hasTop) {
                // Negative positions are ignored. The adapter receives the current lists without a
                // full notify, and only the touched row is redrawn. With a header row, post 3 is
                // adapter row 4, so position + 1 is notified, guarded against the item count.
                if (position >= 0) {
                    rvHasTop = hasTop;
                    if (dynamicTotalParcel.getOtherdata().size() > position) {
                        adapter.updatedataWithClearWithoutNotify(dynamicTotalParcel.getHotdata(), dynamicTotalParcel.getOtherdata());
                        if (hasTop) {
                            if (adapter.getItemCount() > position + 1) {
                                adapter.notifyItemChanged(position + 1, 0);
                            }
                        } else {
                            adapter.notifyItemChanged(position, 0);
                        }

                        // The post id is passed on as a decimal string.
                        addDynamicView(data.getId() + "");
                    }
                }
            }
        }).setOnItemClickListener(new DynamicListAdapter.OnItemClickListener() {
            @Override
            public void onClick(GameCommentEntity data) {
                // Started without a request code, so changes made on the detail screen from this
                // path are not merged back by onActivityResult.
                Intent intent = new Intent(getActivity(), CommunityDetailActivity.class);
                intent.putExtra("detail_info", data);
                intent.putExtra("is_dynamic", true);
                startActivity(intent);
            }

            @Override
            public void onDynamic(GameCommentEntity data, int position) {
                Intent intent = new Intent(getActivity(), CommunityDetailActivity.class);
                // The item is taken from otherdata by position, not from the passed entity. The
                // result comes back through request code DYNAMIC_REQUESTCODE.
                intent.putExtra("detail_info", dynamicTotalParcel.getOtherdata().get(position));
                intent.putExtra("is_dynamic", true);
                startActivityForResult(intent, Contants.DYNAMIC_REQUESTCODE);
            }
        });
        // The first load starts only at the end of initViews, after loadMoreFooterView is set
        // here, and getData and onLoadMore both dereference it.
        iRecyclerView.setIAdapter(adapter);
        loadMoreFooterView = (LoadMoreFooterView) iRecyclerView.getLoadMoreFooterView();
        iRecyclerView.setOnLoadMoreListener(this);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary),
                ContextCompat.getColor(getContext(), R.color.colorPrimary),
                ContextCompat.getColor(getContext(), R.color.colorPrimary),
                ContextCompat.getColor(getContext(), R.color.colorPrimary));
        //下拉刷新数据
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull resets paging and drops both cached lists before reloading. The spinner
                // is stopped in either getData callback.
                mPage = 1;
                dynamicTotalParcel.clear();
                getDataHot();
            }
        });

        // Logged-out users get the need-login view and no request is made. The loading view is
        // hidden here because no callback will ever hide it.
        if(isLogined(false)) {
            getDataHot();
            llytEmpty.setVisibility(View.GONE);
            llytNeedLogin.setVisibility(View.GONE);
        }else {
            loading.setVisibility(View.GONE);
            llytEmpty.setVisibility(View.GONE);
            llytNeedLogin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Follows or unfollows follow_uid behind a progress dialog. On a success code it posts
     * EventFocusUser, which refreshFollowEvent handles by reloading the whole feed, so the follow
     * state on screen comes from that reload rather than from a local edit.
     */
    private void operateUserRelation(int position, String follow_uid, boolean isToFollow) {
        showDialog();
        Observable<BaseParcel> observable;
        if (isToFollow) {
            observable = GameboxApi.getInstance().toFollowUser(getActivity(), follow_uid);
        } else {
            observable = GameboxApi.getInstance().toUnFollowUser(getActivity(), follow_uid);
        }
        Subscription rxSubscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseParcel>() {
                    @Override
                    public void onCompleted() {
                        Log.e("onCompleted: ", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error only shows a generic failure toast and closes the
                        // dialog. No event is posted, so the list stays unchanged.
                        Log.e("onError: ", e.toString());
                        Toast.makeText(getActivity(),"操作失败",Toast.LENGTH_SHORT).show();
                        dismissDialog();
                    }

                    @Override
                    public void onNext(BaseParcel data) {
                        if (checkResponseCode(data.getCode())) {
                            EventBus.getDefault().post(new EventFocusUser(isToFollow,follow_uid));
                        }else {
                            // On a failure code the server's message is shown, or a generic one
                            // when the message is empty.
                            if (TextUtils.isEmpty(data.getMsg())) {
                                Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), data.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                            dismissDialog();
                        }
                        dismissDialog();
                    }
                });
        addSubscrebe(rxSubscription);
    }

    /**
     * Loads up to 10 recommended users, then continues with getData(mPage) from onNext whatever
     * the code, and from onError as well. A failing recommendation call therefore never blocks the
     * feed.
     */
    private void getDataHot() {
        Subscription rx1 = GameboxApi.getInstance().getRecUser(getActivity(),10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RecUserData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getData(mPage);
                        Log.e("onError: ", e.toString());
                    }

                    @Override
                    public void onNext(RecUserData parcel) {
                        if (checkResponseCode(parcel.getCode())) {
                            updateToken(parcel.getToken());
                            // The hot list is replaced only when the reply carries data. A null
                            // payload keeps the previously loaded users.
                            if (parcel.getData() != null) {
                                dynamicTotalParcel.getHotdata().clear();
                                dynamicTotalParcel.getHotdata().addAll(parcel.getData());
                            }
                        }
                        getData(mPage);
                    }
                });
        addSubscrebe(rx1);
    }

    /**
     * Requests one page of 15 posts for page and updates the views, the footer and mPage from the
     * reply. Every caller passes the current mPage.
     */
    private void getData(final int page) {
        Observable<DynamicListParcel> observable = GameboxApi.getInstance().getDynamicList(getActivity(), page, 15,2);
        Subscription rxSubscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DynamicListParcel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a transport error with an empty feed, the full-page failure view with
                        // its retry button is shown. A feed that already has posts keeps them, and
                        // the footer switches to ERROR instead.
                        swipeRefreshLayout.setRefreshing(false);
                        loading.setVisibility(View.GONE);
                        if (dynamicTotalParcel.getOtherdata() == null || dynamicTotalParcel.getOtherdata().isEmpty()) {
                            load_failure.setVisibility(View.VISIBLE);
                        } else {
                            load_failure.setVisibility(View.GONE);
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                        }
                        Log.e("onError: ", e.toString());
                    }

                    @Override
                    public void onNext(DynamicListParcel parcel) {
                        swipeRefreshLayout.setRefreshing(false);
                        if (checkResponseCode(parcel.getCode())) {
                            updateToken(parcel.getToken());
                            loading.setVisibility(View.GONE);
                            load_failure.setVisibility(View.GONE);
                            llytEmpty.setVisibility(View.GONE);
                            if (parcel.getData() != null && parcel.getData().getList() != null) {
                                // Page 1 replaces the cached posts, and later pages append.
                                // otherdata therefore holds every post loaded so far, for example
                                // 15 after page 1 and 30 after page 2.
                                if (mPage == 1) {//刷新
                                    dynamicTotalParcel.getOtherdata().clear();
                                }

                                dynamicTotalParcel.getOtherdata().addAll(parcel.getData().getList());
                            } else {
                                // An empty or missing list on the first page clears the feed and
                                // shows the empty view. On later pages the code falls through and
                                // still advances mPage, unless no data object came back, which
                                // ends paging.
                                if(page == 1) {
                                    dynamicTotalParcel.getOtherdata().clear();
                                    llytEmpty.setVisibility(View.VISIBLE);
                                    return;
                                }
                                if (parcel.getData() == null) {
                                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                                    return;
                                }
                            }
                            // A successful first page hides the new-posts marker that getNewData
                            // may have turned on in the parent.
                            if (mPage == 1) {
                                if(getParentFragment() instanceof DynamicFramgent) {
                                    ((DynamicFramgent)getParentFragment()).showFocusNew(false);
                                }
                                // With non-null lists, this condition is true exactly when page 1
                                // came back empty. Both lists are then cleared, the adapter is
                                // emptied and the empty view is shown; otherwise the adapter gets
                                // the hot users plus this page.
                                if ((dynamicTotalParcel.getHotdata() == null || parcel.getData().getList().isEmpty()) && (dynamicTotalParcel.getOtherdata() == null || parcel.getData().getList().isEmpty())) {
                                    dynamicTotalParcel.getHotdata().clear();
                                    dynamicTotalParcel.getOtherdata().clear();
                                    adapter.updatedataWithClear(dynamicTotalParcel.getHotdata(), dynamicTotalParcel.getOtherdata());
                                    llytEmpty.setVisibility(View.VISIBLE);
                                } else {
                                    if (dynamicTotalParcel.getHotdata() != null && parcel.getData().getList() != null) {
                                        adapter.updatedataWithClear(dynamicTotalParcel.getHotdata(), parcel.getData().getList());
                                    }
                                }
                            } else {
                                // Later pages hand only the new page to updatedata, while
                                // otherdata already holds all pages.
                                adapter.updatedata(dynamicTotalParcel.getHotdata(), parcel.getData().getList());
                            }
                            // mPage advances after each accepted page, and last == 1 puts the
                            // footer into THE_END. For example, page 1 with 15 posts and last 0
                            // leaves mPage at 2 with the footer GONE, so the next load asks for
                            // page 2.
                            mPage++;

                            if (parcel.getData().getLast() == 1) {
                                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                            } else {
                                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                            }

                        } else {
                            // A failure code is shown like a transport error: a full-page failure
                            // view when the feed is empty, or the footer in ERROR otherwise. The
                            // token is not updated.
                            loading.setVisibility(View.GONE);
                            if (dynamicTotalParcel.getOtherdata() == null || dynamicTotalParcel.getOtherdata().isEmpty()) {
                                load_failure.setVisibility(View.VISIBLE);
                            } else {
                                load_failure.setVisibility(View.GONE);
                                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                            }
                        }
                    }
                });
        addSubscrebe(rxSubscription);
    }

    /**
     * Checks for unseen posts without touching the list. It fetches page 1 and compares the first
     * post's create_time with the stored FOCUS_LIST_NEW_TIME, which defaults to 0, so with nothing
     * stored any post counts as new. For example, a stored value of 1000 and a newest post at 1200
     * makes the parent show the marker. This method never writes the stored time or hides the
     * marker.
     */
    public void getNewData() {
        Observable<DynamicListParcel> observable = GameboxApi.getInstance().getDynamicList(getActivity(), 1, 15,2);
        Subscription rxSubscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DynamicListParcel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("onError: ", e.toString());
                    }

                    @Override
                    public void onNext(DynamicListParcel parcel) {
                        // Compares the code directly with OJBK instead of calling
                        // checkResponseCode, and errors are only logged, so failures leave the
                        // marker as it was.
                        if (parcel.getCode() == ResponseCode.Code.OJBK.getCode()) {
                            if (parcel.getData() != null && parcel.getData().getList()!=null && !parcel.getData().getList().isEmpty()) {
                                GameCommentEntity firstData = parcel.getData().getList().get(0);
                                long oldTime = (Long) SPUtils.get(getContext(), SPUtils.DataKey.FOCUS_LIST_NEW_TIME, 0L);
                                long newTime = firstData.getCreate_time();
                                if(newTime > oldTime) {
                                    if(getParentFragment() instanceof DynamicFramgent) {
                                        ((DynamicFramgent)getParentFragment()).showFocusNew(true);
                                    }
                                }
                            }
                        }
                    }
                });
        addSubscrebe(rxSubscription);
    }

    @Override
    public void onLoadMore() {
        // Loads the next page only when the footer allows it and the adapter holds more than 7
        // items, so a short list requests nothing on reaching the end. LOADING is set first, and
        // getData later replaces it with GONE, THE_END or ERROR.
        if (loadMoreFooterView.canLoadMore() &&
                adapter.getItemCount() > 7) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            getData(mPage);
        }

    }

    @OnClick({R.id.search_update_again, R.id.tv_go_login, R.id.tv_go_focus})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The retry button on the failure view does a full reset: it hides the failure view,
            // shows the loading view and reloads from the recommended users.
            case R.id.search_update_again:
                mPage = 1;
                dynamicTotalParcel.clear();
                load_failure.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
                getDataHot();
                break;
            case R.id.tv_go_login:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.tv_go_focus:
                // Opens the recommended-follow list in FansFocusListActivity, and only for a
                // logged-in user.
                if(isLogined(true)) {
                    Intent intent = new Intent(getActivity(), FansFocusListActivity.class);
                    intent.putExtra("type", FansFocusListActivity.TYPE_REC_FOCUS);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Any follow change, including the ones posted by operateUserRelation, reloads the feed from
     * page 1 with the loading view shown and the empty and failure views hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshFollowEvent(EventFocusUser event) {
        //更新关注列表 刷新
        mPage = 1;
        dynamicTotalParcel.clear();
        llytEmpty.setVisibility(View.GONE);
        load_failure.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        getDataHot();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshLoginEvent(EventLoginOut event) {
        // A login reloads from page 1 and removes the need-login view. A logout only switches the
        // visible overlay to need-login and leaves the cached lists as they are.
        if(event.isLogin()) {
            //登录
            mPage = 1;
            dynamicTotalParcel.clear();
            llytEmpty.setVisibility(View.GONE);
            load_failure.setVisibility(View.GONE);
            loading.setVisibility(View.VISIBLE);
            llytNeedLogin.setVisibility(View.GONE);
            getDataHot();
        } else {
            loading.setVisibility(View.GONE);
            load_failure.setVisibility(View.GONE);
            llytEmpty.setVisibility(View.GONE);
            llytNeedLogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Merges detail-screen changes into the cached post, but only while posts are loaded, for
        // DYNAMIC_REQUESTCODE with RESULTCODE and a back_detail_info extra. It copies the agree
        // state, the agree and unagree counts, the favourite status and the author's follow status
        // onto the post with the same id.
        if (dynamicTotalParcel.getOtherdata() != null && !dynamicTotalParcel.getOtherdata().isEmpty()) {
            if (requestCode == Contants.DYNAMIC_REQUESTCODE) {
                if (resultCode == Contants.RESULTCODE) {
                    if (data.getSerializableExtra("back_detail_info") != null) {
                        GameCommentEntity detailInfo = (GameCommentEntity) data.getSerializableExtra("back_detail_info");
                        // The scan runs from the end and stops at the first match only when an
                        // adapter exists; without one, every matching post is updated.
                        for (int i = dynamicTotalParcel.getOtherdata().size() - 1; i >= 0; i--) {
                            if (dynamicTotalParcel.getOtherdata().get(i).getId() == detailInfo.getId()) {
                                dynamicTotalParcel.getOtherdata().get(i).setIs_agree(detailInfo.getIs_agree());
                                dynamicTotalParcel.getOtherdata().get(i).setUnagree_num(detailInfo.getUnagree_num());
                                dynamicTotalParcel.getOtherdata().get(i).getPublishUserInfo().setFollow_status(detailInfo.getPublishUserInfo().getFollow_status());
                                dynamicTotalParcel.getOtherdata().get(i).setAgree_num(detailInfo.getAgree_num());
                                dynamicTotalParcel.getOtherdata().get(i).setFav_status(detailInfo.getFav_status());
                                if (adapter != null) {
                                    adapter.updatedataWithClearWithoutNotify(dynamicTotalParcel.getHotdata(), dynamicTotalParcel.getOtherdata());
                                    // Uses the same header offset as onView. With rvHasTop set,
                                    // post i is redrawn at row i + 1, for example i = 4 notifies
                                    // row 5, guarded against the item count.
                                    if (rvHasTop) {
                                        if (adapter.getItemCount() > i + 1) {
                                            adapter.notifyItemChanged(i + 1, 0);
                                        }
                                    } else {
                                        adapter.notifyItemChanged(i, 0);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
