/*
 * Ranking screen with three pages of game fragments (new, hot and classic) under a tab strip, plus
 * a search bar and a download button that carries a count badge. The search text and keyWord come
 * from the keyword cached in GameBoxApplication, from a server request when nothing is cached, or
 * from a fragment through callbackFun, and keyWord is then passed on to SearchActivity. The
 * activity registers itself with FileDownloader in initViews and unregisters in onDestroy, and the
 * status callbacks recompute the badge through updateNumber. A MessageEvent tells all three
 * fragments to refresh what they show.
 */
package com.quatalio.gamebox.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.quatalio.gamebox.adapter.SortViewPagerAdapter;
import com.quatalio.gamebox.bean.MessageEvent;
import com.quatalio.gamebox.bean.NameGame;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.ui.fragment.ClassicGameFragment;
import com.quatalio.gamebox.ui.fragment.HotGameFragment;
import com.quatalio.gamebox.ui.fragment.NewGameFragment;
import com.quatalio.gamebox.utils.FragmentCallBack;
import com.quatalio.gamebox.utils.MyLog;
import com.quatalio.gamebox.widget.PagerSlidingTabStrip;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RankingActivity extends BaseActivity implements View.OnClickListener, FragmentCallBack, OnFileDownloadStatusListener {

    private ImageView imageView;
    private TextView jing;
    private TextView xin;
    private ViewPager viewpager;
    private PagerSlidingTabStrip tabLayout;
    private TextView hot;
    private RelativeLayout download;
    private LinearLayout search;
    private TextView down_number;
    private NewGameFragment newGameFragment;
    private HotGameFragment hotGameFragment;
    private ClassicGameFragment classicGameFragment;
    private TextView search_text;
    /**
     * Keyword passed to the search screen; it stays empty until a keyword arrives from one of the
     * three sources.
     */
    private String keyWord = "";

    private String[] titles = {"新游戏","热门榜","经典榜"};


    public int getLayoutResID() {
        return R.layout.activity_ranking;
    }

    public void initViews() {
        search_text = (TextView) findViewById(R.id.home_search);
        search = (LinearLayout) findViewById(R.id.ranking_search);
        download = (RelativeLayout) findViewById(R.id.home_download);
        search.setOnClickListener(this);
        download.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);

        down_number = (TextView) findViewById(R.id.down_number);

        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        SortViewPagerAdapter vPagerAdapter = new SortViewPagerAdapter(getSupportFragmentManager(), titles);
        //Tab1：新游戏
        newGameFragment = new NewGameFragment();
        // Each fragment reports a keyword back to this activity through callbackFun.
        newGameFragment.setCallBack(this);
        //Tab2：热门榜
        hotGameFragment = new HotGameFragment();
        hotGameFragment.setCallBack(this);
        //Tab3：经典榜
        classicGameFragment = new ClassicGameFragment();
        classicGameFragment.setCallBack(this);

        vPagerAdapter.addFragment(newGameFragment);
        vPagerAdapter.addFragment(hotGameFragment);
        vPagerAdapter.addFragment(classicGameFragment);

        // A limit of 3 keeps all three pages alive while the user swipes between them.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setAdapter(vPagerAdapter);

        tabLayout.setViewPager(viewpager);
        // Reusing the cached keyword avoids a network request when an earlier screen has already
        // fetched it.
        if (GameBoxApplication.getInstance().getKeyword() != null) {
            search_text.setText("大家都在玩  “" + GameBoxApplication.getInstance().getKeyword().getGame_name() + "”");
            keyWord = GameBoxApplication.getInstance().getKeyword().getGame_name();
        } else {
            getKeyword();
        }
        // The badge is computed once before the listener is registered; later changes arrive
        // through the status callbacks.
        updateNumber();
        FileDownloader.registerDownloadStatusListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.home_download:
                Intent intent1 = new Intent(this, AppMangerActivity.class);
                startActivity(intent1);
                break;
            case R.id.ranking_search:
                Intent intent = new Intent(this, SearchActivity.class);
                // Pre-fills the search screen with the keyword currently shown in the bar.
                intent.putExtra("keyword", keyWord);
                startActivity(intent);
                break;
            default:
                break;

        }
    }

    /**
     * Requests the default search keyword on the IO scheduler and handles the result on the main
     * thread, where the TextView may be updated.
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
                        // On error only a log line is written; the search text keeps its layout
                        // value and keyWord stays empty.
                        MyLog.e("error", "" + e.toString());
                    }

                    @Override
                    public void onNext(NameGame s) {
                        if (s != null) {
                            // Cached on the application so later visits and other screens can
                            // reuse it without a request.
                            GameBoxApplication.getInstance().setKeyword(s);
                            search_text.setText("大家都在玩  “" + s.getGame_name() + "”");
                            keyWord = s.getGame_name();
                        }
                    }
                });
        addSubscrebe(rxSubscription);
    }

    @Override
    public void onResume() {
        // Refreshes the badge for downloads that changed while the screen was hidden; any
        // exception is swallowed so the resume still goes on.
        try {
            updateNumber();
        } catch (Exception e) {
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this call, download status callbacks no longer reach the destroyed activity.
        FileDownloader.unregisterDownloadStatusListener(this);
    }

    /**刷新各榜单的显示
     * @param messageEvent event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recommendEvent(MessageEvent messageEvent) {
        // Any MessageEvent triggers the refresh; the event's contents are not read.
        if (newGameFragment != null) {
            newGameFragment.updateShow();
        }
        if (hotGameFragment != null) {
            hotGameFragment.updateShow();
        }
        if (classicGameFragment != null) {
            classicGameFragment.updateShow();
        }
    }

    @Override
    public void callbackFun(String result) {
        MyLog.e("search_text", "" + result);
        // Keeps the bar text and keyWord in step, so a search started afterwards uses the
        // fragment's keyword.
        search_text.setText("大家都在玩  “" + result + "”");
        keyWord = result;
    }

    @Override
    public void callbackFun2() {

    }

    @Override
    public void onFileDownloadStatusWaiting(String appid) {
        updateNumber();
    }

    @Override
    public void onFileDownloadPrepared(DownloadFileInfo downFileInfo) {
        updateNumber();
    }

    /**
     * Progress ticks do not change which downloads are counted, so the badge is not recomputed
     * here.
     */
    @Override
    public void onFileDownloadStatusDownloading(DownloadFileInfo downFileInfo,int downloadSpeed,long remainingTime) {
    }

    @Override
    public void onFileDownloadStatusPaused(DownloadFileInfo downFileInfo) {
        updateNumber();
    }

    @Override
    public void onFileDownloadStatusCompleted(DownloadFileInfo downFileInfo) {
        updateNumber();
    }

    @Override
    public void onFileDownloadStatusFailed(String url, DownloadFileInfo downFileInfo,FileDownloadFailStatus failStatus) {
        updateNumber();
    }

    /**
     * The badge shows the size of installIngApk plus every download record that is not keyed in
     * installIngApk by its file dir, is not completed and is not of resource type "8". The map
     * check stops a file that is being installed from being counted twice. Example: 2 map entries
     * and records A (paused), B (completed) and C (type "8") give 2 + 1 = 3.
     */
    private void updateNumber(){
        List<DownloadFileInfo> listdata = FileDownloader.getDownloadFiles();
        if (listdata != null && listdata.size() > 0) {
            int num = GameBoxApplication.installIngApk.size();

            for (DownloadFileInfo detailInfo : listdata) {
                if (!GameBoxApplication.installIngApk.containsKey(detailInfo.getmFileDir())
                        && detailInfo.getmStatus() != FileDownloadStatus.DOWNLOAD_STATUS_COMPLETED
                        && !"8".equals(detailInfo.getResourceType())) {
                    num++;
                }
            }
            // A total of 0 hides the badge instead of showing "0".
            if (num > 0) {
                down_number.setVisibility(View.VISIBLE);
                down_number.setText(num + "");
            } else {
                down_number.setVisibility(View.GONE);
            }
        } else {
            // With no download records the badge is hidden, whatever installIngApk holds.
            down_number.setVisibility(View.GONE);
        }
    }
}
