/*
 * Shows a paged list of games for a fixed album ID, fetched from the ranking album endpoint and
 * shown in an IRecyclerView with a load-more footer. initViews builds the adapter over the shared
 * dates list, wires up the list and footer, and makes the first getData call; onLoadMore and the
 * retry button call getData again. Each non-empty response is appended to dates and advances page,
 * so failed or empty loads request the same page next time. The adapter listens for download
 * status from registration in initViews until onDestroy, and package install or uninstall events
 * redraw its rows.
 */
package com.quatalio.gamebox.ui.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.brarano.FileDownloader;
import com.quatalio.gamebox.BaseActivity;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.adapter.RecentPlayAdapter;
import com.quatalio.gamebox.bean.AlbumDetailInfo;
import com.quatalio.gamebox.bean.AppDetailInfo;
import com.quatalio.gamebox.bean.MessagePackageEvent;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.ui.GameDetailActivity;
import com.quatalio.gamebox.utils.AppUtils;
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
 * 文件名: RecentPlayActivity
 * 描述: 最近正在玩
 */

public class RecentPlayActivity extends BaseActivity implements OnLoadMoreListener {


    /**
     * Retry button; a tap makes it unclickable, and both request callbacks make it clickable
     * again, so only one retry runs at a time.
     */
    @BindView(R.id.search_update_again)
    TextView search_update_again;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.nav_layout)
    RelativeLayout navLayout;
    @BindView(R.id.game_list)
    IRecyclerView game_list;
    @BindView(R.id.load_failure)
    LinearLayout loadFailure;
    /**
     * This field, bound to R.id.faile, is the failure panel that the request callbacks show and
     * hide; loadFailure above is a separate view.
     */
    @BindView(R.id.faile)
    LinearLayout load_failure;
    @BindView(R.id.loading)
    LinearLayout loading;
    @BindView(R.id.search_load)
    LinearLayout searchLoad;
    private RecentPlayAdapter adapter;
    private String id;
    private String order;
    /**
     * The same list instance is handed to the adapter and grows as pages arrive, so clearing it
     * also empties what the adapter holds.
     */
    private List<AppDetailInfo> dates = new ArrayList<>();
    /**
     * Next page to request: starts at 1, rises only after a non-empty page, and goes back to 1 on
     * retry.
     */
    private int page = 1;
    private LoadMoreFooterView loadMoreFooterView;
    private boolean flag = true;
    private String source;//来源

    @Override
    public int getLayoutResID() {
        return R.layout.activity_recent_play;
    }

    @Override
    public void initViews() {
        tvTitle.setText("最近正在玩");
        id = "134";

        adapter = new RecentPlayAdapter(mActivity, dates)
                .setOnItemClickListener(new RecentPlayAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(mActivity, GameDetailActivity.class);
                        // Without rows there is nothing to pass, so the detail screen opens with
                        // no appinfo extra rather than failing on dates.get.
                        if (dates != null && dates.size() > 0) {
                            AppDetailInfo appinfo = dates.get(position);
                            // Only the values "1", "2" and "3" are forwarded as the source extra;
                            // any other value, null included, adds no extra.
                            if ("1".equals(source)) {
                                intent.putExtra("source", "1");
                            } else if ("2".equals(source)) {
                                intent.putExtra("source", "2");
                            } else if ("3".equals(source)) {
                                intent.putExtra("source", "3");
                            }
                            bundle.putSerializable("appinfo", appinfo);
                            intent.putExtras(bundle);
                        }
                        startActivity(intent);
                    }

                });
        // The adapter gets download progress until onDestroy unregisters it.
        FileDownloader.registerDownloadStatusListener(adapter);
        game_list.setHasFixedSize(true);
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        game_list.setLayoutManager(layoutManager);

        game_list.setIAdapter(adapter);
        // onLoadMore and both request callbacks set this footer's status: LOADING, GONE, ERROR or
        // THE_END.
        loadMoreFooterView = (LoadMoreFooterView) game_list.getLoadMoreFooterView();
        game_list.setItemAnimator(null);
        game_list.setOnLoadMoreListener(this);
        getData();
    }

    @Override
    public void onLoadMore() {
        // Paging needs the footer to allow it and more than 7 rows. For example, a first page of 5
        // games never triggers another request.
        if (loadMoreFooterView.canLoadMore() && adapter.getItemCount() > 7) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);

            getData();
        }
    }

    private void getData() {
        // The request runs on an IO thread and its results arrive on the main thread, so the
        // callbacks below can change views directly.
        Subscription rxSubscription = GameboxApi.getInstance()
                .getRankingAlbumDetailInfo(id, page, AppUtils.getVersionCode(mActivity), order)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AlbumDetailInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        search_update_again.setClickable(true);
                        loading.setVisibility(View.GONE);
                        // If the first load fails, the full failure panel is shown. If a later
                        // page fails, only the footer switches to ERROR and the rows already
                        // loaded stay visible.
                        if (dates == null || dates.size() <= 0) {
                            load_failure.setVisibility(View.VISIBLE);
                        } else {
                            load_failure.setVisibility(View.GONE);
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                        }
                        Log.e("onError: ", e.toString());
                    }

                    @Override
                    public void onNext(AlbumDetailInfo response) {
                        search_update_again.setClickable(true);
                        loading.setVisibility(View.GONE);
                        load_failure.setVisibility(View.GONE);
                        List<AppDetailInfo> mdates = response.getGame();

                        // Only a non-empty page moves paging forward. If page 1 returns 10 games,
                        // page becomes 2; if page 2 then returns none, the footer shows THE_END
                        // and page stays 2.
                        if (mdates != null && mdates.size() > 0) {
                            dates.addAll(mdates);
                            adapter.setdate(dates);
                            page++;
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                        } else {
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                        }
                    }
                });
        addSubscrebe(rxSubscription);
    }

    //  安装和卸载会接收到数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void installUninstall(MessagePackageEvent messagePackageEvent) {
        // The null check covers events that come before initViews has built the adapter; the
        // redraw lets rows reflect the new install state.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering is printed and does not stop destruction.
        try {
            FileDownloader.unregisterDownloadStatusListener(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnClick({R.id.back, R.id.search_update_again})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search_update_again:
                // Clearing the list and resetting page makes the next response start the list
                // again instead of appending to the old rows.
                dates.clear();
                page = 1;
                search_update_again.setClickable(false);
                getData();
                break;
            default:
                break;
        }
    }
}
