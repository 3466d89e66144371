/*
 * Shows a paged list of games fetched from GameboxApi with the second request argument 1, growing
 * as the user scrolls. onCreateView builds the view through initView, which wires the
 * RecyclerView, the adapter and the load-more footer, then requests the current page. After that,
 * onLoadMore and the retry button call getNewGame again. Responses are handled on the main thread
 * and merged into the shared date object. page advances only when rows arrive, so the next request
 * is for the first unloaded page.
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

public class NewGameFragment extends PreviousBaseFragment implements
        View.OnClickListener, OnLoadMoreListener {

    /**
     * Next page to request. It starts at 1, goes up by one after each non-empty response, and the
     * retry button resets it to 1.
     */
    private int page = 1;
    private RankNewGameAdapter rankNewGameAdapter;
    /**
     * Everything loaded so far. The first non-empty response becomes this object, and later pages
     * are appended to its list. Null means nothing has loaded, which makes onError show the
     * full-screen failure panel instead of a footer error.
     */
    private RankAppInfo date = null;
    private View view;
    private IRecyclerView listView;
    private LinearLayout loading, load_failure;
    /**
     * Receives the default keyword's game name. It may be null, and every use checks for it.
     */
    private FragmentCallBack callBack;
    private LoadMoreFooterView loadMoreFooterView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_rank_newgame, container,
                false);
        initView(view);
        return view;
    }

    public void setCallBack(FragmentCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Can run again when the view is rebuilt. The new adapter starts with whatever date already
     * holds, so rows loaded earlier reappear.
     */
    public void initView(View view) {

        view.findViewById(R.id.search_update_again).setOnClickListener(this);
        listView = (IRecyclerView) view.findViewById(R.id.rank_newgame_list);
        loading = (LinearLayout) view.findViewById(R.id.loading);
        load_failure = (LinearLayout) view.findViewById(R.id.faile);

        // A previous adapter is unregistered before it is replaced, so FileDownloader stops
        // notifying it.
        if (rankNewGameAdapter != null) {
            FileDownloader.unregisterDownloadStatusListener(rankNewGameAdapter);
        }
        rankNewGameAdapter = new RankNewGameAdapter(getActivity(), date);
        // Adapter gets download status updates until a rebuilt view or onDestroy unregisters it;
        // keep the calls together.
        FileDownloader.registerDownloadStatusListener(rankNewGameAdapter);
        listView.setHasFixedSize(true);
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        listView.setLayoutManager(layoutManager);
        listView.setIAdapter(rankNewGameAdapter);
        // With the item animator removed, row refreshes from download and package events happen
        // without change animations.
        listView.setItemAnimator(null);
        listView.setOnLoadMoreListener(this);
        // Cached because onLoadMore and both getNewGame callbacks set the footer status.
        loadMoreFooterView = (LoadMoreFooterView) listView.getLoadMoreFooterView();
        // Asks for the current page. That is 1 on first creation, or the next unloaded page when
        // the view is rebuilt.
        getNewGame(page);
    }

    /**
     * load more
     */
    @Override
    public void onLoadMore() {
        // The footer decides whether a load may start. This method sets LOADING, and the
        // getNewGame callbacks set GONE, THE_END or ERROR.
        if (!loadMoreFooterView.canLoadMore()) {
            return;
        } else {
            // Requires the adapter to report more than 7 items. With 6 items, for example, the
            // scroll is ignored and nothing is requested.
            if (rankNewGameAdapter.getItemCount() > 7) {
                loadMoreFooterView.setStatus(Status.LOADING);
                getNewGame(page);
            }
        }
    }

    private void getKeyword() {

        // With no keyword cached on the application object, the default keyword is fetched, cached
        // and passed to callBack when its game name is non-empty. A failed fetch is ignored and
        // leaves the cache null, so the next call retries. With a keyword cached, its non-empty
        // name is passed on directly.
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

    private void getNewGame(int pageIndex) {
        // Runs the request on the io scheduler and the callbacks on the main thread, because they
        // change views.
        final Subscription rxSubscription = GameboxApi.getInstance().getNewGame(pageIndex, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RankAppInfo>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Hides the spinner. Rows already shown stay, and only the footer shows
                        // ERROR; with no rows, the failure panel with the retry button appears
                        // instead.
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
                        // A null or empty list means no more pages. The footer shows THE_END and
                        // page stays the same.
                        if (response != null && response.getList() != null && !response.getList().isEmpty()) {
                            if (date == null) {
                                date = response;
                            } else {
                                // Appends in place to the first response's list, so date keeps
                                // every page loaded so far.
                                date.getList().addAll(response.getList());
                            }
                            // Example: page 1 returns rows, page becomes 2, and the next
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
                // Retry starts over. page goes back to 1 and date to null, so the next successful
                // response replaces the rows instead of being appended. The default keyword is
                // also requested here.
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
     * every row.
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
