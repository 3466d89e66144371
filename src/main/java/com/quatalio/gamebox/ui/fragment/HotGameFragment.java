/*
 * Shows a paged list of games fetched from GameboxApi with the second request argument 2, adding
 * rows as the user scrolls. onCreateView inflates the layout, and initView wires the RecyclerView,
 * adapter and footer before it requests the current page. After that, onLoadMore and the retry
 * button call getNewGame again. Results come back on the main thread and are merged into the
 * shared date object. The page counter advances only when a page brings rows, so each request asks
 * for the next unloaded page. The adapter is registered with FileDownloader for download status
 * and is unregistered in onDestroy, or when initView replaces it.
 */
package com.quatalio.gamebox.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.brarano.FileDownloader;
import com.quatalio.gamebox.GameBoxApplication;
import com.quatalio.gamebox.PreviousBaseFragment;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.adapter.RankNewGameAdapter;
import com.quatalio.gamebox.bean.MessagePackageEvent;
import com.quatalio.gamebox.bean.NameGame;
import com.quatalio.gamebox.bean.RankAppInfo;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.utils.FragmentCallBack;
import com.quatalio.gamebox.utils.MyLog;
import com.quatalio.gamebox.utils.RecyclerViewNoBugLinearLayoutManager;
import com.quatalio.gamebox.widget.LoadMoreFooterView;
import com.quatalio.gamebox.widget.LoadMoreFooterView.Status;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HotGameFragment extends PreviousBaseFragment implements
        View.OnClickListener, OnLoadMoreListener {

    /**
     * Next page to request. It starts at 1, goes up by one after each non-empty page, and the
     * retry button resets it to 1.
     */
    private int page = 1;//加载页数
    private RankNewGameAdapter rankNewGameAdapter;//适配器
    /**
     * Holds everything loaded so far. The first non-empty response becomes this object, and later
     * pages are appended to its list, so the adapter always gets the full list. Null means nothing
     * has loaded yet, and that also decides whether onError shows the full-screen failure panel or
     * only the footer error.
     */
    private RankAppInfo date = null;//数据
    private View view;//容器
    private IRecyclerView listView;//recyclerView
    private LinearLayout loading, load_failure;

    /**
     * Receives the default keyword's game name from getKeyword. It may be null, and each use
     * checks for that.
     */
    private FragmentCallBack callBack;//搜索框状态回调
    private LoadMoreFooterView loadMoreFooterView;//底布局

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_rank_newgame, container,
                false);
        initView(view);
        return view;
    }

    //设置搜索框回调
    public void setCallBack(FragmentCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Can run again when the view is recreated. Any previous adapter is unregistered from
     * FileDownloader before a new one replaces it, so the downloader stops notifying the old one.
     * The new adapter starts with whatever date already holds.
     */
    public void initView(View view) {

        view.findViewById(R.id.search_update_again).setOnClickListener(this);
        listView = (IRecyclerView) view.findViewById(R.id.rank_newgame_list);
        loading = (LinearLayout) view.findViewById(R.id.loading);
        load_failure = (LinearLayout) view.findViewById(R.id.faile);

        if (rankNewGameAdapter != null) {
            FileDownloader.unregisterDownloadStatusListener(rankNewGameAdapter);
        }
        rankNewGameAdapter = new RankNewGameAdapter(getActivity(), date);
        FileDownloader.registerDownloadStatusListener(rankNewGameAdapter);
        listView.setHasFixedSize(true);
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        listView.setLayoutManager(layoutManager);
        listView.setIAdapter(rankNewGameAdapter);
        // With the item animator removed, notifyDataSetChanged calls from download and package
        // events redraw rows without change animations.
        listView.setItemAnimator(null);
        listView.setOnLoadMoreListener(this);
        // Cached because onLoadMore and both Observer callbacks change the footer's status.
        loadMoreFooterView = (LoadMoreFooterView) listView.getLoadMoreFooterView();
        // Requests whatever page is current. That is 1 on first creation, or the next unloaded
        // page when the view is rebuilt after earlier loads.
        getNewGame(page);
    }

    //recyclerView 加载更多回调
    @Override
    public void onLoadMore() {
        // The footer decides whether a load may start. Its status is set to LOADING here and to
        // GONE, THE_END or ERROR by the getNewGame callbacks.
        if (!loadMoreFooterView.canLoadMore()) {
            return;
        } else {
            // More is loaded only when the adapter reports more than 7 items. With 5 items, for
            // example, the scroll event is ignored and no request is sent.
            if (rankNewGameAdapter.getItemCount() > 7) {
                loadMoreFooterView.setStatus(Status.LOADING);
                getNewGame(page);
            }
        }
    }

    //获取默认关键字
    private void getKeyword() {

        // If the application object already caches a keyword, its non-empty game name goes
        // straight to callBack. Otherwise the default keyword is fetched, cached and then passed
        // on. A failed fetch is ignored and leaves the cache null, so the next call tries again.
        if (GameBoxApplication.getInstance().getKeyword() == null) {
            final Subscription rxSubscription = GameboxApi.getInstance().getSearchDefault()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<NameGame>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(NameGame nameGame) {
                            if (nameGame != null) {
                                // Cached on the application object, so later calls skip the
                                // network request.
                                GameBoxApplication.getInstance().setKeyword(nameGame);
                                if (callBack != null) {
                                    if (GameBoxApplication.getInstance().getKeyword() != null && GameBoxApplication.getInstance().getKeyword().getGame_name() != null) {
                                        if (GameBoxApplication.getInstance().getKeyword().getGame_name().length() > 0) {
                                            MyLog.e("key", "" + GameBoxApplication.getInstance().getKeyword().getGame_name());
                                            callBack.callbackFun(GameBoxApplication.getInstance().getKeyword().getGame_name());
                                        }
                                    }
                                }
                            }
                        }
                    });
            addSubscrebe(rxSubscription);
        } else {
            if (callBack != null && GameBoxApplication.getInstance().getKeyword() != null && GameBoxApplication.getInstance().getKeyword().getGame_name() != null) {
                if (GameBoxApplication.getInstance().getKeyword().getGame_name().length() > 0)
                    callBack.callbackFun(GameBoxApplication.getInstance().getKeyword().getGame_name());
            }
        }
    }

    //热游列表
    private void getNewGame(int pageIndex) {
        // Fetches one page on the io scheduler and handles it on the main thread, because both
        // callbacks change views.
        final Subscription rxSubscription = GameboxApi.getInstance().getNewGame(pageIndex, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RankAppInfo>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Hides the spinner. If rows are already shown they stay and only the
                        // footer reports the error; otherwise the full-screen failure panel with
                        // the retry button appears.
                        loading.setVisibility(View.GONE);
                        if (date != null && date.getList() != null && date.getList().size() > 0) {
                            load_failure.setVisibility(View.GONE);
                            loadMoreFooterView.setStatus(Status.ERROR);
                        } else {
                            load_failure.setVisibility(View.VISIBLE);
                        }
                        Log.e("onError: ", e.toString());
                    }

                    @Override
                    public void onNext(RankAppInfo response) {
                        loading.setVisibility(View.GONE);
                        load_failure.setVisibility(View.GONE);
                        // A null or empty list counts as the end. The footer shows THE_END and
                        // page does not advance, so a later load asks for the same page again.
                        if (response != null && response.getList() != null && !response.getList().isEmpty()) {
                            if (date == null) {
                                date = response;
                            } else {
                                // Appends in place to the first response's list, so date keeps
                                // growing across pages.
                                date.getList().addAll(response.getList());
                            }
                            // Example: after page 1 returns rows, page becomes 2, and the next
                            // onLoadMore asks for page 2.
                            page++;
                            rankNewGameAdapter.setData(date);
                            loadMoreFooterView.setStatus(Status.GONE);
                        } else {
                            loadMoreFooterView.setStatus(Status.THE_END);
                        }
                    }
                });
        addSubscrebe(rxSubscription);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.search_update_again:
                // Retry starts over. With page back at 1 and date null, the next successful
                // response replaces the list instead of being appended to it. The default keyword
                // is also requested here.
                page = 1;
                date = null;
                getNewGame(page);
                getKeyword();
                break;
        }

    }

    @Override
    public void onResume() {
        // Redraws every row when the page returns to the foreground; before the view exists the
        // adapter is null and nothing happens.
        if (rankNewGameAdapter != null) {
            rankNewGameAdapter.notifyDataSetChanged();
        }
        // Starts the analytics timer for this page. onPause ends it under the same page name, so
        // the two strings must match.
        MobclickAgent.onPageStart("新游戏");
        super.onResume();

    }

    /**
     * Runs on the main thread for each MessagePackageEvent delivered to this fragment, and redraws
     * the rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void installUninstall(MessagePackageEvent event) {
        if (rankNewGameAdapter != null) {
            rankNewGameAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("新游戏");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Any exception from unregistering is swallowed, so super.onDestroy still runs.
        try {
            FileDownloader.unregisterDownloadStatusListener(rankNewGameAdapter);
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    /**
     * Lets a host force a redraw of all rows. It does nothing before the view has been built.
     */
    public void updateShow() {
        if (rankNewGameAdapter != null) {
            rankNewGameAdapter.notifyDataSetChanged();
        }
    }

}
