/*
 * Lists paged crack-category floors from GameboxApi in an IRecyclerView with a load-more footer,
 * and shows a badge counting unfinished downloads. getCrack fetches a page on an IO thread and
 * delivers it on the main thread. It creates CrackReAdapter on the first non-empty page and
 * appends later pages, advancing page only on success. The activity and, once created, the adapter
 * are registered as FileDownloader status listeners; download callbacks recount the badge, event
 * bus messages refresh the list, and onDestroy unregisters both listeners.
 */
package com.quatalio.gamebox.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.brarano.FileDownloader;
import com.brarano.bean.DownloadFileInfo;
import com.brarano.contans.FileDownloadFailStatus;
import com.brarano.contans.FileDownloadStatus;
import com.brarano.listener.OnFileDownloadStatusListener;
import com.quatalio.gamebox.BaseActivity;
import com.quatalio.gamebox.GameBoxApplication;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.adapter.CrackReAdapter;
import com.quatalio.gamebox.bean.FloorInfo;
import com.quatalio.gamebox.bean.HFloorInfo;
import com.quatalio.gamebox.bean.MessageEvent;
import com.quatalio.gamebox.bean.MessagePackageEvent;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.utils.RecyclerViewNoBugLinearLayoutManager;
import com.quatalio.gamebox.widget.LoadMoreFooterView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 破解
 */

public class CrackActivity extends BaseActivity implements OnLoadMoreListener , OnFileDownloadStatusListener {
    /**
     * Next page to request. It starts at 1 and is incremented only after a non-empty response, so
     * a failed request is retried with the same number.
     */
    private int page = 1;
    /**
     * Backing list handed to the adapter when the first page arrives.
     */
    private List<FloorInfo> floor_dates;
    private CrackReAdapter crackAdapter;

    @BindView(R.id.listview)
    IRecyclerView recomment_list;
    @BindView(R.id.faile)
    LinearLayout load_failure;
    @BindView(R.id.loading)
    LinearLayout loading;
    @BindView(R.id.search_update_again)
    TextView search_update_again;
    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(R.id.down_number)
    TextView down_number;


    private LoadMoreFooterView loadMoreFooterView;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_crack;
    }

    @Override
    public void initViews() {
        floor_dates = new ArrayList<>();
        tvTitle.setText("破解");

        recomment_list.setHasFixedSize(true);
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recomment_list.setLayoutManager(layoutManager);
        loadMoreFooterView = (LoadMoreFooterView) recomment_list.getLoadMoreFooterView();
        // With no item animator, notifyDataSetChanged refreshes rows without change animations.
        recomment_list.setItemAnimator(null);

        //添加加载更多监听器
        recomment_list.setOnLoadMoreListener(this);
        // Registered here so the badge follows download state changes from the start; it is
        // unregistered in onDestroy.
        FileDownloader.registerDownloadStatusListener(this);
        getCrack(page);
    }

    @Override
    public void onLoadMore() {
        // Requires more than 7 rows already shown, so a short first page does not trigger a second
        // request. The footer's canLoadMore check gates repeat requests.
        if (loadMoreFooterView.canLoadMore() && crackAdapter.getItemCount() > 7) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            getCrack(page);
        }
    }

    /**
     * The subscription is handed to addSubscrebe; onCompleted does nothing, so all UI updates
     * happen in onError and onNext.
     */
    private void getCrack(int p) {
        Subscription rxSubscription = GameboxApi.getInstance().getCrack(p)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HFloorInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading.setVisibility(View.GONE);
                        // When rows are already shown, the error goes on the footer and the list
                        // stays visible; with no rows, the full-screen failure view with its retry
                        // button is shown.
                        if (floor_dates != null && floor_dates.size() > 0) {
                            load_failure.setVisibility(View.GONE);
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                        } else {
                            load_failure.setVisibility(View.VISIBLE);
                        }
                        Log.e("onError: ", e.toString());
                    }

                    @Override
                    public void onNext(HFloorInfo hFloorInfo) {
                        loading.setVisibility(View.GONE);
                        load_failure.setVisibility(View.GONE);
                        List<FloorInfo> apps = hFloorInfo.getFloor();

                        // An empty or missing floor list marks the end of the data and leaves page
                        // unchanged.
                        if (apps == null || apps.isEmpty()) {
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                        } else {
                            page += 1;
                            //更新UI
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                            // First page: the list is wrapped in a new adapter, which is also
                            // registered for download status updates.
                            if (crackAdapter == null) {
                                floor_dates.addAll(apps);
                                crackAdapter = new CrackReAdapter(CrackActivity.this, floor_dates);
                                recomment_list.setIAdapter(crackAdapter);
                                FileDownloader.registerDownloadStatusListener(crackAdapter);
                            } else {
                                crackAdapter.appendToList(apps);
                                crackAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
        addSubscrebe(rxSubscription);
    }

    /**
     * Redraws every row after a package install or uninstall event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)    //使用此注解，则在UI线程接受消息
    public void installUninstall(MessagePackageEvent messageEvent) {
        //卸载安装
        if (crackAdapter != null){
            crackAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        // Any exception from the badge recount is ignored, so resuming still reaches the page
        // statistics and super.onResume.
        try {
            updateNumber();
        } catch (Exception e) {

        }
        MobclickAgent.onPageStart("破解");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("破解");
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 销毁时移除监听
     */
    @Override
    public void onDestroy() {
        // Exceptions from unregistering are ignored so that super.onDestroy still runs.
        try {
            FileDownloader.unregisterDownloadStatusListener(crackAdapter);
            FileDownloader.unregisterDownloadStatusListener(this);

        } catch (Exception e) {

        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)    //使用此注解，则在UI线程接受消息
    public void recommendEvent(MessageEvent messageEvent) {
        // Other message events only ask the adapter to refresh its shown state.
        if (crackAdapter != null){
            crackAdapter.updateShow();
        }
    }

    @OnClick({R.id.back, R.id.home_download, R.id.search_update_again})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.home_download:
                Intent intent = new Intent(this, AppMangerActivity.class);
                startActivity(intent);
                break;
            case R.id.search_update_again:
                // Retry restarts from page 1 with an emptied list.
                page = 1;
                floor_dates.clear();
                getCrack(page);
                break;
        }
    }

    /**
     * 更新显示小红点数字
     */
    private void updateNumber() {
        List<DownloadFileInfo> downloadFiles = FileDownloader.getDownloadFiles();
        if (downloadFiles != null && downloadFiles.size() > 0) {
            // The count starts with every install in progress, then adds each download that is not
            // in that map, not completed and not of resource type "8". Example: 2 installs in
            // progress and 5 downloads (those 2, one completed, one of type "8" and one running)
            // give 2 + 1 = 3.
            int num = GameBoxApplication.installIngApk.size();
            for (DownloadFileInfo downloadFileInfo : downloadFiles) {
                //不计入正在安装、状态为4及资源类型为8的任务
                if (!GameBoxApplication.installIngApk.containsKey(downloadFileInfo.getmFileDir()) && downloadFileInfo.getmStatus() != FileDownloadStatus.DOWNLOAD_STATUS_COMPLETED && !"8".equals(downloadFileInfo.getResourceType())) {
                    num++;
                }
            }
            // A zero count hides the badge, just as an empty download list does.
            if (num > 0) {
                down_number.setVisibility(View.VISIBLE);
                down_number.setText(num + "");
            } else {
                down_number.setVisibility(View.GONE);
            }
        } else {
            down_number.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFileDownloadStatusWaiting(String appId) {
        updateNumber();
    }

    @Override
    public void onFileDownloadPrepared(final DownloadFileInfo downFileInfo) {
        updateNumber();
    }

    /**
     * No recount here: the badge changes only on the status callbacks around this one, not on
     * progress updates.
     */
    @Override
    public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, int downloadSpeed,
                                         long remainingTime) {

    }

    @Override
    public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
        updateNumber();
    }

    @Override
    public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
        updateNumber();
    }

    @Override
    public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo,
                                    FileDownloadFailStatus failStatus) {
        updateNumber();
    }
}
