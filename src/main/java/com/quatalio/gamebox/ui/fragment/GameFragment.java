/*
 * Drives the home game list screen. On setup it binds views, builds a GameAdapter, registers both
 * the adapter and itself as download status listeners, and starts Rx requests for banner slides,
 * the search keyword and the first page of recommended floors. Floor responses are flattened into
 * the shared apps list, each floor as a header row followed by its games, and the whole list is
 * handed to the adapter. Scrolling to the end fetches the next page through mPage. Download
 * callbacks keep the badge count current, report speed and completion statistics, auto-install or
 * extract finished files, and toast and delete failed ones.
 */
package com.quatalio.gamebox.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.brarano.FileDownloader;
import com.brarano.bean.DownloadFileInfo;
import com.brarano.contans.FileDownloadFailStatus;
import com.brarano.contans.FileDownloadStatus;
import com.brarano.listener.OnDeleteDownloadFileListener;
import com.brarano.listener.OnFileDownloadStatusListener;
import com.quatalio.gamebox.BaseFragment;
import com.quatalio.gamebox.GameBoxApplication;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.adapter.GameAdapter;
import com.quatalio.gamebox.bean.AlbumInfo;
import com.quatalio.gamebox.bean.AppDetailInfo;
import com.quatalio.gamebox.bean.FloorInfo;
import com.quatalio.gamebox.bean.HFloorInfo;
import com.quatalio.gamebox.bean.HRecommendInfo;
import com.quatalio.gamebox.bean.MessageEvent;
import com.quatalio.gamebox.bean.MessagePackageEvent;
import com.quatalio.gamebox.bean.NameGame;
import com.quatalio.gamebox.defines.TaskSource;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.ui.AlbumDetailActivity;
import com.quatalio.gamebox.ui.AlbumNoPicDetailActivity;
import com.quatalio.gamebox.ui.AlbumRankDetailActivity;
import com.quatalio.gamebox.ui.AppMangerActivity;
import com.quatalio.gamebox.ui.DownLoadGameActivity;
import com.quatalio.gamebox.ui.GameDetailActivity;
import com.quatalio.gamebox.ui.SearchActivity;
import com.quatalio.gamebox.utils.AppUtils;
import com.quatalio.gamebox.utils.DateUtil;
import com.quatalio.gamebox.utils.DownloadUrlCallback;
import com.quatalio.gamebox.utils.FragmentCallBack;
import com.quatalio.gamebox.utils.MyLog;
import com.quatalio.gamebox.utils.NetUtils;
import com.quatalio.gamebox.utils.RecyclerViewNoBugLinearLayoutManager;
import com.quatalio.gamebox.utils.SPUtils;
import com.quatalio.gamebox.utils.StatUtils;
import com.quatalio.gamebox.utils.StringUtils;
import com.quatalio.gamebox.utils.ZipManager;
import com.quatalio.gamebox.widget.LoadMoreFooterView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GameFragment extends BaseFragment implements View.OnClickListener, OnLoadMoreListener, FragmentCallBack, OnFileDownloadStatusListener {

    @BindView(R.id.home_search)
    TextView search_text;

    @BindView(R.id.ranking_search)
    LinearLayout ranking_search;

    @BindView(R.id.home_download)
    RelativeLayout home_download;

    @BindView(R.id.down_number)
    TextView down_number;

    @BindView(R.id.homepage_rv)
    IRecyclerView homepage_rv;

    @BindView(R.id.loading)
    LinearLayout loading;

    @BindView(R.id.faile)
    LinearLayout load_failure;

    @BindView(R.id.search_update_again)
    TextView search_update_again;

    private GameAdapter gameAdapter;
    /**
     * Banner slides from the last non-empty response; the list is replaced wholesale, so an empty
     * or failed response keeps the previous set shown.
     */
    private List<FloorInfo> slideInfos = new ArrayList<>();
    /**
     * Horizontal recommendation block, taken only from the first successful floor response and
     * passed with every later setDatas call; the retry click does not reset it.
     */
    private HRecommendInfo hRecommendInfo;
    /**
     * Flattened adapter rows: each floor adds a header item carrying its link and display fields,
     * then its games. Pages are appended, and only the retry click clears the list.
     */
    List<AppDetailInfo> apps = new ArrayList<>();
    /**
     * Next page to request; starts at 1 and advances only when a non-null floor response arrives,
     * so a page that failed is requested again on the next load-more.
     */
    private int mPage = 1;
    /**
     * Keyword passed to SearchActivity; stays empty until the cached, fetched or callback keyword
     * sets it.
     */
    private String keyWord = "";
    private HashMap<String, Integer> retryMap = new HashMap<>();

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_game;
    }


    @Override
    public void onPause() {
        super.onPause();
        if (gameAdapter != null)
            gameAdapter.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (gameAdapter != null)
            gameAdapter.start();
        // The badge is recounted on every return, because download state can change while the
        // fragment is paused.
        updateNumber();
    }


    @Override
    public void initViews() {
        home_download.setOnClickListener(this);
        ranking_search.setOnClickListener(this);
        // Subscriptions the adapter creates go through the same addSubscrebe as this fragment's
        // own, and a banner click reloads the slides.
        gameAdapter = new GameAdapter(getActivity()).setAddAdapterCallback(new DownloadUrlCallback() {
            @Override
            public void addAdapterSubscrebe(Subscription subscribe) {
                addSubscrebe(subscribe);
            }
        }).setOnBannerOnclick(new GameAdapter.OnBannerOnclick() {
            @Override
            public void bannerOnclick() {
                getHomePageSlide();
            }
        });
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        homepage_rv.setLayoutManager(layoutManager);
        // The footer is captured before any floor request, since the callbacks of
        // getRecommendFloor and onLoadMore both set its status.
        loadMoreFooterView = (LoadMoreFooterView) homepage_rv.getLoadMoreFooterView();
        homepage_rv.setIAdapter(gameAdapter);
        // With no item animator, notify calls update rows without change animations.
        homepage_rv.setItemAnimator(null);
        homepage_rv.setOnLoadMoreListener(this);
        search_update_again.setOnClickListener(this);

        // Both the adapter and this fragment listen to download status; onDestroy unregisters
        // both.
        FileDownloader.registerDownloadStatusListener(gameAdapter);
        FileDownloader.registerDownloadStatusListener(this);

        getHomePageSlide();//轮播图
        getRecommendFloor(mPage);//推荐楼层信息
        // A keyword the application already holds is reused; otherwise it is fetched, and
        // getKeyword stores the result back in the application for later screens.
        if (GameBoxApplication.getInstance().getKeyword() != null) {
            search_text.setText("大家都在玩  “" + GameBoxApplication.getInstance().getKeyword().getGame_name() + "”");
            keyWord = GameBoxApplication.getInstance().getKeyword().getGame_name();
        } else {//请求搜索关键字
            getKeyword();
        }
        updateNumber();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (gameAdapter != null)
            FileDownloader.unregisterDownloadStatusListener(gameAdapter);
        FileDownloader.unregisterDownloadStatusListener(this);
    }


    /**
     * Fetches the default search keyword on the IO scheduler and applies it on the main thread; an
     * error is only logged, leaving the hint text and keyWord unchanged.
     */
    private void getKeyword() {
        Subscription rxSubscription = GameboxApi.getInstance().getSearchDefault()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NameGame>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyLog.e("error", e.toString() + "");
                    }

                    @Override
                    public void onNext(NameGame nameGame) {
                        if (nameGame != null) {
                            GameBoxApplication.getInstance().setKeyword(nameGame);
                            search_text.setText("大家都在玩  “" + nameGame.getGame_name() + "”");
                            keyWord = nameGame.getGame_name();
                        }

                    }
                });
        addSubscrebe(rxSubscription);
    }


    /**
     * 首页轮播图
     */
    private void getHomePageSlide() {
        Subscription rxSubscription = GameboxApi.getInstance().getSlide()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<FloorInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("onError: ", e.toString());
                    }

                    @Override
                    public void onNext(List<FloorInfo> data) {
                        // Runs on the main thread; a null or empty list is ignored so the banner
                        // keeps its current slides.
                        if (data != null && !data.isEmpty()) {
                            slideInfos.clear();
                            slideInfos.addAll(data);
                            gameAdapter.setSlidePicture(slideInfos);

                        }

                    }
                });
        addSubscrebe(rxSubscription);
    }

    private LoadMoreFooterView loadMoreFooterView;

    /**
     * Requests one page of recommended floors. The page comes from the caller, while success
     * advances mPage for the next call.
     */
    private void getRecommendFloor(int page) {
        Subscription rxSubscription = GameboxApi.getInstance().getRecommendFloor(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HFloorInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // If rows are already shown, a failure only marks the footer as an error
                        // and keeps the list; if nothing is loaded yet, the full-screen failure
                        // view with its retry button appears.
                        loading.setVisibility(View.GONE);
                        if (apps != null && apps.size() > 0) {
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
                        if (hFloorInfo != null) {
                            // Advance first; for example, the first load requests page 1 and
                            // leaves mPage at 2 for the next onLoadMore.
                            mPage++;
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                            if (hRecommendInfo == null)
                                hRecommendInfo =  hFloorInfo.getHorizontal();
                            List<FloorInfo> reqdates = hFloorInfo.getFloor();
                            // A missing or empty floor list marks the end of paging, but the
                            // adapter is still updated below with the rows gathered so far.
                            if (reqdates == null || reqdates.isEmpty())
                                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);

                            if (reqdates != null) {
                                for (FloorInfo floorInfo : reqdates) {
                                    // Header row for the floor, holding the target and display
                                    // settings of its "view all" link rather than a game.
                                    AppDetailInfo fapp = new AppDetailInfo();
                                    //设置楼层目标信息 "查看全部"
                                    fapp.setFloor_name(floorInfo.getFloor_name());
                                    fapp.setRes_url(floorInfo.getRes_url());
                                    fapp.setAction_type(floorInfo.getAction_type());
                                    fapp.setAction_target(floorInfo.getAction_target());
                                    fapp.setMore_target(floorInfo.getMore_target());
                                    fapp.setAction_display_res(floorInfo.getAction_display_res());
                                    fapp.setAction_display_order(floorInfo.getAction_display_order());
                                    fapp.setMore_display_res(floorInfo.getMore_display_res());
                                    fapp.setMore_display_order(floorInfo.getMore_display_order());
                                    apps.add(fapp);
                                    //传入楼层正常数据
                                    if (floorInfo.getGame() != null && !floorInfo.getGame().isEmpty())
                                        apps.addAll(floorInfo.getGame());
                                }
                            }
                            // The whole accumulated list goes to the adapter each time, not only
                            // the new page.
                            gameAdapter.setDatas(apps,hRecommendInfo);
                        } else {
                            // A null response also ends paging, and mPage is not advanced.
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                        }
                    }
                });
        addSubscrebe(rxSubscription);
    }


    @Override
    public void onLoadMore() {
        // Loads only when the footer allows it and the adapter holds more than 7 items, so a short
        // or empty list does not trigger paging.
        if (loadMoreFooterView.canLoadMore() && gameAdapter.getItemCount() > 7) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            getRecommendFloor(mPage);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_download:
                Intent intent = new Intent(getActivity(), AppMangerActivity.class);
                startActivity(intent);
                break;
            case R.id.search_update_again:
                // Retry resets paging and the row list, reloads slides and keyword, and shows the
                // loading view before requesting page 1 again.
                mPage = 1;
                apps.clear();
                getHomePageSlide();//轮播图
                getKeyword();
                load_failure.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
                getRecommendFloor(mPage);//推荐楼层信息
                break;
            case R.id.ranking_search:
                Intent it = new Intent();
                it.setClass(getActivity(), SearchActivity.class);
                // The current keyword travels to the search screen as the "keyword" extra,
                // possibly empty.
                it.putExtra("keyword", keyWord);
                startActivity(it);
                break;
            default:
                break;
        }
    }


    /**
     * Opens the target of the banner at position: "2" is a game detail, "1" an album. Album pages
     * pick a layout from the display flags, and other types start a bare Intent. Throws if
     * position is outside slideInfos.
     */
    private void onBannerclick(int position) {
        MyLog.e("onBannerclick", position + "");
        Intent it = new Intent();
        if (slideInfos.get(position).getAction_type().equals("2")) {//游戏
            AppDetailInfo appDetailInfo = new AppDetailInfo();
            appDetailInfo.setId(slideInfos.get(position).getAction_target());
            it.putExtra("appinfo", appDetailInfo);
            it.putExtra("source", "1");
            it.setClass(getActivity(), GameDetailActivity.class);
        } else if (slideInfos.get(position).getAction_type().equals("1")) {//专辑
            AlbumInfo albumInfo = new AlbumInfo();
            albumInfo.setId(slideInfos.get(position).getAction_target());
            it.putExtra("albuminfo", albumInfo);
            if (slideInfos.get(position).getAction_display_res().equals("1")) {
                it.setClass(getActivity(), AlbumDetailActivity.class);
            } else if (slideInfos.get(position).getAction_display_order().equals("1")) {
                it.setClass(getActivity(), AlbumRankDetailActivity.class);
            } else {
                it.setClass(getActivity(), AlbumNoPicDetailActivity.class);
            }

        }
        startActivity(it);
    }

    /**
     * 对外数据更新接口
     *
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recommendEvent(MessageEvent messageEvent) {
        // Delivered on the main thread; asks the adapter to refresh the item matching the event's
        // id.
        if (gameAdapter != null)
            gameAdapter.updateShow(messageEvent.getId());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void installUninstall(MessagePackageEvent event) {
        // Delivered on the main thread; any install or uninstall event redraws every row.
        if (gameAdapter != null)
            gameAdapter.notifyDataSetChanged();
    }

    @Override
    public void callbackFun(String arg) {
        // A keyword pushed by another component replaces both the hint text and the keyword handed
        // to search.
        search_text.setText("大家都在玩  “" + arg + "”");
        keyWord = arg;
    }

    @Override
    public void callbackFun2() {

    }

    public void updateAdapter() {
        if (gameAdapter != null)
            gameAdapter.notifyDataSetChanged();
    }

    public void updateNumber() {
        // Recounts the badge from the downloader's file list and the application's installIngApk
        // map.
        List<DownloadFileInfo> downloadFiles = FileDownloader.getDownloadFiles();
        if (downloadFiles != null && downloadFiles.size() > 0) {
            // Starts from the number of entries in installIngApk, then adds each download that is
            // not in that map, not completed and whose resource type is not "8". For example, one
            // entry in the map plus downloads A (in the map), B (downloading) and C (completed)
            // gives 1 + 1 = 2.
            int num = GameBoxApplication.installIngApk.size();
            for (DownloadFileInfo downloadFileInfo : downloadFiles) {
                if (!GameBoxApplication.installIngApk.containsKey(downloadFileInfo.getmFileDir())
                        && downloadFileInfo.getmStatus() != FileDownloadStatus.DOWNLOAD_STATUS_COMPLETED
                        && !"8".equals(downloadFileInfo.getResourceType())) {
                    num++;
                }
            }
            // A total of zero hides the badge instead of showing 0.
            if (num > 0) {
                down_number.setVisibility(View.VISIBLE);
                down_number.setText(num + "");
            } else {
                down_number.setVisibility(View.GONE);
            }
        } else {
            // With no download files the badge is hidden even when installIngApk has entries.
            down_number.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFileDownloadStatusWaiting(String appId) {
        // Waiting, prepared, completed and failed callbacks recount the badge; downloading and
        // paused do not.
        updateNumber();
    }

    @Override
    public void onFileDownloadPrepared(DownloadFileInfo downFileInfo) {
        updateNumber();
    }

    @Override
    public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, int downloadSpeed, long remainingTime) {
        // Reports only on the callback where getmPastTime equals exactly 60. Speed is downloaded
        // bytes / 1024 / 60 with integer division; for example 6,144,000 bytes gives 6000 / 60 =
        // 100.
        if (downloadFileInfo.getmPastTime() == 60) {
            Map<String, String> map = new ArrayMap<>();
            map.put("id", downloadFileInfo.getmId());
            map.put("speed", String.valueOf(downloadFileInfo.getmDownloadedSize() / 1024 / 60));
            map.put("network", NetUtils.isWifi(getActivity()) ? "wifi" : "network");
            // When no install time is stored, the current time is used, formatted as yyyyMMdd.
            map.put("softinstalltime", DateUtil.getStrDateFromTimeStamp((int) SPUtils.get(getActivity(), SPUtils.DataKey.INSATLL_TIME, (int) (System.currentTimeMillis() / 1000)), "yyyyMMdd"));
            MobclickAgent.onEvent(getActivity(), "download_speed", map);
        }
    }

    @Override
    public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {

    }

    @Override
    public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
        // Sends the completion statistic with the package type and the average speed over the
        // whole download before any install step.
        String pagtype = StringUtils.getapktype(downloadFileInfo);
        String avgspeed = StringUtils.getFormatSpeedOfS(downloadFileInfo.getmFileSize(), downloadFileInfo.getmPastTime());
        MyLog.e("全局平均速度为", avgspeed + "");
        StatUtils.sendComplete(downloadFileInfo.getmId() + "", pagtype, "0", avgspeed, downloadFileInfo.getmTaskSource());
        //开启自动安装时，下载完成后直接安装或解压
        if ((boolean) SPUtils.get(GameBoxApplication.getInstance(), SPUtils.DataKey.SET_AUTO, true)) {
            // Game-channel downloads that finish while DownLoadGameActivity is current are left
            // alone; this return also skips the badge update at the end.
            if (TaskSource.TASK_SOURCE_GAME_CHANNEL == downloadFileInfo.getmTaskSource() && GameBoxApplication.getInstance().getCurrentActivity() instanceof DownLoadGameActivity)
                return;
            if (downloadFileInfo.getmFileName().endsWith(".apk")) {
                if (downloadFileInfo != null) {
                    StatUtils.sendInstall(1, downloadFileInfo.getmId(), pagtype);
                }
                // Installation is started from the application's current activity, not from this
                // fragment.
                AppUtils.installApk(GameBoxApplication.getInstance().getCurrentActivity(), downloadFileInfo.getmFileDir());
            } else if (downloadFileInfo.getmFileName().endsWith(".zip")) {
                try {
                    // Extraction errors are swallowed, so the badge is still recounted afterwards.
                    ZipManager.getInstance().startZip(downloadFileInfo, getActivity());
                } catch (Exception e) {
                    //解压失败静默处理
                }
            }
        }
        updateNumber();
    }

    @Override
    public void onFileDownloadStatusFailed(String appId, DownloadFileInfo downloadFileInfo, FileDownloadFailStatus failStatus) {
        // The badge is recounted before the failed task is deleted below.
        updateNumber();
        // A null failStatus only refreshes the badge: no statistic, toast or deletion follows.
        if (failStatus != null) {
            MyLog.e("error", "----" + failStatus.erroeCode);
            // The task source falls back to unknown when no file info is passed.
            StatUtils.sendError(1, appId, failStatus.erroeCode, downloadFileInfo != null ? downloadFileInfo.getTaskSource() : TaskSource.TASK_SOURCE_UNKNOWN);
            String toastStr;
            // Each known failure code maps to its own toast message; any other code gets the
            // generic one.
            switch (failStatus.erroeCode) {
                case FileDownloadFailStatus.TYPE_URL_ILLEGAL:
                    toastStr = "非法下载地址";
                    break;
                case FileDownloadFailStatus.TYPE_BAD_HTTP_RESPONSE_CODE:
                    toastStr = "连接错误";
                    break;
                case FileDownloadFailStatus.TYPE_STORAGE_SPACE_IS_FULL:
                    toastStr = "空间不足，请清理缓存垃圾";
                    break;
                case FileDownloadFailStatus.TYPE_NETWORK_DENIED:
                    toastStr = "网络连接失败，请稍后再试";
                    break;
                case FileDownloadFailStatus.TYPE_URL_OVER_REDIRECT_COUNT:
                    toastStr = "无法获取原始下载地址";
                    break;
                case FileDownloadFailStatus.TYPE_DOWN_FILE_NAME_ERROR:
                    toastStr = "下载文件不符合规则";
                    break;
                default:
                    toastStr = "未知异常";
                    break;
            }
            Toast.makeText(getActivity(), toastStr, Toast.LENGTH_SHORT).show();
            // Removes the failed task by appId; both delete outcomes are ignored.
            FileDownloader.delete(appId, new OnDeleteDownloadFileListener() {
                @Override
                public void onDeleteDownloadFileSuccess(DownloadFileInfo downloadFileInfo) {

                }

                @Override
                public void onDeleteDownloadFileFailed(DownloadFileInfo downloadFileInfo) {

                }
            });
        }
    }
}
