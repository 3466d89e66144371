/*
 * Shows the signed-in user's collected items of one kind, dynamics or posts as chosen by the
 * "type" argument, in a paged list, and lets the user open an item or remove it from their
 * collection. onResume reloads from page 1 through getData, which asks the server for 15 items per
 * page and either replaces or extends the shared `dates` list that mirrors the adapter. onLoadMore
 * requests the page held in mPage. A tap opens CommunityDetailActivity unless the item is flagged
 * deleted. A long press asks for confirmation and calls goCollect, which drops the entry from
 * `dates` once the server accepts the change.
 */
package com.quatalio.gamebox.ui.me;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.quatalio.gamebox.BaseFragment;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.adapter.CollectListAdapter;
import com.quatalio.gamebox.bean.BaseParcel;
import com.quatalio.gamebox.bean.DynamicListParcel;
import com.quatalio.gamebox.bean.comment.GameCommentEntity;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.ui.community.CommunityDetailActivity;
import com.quatalio.gamebox.utils.SPUtils;
import com.quatalio.gamebox.widget.LoadMoreFooterView;
import com.quatalio.gamebox.widget.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CollectFragment extends BaseFragment implements OnLoadMoreListener {
    /**
     * These values are sent to the server as the collect type and passed to the adapter, so they
     * must match what both expect.
     */
    public static final int TYPE_DYNAMIC = 1;
    public static final int TYPE_POST = 2;
    @BindView(R.id.iRecyclerView)
    IRecyclerView iRecyclerView;

    @BindView(R.id.loading)
    LinearLayout loading;
    @BindView(R.id.faile)
    LinearLayout load_failure;
    @BindView(R.id.llyt_empty)
    LinearLayout llytEmpty;
    private CollectListAdapter adapter;
    /**
     * Adapter click positions index straight into this list, so it must stay in the same order and
     * size as the adapter's data.
     */
    private List<GameCommentEntity> dates = new ArrayList<>();
    /**
     * Next page to request: reset to 1 by onResume and by the retry button, and incremented after
     * every successful list response.
     */
    private int mPage = 1;
    /**
     * Stays TYPE_DYNAMIC when the fragment has no arguments.
     */
    private int type = TYPE_DYNAMIC;

    private LoadMoreFooterView loadMoreFooterView;

    /**
     * The type travels in the fragment arguments under "type", which initViews reads back, so it
     * survives the fragment being recreated by the system.
     */
    public static CollectFragment getInstance(int type) {
        CollectFragment fragment = new CollectFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_collect;
    }

    @Override
    public void initViews() {
        // A bundle without the "type" key yields 0, which matches neither constant, so taps open
        // nothing.
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        iRecyclerView.setLayoutManager(layoutManager);

        adapter = new
                CollectListAdapter(getActivity(), type)
                .setOnItemClickListener(new CollectListAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        // An item with isdelete == 1 cannot be opened; the dialog's OK button only
                        // dismisses it.
                        if (dates.get(position).getIsdelete() == 1) {
                            new CommonDialog(getActivity(), "抱歉，此内容已删除", true)
                                    .setListener(new CommonDialog.ClickListener() {
                                        @Override
                                        public void onCancel(Dialog dialog) {

                                        }

                                        @Override
                                        public void onOK(Dialog dialog, String okReturnContent) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        } else {
                            // Both branches send the same entity and differ only in the
                            // "is_dynamic" flag the detail screen receives.
                            if (type == TYPE_DYNAMIC) {
                                Intent intent = new Intent(getActivity(), CommunityDetailActivity.class);
                                intent.putExtra("detail_info", dates.get(position));
                                intent.putExtra("is_dynamic", true);
                                startActivity(intent);
                            } else if (type == TYPE_POST) {
                                Intent intent = new Intent(getActivity(), CommunityDetailActivity.class);
                                intent.putExtra("detail_info", dates.get(position));
                                intent.putExtra("is_dynamic", false);
                                startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void onLongClick(final int position) {
                        // A confirmed long press calls goCollect with isGoCollect false, which
                        // sends 0 and removes the item from the collection.
                        new CommonDialog(getActivity(), "是否取消收藏？", false).setListener(new CommonDialog.ClickListener() {
                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onOK(Dialog dialog, String okReturnContent) {
                                dialog.dismiss();
                                goCollect(false, type == TYPE_DYNAMIC, position);
                            }
                        }).show();
                    }
                });
        iRecyclerView.setIAdapter(adapter);
        // The footer's status is what onLoadMore checks before paging, and getData sets it after
        // each response.
        loadMoreFooterView = (LoadMoreFooterView) iRecyclerView.getLoadMoreFooterView();
        iRecyclerView.setOnLoadMoreListener(this);
        iRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Turns the two flags into request values; the local `type` shadows the field. For example, a
     * long press on row 3 in the post tab calls goCollect(false, false, 3), which sends type 2,
     * isGo 0 and the id of dates.get(3).
     */
    private void goCollect(boolean isGoCollect, boolean isDynamic, final int position) {
        // The progress dialog is closed in onError and onNext, not in onCompleted.
        showDialog();
        int type = 0;
        if (isDynamic) {
            type = TYPE_DYNAMIC;
        } else {
            type = TYPE_POST;
        }
        int isGo = 0;
        if (isGoCollect) {
            isGo = 1;
        }
        // The position is captured when the request starts, and onNext removes that same index, so
        // `dates` must not change order while the request is in flight.
        Observable<BaseParcel> observable = GameboxApi.getInstance().goCollect(getActivity(), type, dates.get(position).getId(), isGo);
        Subscription rxSubscription =
                observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<BaseParcel>() {
                            @Override
                            public void onCompleted() {
                                Log.e("onCompleted: ", "onCompleted");
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e("onError: ", e.toString());
                                Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
                                dismissDialog();
                            }

                            @Override
                            public void onNext(BaseParcel data) {
                                // On success the whole list is pushed back to the adapter, and the
                                // empty view appears once the last item is gone.
                                if (checkResponseCode(data.getCode())) {
                                    dates.remove(position);
                                    adapter.updatedataWithClear(dates);
                                    if (adapter.getItemCount() == 0) {
                                        llytEmpty.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // Falls back to a generic failure toast when the server sends
                                    // no message.
                                    if (TextUtils.isEmpty(data.getMsg())) {
                                        Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(getActivity(), data.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                                dismissDialog();
                            }
                        });
        addSubscrebe(rxSubscription);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts at page 1, so page-1 handling in getData replaces the list instead
        // of appending to it.
        mPage = 1;
        getData(mPage);
    }

    /**
     * Requests 15 items for the stored user id and the current type. The page-1 branch below tests
     * the field mPage, not currentPage; every caller passes mPage, so the two agree.
     */
    private void getData(int currentPage) {

        Observable<DynamicListParcel> observable = GameboxApi.getInstance().
                getCollectList(getActivity(), currentPage, 15, SPUtils.getUserdata(getActivity()).getUid(), type);

        Subscription rxSubscription =
                observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<DynamicListParcel>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On error the full-screen failure view is shown only when nothing
                                // is listed; otherwise the rows stay and the footer shows an
                                // error.
                                loading.setVisibility(View.GONE);
                                if (dates == null || dates.isEmpty()) {
                                    load_failure.setVisibility(View.VISIBLE);
                                } else {
                                    load_failure.setVisibility(View.GONE);
                                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                                }
                                Log.e("onError: ", e.toString());
                            }

                            @Override
                            public void onNext(DynamicListParcel parcel) {
                                if (checkResponseCode(parcel.getCode())) {
                                    // A successful response also carries a token, which is handed
                                    // to updateToken.
                                    updateToken(parcel.getToken());
                                    loading.setVisibility(View.GONE);
                                    load_failure.setVisibility(View.GONE);
                                    llytEmpty.setVisibility(View.GONE);
                                    // Page 1 replaces the list. A missing or empty list clears it
                                    // and shows the empty view.
                                    if (mPage == 1) {
                                        if (parcel.getData() == null || parcel.getData().getList() == null || parcel.getData().getList().isEmpty()) {
                                            dates.clear();
                                            adapter.updatedataWithClear(dates);
                                            llytEmpty.setVisibility(View.VISIBLE);
                                        } else {
                                            if (parcel.getData().getList() != null) {
                                                dates.clear();
                                                dates.addAll(parcel.getData().getList());
                                                adapter.updatedataWithClear(dates);
                                            }
                                        }
                                    } else {
                                        // Later pages append only when a data block with a list
                                        // is present.
                                        if (parcel.getData() != null && parcel.getData().getList() != null) {
                                            dates.addAll(parcel.getData().getList());
                                            adapter.updatedata(parcel.getData().getList());
                                        }
                                    }
                                    // Advanced after any successful response, even one with no
                                    // list. For example, after the first load mPage is 2, so the
                                    // next onLoadMore asks for page 2.
                                    mPage++;
                                    // A missing data block counts as the last page, just like
                                    // getLast() == 1.
                                    if (parcel.getData() == null || parcel.getData().getLast() == 1) {
                                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                                    } else {
                                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                                    }
                                } else {
                                    // A response with a failing code is handled like a network
                                    // error.
                                    loading.setVisibility(View.GONE);
                                    if (dates == null || dates.isEmpty()) {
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

    @Override
    public void onLoadMore() {
        // Paging starts only when the footer allows it and more than 7 rows are shown, so a first
        // page of 7 or fewer never asks for more.
        if (loadMoreFooterView.canLoadMore() && adapter.getItemCount() > 7) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            getData(mPage);
        }
    }

    /**
     * Retry clears `dates` before the request, so page 1 fills the list from scratch. This is the
     * only place the loading view is made visible.
     */
    @OnClick(R.id.search_update_again)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search_update_again:
                mPage = 1;
                dates.clear();
                load_failure.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
                getData(mPage);
                break;
        }
    }
}
