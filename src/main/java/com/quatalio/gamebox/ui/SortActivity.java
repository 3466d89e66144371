/*
 * Shows a game category list fetched from the server, a search bar seeded with a default game
 * name, and a badge counting pending downloads. initViews takes the default name from the
 * application cache or requests it, and loads the list only when the network is connected. Each
 * load switches between a loading panel, the list and a failure panel, so that exactly one of them
 * is visible. The activity registers as a FileDownloader status listener in initViews and
 * unregisters in onDestroy. Download status callbacks and onResume recompute the badge through
 * updateNumber.
 */
package com.quatalio.gamebox.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarano.FileDownloader;
import com.brarano.bean.DownloadFileInfo;
import com.brarano.contans.FileDownloadFailStatus;
import com.brarano.contans.FileDownloadStatus;
import com.brarano.listener.OnFileDownloadStatusListener;
import com.quatalio.gamebox.BaseActivity;
import com.quatalio.gamebox.GameBoxApplication;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.adapter.SortAdapter;
import com.quatalio.gamebox.bean.NameGame;
import com.quatalio.gamebox.bean.Sort;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.utils.MyLog;
import com.quatalio.gamebox.utils.NetUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SortActivity extends BaseActivity implements
        View.OnClickListener, OnFileDownloadStatusListener {
    private LinearLayout loading;
    private LinearLayout load_failure;
    private LinearLayout search;
    private TextView load_again, search_text, down_number;
    private ListView listView;
    private RelativeLayout download;
    /**
     * Game name handed to SearchActivity; it stays empty until the application cache or getKeyword
     * supplies a name.
     */
    private String keyWord = "";//默认热词
    @Override
    public int getLayoutResID() {
        return R.layout.activity_sort;
    }

    @Override
    public void initViews() {

        loading = (LinearLayout) findViewById(R.id.loading);
        load_failure = (LinearLayout) findViewById(R.id.faile);
        load_again = (TextView) findViewById(R.id.search_update_again);
        load_again.setOnClickListener(this);
        search_text = (TextView) findViewById(R.id.rank_search);
        search = (LinearLayout) findViewById(R.id.ranking_search);
        download = (RelativeLayout) findViewById(R.id.sort_download);
        down_number = (TextView) findViewById(R.id.down_number);
        search.setOnClickListener(this);
        download.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        // A name cached on the application instance skips the network request; only when none is
        // cached does getKeyword fetch it and store it there.
        if (null != GameBoxApplication.getInstance().getKeyword()) {
            search_text.setText("大家都在玩  “" + GameBoxApplication.getInstance().getKeyword().getGame_name() + "”");
            keyWord = GameBoxApplication.getInstance().getKeyword().getGame_name();
        } else {
            getKeyword();
        }
        listView = (ListView) findViewById(R.id.sort_ListView);
        // Offline start shows only the failure panel, whose retry button runs the same loading
        // path through onClick.
        if (NetUtils.isConnected(this)) {
            loading.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            load_failure.setVisibility(View.GONE);
            getSort();

        } else {
            loading.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            load_failure.setVisibility(View.VISIBLE);
            MyLog.e("webviewJS","webviewJS");
        }
        // Paired with the unregister call in onDestroy, so status callbacks reach this activity
        // only while it exists.
        FileDownloader.registerDownloadStatusListener(this);

    }

    /**
     * The request runs on the io scheduler and is delivered on the main thread, because both
     * callbacks change views. onError leaves only the failure panel visible, while onNext shows
     * the list with a new SortAdapter built from that response.
     */
    private void getSort() {
        Subscription rxSubscription = GameboxApi.getInstance().getSort()
                .subscribeOn(Schedulers.io())    // 请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Sort>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        loading.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        load_failure.setVisibility(View.VISIBLE);
                        MyLog.e("Sorterror", e.toString() + "");
                    }

                    @Override
                    public void onNext(Sort response) {

                        loading.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        load_failure.setVisibility(View.GONE);
                        MyLog.e("sort", response + "");
                        SortAdapter sortAdapter = new SortAdapter(SortActivity.this, response);
                        listView.setAdapter(sortAdapter);
                    }
                });

        addSubscrebe(rxSubscription);
    }
    /**
     * Fetches the default game name with the same threading as getSort; an error is only logged,
     * so the previous name and hint text stay as they were.
     */
    private void getKeyword() {
        Subscription rxSubscription = GameboxApi.getInstance().getSearchDefault()
                .subscribeOn(Schedulers.io())    // 请求在新的线程中执行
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
                        // Only a non-null result updates the application cache, the hint text and
                        // keyWord together, so those three agree.
                        if (nameGame != null) {
                            GameBoxApplication.getInstance().setKeyword(nameGame);
                            search_text.setText("大家都在玩  “" + nameGame.getGame_name() + "”");
                            keyWord = nameGame.getGame_name();
                        }

                    }
                });

        addSubscrebe(rxSubscription);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:

                finish();
                break;
            // Retry reloads both the list and the default name, even when a cached name was
            // already shown.
            case R.id.search_update_again:
                if (NetUtils.isConnected(this)) {
                    loading.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    load_failure.setVisibility(View.GONE);
                    getSort();
                    getKeyword();
                } else {
                    loading.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    load_failure.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ranking_search:
                Intent intent = new Intent(this, SearchActivity.class);
                // keyWord can still be empty here if the name request has not returned yet or has
                // failed.
                intent.putExtra("keyword", keyWord);
                startActivity(intent);
                break;
            case R.id.sort_download://下载管理
                Intent intent1 = new Intent(this, AppMangerActivity.class);
                startActivity(intent1);
                break;
        }
    }

    @Override
    public void onResume() {
        MobclickAgent.onPageStart("分类webview");

        // Any exception thrown by updateNumber is caught, so the page tracking above and
        // super.onResume still run.
        try {
            updateNumber();
        } catch (Exception e) {
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("分类webview");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        FileDownloader.unregisterDownloadStatusListener(this);
        super.onDestroy();
    }

    /**
     * Count = size of installIngApk plus each download that is not keyed in installIngApk by its
     * file dir, is not completed, and whose resource type is not "8". Example: 2 installing
     * entries and 3 downloads, one completed and one already in installIngApk, give 2 + 1 = 3. If
     * FileDownloader returns null or an empty list, the badge is hidden even when installIngApk
     * has entries.
     */
    private void updateNumber() {

        List<DownloadFileInfo> downloadFiles = FileDownloader.getDownloadFiles();
        if (null != downloadFiles && downloadFiles.size() > 0) {
            int num = GameBoxApplication.installIngApk.size();
            for (DownloadFileInfo downloadFileInfo : downloadFiles) {
                if (!GameBoxApplication.installIngApk.containsKey(downloadFileInfo.getmFileDir()) && downloadFileInfo.getmStatus() != FileDownloadStatus.DOWNLOAD_STATUS_COMPLETED && !"8".equals(downloadFileInfo.getResourceType())) {
                    num += 1;
                }
            }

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
    public void onFileDownloadPrepared(DownloadFileInfo downFileInfo) {
        updateNumber();

    }

    /**
     * Progress ticks do not change any of the conditions counted by updateNumber, so the badge is
     * not recomputed here.
     */
    @Override
    public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, int downloadSpeed, long remainingTime) {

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
    public void onFileDownloadStatusFailed(String appId, DownloadFileInfo downloadFileInfo, FileDownloadFailStatus failStatus) {
        updateNumber();
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("ACTION_NAME")) {

            }
        }
    };
    /**
     * A message with what 100 shows the failure panel and one with what 101 hides it; the handler
     * touches no other view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //        判断消息值
            if (msg.what == 100) {
                load_failure.setVisibility(View.VISIBLE);
            }
            if (msg.what == 101) {
                load_failure.setVisibility(View.GONE);
            }
        }
    };


}
