/*
 * Shows one category's full game list, paged from the server and loaded lazily. initView reads the
 * category id and a flag from the fragment arguments and wires the list, adapter and footer. It
 * loads the first page at once only when the flag is set; otherwise setUserVisibleHint loads it
 * the first time the page becomes visible. getData fetches the current page on an IO thread,
 * appends the results to the shared dates list on the main thread and advances page; onLoadMore
 * and the retry button call it again. The adapter listens for download status for the fragment's
 * life and is redrawn on resume and on package events.
 */
package com.quatalio.gamebox.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.brarano.FileDownloader;
import com.quatalio.gamebox.PreviousBaseFragment;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.adapter.GameInfosAdapter;
import com.quatalio.gamebox.bean.AppDetailInfo;
import com.quatalio.gamebox.bean.MessagePackageEvent;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.ui.GameDetailActivity;
import com.quatalio.gamebox.utils.MyLog;
import com.quatalio.gamebox.utils.NetUtils;
import com.quatalio.gamebox.utils.RecyclerViewNoBugLinearLayoutManager;
import com.quatalio.gamebox.widget.LoadMoreFooterView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 各种分类-全部的界面
 */
public class SortAllFragment extends PreviousBaseFragment implements View.OnClickListener, OnLoadMoreListener {

    private View view;

    private String id;// 标签的id
    /* 游戏的适配器 */
    private GameInfosAdapter gameAdapter;
    /* 存放数据的list */
    private List<AppDetailInfo> dates = new ArrayList<AppDetailInfo>();
    /* 适配器的listview */
    private IRecyclerView listView;
    /**
     * When true, initView loads the first page itself instead of waiting for setUserVisibleHint.
     */
    private boolean flag;
    /**
     * Next page to request, starting at 1; getData raises it only after a non-empty response, so a
     * failed or empty fetch asks for the same page again.
     */
    private int page = 1;
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * Set at the end of initView; setUserVisibleHint checks it because the hint can arrive before
     * onCreateView has built the views.
     */
    private boolean isPrepared;
    private LinearLayout loading;
    private LinearLayout load_failure;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sort_all, container, false);
        initView(view);
        return view;
    }

    public void initView(View view) {
        // Without an id argument nothing below runs, so the views stay unbound and isPrepared
        // stays false.
        if (!TextUtils.isEmpty(getArguments().getString("id"))) {
            id = getArguments().getString("id");
            flag = getArguments().getBoolean("flag");
            view.findViewById(R.id.search_update_again).setOnClickListener(this);
            listView = (IRecyclerView) view.findViewById(R.id.game_list);
            // initView runs again whenever the view is recreated, while this instance still holds
            // the previous adapter; unregistering it first leaves only the new adapter listening.
            if (gameAdapter != null) {
                FileDownloader.unregisterDownloadStatusListener(gameAdapter);
            }
            gameAdapter = new GameInfosAdapter(getActivity(), dates).setOnItemClickListener(new GameInfosAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(getActivity(), GameDetailActivity.class);
                    // When the list is empty the detail screen still starts, but without the
                    // appinfo and source extras.
                    if (dates != null && dates.size() > 0) {
                        AppDetailInfo info = dates.get(position);
                        bundle.putSerializable("appinfo", info);
                        intent.putExtras(bundle);
                        intent.putExtra("source", "3");
                    }
                    getActivity().startActivity(intent);
                }
            });
            //添加下载监听
            FileDownloader.registerDownloadStatusListener(gameAdapter);
            loading = (LinearLayout) view.findViewById(R.id.loading);
            load_failure = (LinearLayout) view.findViewById(R.id.faile);
            listView.setHasFixedSize(true);
            RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(getActivity());
            layoutManager.setOrientation(RecyclerViewNoBugLinearLayoutManager.VERTICAL);
            listView.setLayoutManager(layoutManager);
            // The footer belongs to IRecyclerView; getData and onLoadMore set its status to
            // LOADING, GONE, ERROR or THE_END.
            loadMoreFooterView= (LoadMoreFooterView) listView.getLoadMoreFooterView();
            listView.setItemAnimator(null);
            listView.setOnLoadMoreListener(this);
            listView.setIAdapter(gameAdapter);
            isPrepared = true;
            if (flag) {
                // Offline, the failure panel is shown instead, and its retry button starts the
                // load later.
                if (NetUtils.isConnected(getActivity())) {
                    loading.setVisibility(View.VISIBLE);
                    load_failure.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    getData();
                } else {
                    loading.setVisibility(View.GONE);
                    load_failure.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Paging happens only when the footer allows it and the adapter reports more than seven items.
     * For example, a first page of 5 games never triggers a second request.
     */
    @Override
    public void onLoadMore() {
        // 设置正在加载
        if(loadMoreFooterView.canLoadMore() && gameAdapter.getItemCount()>7){
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            getData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The first time the page is visible with no data, it loads just as initView does; on
            // later visits with data it only brings the list back into view.
            if (isPrepared && dates.size() == 0) {
                MyLog.e("可视加载","没填充各控件的数据");
                if (NetUtils.isConnected(getActivity())) {
                    loading.setVisibility(View.VISIBLE);
                    load_failure.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    getData();
                } else {
                    loading.setVisibility(View.GONE);
                    load_failure.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            } else if (isPrepared && !dates.isEmpty() && loading != null && load_failure != null && listView !=
                    null) {
                loading.setVisibility(View.GONE);
                load_failure.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * @describe 获得网络数据
     */
    public void getData() {
        // Requests page number page of category id on an IO thread and delivers the result on the
        // main thread, where the views may be touched.
        Subscription rxSubscription = GameboxApi.getInstance().getSortAll(id,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<AppDetailInfo>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // With rows already shown, a failed next page keeps the list and marks the
                        // footer ERROR; with none, the full-screen failure panel appears.
                        loading.setVisibility(View.GONE);
                        if (dates != null && dates.size() > 0) {
                            load_failure.setVisibility(View.GONE);
                            loading.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                        } else {
                            load_failure.setVisibility(View.VISIBLE);
                            loading.setVisibility(View.GONE);
                            listView.setVisibility(View.GONE);
                        }
                        MyLog.e("onError: ", e.toString());
                    }

                    @Override
                    public void onNext(List<AppDetailInfo> response) {
                        loading.setVisibility(View.GONE);
                        load_failure.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                            // A non-empty result advances page, appends to the shared list and
                            // hides the footer. An empty result marks the end: after pages 1 and 2
                            // load, an empty page 3 sets THE_END and page stays 3.
                            if (response != null && !response.isEmpty()) {
                                page = page + 1;
                                dates.addAll(response);
                                gameAdapter.setdate(dates);
                                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                            } else {
                                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                            }

                    }
                });
        addSubscrebe(rxSubscription);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_update_again:
                // Retry restarts from page 1 and clears the list first, so rows already loaded are
                // not appended twice.
                page = 1;
                dates.clear();
                getData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // Rebinds all rows when the fragment comes back, so each row is redrawn against the
        // current state.
        if (gameAdapter != null) {
            gameAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    /**
     * EventBus delivers this on the main thread; every row is redrawn because the event is not
     * matched to a single row here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void installUninstall(MessagePackageEvent event) {
        if (gameAdapter != null) {
            gameAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDestroy() {
        // Stops download-status callbacks to the adapter; any exception from unregistering is
        // dropped so teardown continues.
        super.onDestroy();
        try {
            FileDownloader.unregisterDownloadStatusListener(gameAdapter);
        } catch (Exception ignored) {
        }
    }

}
