/*
 * Shows a paged list of new games, fetched page by page and merged into one RankAppInfo that the
 * adapter draws. initView rebuilds the adapter, registers it with FileDownloader for download
 * status, and requests the current page. onLoadMore requests further pages, and the retry button
 * resets paging and also looks up a default search keyword for the callback. The adapter's
 * FileDownloader registration is released before a replacement adapter is created and again in
 * onDestroy. Rows are redrawn on resume, on package events and through updateShow.
 */
package com.quatalio.gamebox.ui.fragment;

import android.os.Bundle;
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
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ClassicGameFragment extends PreviousBaseFragment implements View.OnClickListener, OnLoadMoreListener {
    private IRecyclerView listView;
    private LinearLayout load_failure;
    private LinearLayout loading;
    private View view;
    private LoadMoreFooterView loadMoreFooterView;

    private RankNewGameAdapter rankNewGameAdapter;

    /**
     * Null until the first non-empty page arrives; that response object then becomes the
     * accumulator, and later pages are appended to its list.
     */
    private RankAppInfo date;

    private int page = 1;
    /**
     * Optional receiver for the default keyword; getKeyword checks it for null before each use.
     */
    private FragmentCallBack callBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_rank_newgame, container, false);
        initView(view);
        return view;
    }

    public void setCallBack(FragmentCallBack callBack) {
        this.callBack = callBack;
    }

    public void initView(View view) {
        view.findViewById(R.id.search_update_again).setOnClickListener(this);
        listView = (IRecyclerView) view.findViewById(R.id.rank_newgame_list);
        loading = (LinearLayout) view.findViewById(R.id.loading);
        load_failure = (LinearLayout) view.findViewById(R.id.faile);

        // When the view is re-created, the previous adapter is still registered, so it is
        // unregistered before a new one replaces it.
        if (rankNewGameAdapter != null) {
            FileDownloader.unregisterDownloadStatusListener(rankNewGameAdapter);
        }
        // Built around the current date, which may still be null if no page has loaded.
        rankNewGameAdapter = new RankNewGameAdapter(getActivity(), date);
        FileDownloader.registerDownloadStatusListener(rankNewGameAdapter);

        listView.setHasFixedSize(true);
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayout.VERTICAL);
        listView.setLayoutManager(layoutManager);
        listView.setIAdapter(rankNewGameAdapter);

        listView.setItemAnimator(null);
        listView.setOnLoadMoreListener(this);
        loadMoreFooterView = (LoadMoreFooterView) listView.getLoadMoreFooterView();
        getNewGame(page);
    }

    @Override
    public void onLoadMore() {
        // A scroll to the end is ignored unless the footer allows loading and the adapter reports
        // more than 7 items.
        if (loadMoreFooterView.canLoadMore() && (rankNewGameAdapter.getItemCount() > 7)) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            getNewGame(page);
        }
    }


    /**
     * Uses the keyword cached on the application when there is one; otherwise it fetches the
     * default, caches it, and passes its game name to callBack. The name is passed on only when
     * callBack is set and the name is non-empty. A failed fetch is ignored and leaves the cache
     * null, so the next call fetches again.
     */
    private void getKeyword() {
        if (GameBoxApplication.getInstance().getKeyword() == null) {
            final Subscription rxSubscription = GameboxApi.getInstance().getSearchDefault().subscribeOn(Schedulers.io())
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
                                GameBoxApplication.getInstance().setKeyword(nameGame);
                                if (callBack != null && GameBoxApplication.getInstance().getKeyword() != null
                                        && GameBoxApplication.getInstance().getKeyword().getGame_name() != null
                                        && GameBoxApplication.getInstance().getKeyword().getGame_name().length() > 0) {
                                    MyLog.e("key", "" + GameBoxApplication.getInstance().getKeyword().getGame_name());
                                    callBack.callbackFun(GameBoxApplication.getInstance().getKeyword().getGame_name());
                                }
                            }
                        }
                    });
            addSubscrebe(rxSubscription);
        } else {
            if (callBack != null && GameBoxApplication.getInstance().getKeyword() != null
                    && GameBoxApplication.getInstance().getKeyword().getGame_name() != null
                    && GameBoxApplication.getInstance().getKeyword().getGame_name().length() > 0) {
                callBack.callbackFun(GameBoxApplication.getInstance().getKeyword().getGame_name());
            }
        }
    }

    private void getNewGame(int pageIndex) {
        // Requests the given page with the constant 3 as the second argument on an io thread, and
        // handles the reply on the main thread.
        final Subscription rxSubscription = GameboxApi.getInstance().getNewGame(pageIndex, 3).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RankAppInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading.setVisibility(View.GONE);
                        // A failure after items are shown only marks the footer as ERROR; with
                        // nothing loaded, the failure panel is shown instead.
                        if (date != null && date.getList() != null && date.getList().size() > 0) {
                            load_failure.setVisibility(View.GONE);
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                        } else {
                            load_failure.setVisibility(View.VISIBLE);
                        }
                        Log.e("onError: ", e.toString());
                    }

                    @Override
                    public void onNext(RankAppInfo response) {
                        loading.setVisibility(View.GONE);
                        load_failure.setVisibility(View.GONE);
                        // Example: page 1 with 10 games becomes date and page turns 2; page 2 with
                        // 10 more is appended, giving 20, and page turns 3; an empty or null page
                        // sets THE_END and page stays the same.
                        if (response != null && response.getList() != null && !response.getList().isEmpty()) {
                            if (date == null) {
                                date = response;
                            } else {
                                date.getList().addAll(response.getList());
                            }
                            page++;
                            rankNewGameAdapter.setData(date);
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                        } else {
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                        }
                    }
                });
        addSubscrebe(rxSubscription);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_update_again:
                page = 1;
                // Clearing date makes the next non-empty reply replace the old data rather than
                // being appended to it.
                date = null;
                getNewGame(page);
                // The keyword lookup is started right after the list reload is requested.
                getKeyword();
                break;
        }
    }

    @Override
    public void onResume() {
        // Redraws the rows on each resume, before the analytics page start is recorded.
        if (rankNewGameAdapter != null) {
            rankNewGameAdapter.notifyDataSetChanged();
        }
        MobclickAgent.onPageStart("新游戏");
        super.onResume();
    }

    /**
     * Runs on the main thread for each MessagePackageEvent delivered to this fragment and redraws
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
     * Public hook that redraws the list without fetching again; it does nothing before the adapter
     * exists.
     */
    public void updateShow() {
        if (rankNewGameAdapter != null) {
            rankNewGameAdapter.notifyDataSetChanged();
        }
    }
}
