/*
 * Shows one ranked album's games as a paged list inside a host activity, using the id, order and
 * sourceRank values from the fragment arguments. initViews does the whole setup and the first
 * request only when an id is present; onLoadMore and the retry view then call getData for later
 * pages. Each non-empty response is appended to dates and advances page, and a non-empty album
 * name in the response is passed to the host, which is cast to AlbumRankDetailActivity. The
 * adapter is redrawn on resume and on package install or uninstall events, and it takes download
 * status updates from initViews until onDestroy.
 */
package com.quatalio.gamebox.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.brarano.FileDownloader;
import com.quatalio.gamebox.BaseFragment;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.adapter.GameInfosAdapter;
import com.quatalio.gamebox.bean.AlbumDetailInfo;
import com.quatalio.gamebox.bean.AppDetailInfo;
import com.quatalio.gamebox.bean.MessagePackageEvent;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.ui.AlbumRankDetailActivity;
import com.quatalio.gamebox.ui.GameDetailActivity;
import com.quatalio.gamebox.utils.AppUtils;
import com.quatalio.gamebox.utils.MyLog;
import com.quatalio.gamebox.utils.RecyclerViewNoBugLinearLayoutManager;
import com.quatalio.gamebox.utils.StringUtils;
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
 * 文件名: AlbumRankFragment
 * 描述: 专区排行
 */

public class AlbumRankFragment extends BaseFragment implements OnLoadMoreListener,View.OnClickListener {

    /**
     * Retry view; onClick disables it until a request callback makes it clickable again.
     */
    @BindView(R.id.search_update_again)
    TextView search_update_again;
    @BindView(R.id.game_list)
    IRecyclerView game_list;
    private GameInfosAdapter gameAdapter;
    private String id;
    private String order;
    /**
     * The adapter works on this same list instance, which grows as pages load and is cleared on
     * retry.
     */
    private List<AppDetailInfo> dates = new ArrayList<>();
    /**
     * Next page to request: starts at 1, rises after each non-empty response, and goes back to 1
     * on retry.
     */
    private int page = 1;
    private LoadMoreFooterView loadMoreFooterView;
    private boolean flag = true;
    private String source;//来源
    @BindView(R.id.loading)
    LinearLayout loading;
    @BindView(R.id.faile)
    LinearLayout load_failure;

    /**
     * Redraws each time the fragment resumes. The adapter is null until initViews has run with a
     * non-empty id.
     */
    @Override
    public void onResume() {
        if(gameAdapter!=null){
            gameAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_album_rank;
    }


    @Override
    public void initViews() {
        // With an empty or missing id, all setup below is skipped, including the adapter, the list
        // wiring and the first request.
        if (!TextUtils.isEmpty(getArguments().getString("id"))) {
            id = getArguments().getString("id");
            order = getArguments().getString("order");
            // The argument key is sourceRank, but the value is forwarded to the detail screen
            // under the key source.
            source = getArguments().getString("sourceRank");
            MyLog.e("id:", id + "   order:" + order);
            search_update_again.setOnClickListener(this);
            gameAdapter = new GameInfosAdapter(getActivity(), dates)
                    .setOnItemClickListener(new GameInfosAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            Bundle bundle = new Bundle();
                            Intent intent = new Intent(getActivity(), GameDetailActivity.class);
                            // Without rows the detail screen is started with no appinfo extra.
                            if (dates != null && dates.size() > 0) {
                                AppDetailInfo appinfo = dates.get(position);

                                // Only "1", "2" and "3" are forwarded; any other value adds no
                                // source extra.
                                if (source.equals("1")) {
                                    intent.putExtra("source", "1");
                                } else if (source.equals("2")) {
                                    intent.putExtra("source", "2");
                                } else if (source.equals("3")) {
                                    intent.putExtra("source", "3");
                                }

                                bundle.putSerializable("appinfo", appinfo);
                                intent.putExtras(bundle);
                            }
                            // The detail screen is started through the host activity.
                            getActivity().startActivity(intent);
                        }

                    });
            FileDownloader.registerDownloadStatusListener(gameAdapter);
            game_list.setHasFixedSize(true);
            RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            game_list.setLayoutManager(layoutManager);
            game_list.setIAdapter(gameAdapter);
            // The footer status is driven by onLoadMore and by the request callbacks.
            loadMoreFooterView = (LoadMoreFooterView) game_list.getLoadMoreFooterView();
            game_list.setItemAnimator(null);
            game_list.setOnLoadMoreListener(this);
            getData();
        }

    }

    @Override
    public void onLoadMore() {
        // Needs the footer to allow loading and more than 7 rows, so a first page of 7 or fewer
        // games never requests more.
        if (loadMoreFooterView.canLoadMore() && gameAdapter.getItemCount() > 7) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);

            getData();
        }
    }

    private void getData() {
        // Fetched on an IO thread and delivered on the main thread, so the callbacks update views
        // directly.
        Subscription rxSubscription = GameboxApi.getInstance()
                .getRankingAlbumDetailInfo(id, page, AppUtils.getVersionCode(getActivity()), order)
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
                        // A failure with no rows loaded shows the failure panel; a failure after
                        // some rows loaded only sets the footer to ERROR.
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

                        // The getActivity null check skips the update when the fragment has no
                        // host; when it has one, the cast requires the host to be an
                        // AlbumRankDetailActivity.
                        if (!StringUtils.isEmpty(response.getName()) && getActivity() != null) {
                            ((AlbumRankDetailActivity) getActivity()).setAlbumName(response.getName());
                        }

                        List<AppDetailInfo> mdates = response.getGame();

                        // page advances only on a non-empty response. An empty response sets the
                        // footer to THE_END and leaves page unchanged, so a retry through the
                        // footer asks for the same page.
                        if (mdates != null && mdates.size() > 0) {
                            dates.addAll(mdates);
                            gameAdapter.setdate(dates);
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
        // Null until initViews has built the adapter, which does not happen when the id argument
        // is empty.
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
        super.onDestroy();
        try {
            // Any exception from unregistering is swallowed, so destruction continues.
            FileDownloader.unregisterDownloadStatusListener(gameAdapter);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search_update_again:
                // Resets paging to start the list again and disables the retry view until a
                // callback turns it back on.
                dates.clear();
                page = 1;
                search_update_again.setClickable(false);
                getData();
                break;
            default:break;
        }
    }

}
