package com.quatalio.gamebox.ui;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brarano.FileDownloader;
import com.quatalio.gamebox.BaseActivity;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.adapter.AlbumDetailAdapter;
import com.quatalio.gamebox.bean.AlbumDetailInfo;
import com.quatalio.gamebox.bean.AlbumInfo;
import com.quatalio.gamebox.bean.AppDetailInfo;
import com.quatalio.gamebox.bean.MessagePackageEvent;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.utils.AppUtils;
import com.quatalio.gamebox.utils.StringUtils;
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
 * An album shown with its cover: its description, then the cover picture heading the list of its
 * games, a page at a time as the list reaches its end. It takes "albuminfo", "flag" and
 * "sourcepage" from the launching intent, as AlbumRankDetailActivity does.
 * AlbumNoPicDetailActivity shows the list in its own way.
 */
public class AlbumDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Null when the intent lacks "albuminfo"; initViews then stops before the list and the first
     * load are set up.
     */
    protected AlbumInfo albumInfo;
    /**
     * True when back should return to MainActivity, for an album opened from outside the app's
     * screens.
     */
    private boolean albumdetail_flag;
    private String source_page;

    private TextView album_name;
    private TextView album_intro;
    private LinearLayout loading;
    private LinearLayout load_failure;

    protected List<AppDetailInfo> dates = new ArrayList<>();
    /**
     * Next page to ask for. It advances only after a non-empty page, so a failed load asks for the
     * same page again.
     */
    private int page = 1;
    /**
     * isLoading keeps onScroll from starting a second request while one runs; isEnd stops scroll
     * loading once an empty page arrives.
     */
    private boolean isLoading;
    private boolean isEnd;

    private ListView album_list;
    private AlbumDetailAdapter albumDetailAdapter;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_album_detail;
    }

    @Override
    public void initViews() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.search_update_again).setOnClickListener(this);
        album_name = (TextView) findViewById(R.id.album_name);
        album_intro = (TextView) findViewById(R.id.album_intro);
        loading = (LinearLayout) findViewById(R.id.loading);
        load_failure = (LinearLayout) findViewById(R.id.faile);

        albumdetail_flag = getIntent().getBooleanExtra("flag", false);
        source_page = getIntent().getStringExtra("sourcepage");
        albumInfo = (AlbumInfo) getIntent().getSerializableExtra("albuminfo");
        if (albumInfo == null) {
            return;
        }
        if (!StringUtils.isEmpty(albumInfo.getName())) {
            album_name.setText(albumInfo.getName());
        }
        initList();
        getData();
    }

    protected void initList() {
        album_list = (ListView) findViewById(R.id.album_list);
        album_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the cover.
                if (position > 0) {
                    // Minus the cover row: row 3 opens dates.get(2).
                    openGame(position - 1);
                }
            }
        });
        album_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True whenever the last row is in view. It only loads after the first page is
                // shown, since albumDetailAdapter is created there; the first load comes from
                // initViews.
                if (albumDetailAdapter != null && !isLoading && !isEnd
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    getData();
                }
            }
        });
    }

    protected void openGame(int position) {
        Intent intent = new Intent(this, GameDetailActivity.class);
        intent.putExtra("appinfo", dates.get(position));
        // Without "sourcepage" the game screen gets "1".
        intent.putExtra("source", source_page == null ? "1" : source_page);
        startActivity(intent);
    }

    protected void getData() {
        // Cleared in onError and onNext alike; onCompleted leaves it.
        isLoading = true;
        Subscription rxSubscription = GameboxApi.getInstance()
                .getAlbumDetailInfo(albumInfo.getId(), page, AppUtils.getVersionCode(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AlbumDetailInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("onError: ", e.toString());
                        isLoading = false;
                        loading.setVisibility(View.GONE);
                        // Rows already shown stay; only an empty screen shows the failure view.
                        if (dates.isEmpty()) {
                            load_failure.setVisibility(View.VISIBLE);
                        } else {
                            showMoreFailed();
                        }
                    }

                    @Override
                    public void onNext(AlbumDetailInfo response) {
                        isLoading = false;
                        loading.setVisibility(View.GONE);
                        load_failure.setVisibility(View.GONE);
                        if (!StringUtils.isEmpty(response.getName())) {
                            album_name.setText(response.getName());
                        }
                        // The description comes with the album; the one passed in is used when the reply
                        // has none.
                        String intro = StringUtils.isEmpty(response.getIntro()) ? albumInfo.getIntro() : response.getIntro();
                        album_intro.setText(StringUtils.isEmpty(intro) ? "暂无简介" : intro);
                        List<AppDetailInfo> games = response.getGame();
                        if (games != null && !games.isEmpty()) {
                            // dates grows page by page; the adapter is always handed this same
                            // list.
                            dates.addAll(games);
                            page++;
                            showGames(response);
                        } else {
                            // A null or empty page ends the paging for good; isEnd is never reset.
                            isEnd = true;
                            showEnd();
                        }
                    }
                });
        addSubscrebe(rxSubscription);
    }

    /**
     * Shows dates after a page has been added to it.
     */
    protected void showGames(AlbumDetailInfo response) {
        if (albumDetailAdapter == null) {
            // The cover comes with the album; the one passed in is used when the reply has none.
            String cover = StringUtils.isEmpty(response.getRes_url()) ? albumInfo.getRes_url() : response.getRes_url();
            // Registered once, when the first page arrives; onDestroy unregisters it.
            albumDetailAdapter = new AlbumDetailAdapter(this, dates, cover);
            FileDownloader.registerDownloadStatusListener(albumDetailAdapter);
            album_list.setAdapter(albumDetailAdapter);
        } else {
            albumDetailAdapter.setDate(dates);
        }
    }

    /**
     * Nothing to show here: with isEnd set, the list just stops asking.
     */
    protected void showEnd() {
    }

    /**
     * A later page failed; the list tries again when it reaches its end once more.
     */
    protected void showMoreFailed() {
    }

    protected void updateShow() {
        if (albumDetailAdapter != null) {
            albumDetailAdapter.updateShow();
        }
    }

    //  安装和卸载会接收到数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void installUninstall(MessagePackageEvent messagePackageEvent) {
        updateShow();
    }

    private void goBack() {
        if (albumdetail_flag) {
            Intent intent = new Intent(this, MainActivity.class);
            // Clears the task so MainActivity starts as its only screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            // super is skipped so the default back handling does not run as well.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                goBack();
                break;
            case R.id.search_update_again:
                // Retries the same page, since page moves only on success.
                load_failure.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
                getData();
                break;
        }
    }

    @Override
    public void onResume() {
        // Must match the name given to onPageEnd in onPause.
        MobclickAgent.onPageStart("专辑详情");
        super.onResume();
        // Install and download state may have changed on another screen.
        updateShow();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("专辑详情");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no page ever arrived, and in AlbumNoPicDetailActivity, which replaces
        // showGames.
        if (albumDetailAdapter != null) {
            FileDownloader.unregisterDownloadStatusListener(albumDetailAdapter);
        }
    }
}
