/*
 * Lists users in one of four modes, chosen by the intent extra "type": recommended users, a user's
 * follows, a user's fans, or new fans, for the user in "uid". initViews sets the title and the
 * adapter, then loads page 1. getData picks the request for the mode, fetches 15 users per page,
 * and advances the mPage field after each accepted page; onLoadMore asks for the next one. The
 * follow button calls operateUserRelation, which posts an EventFocusUser on success.
 * refreshFollowEvent applies such events to every matching row of usersList.
 */
package com.quatalio.gamebox.ui.dynamic;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.quatalio.gamebox.BaseActivity;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.adapter.FansFocusListAdapter;
import com.quatalio.gamebox.bean.BaseParcel;
import com.quatalio.gamebox.bean.EventFocusUser;
import com.quatalio.gamebox.bean.FocusFansListParcel;
import com.quatalio.gamebox.bean.RecUserData;
import com.quatalio.gamebox.bean.UserDataParcel;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.ui.me.UserIndexActivity;
import com.quatalio.gamebox.utils.SPUtils;
import com.quatalio.gamebox.widget.LoadMoreFooterView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FansFocusListActivity extends BaseActivity implements OnLoadMoreListener {

    /**
     * Values of the "type" extra. A missing extra reads as 0, the recommended list.
     */
    public static final int TYPE_REC_FOCUS = 0;
    public static final int TYPE_MY_FOCUS = 2;
    public static final int TYPE_MY_FANS = 3;
    public static final int TYPE_NEW_FANS = 1;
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
    @BindView(R.id.faile)
    LinearLayout load_failure;
    @BindView(R.id.loading)
    LinearLayout loading;
    @BindView(R.id.llyt_empty)
    LinearLayout llytEmpty;


    private FansFocusListAdapter adapter;
    private LoadMoreFooterView loadMoreFooterView;
    private int mPage = 1;
    private List<UserDataParcel> usersList = new ArrayList<>();
    private int type;
    private String uid;
    /**
     * Time sent with the new-fans request, fixed when page 1 is loaded and reused for later pages.
     */
    private long newFansTime;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_fans_list;
    }


    @Override
    public void initViews() {
        type = getIntent().getIntExtra("type", 0);
        uid = getIntent().getStringExtra("uid");
        if (type == TYPE_REC_FOCUS) {
            tvTitle.setText("推荐关注");
        } else if (type == TYPE_MY_FOCUS) {
            tvTitle.setText("我的关注");
        } else if (type == TYPE_MY_FANS) {
            tvTitle.setText("我的粉丝");
        } else if (type == TYPE_NEW_FANS) {
            tvTitle.setText("新粉丝");
        }
        // Row clicks look users up in usersList by position, which works because every adapter
        // update is given usersList in the same order.
        adapter = new FansFocusListAdapter(mActivity).setOnItemClickListener(new FansFocusListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(mActivity, UserIndexActivity.class);
                intent.putExtra("uid", usersList.get(position).getUid());
                startActivity(intent);
            }
        }).setOnFollowClickListener(new FansFocusListAdapter.OnFollowClickListener() {
            @Override
            public void onClick(String uid, boolean isToFollow) {
                operateUserRelation(uid, isToFollow);
            }
        });
        iRecyclerView.setIAdapter(adapter);
        loadMoreFooterView = (LoadMoreFooterView) iRecyclerView.getLoadMoreFooterView();
        iRecyclerView.setOnLoadMoreListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        iRecyclerView.setLayoutManager(layoutManager);
        usersList.clear();
        getData(mPage);

    }

    /**
     * The parameter has the same name as the field, and callers pass the field. onNext reads and
     * advances the field itself through FansFocusListActivity.this.
     */
    private void getData(int mPage) {
        Observable<FocusFansListParcel> observable = null;
        if (type == TYPE_REC_FOCUS) {
            //推荐关注：推荐的用户一次取回，没有下一页
            observable = GameboxApi.getInstance().getRecUser(mActivity, 15).map(new Func1<RecUserData, FocusFansListParcel>() {
                @Override
                public FocusFansListParcel call(RecUserData recommended) {
                    return new FocusFansListParcel(recommended);
                }
            });
        } else if (type == TYPE_MY_FOCUS) {
            observable = GameboxApi.getInstance().getFocusList(mActivity, mPage, 15, uid);
        } else if (type == TYPE_MY_FANS) {
            observable = GameboxApi.getInstance().getFansList(mActivity, mPage, 15, uid);
        } else {
            // The new-fans request sends the time the new-fans screen was last opened, or the
            // current time when none has been stored yet. It is read for the first page and kept
            // for the pages after it.
            if (mPage == 1) {
                newFansTime = (Long) SPUtils.get(mActivity, SPUtils.DataKey.TIME_MSG_ENTER_FANS, System.currentTimeMillis());
            }
            // Any type other than 0, 2 or 3 reaches this branch and uses the new-fans request.
            observable = GameboxApi.getInstance().getFansListNew(mActivity, mPage, 15, uid, newFansTime);
        }
        if (observable != null) {
            Subscription rxSubscription = observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<FocusFansListParcel>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            loading.setVisibility(View.GONE);
                            if (adapter.getItemCount() == 0) {
                                load_failure.setVisibility(View.VISIBLE);
                            } else {
                                load_failure.setVisibility(View.GONE);
                                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                            }
                            Log.e("onError: ", e.toString());
                        }

                        @Override
                        public void onNext(FocusFansListParcel data) {
                            // A response with a failing code is handled like onError.
                            if (!checkResponseCode(data.getCode())) {
                                loading.setVisibility(View.GONE);
                                if (adapter.getItemCount() == 0) {
                                    load_failure.setVisibility(View.VISIBLE);
                                } else {
                                    load_failure.setVisibility(View.GONE);
                                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                                }
                                return;
                            }
                            // The token is only passed on once the response code has been
                            // accepted.
                            updateToken(data.getToken());
                            // Storing the time on every accepted page does not change later pages
                            // of this visit, because newFansTime is read again only when page 1 is
                            // requested.
                            if (type == TYPE_NEW_FANS) {
                                //更新进入新粉丝界面的时间
                                SPUtils.put(mActivity, SPUtils.DataKey.TIME_MSG_ENTER_FANS, System.currentTimeMillis());
                            }
                            loading.setVisibility(View.GONE);
                            load_failure.setVisibility(View.GONE);
                            llytEmpty.setVisibility(View.GONE);
                            // Page 1 always replaces the whole list. An empty or missing list
                            // there shows the empty view instead of rows.
                            if (FansFocusListActivity.this.mPage == 1) {
                                if (data.getData() == null || data.getData().getList() == null || data.getData().getList().isEmpty()) {
                                    usersList.clear();
                                    adapter.updatedataWithClear(usersList);
                                    llytEmpty.setVisibility(View.VISIBLE);
                                } else if (data.getData().getList() != null) {
                                    usersList.clear();
                                    usersList.addAll(data.getData().getList());
                                    adapter.updatedataWithClear(usersList);
                                }
                            } else {
                                // On later pages a missing data block ends paging; otherwise the
                                // list is assumed not to be null. Each page appends to usersList,
                                // and the whole list is handed to the adapter.
                                if (data.getData() == null) {
                                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                                    return;
                                }
                                usersList.addAll(data.getData().getList());
                                adapter.updatedata(usersList);
                            }
                            // The page advances after any accepted response, including an empty
                            // first page. Example: page 1 brings 15 users with last 0, so mPage
                            // becomes 2 and the footer hides. Page 2 then comes back with last 1,
                            // so mPage becomes 3 and the footer shows the end.
                            FansFocusListActivity.this.mPage++;
                            if (data.getData() != null && data.getData().getLast() == 1) {
                                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                            }else{
                                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                            }
                        }
                    });
            addSubscrebe(rxSubscription);
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more only starts once more than 7 rows are shown, so a short first page does not
        // trigger a request for page 2.
        if (loadMoreFooterView.canLoadMore() && adapter.getItemCount() > 7) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            getData(mPage);
        }
    }

    @OnClick({R.id.back, R.id.search_update_again})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search_update_again:
                // Retry starts again from page 1, hides the failure view and shows the loading
                // view until the response arrives.
                mPage = 1;
                load_failure.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
                usersList.clear();
                getData(mPage);
                break;
        }
    }

    private void operateUserRelation(final String uid, final boolean isToFollow) {
        showDialog();
        Observable<BaseParcel> observable;
        if (isToFollow) {
            observable = GameboxApi.getInstance().toFollowUser(mActivity, uid);
        } else {
            observable = GameboxApi.getInstance().toUnFollowUser(mActivity, uid);
        }
        Subscription rxSubscription = observable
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
                        Toast.makeText(mActivity, "操作失败", Toast.LENGTH_SHORT).show();
                        dismissDialog();
                    }

                    @Override
                    public void onNext(BaseParcel data) {
                        // On success the row is not changed here; the posted event carries the new
                        // follow state to refreshFollowEvent. On failure the server's message is
                        // shown, or a generic message when it is empty.
                        if (checkResponseCode(data.getCode())) {
                            EventBus.getDefault().post(new EventFocusUser(isToFollow, uid));
                        } else {
                            if (TextUtils.isEmpty(data.getMsg())) {
                                Toast.makeText(mActivity, "操作失败", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mActivity, data.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                            dismissDialog();
                        }
                        dismissDialog();
                    }
                });
        addSubscrebe(rxSubscription);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshFollowEvent(EventFocusUser event) {
        if (usersList == null || usersList.size() == 0)
            return;
        for (int i = 0; i < usersList.size(); i++) {
            // Every row with the event's uid is updated, so the same user listed twice changes in
            // both places. A status of 1 means followed and 0 means not followed, and the adapter
            // is then refilled from the whole list.
            if (usersList.get(i).getUid().equals(event.getUid())) {
                usersList.get(i).setFollow_status(event.isToFocus() ? 1 : 0);
            }
        }
        adapter.updatedataWithClear(usersList);
    }

}
