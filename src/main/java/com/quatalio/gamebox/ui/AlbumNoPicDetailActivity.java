package com.quatalio.gamebox.ui;

import android.support.v7.widget.LinearLayoutManager;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.brarano.FileDownloader;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.adapter.GameInfosAdapter;
import com.quatalio.gamebox.bean.AlbumDetailInfo;
import com.quatalio.gamebox.utils.RecyclerViewNoBugLinearLayoutManager;
import com.quatalio.gamebox.widget.LoadMoreFooterView;

/**
 * An album shown as a plain list of its games, without cover or ranking, paged by the list's
 * footer like one tab of AlbumRankDetailActivity.
 */
public class AlbumNoPicDetailActivity extends AlbumDetailActivity implements OnLoadMoreListener {

    private GameInfosAdapter gameInfosAdapter;
    private LoadMoreFooterView loadMoreFooterView;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_album_nopic_detail;
    }

    @Override
    protected void initList() {
        // Replaces the base ListView. album_list stays null, so the base's onScroll paging never
        // runs here and pages come from the footer.
        IRecyclerView game_list = (IRecyclerView) findViewById(R.id.game_list);
        gameInfosAdapter = new GameInfosAdapter(this, dates).setOnItemClickListener(new GameInfosAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // No cover row here, so position indexes dates directly.
                openGame(position);
            }
        });
        // Registered at once rather than on the first page, and unregistered in onDestroy below;
        // the base's own unregister finds its adapter null.
        FileDownloader.registerDownloadStatusListener(gameInfosAdapter);
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        game_list.setLayoutManager(layoutManager);
        game_list.setIAdapter(gameInfosAdapter);
        game_list.setItemAnimator(null);
        game_list.setOnLoadMoreListener(this);
        loadMoreFooterView = (LoadMoreFooterView) game_list.getLoadMoreFooterView();
    }

    @Override
    public void onLoadMore() {
        // Needs more than 7 rows: a first page of 7 games or fewer never loads another.
        if (loadMoreFooterView.canLoadMore() && gameInfosAdapter.getItemCount() > 7) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            getData();
        }
    }

    /**
     * Not calling super keeps albumDetailAdapter null, so no cover adapter is built.
     */
    @Override
    protected void showGames(AlbumDetailInfo response) {
        gameInfosAdapter.setdate(dates);
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
    }

    @Override
    protected void showEnd() {
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
    }

    @Override
    protected void showMoreFailed() {
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
    }

    @Override
    protected void updateShow() {
        if (gameInfosAdapter != null) {
            gameInfosAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (gameInfosAdapter != null) {
            FileDownloader.unregisterDownloadStatusListener(gameInfosAdapter);
        }
    }
}
