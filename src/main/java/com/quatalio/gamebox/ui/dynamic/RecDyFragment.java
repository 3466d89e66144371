/*
 * Shows a paged list of posts in one of two modes: a single user's own posts, chosen by the uid
 * argument, or a general feed with a row of recommended users above the posts. In feed mode a load
 * starts in getDataHot, which fills the hot list of dynamicTotalParcel and then calls getData; in
 * user-center mode it goes straight to getData, which adds each page of posts to the other list
 * and gives both lists to DynamicListAdapter. dynamicTotalParcel is the model every path shares:
 * adapter callbacks, EventBus subscribers and onActivityResult change it and then hand its lists
 * back to the adapter. mPage is the next page to request, and each successful page moves it on;
 * every reload resets it to 1, and most reloads also clear the model first.
 */
package com.quatalio.gamebox.ui.dynamic;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.quatalio.gamebox.bean.DraftData;
import com.quatalio.gamebox.bean.DynamicListParcel;
import com.quatalio.gamebox.bean.DynamicTotalParcel;
import com.quatalio.gamebox.bean.EventDeletePost;
import com.quatalio.gamebox.bean.EventFocusUser;
import com.quatalio.gamebox.bean.EventLoginOut;
import com.quatalio.gamebox.bean.EventNetFinishDraft;
import com.quatalio.gamebox.bean.EventRefreshList;
import com.quatalio.gamebox.bean.RecUserData;
import com.quatalio.gamebox.bean.UserDataParcel;
import com.quatalio.gamebox.bean.comment.GameCommentEntity;
import com.quatalio.gamebox.constant.Contants;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.ui.community.CommunityDetailActivity;
import com.quatalio.gamebox.ui.me.UserIndexActivity;
import com.quatalio.gamebox.widget.LoadMoreFooterView;
import com.quatalio.gamebox.widget.dialog.CommonDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registered with the IRecyclerView as its load-more listener in initViews, so onLoadMore below is
 * the entry point for every page after the first.
 */
public class RecDyFragment extends BaseFragment implements OnLoadMoreListener {

    @BindView(R.id.iv_go_publish)
    ImageView ivGoPublish;
    @BindView(R.id.iRecyclerView)
    IRecyclerView iRecyclerView;
    @BindView(R.id.faile)
    LinearLayout load_failure;
    @BindView(R.id.loading)
    LinearLayout loading;
    @BindView(R.id.swipeRefreshLayout)
    ISwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.llyt_empty)
    LinearLayout llytEmpty;
    private DynamicListAdapter adapter;
    /**
     * Model for the whole list: getHotdata() holds the recommended users and getOtherdata() holds
     * the posts in display order. Adapter callbacks give positions that are indexes into
     * getOtherdata(), so this list and the adapter must be kept in step.
     */
    private DynamicTotalParcel dynamicTotalParcel = new DynamicTotalParcel();
    /**
     * Next page to request. When it is 1, getData replaces the posts instead of appending to them.
     */
    private int mPage = 1;
    private LoadMoreFooterView loadMoreFooterView;
    boolean isFromUserCenter;
    String userUid;
    /**
     * Last hasTop value reported by onView. onActivityResult reads it to offset a row index by one
     * when the header row is present.
     */
    private boolean rvHasTop;

    /**
     * Background alpha values for the publish button, on the 0 to 255 scale: the lower value while
     * the list moves, full opacity when idle.
     */
    int scrollingAlpha = 80, idleAlpha = 255;

    /**
     * Both values are stored in the fragment's arguments under the keys that initViews reads back,
     * so they survive the fragment being recreated.
     */
    public static RecDyFragment getInstance(boolean isFromUserCenter, String userUid) {
        RecDyFragment fragment = new RecDyFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromUserCenter", isFromUserCenter);
        bundle.putString("userUid", userUid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_rec_dy;
    }

    @Override
    public void initViews() {
        // Without arguments, isFromUserCenter stays false and userUid stays null, so the fragment
        // runs in feed mode.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isFromUserCenter = bundle.getBoolean("isFromUserCenter");
            userUid = bundle.getString("userUid");
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        iRecyclerView.setLayoutManager(linearLayoutManager);

        //设置下拉刷新·加载更多的颜色
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary),
                ContextCompat.getColor(getContext(), R.color.colorPrimary),
                ContextCompat.getColor(getContext(), R.color.colorPrimary),
                ContextCompat.getColor(getContext(), R.color.colorPrimary));
        //刷新事件
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh starts over from page 1 with an empty model. In feed mode the
                // recommended users are fetched first, and that call then loads the posts.
                mPage = 1;
                dynamicTotalParcel.clear();
                if (isFromUserCenter) {
                    getData(mPage);
                } else {
                    getDataHot();
                }
            }
        });

        // The publish button is shown only in the feed. Its alpha is set before it is shown so it
        // starts fully opaque.
        if (isFromUserCenter) {
            ivGoPublish.setVisibility(View.GONE);
        } else {
            ivGoPublish.getBackground().setAlpha(idleAlpha);
            ivGoPublish.setVisibility(View.VISIBLE);
        }

        // The hot-user header is turned on only for the feed, which is why user-center positions
        // never need the one-row offset.
        adapter = new DynamicListAdapter(getActivity()).setHasHot(!isFromUserCenter)
                .setIsFromUserCenter(isFromUserCenter)
                .setDoFocusListener(new DynamicListAdapter.DoFocusListener() {
                    @Override
                    public void doFocus(boolean isToFoucus, int position) {
                        if (isLogined(true) && dynamicTotalParcel.getOtherdata().size() > position) {
                            // The position indexes getOtherdata() directly. Login is checked first
                            // because follow and unfollow need a user. A stale position can outlive
                            // a reload, as in onDynamic.
                            operateUserRelation(position, dynamicTotalParcel.getOtherdata().get(position).getPublishUserInfo().getUid(), isToFoucus);
                        }
                    }
                })
                .setTopUserClickListener(new DynamicListAdapter.TopUserClickListener() {
                    @Override
                    public void onClick(UserDataParcel userDataParcel) {
                        Intent intent = new Intent(getActivity(), UserIndexActivity.class);
                        intent.putExtra("uid", userDataParcel.getUid());
                        // The request code REC_TOP_USER_REQUESTCODE is matched in onActivityResult,
                        // which reads back the follow state the user chose on that page.
                        startActivityForResult(intent, Contants.REC_TOP_USER_REQUESTCODE);
                    }
                })
                .setOnViewListener(new DynamicListAdapter.OnViewListener() {
                    @Override
                    public void onView(GameCommentEntity data, int position, boolean hasTop) {
                        // Kept so that onActivityResult can apply the same header offset later.
                        rvHasTop = hasTop;
                        if (position >= 0 && dynamicTotalParcel.getOtherdata().size() > position) {
                            // The adapter's lists are refreshed without a notification, and only
                            // one row is rebound, with payload 0. For example, position 3 with a
                            // header notifies row 4; without a header it notifies row 3.
                            adapter.updatedataWithClearWithoutNotify(dynamicTotalParcel.getHotdata(),
                                    dynamicTotalParcel.getOtherdata());
                            // the hot-user header at the top shifts item positions by one
                            if (hasTop) {
                                if (adapter.getItemCount() > position + 1) {
                                    adapter.notifyItemChanged(position + 1, 0);
                                }
                            } else {
                                adapter.notifyItemChanged(position, 0);
                            }
                            addDynamicView(data.getId() + "");
                        }
                    }
                })
                .setOnItemClickListener(new DynamicListAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(GameCommentEntity data) {
                        Intent intent = new Intent(getActivity(), CommunityDetailActivity.class);
                        intent.putExtra("detail_info", data);
                        intent.putExtra("is_dynamic", true);
                        // DYNAMIC_REQUESTCODE is the request code for the post detail page;
                        // onActivityResult handles results REMOVE_RESULTCODE (deleted) and
                        // RESULTCODE (state changed) for it.
                        startActivityForResult(intent, Contants.DYNAMIC_REQUESTCODE);
                    }

                    @Override
                    public void onDynamic(GameCommentEntity data, int position) {
                        // The post opened comes from the model at position, not from data. If
                        // position is out of range, nothing opens.
                        Intent intent = new Intent(getActivity(), CommunityDetailActivity.class);
                        if (dynamicTotalParcel.getOtherdata().size() > position) {
                            intent.putExtra("detail_info", dynamicTotalParcel.getOtherdata().get(position));
                            intent.putExtra("is_dynamic", true);
                            startActivityForResult(intent, Contants.DYNAMIC_REQUESTCODE);
                        }
                    }
                }).setDelDynamicListener(new DynamicListAdapter.DelDynamicListener() {
                    @Override
                    public void doDel(final int position) {
                        // A stale position can outlive a reload, as in onDynamic.
                        if (dynamicTotalParcel.getOtherdata().size() <= position) {
                            return;
                        }
                        // The post is taken when the dialog opens: a reload while it is open (a
                        // publish that finishes) can put another post at this position.
                        final GameCommentEntity post = dynamicTotalParcel.getOtherdata().get(position);
                        // Delete runs only from OK. Cancel just closes the dialog.
                        new CommonDialog(getActivity(), "\u4f60\u786e\u5b9a\u8981\u5220\u9664\u8be5\u52a8\u6001\u5417\uff1f", false).setListener(new CommonDialog.ClickListener() {
                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onOK(Dialog dialog, String text) {
                                // The id comes from the post captured when the dialog opened, so
                                // delDynamic deletes that post even if the rows have moved.
                                delDynamic(position, post.getId() + "");
                                dialog.dismiss();
                            }
                        }).show();
                    }
                });
        iRecyclerView.setIAdapter(adapter);
        // The cast requires the IRecyclerView's footer to be a LoadMoreFooterView. getData and
        // onLoadMore drive its status.
        loadMoreFooterView = (LoadMoreFooterView) iRecyclerView.getLoadMoreFooterView();
        iRecyclerView.setOnLoadMoreListener(this);

        if (!isFromUserCenter) {
            // Any state other than idle, dragging or settling, dims the publish button to alpha
            // 80; returning to idle restores 255.
            iRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        ivGoPublish.getBackground().setAlpha(idleAlpha);
                    } else {
                        ivGoPublish.getBackground().setAlpha(scrollingAlpha);
                    }
                }
            });
        }

        // Starts in the loading state. The first fetch comes from onResume, because the adapter is
        // still empty then.
        load_failure.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only while the adapter reports it is empty, so coming back from the detail or
        // user pages keeps the loaded list and its page count.
        if (adapter.isEmpty()) {
            mPage = 1;
            dynamicTotalParcel.clear();
            if (isFromUserCenter) {
                getData(mPage);
            } else {
                getDataHot();
            }
        }
    }

    /**
     * Requests page number page for the current mode: the feed list, or the list for userUid in
     * user-center mode. The outcome sets the loading, failure, empty and footer views.
     */
    private void getData(int page) {

        Observable<DynamicListParcel> observable;
        if (isFromUserCenter) {
            observable = GameboxApi.getInstance().getMyDynamicList(getActivity(), page, 15, userUid);
        } else {
            observable = GameboxApi.getInstance().getDynamicList(getActivity(), page, 15, 1);
        }

        // The request runs on an IO thread and its callbacks run on the main thread, because they
        // touch views. The subscription is handed to addSubscrebe below.
        Subscription rxSubscription =
                observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<DynamicListParcel>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // If posts are already shown, the error appears only in the footer
                                // and the list stays. If there are none, the full-page failure
                                // view is shown.
                                swipeRefreshLayout.setRefreshing(false);
                                loading.setVisibility(View.GONE);
                                if (dynamicTotalParcel.getOtherdata() != null && !dynamicTotalParcel.getOtherdata().isEmpty()) {
                                    load_failure.setVisibility(View.GONE);
                                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                                } else {
                                    load_failure.setVisibility(View.VISIBLE);
                                }
                                Log.e("onError: ", e.toString());
                            }

                            @Override
                            public void onNext(DynamicListParcel parcel) {
                                swipeRefreshLayout.setRefreshing(false);
                                // A non-success code does not advance mPage; like onError it
                                // shows the failure view, or the footer error when posts are shown.
                                if (checkResponseCode(parcel.getCode())) {
                                    updateToken(parcel.getToken());
                                    loading.setVisibility(View.GONE);
                                    load_failure.setVisibility(View.GONE);
                                    llytEmpty.setVisibility(View.GONE);
                                    // A missing data block ends paging.
                                    if (parcel.getData() == null) {
                                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                                        return;
                                    }
                                    // A null list leaves the posts as they were. Clearing here on
                                    // page 1 matters because refreshList and
                                    // refreshPublishFinishDraft reset mPage without clearing the
                                    // model.
                                    if (parcel.getData().getList() != null) {
                                        if (mPage == 1) {
                                            dynamicTotalParcel.getOtherdata().clear();
                                        }
                                        dynamicTotalParcel.getOtherdata().addAll(parcel.getData().getList());
                                    }
                                    if (mPage == 1) {
                                        // Both halves of the condition test the same new list, so
                                        // any first page that is null or empty counts as no data.
                                        // For example, a feed with 10 recommended users and 0
                                        // posts clears the hot list as well and shows the empty
                                        // view.
                                        if ((dynamicTotalParcel.getHotdata() == null || parcel.getData().getList() == null || parcel.getData().getList().isEmpty()) &&
                                                (dynamicTotalParcel.getOtherdata() == null || parcel.getData().getList() == null || parcel.getData().getList().isEmpty())) {
                                            /*无数据*/
                                            dynamicTotalParcel.getHotdata().clear();
                                            dynamicTotalParcel.getOtherdata().clear();
                                            adapter.updatedataWithClear(dynamicTotalParcel.getHotdata(), dynamicTotalParcel.getOtherdata());
                                            llytEmpty.setVisibility(View.VISIBLE);
                                        } else {
                                            // A non-empty first page replaces the adapter rows
                                            // with the hot list and this page's posts.
                                            if (dynamicTotalParcel.getHotdata() != null && parcel.getData().getList() != null) {
                                                adapter.updatedataWithClear(dynamicTotalParcel.getHotdata(), parcel.getData().getList());
                                            }
                                        }
                                    } else {
                                        // Later pages pass only the new page's list, while the
                                        // model already holds all pages.
                                        adapter.updatedata(dynamicTotalParcel.getHotdata(), parcel.getData().getList());
                                    }
                                    // Advances after any successful response that has a data
                                    // block, even when its list was null.
                                    mPage++;
                                    // A last flag of 1 marks the final page and ends paging.
                                    // Otherwise the footer is hidden until the next onLoadMore.
                                    if (parcel.getData().getLast() == 1) {
                                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                                    } else {
                                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                                    }
                                } else {
                                    loading.setVisibility(View.GONE);
                                    if (dynamicTotalParcel.getOtherdata() != null && !dynamicTotalParcel.getOtherdata().isEmpty()) {
                                        load_failure.setVisibility(View.GONE);
                                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                                    } else {
                                        load_failure.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
        addSubscrebe(rxSubscription);
    }

    /**
     * Fetches recommended users with the argument 10, then always continues to getData with the
     * current mPage. Both the success and the error path end in getData.
     */
    private void getDataHot() {
        Subscription rx1 = GameboxApi.getInstance().getRecUser(getActivity(), 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RecUserData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure here still loads the posts; the hot list keeps whatever it
                        // held, which is empty after a clear.
                        getData(mPage);
                        Log.e("onError: ", e.toString());
                    }

                    @Override
                    public void onNext(RecUserData parcel) {
                        if (checkResponseCode(parcel.getCode())) {
                            updateToken(parcel.getToken());
                            if (parcel.getData() != null) {
                                // The hot list is replaced only on a success code with data.
                                // Otherwise the previous entries remain.
                                dynamicTotalParcel.getHotdata().clear();
                                dynamicTotalParcel.getHotdata().addAll(parcel.getData());
                            }
                        }
                        // Runs on any code, so the posts are loaded even without recommended users.
                        getData(mPage);
                    }
                });
        addSubscrebe(rx1);
    }

    /**
     * Shows the progress dialog, asks the server to delete post_id, and on success removes that
     * post from the model. position is passed along but not needed to find the post.
     */
    private void delDynamic(final int position, final String post_id) {

        showDialog();
        Subscription rxSubscription = GameboxApi.getInstance().delDynamic(getActivity(), post_id, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseParcel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure leaves the list unchanged and only shows a toast.
                        dismissDialog();
                        Log.e("onError: ", e.toString());
                        Toast.makeText(getActivity(), "\u5220\u9664\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BaseParcel parcel) {
                        dismissDialog();
                        if (checkResponseCode(parcel.getCode())) {
                            updateToken(parcel.getToken());
                            Toast.makeText(getActivity(), "\u5220\u9664\u6210\u529f", Toast.LENGTH_SHORT).show();
                            // Removes the deleted post wherever a reload has put it since delete
                            // was tapped. The adapter is then given the full lists again.
                            for (int i = 0; i < dynamicTotalParcel.getOtherdata().size(); i++) {
                                if (post_id.equals(dynamicTotalParcel.getOtherdata().get(i).getId() + "")) {
                                    dynamicTotalParcel.getOtherdata().remove(i);
                                }
                            }
                            // The full lists are given back to the adapter, because a removal
                            // shifts every later row.
                            adapter.updatedataWithClear(dynamicTotalParcel.getHotdata(), dynamicTotalParcel.getOtherdata());
                        } else {
                            // A non-success code shows the server's message and keeps the post in
                            // the list.
                            Toast.makeText(getActivity(), parcel.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        addSubscrebe(rxSubscription);
    }

    @Override
    public void onLoadMore() {
        // A page is requested only when the footer allows it and the adapter has more than 7
        // items. For example, 5 posts plus the header row make 6, so nothing is requested.
        if (loadMoreFooterView.canLoadMore() &&
                adapter.getItemCount() > 7) {
            // The footer shows LOADING until getData sets THE_END, GONE or ERROR.
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            getData(mPage);
        }
    }

    @OnClick({R.id.iv_go_publish, R.id.search_update_again})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_go_publish:
                // Publishing needs a logged-in user; isLogined(true) decides this before the
                // publish page opens.
                if (isLogined(true)) {
                    startActivity(new Intent(getActivity(), PublishDynamicActivity.class));
                }
                break;
            case R.id.search_update_again:
                // Retry from the failure view: a full reload from page 1 that swaps the failure
                // view for the loading view.
                mPage = 1;
                dynamicTotalParcel.clear();
                load_failure.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
                if (isFromUserCenter) {
                    getData(mPage);
                } else {
                    getDataHot();
                }
                break;
        }
    }

    /**
     * Public reload for callers outside the fragment. It turns on the refresh spinner itself
     * because no pull gesture started it.
     */
    public void initHotList() {
        swipeRefreshLayout.setRefreshing(true);
        mPage = 1;
        dynamicTotalParcel.clear();
        if (isFromUserCenter) {
            getData(mPage);
        } else {
            getDataHot();
        }
    }

    /**
     * Shows the progress dialog and follows or unfollows follow_uid depending on isToFollow. The
     * list itself changes only when the resulting EventFocusUser reaches refreshFollowEvent.
     */
    private void operateUserRelation(final int position, final String follow_uid, final boolean isToFollow) {
        showDialog();

        Observable<BaseParcel> observable;
        if (isToFollow) {
            observable = GameboxApi.getInstance().toFollowUser(getActivity(), follow_uid);
        } else {
            observable = GameboxApi.getInstance().toUnFollowUser(getActivity(), follow_uid);
        }
        Subscription rxSubscription =
                observable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<BaseParcel>() {
                            @Override
                            public void onCompleted() {
                                Log.e("onCompleted: ", "onCompleted");
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e("onError: ", e.toString());
                                Toast.makeText(getActivity(), "\u64cd\u4f5c\u5931\u8d25", Toast.LENGTH_SHORT).show();
                                dismissDialog();
                            }

                            @Override
                            public void onNext(BaseParcel data) {
                                if (checkResponseCode(data.getCode())) {
                                    // Success is broadcast instead of applied here, so this
                                    // fragment's refreshFollowEvent and any other subscriber apply
                                    // the same follow change.
                                    EventBus.getDefault().post(new EventFocusUser(isToFollow, follow_uid));
                                } else {
                                    // When the server message is empty, a fixed failure text is
                                    // shown instead.
                                    if (TextUtils.isEmpty(data.getMsg())) {
                                        Toast.makeText(getActivity(), "\u64cd\u4f5c\u5931\u8d25", Toast.LENGTH_SHORT).show();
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPublishFinishDraft(EventNetFinishDraft event) {
        // Only a successful publish of the dynamic draft type reloads. The reload always goes
        // through getDataHot, in either mode, and does not clear the model; getData's page-1
        // branch then replaces the posts.
        if (event.isSuccess() && event.getDraftData().getType() == DraftData.typeDynamic) {
            mPage = 1;
            getDataHot();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(EventRefreshList event) {
        // Reloads only for the dynamic list type, in the same way as refreshPublishFinishDraft.
        if (event.getType() == EventRefreshList.type_dynamic) {
            mPage = 1;
            getDataHot();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshFollowEvent(EventFocusUser event) {
        // With no posts loaded there is nothing to update.
        if (dynamicTotalParcel == null || dynamicTotalParcel.getOtherdata() == null
                || dynamicTotalParcel.getOtherdata().isEmpty()) {
            return;
        }
        for (int i = 0; i < dynamicTotalParcel.getOtherdata().size(); i++) {
            // Every post by the affected author gets follow status 1 for follow or 0 for unfollow,
            // so several posts by one author change together.
            if (dynamicTotalParcel.getOtherdata().get(i).getPublishUserInfo().getUid().equals(event.getUid())) {
                dynamicTotalParcel.getOtherdata().get(i).getPublishUserInfo()
                        .setFollow_status(event.isToFocus() ? 1 : 0);
            }
        }
        // The whole list is rebound, because any number of rows may have changed.
        adapter.updatedataWithClear(dynamicTotalParcel.getHotdata(), dynamicTotalParcel.getOtherdata());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshFollowEvent(EventLoginOut event) {
        // Logging out reloads from page 1 with an empty model and the loading view.
        mPage = 1;
        dynamicTotalParcel.clear();
        load_failure.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        if (isFromUserCenter) {
            getData(mPage);
        } else {
            getDataHot();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshFollowEvent(EventDeletePost event) {
        // Any deleted-post event triggers a full reload, whichever post it names.
        mPage = 1;
        dynamicTotalParcel.clear();
        load_failure.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        if (isFromUserCenter) {
            getData(mPage);
        } else {
            getDataHot();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from the recommended-user page: find that user in the hot list and bring its
        // follow state and fan total up to date.
        if (requestCode == Contants.REC_TOP_USER_REQUESTCODE) {
            String uid = data.getStringExtra("uid");
            // When the extra is missing, the user is treated as followed.
            boolean isFocused = data.getBooleanExtra("isFocused", true);

            if (dynamicTotalParcel.getHotdata() == null || dynamicTotalParcel.getHotdata().isEmpty()) {
                return;
            }
            for (int i = 0; i < dynamicTotalParcel.getHotdata().size(); i++) {
                if (dynamicTotalParcel.getHotdata().get(i).getRecommend_user().getUid().equals(uid)) {
                    // The fan total changes only when the follow state actually changes. For
                    // example, status 0 with isFocused true moves the total from 41 to 42 and sets
                    // status 1; the same state again changes nothing.
                    switch (dynamicTotalParcel.getHotdata().get(i).getRecommend_user().getFollow_status()) {
                        case 0:
                            if (isFocused) {
                                dynamicTotalParcel.getHotdata().get(i).getFans().setTotal(dynamicTotalParcel.getHotdata().get(i).getFans().getTotal() + 1);
                                dynamicTotalParcel.getHotdata().get(i).getRecommend_user().setFollow_status(1);
                            }
                            break;
                        case 1:
                            if (!isFocused) {
                                dynamicTotalParcel.getHotdata().get(i).getFans().setTotal(dynamicTotalParcel.getHotdata().get(i).getFans().getTotal() - 1);
                                dynamicTotalParcel.getHotdata().get(i).getRecommend_user().setFollow_status(0);
                            }
                            break;
                    }
                }
            }
            if (adapter != null) {
                adapter.updatedataWithClear(dynamicTotalParcel.getHotdata(), dynamicTotalParcel.getOtherdata());
            }
        } else {
            // Results from the post detail page need loaded posts to act on.
            if (dynamicTotalParcel.getOtherdata() == null || dynamicTotalParcel.getOtherdata().isEmpty()) {
                return;
            }
            if (requestCode == Contants.DYNAMIC_REQUESTCODE) {//帖子详情页
                if (resultCode == Contants.REMOVE_RESULTCODE) {/*删除帖子*/

                    GameCommentEntity gameCommentEntity = (GameCommentEntity) data.getSerializableExtra("back_detail_info");

                    // The search runs from the end and stops at the first match by id. The removal
                    // uses a silent update and then a full notify, because every later row shifts.
                    for (int i = dynamicTotalParcel.getOtherdata().size() - 1; i >= 0; i--) {
                        if (dynamicTotalParcel.getOtherdata().get(i).getId() == (gameCommentEntity.getId()) && adapter != null) {/*找到并删除*/
                            dynamicTotalParcel.getOtherdata().remove(i);
                            adapter.updatedataWithClearWithoutNotify(dynamicTotalParcel.getHotdata(), dynamicTotalParcel.getOtherdata());
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                } else if (resultCode == Contants.RESULTCODE && data.getSerializableExtra("back_detail_info") != null) {

                    GameCommentEntity gameCommentEntity = (GameCommentEntity) data.getSerializableExtra("back_detail_info");

                    for (int i = dynamicTotalParcel.getOtherdata().size() - 1; i >= 0; i--) {
                        if (dynamicTotalParcel.getOtherdata().get(i).getId() == (gameCommentEntity.getId())) {
                            dynamicTotalParcel.getOtherdata().get(i).setIs_agree(gameCommentEntity.getIs_agree());
                            dynamicTotalParcel.getOtherdata().get(i).setUnagree_num(gameCommentEntity.getUnagree_num());
                            dynamicTotalParcel.getOtherdata().get(i).getPublishUserInfo().setFollow_status(gameCommentEntity.getPublishUserInfo().getFollow_status());
                            dynamicTotalParcel.getOtherdata().get(i).setAgree_num(gameCommentEntity.getAgree_num());
                            dynamicTotalParcel.getOtherdata().get(i).setFav_status(gameCommentEntity.getFav_status());
                            if (adapter != null) {
                                adapter.updatedataWithClearWithoutNotify(dynamicTotalParcel.getHotdata(),
                                        dynamicTotalParcel.getOtherdata());
                                // Uses the same header offset as onView. For example, index 2
                                // rebinds row 3 when the header is present and row 2 when it is
                                // not.
                                if(rvHasTop){
                                    if(adapter.getItemCount()>i+1){
                                        adapter.notifyItemChanged(i+1,0);
                                    }
                                } else {
                                    adapter.notifyItemChanged(i, 0);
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
