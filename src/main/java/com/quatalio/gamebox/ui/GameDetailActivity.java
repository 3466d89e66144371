/*
 * Shows one game's detail screen: a header with icon, name, size, category, rating and tag
 * layouts, a two-page pager holding a detail fragment and a comment fragment, and a single
 * download button whose label, background, icon and progress bar follow the game's install and
 * download state. initViews reads the AppDetailInfo from the launching intent and builds the
 * pager, and initDate refills the header from a given AppDetailInfo and registers the activity
 * with FileDownloader. The button state is recomputed by updateBtnStatus on resume and after
 * clicks, and is also pushed directly by the FileDownloader status callbacks and by the
 * install/uninstall event. Clicks on the button go through onClick, which handles installed,
 * not-yet-queued and queued games, the last through setBackgroundOnClickListener keyed on the
 * queued entry's status. mdownloadFileInfo and isclick are the state shared between clicks and
 * callbacks.
 */
package com.quatalio.gamebox.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.ArrayMap;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.androidkun.xtablayout.XTabLayout;
import com.brarano.FileDownloader;
import com.brarano.bean.DownloadFileInfo;
import com.brarano.contans.FileDownloadFailStatus;
import com.brarano.contans.FileDownloadStatus;
import com.brarano.listener.OnDeleteDownloadFileListener;
import com.brarano.listener.OnFileDownloadStatusListener;
import com.quatalio.gamebox.BaseActivity;
import com.quatalio.gamebox.BaseFragment;
import com.quatalio.gamebox.GameBoxApplication;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.AppDetailInfo;
import com.quatalio.gamebox.bean.MessagePackageEvent;
import com.quatalio.gamebox.constant.Contants;
import com.quatalio.gamebox.defines.TaskSource;
import com.quatalio.gamebox.ui.community.CommunityHomepageActivity;
import com.quatalio.gamebox.ui.dynamic.MyViewPagerAdapter;
import com.quatalio.gamebox.ui.fragment.CommentFragment;
import com.quatalio.gamebox.ui.fragment.GameDetailFragment;
import com.quatalio.gamebox.utils.AppUtils;
import com.quatalio.gamebox.utils.DateUtil;
import com.quatalio.gamebox.utils.GlideImageLoader;
import com.quatalio.gamebox.utils.MyLog;
import com.quatalio.gamebox.utils.NetUtils;
import com.quatalio.gamebox.utils.SPUtils;
import com.quatalio.gamebox.utils.StatUtils;
import com.quatalio.gamebox.utils.StringUtils;
import com.quatalio.gamebox.utils.ZipManager;
import com.quatalio.gamebox.widget.RoundImageView;
import com.quatalio.gamebox.widget.dialog.CommonDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own click listener for the back, download-manager and download views and as the
 * FileDownloader status listener. Every status callback changes the button only when the reported
 * id equals appDetailInfo's id, while most of them refresh the badge count for any game's event.
 */
public class GameDetailActivity extends BaseActivity implements OnFileDownloadStatusListener, View.OnClickListener {

    private TextView game_name;
    private TextView game_down;
    private ImageView game_dowm_icon;
    private TextView game_down_number, game_detail_division;
    private TextView game_type;
    private TextView game_size;
    private TextView tv_rb;

    private DetailPagerAdapter mViewPagerAdapter;
    private ProgressBar progressBar;
    private AppDetailInfo appDetailInfo;
    private RatingBar ratingBar;

    private LinearLayout ll_vpn, ll_google;
    private LinearLayout ll_dlc, ll_crack, ll_beta, ll_dax;
    /**
     * Caps how many tag layouts initDate makes visible; with the value 3, a note with five
     * matching bits still shows just the first three in initDate's fixed check order.
     */
    public static final int GAME_NOTE_COUNT_MAX = 3;
    /**
     * Static, so it is shared by every instance and holds the intent extra of whichever detail
     * screen ran initViews last; onKeyDown reads it to decide whether back should rebuild
     * MainActivity.
     */
    public static boolean gamedetail_flag = false;
    /**
     * Per-instance counterpart of gamedetail_flag, read from the floatwindow extra and used by
     * onKeyDown in the same way.
     */
    private boolean floatwindow_flag = false;

    /**
     * Guards the first-download path in onClick and the error-retry path: it is cleared when
     * either starts a download and is set back to true by onFileDownloadPrepared,
     * onFileDownloadStatusDownloading and onFileDownloadStatusFailed for this game.
     */
    private boolean isclick = true;
    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;
    @BindView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.tablayout)
    XTabLayout tablayout;

    @BindView(R.id.rl_down)
    RelativeLayout rl_down;
    @BindView(R.id.game_icon)
    RoundImageView game_icon;
    @BindView(R.id.gamedetail_vp_container)
    ViewPager viewpager;
    /**
     * Indexed by pager position in DetailPagerAdapter.getPageTitle, so its length must match the
     * two pages put into mPageReferenceMap under keys 0 and 1.
     */
    private String[] tabTitles = {"详情", "评论"};
    private GameDetailFragment gameDetailFragment;
    private CommentFragment commentFragment;
    /**
     * Maps pager position to fragment; initViews fills keys 0 and 1 before the adapter is built
     * from it.
     */
    private SparseArray<BaseFragment> mPageReferenceMap = new SparseArray<>();
    /**
     * The downloader's entry for this game, or null when it is not queued; onClick reads null as a
     * first download. updateBtnStatus reloads it from FileDownloader, and the prepared, paused,
     * completed and failed callbacks replace it with the reported entry.
     */
    private DownloadFileInfo mdownloadFileInfo = null;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.ll_search)
    RelativeLayout toolbar;
    @BindView(R.id.down_number)
    TextView down_number;
    /**
     * Map obtained from ZipManager and keyed by app id; a non-null entry for this game's id is
     * treated by both updateBtnStatus and onClick as an install in progress.
     */
    private ArrayMap<String, DownloadFileInfo> ZipFiles;
    @BindView(R.id.game_down_number)
    TextView game_down_numb;

    /**
     * Supplies the layout that the base activity inflates before initViews runs.
     */
    @Override
    public int getLayoutResID() {
        return R.layout.activity_gamedetail;
    }

    /**
     * Finds views and, only when the intent carries an appinfo extra, fills the header and builds
     * the pager. Without that extra, game_name, the tag layouts, the fragments and appDetailInfo
     * stay null, and initDate and the download click dereference them.
     */
    @Override
    public void initViews() {
        ratingBar = (RatingBar) findViewById(R.id.rb);
        tv_rb = (TextView) findViewById(R.id.rb_tv);

        findViewById(R.id.home_download).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        game_down = (TextView) findViewById(R.id.game_dowm);
        game_dowm_icon = (ImageView) findViewById(R.id.game_dowm_icon);
        game_dowm_icon.setVisibility(View.GONE);
        game_detail_division = (TextView) findViewById(R.id.game_detail_division);
        ZipFiles = ZipManager.getInstance().getZipFiles();
        title.setText("详情");
        // Read once here; onKeyDown uses this and floatwindow_flag to choose how back leaves the
        // screen.
        gamedetail_flag = getIntent().getBooleanExtra("flag", false);
        floatwindow_flag = getIntent().getBooleanExtra("floatwindow", false);
        //游戏详情界面
        if (getIntent().getSerializableExtra("appinfo") != null) {
            appDetailInfo = (AppDetailInfo) getIntent().getSerializableExtra("appinfo");
            final String source = getIntent().getStringExtra("source");
            //详情按钮点击统计
            StatUtils.sendDetail(1, "" + appDetailInfo.getId(), source);
            GlideImageLoader.displayImage(this, appDetailInfo.getGame_icon(), R.drawable.default_game_icon, game_icon, false);
            game_icon.setRectAdius(5.0F);
            game_name = (TextView) findViewById(R.id.game_name);
            game_name.setText("" + appDetailInfo.getGame_name());
            game_down_number = (TextView) findViewById(R.id.game_down_number);
            game_down_number.setText(appDetailInfo.getDownload_num());
            game_type = (TextView) findViewById(R.id.game_type);
            game_type.setText(appDetailInfo.getGame_category());
            game_size = (TextView) findViewById(R.id.game_size);
            game_size.setText(appDetailInfo.getFormatFileSize());

            ll_vpn = (LinearLayout) findViewById(R.id.ll_vpn);
            ll_google = (LinearLayout) findViewById(R.id.ll_google);
            ll_crack = (LinearLayout) findViewById(R.id.ll_crack);
            ll_dlc = (LinearLayout) findViewById(R.id.ll_dlc);
            ll_beta = (LinearLayout) findViewById(R.id.ll_beta);
            ll_dax = (LinearLayout) findViewById(R.id.ll_dax);

            // Hidden until initDate decides from the forum id whether the community link should
            // show.
            game_detail_division = (TextView) findViewById(R.id.game_detail_division);
            game_detail_division.setVisibility(View.GONE);

            // Swaps the toolbar title between the fixed detail label and the game name as the
            // header collapses.
            app_bar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                private int lastOffset;

                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // Called on every layout of the bar too; setting the title then would ask for
                    // another layout, frame after frame, so only a changed offset sets it.
                    if (verticalOffset == lastOffset) {
                        return;
                    }
                    lastOffset = verticalOffset;
                    Log.e("1      ", verticalOffset + "   " + mCollapsingToolbarLayout.getHeight() + toolbar.getHeight());
                    //折叠超过toolbar高度时标题显示游戏名
                    if (-verticalOffset > toolbar.getHeight()) {
                        title.setText(appDetailInfo.getGame_name());
                    } else {
                        title.setText("详情");
                    }
                }
            });
            //给ViewPager设置adapter
            gameDetailFragment = GameDetailFragment.getInstance(appDetailInfo);
            mPageReferenceMap.put(0, gameDetailFragment);
            commentFragment = CommentFragment.getInstance(appDetailInfo);
            mPageReferenceMap.put(1, commentFragment);
            mViewPagerAdapter = new DetailPagerAdapter(getSupportFragmentManager(), mPageReferenceMap);
            viewpager.setAdapter(mViewPagerAdapter);
            //给TabLayout设置ViewPager
            tablayout.setupWithViewPager(viewpager);
            //设置tabLayout默认选中的tab
            viewpager.setCurrentItem(0);
        }
    }

    //为RatingBar进行赋值
    public void setRatingbar(double score) {
        // Halves the score for the star bar while the text keeps the raw score with its suffix; a
        // score of 8.6 gives 4.3 stars.
        ratingBar.setRating((float) (score / 2));
        tv_rb.setText(score + "分");
    }

    /**
     * Overwrites the label of the second tab; getTabAt(1) is non-null only after
     * setupWithViewPager in initViews has created the tabs.
     */
    public void setTabTitles() {
        tablayout.getTabAt(1).setText("pinglun");
    }

    /**
     * Replaces appDetailInfo with appInfo, so later clicks and callbacks use this object's id,
     * package and address, and registers the activity as FileDownloader status listener, which
     * onDestroy undoes. A null appInfo changes nothing. It relies on the views found by initViews
     * and is the only place that attaches the rl_down click listener, so the download button does
     * nothing until it runs.
     */
    public void initDate(final AppDetailInfo appInfo) {

        if (appInfo != null) {
            appDetailInfo = appInfo;
            FileDownloader.registerDownloadStatusListener(this);
            // A forum id of 0 hides the community link; any other id shows it, and a click opens
            // CommunityHomepageActivity with that forum_id for a result.
            if (appInfo.getForum_id() == 0) {
                game_detail_division.setVisibility(View.GONE);
            } else {
                game_detail_division.setVisibility(View.VISIBLE);
            }
            game_detail_division.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, CommunityHomepageActivity.class);
                    intent.putExtra("forum_id", appInfo.getForum_id());
                    startActivityForResult(intent, Contants.FORUM_REQUESTCODE);
                }
            });

            game_name.setText("" + appInfo.getGame_name());
            GlideImageLoader.displayImage(this, appDetailInfo.getGame_icon(), R.drawable.default_game_icon, game_icon, false);
            game_icon.setRectAdius(5.0F);
            game_down_number.setText(appDetailInfo.getDownload_num());
            game_type.setText(appDetailInfo.getGame_category());
            game_size.setText(appDetailInfo.getFormatFileSize());
            // game_note holds a decimal integer used as a bit set; a non-numeric string makes
            // Integer.parseInt throw NumberFormatException.
            if (!StringUtils.isEmpty(appInfo.getGame_note())) {
                // 标签显示，最多GAME_NOTE_COUNT_MAX个
                int noteValue = Integer.parseInt(appInfo.getGame_note());
                int count = 0;
                LinearLayout shortLayout = null;
                // Bits are tested in the fixed order 4, 8, 0x10, 0x20, 1, 2, each making one
                // layout visible until count reaches GAME_NOTE_COUNT_MAX. For noteValue 61
                // (32+16+8+4+1), ll_dlc, ll_crack and ll_beta show; ll_dax and ll_vpn are skipped
                // because count is already 3, and ll_dlc becomes shortLayout.
                if (((noteValue & 4) > 0) && count < GAME_NOTE_COUNT_MAX) {
                    ll_dlc.setVisibility(View.VISIBLE);
                    count++;
                    if (shortLayout == null) {
                        shortLayout = ll_dlc;
                    }
                }
                if (((noteValue & 8) > 0) && count < GAME_NOTE_COUNT_MAX) {
                    ll_crack.setVisibility(View.VISIBLE);
                    count++;
                    if (shortLayout == null) {
                        shortLayout = ll_crack;
                    }
                }
                if (((noteValue & 0x10) > 0) && count < GAME_NOTE_COUNT_MAX) {
                    ll_beta.setVisibility(View.VISIBLE);
                    count++;
                    if (shortLayout == null) {
                        shortLayout = ll_beta;
                    }
                }
                if (((noteValue & 0x20) > 0) && count < GAME_NOTE_COUNT_MAX) {
                    ll_dax.setVisibility(View.VISIBLE);
                    count++;
                    if (shortLayout == null) {
                        shortLayout = ll_dax;
                    }
                }
                if (((noteValue & 1) > 0) && count < GAME_NOTE_COUNT_MAX) {
                    ll_vpn.setVisibility(View.VISIBLE);
                    count++;
                    if (shortLayout == null) {
                        shortLayout = ll_vpn;
                    }
                }
                if (((noteValue & 2) > 0) && count < GAME_NOTE_COUNT_MAX) {
                    ll_google.setVisibility(View.VISIBLE);
                    count++;
                    if (shortLayout == null) {
                        shortLayout = ll_google;
                    }
                }
                // 第一个显示的标签leftMargin设为0
                if (shortLayout != null) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) shortLayout.getLayoutParams();
                    params.leftMargin = 0;
                    shortLayout.setLayoutParams(params);
                }
            } else {
                // With an empty note only ll_vpn is shown, and it takes the zero left margin as
                // the first tag.
                ll_vpn.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_vpn.getLayoutParams();
                params.leftMargin = 0;
                ll_vpn.setLayoutParams(params);
            }
            // Sets the fresh-download look first; updateBtnStatus then overwrites it when the game
            // is installed or already queued.
            game_down.setText("下载");
            game_down.setTextColor(Color.parseColor("#ffffff"));
            rl_down.setOnClickListener(this);
            updateBtnStatus(appInfo);
        }

    }

    /**
     * 根据安装和下载状态更新下载按钮
     */
    private void updateBtnStatus(AppDetailInfo appInfo) {
        // Installed wins over any download entry; otherwise the FileDownloader entry's status
        // picks label, icon, background and progress. This call also refreshes mdownloadFileInfo,
        // which onClick relies on to tell a first download from a queued one.
        mdownloadFileInfo = FileDownloader.getDownloadFile(appInfo.getId());
        boolean isInstall = AppUtils.checkAppInstalled(this, appInfo.getPackage_name());
        if (isInstall) {
            if (game_down != null) {
                game_down.setText("启动");
                game_down.setTextColor(Color.parseColor("#ffffff"));
                // A resource id of 0 clears the icon background.
                game_dowm_icon.setBackgroundResource(0);
                progressBar.setVisibility(View.GONE);
                rl_down.setBackgroundResource(R.drawable.gdetail_down_anzhuang_bg);
            }
        } else {
            // A queued entry re-enables the button and white text, undoing the grey, unclickable
            // silent-install look set below.
            if (mdownloadFileInfo != null) {//在下载队列中
                rl_down.setClickable(true);
                game_down.setTextColor(Color.parseColor("#ffffff"));
                switch (mdownloadFileInfo.getmStatus()) {
                    case FileDownloadStatus.DOWNLOAD_STATUS_WAITING://等待文件开始下载
                        game_down.setText("等待中");
                        game_dowm_icon.setBackgroundResource(R.drawable.ic_down);
                        rl_down.setBackgroundResource(0);
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.gdetail_progressbar_big));
                        break;
                    case FileDownloadStatus.DOWNLOAD_STATUS_DOWNLOADING:// 文件正在下载
                        game_down.setText("下载中");
                        game_dowm_icon.setBackgroundResource(R.drawable.pause_icon_detail);
                        rl_down.setBackgroundResource(0);
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.gdetail_progressbar_big));
                        // Bar max and progress come from byte counts of the entry cast to int;
                        // with 40,000,000 of 100,000,000 bytes the bar is at 40 percent.
                        progressBar.setMax((int) mdownloadFileInfo.getmFileSize());
                        progressBar.setProgress((int) mdownloadFileInfo.getmDownloadedSize());
                        break;
                    case FileDownloadStatus.DOWNLOAD_STATUS_COMPLETED://文件下载完成
                        // The silent-install look needs both the root-install preference, read
                        // with a default of false, and the file path being a key in
                        // GameBoxApplication.installIngApk; the button is then made unclickable
                        // with grey text.
                        if ((Boolean) SPUtils.get(mActivity, SPUtils.DataKey.IS_ROOT_INSTALL, false) && (GameBoxApplication.installIngApk.containsKey(mdownloadFileInfo.getmFileDir()))) {//静默安装状态显示
                            rl_down.setClickable(false);
                            game_down.setText("安装中");
                            game_down.setTextColor(Color.parseColor("#cacdcf"));
                            progressBar.setVisibility(View.GONE);
                            rl_down.setBackgroundResource(R.drawable.bg_installing);
                            break;
                        } else if (ZipFiles.get(appDetailInfo.getId()) != null) {
                            game_down.setText("安装中");
                            game_dowm_icon.setBackgroundResource(0);
                            progressBar.setVisibility(View.GONE);
                            rl_down.setBackgroundResource(R.drawable.gdetail_down_anzhuang_bg);
                            break;
                        }
                        // Completed with neither condition: the plain install label, and the
                        // button stays clickable so a click goes to the install branch of
                        // setBackgroundOnClickListener.
                        game_down.setText("安装");
                        game_dowm_icon.setBackgroundResource(0);
                        progressBar.setVisibility(View.GONE);
                        rl_down.setBackgroundResource(R.drawable.gdetail_down_anzhuang_bg);
                        break;
                    case FileDownloadStatus.DOWNLOAD_STATUS_PAUSED:
                        // A download_pause analytics event is sent each time this runs for a
                        // paused entry, including on resume, with the app id and the stored
                        // install time, falling back to the current time in seconds, formatted as
                        // yyyyMMdd.
                        Map<String, String> map = new ArrayMap<>();
                        map.put("id", appInfo.getId());
                        map.put("softinstalltime", DateUtil.getStrDateFromTimeStamp((Integer) SPUtils.get(getApplicationContext(), SPUtils.DataKey.INSATLL_TIME, (int) (System.currentTimeMillis() / 1000)), "yyyyMMdd"));
                        MobclickAgent.onEvent(this, "download_pause", map);
                        game_down.setText("继续");
                        game_dowm_icon.setBackgroundResource(R.drawable.ic_down);
                        rl_down.setBackgroundResource(0);
                        progressBar.setVisibility(View.VISIBLE);
                        // The paused state uses a different progress drawable from waiting and
                        // downloading, keeping the bar visible at the stored progress.
                        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.gdetail_progressbar_pruse_big));
                        progressBar.setMax((int) mdownloadFileInfo.getmFileSize());
                        progressBar.setProgress((int) mdownloadFileInfo.getmDownloadedSize());
                        break;
                    // The error state hides the bar and uses the down icon as the button
                    // background; a click then goes to the delete-and-restart branch.
                    case FileDownloadStatus.DOWNLOAD_STATUS_ERROR:
                        //下载失败
                        game_down.setText("失败");
                        game_dowm_icon.setBackgroundResource(0);
                        rl_down.setBackgroundResource(R.drawable.ic_down);
                        progressBar.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            } else {
                //不在下载队列中
                game_down.setText("下载");
                game_down.setTextColor(Color.parseColor("#ffffff"));
                progressBar.setVisibility(View.GONE);
                rl_down.setBackgroundResource(R.drawable.gdetail_down_xiazai_bg);
                progressBar.setProgress(0);
            }
        }
    }

    /**
     * Adds tab titles on top of MyViewPagerAdapter, which is handed the position-to-fragment map;
     * titles come from tabTitles by position.
     */
    private class DetailPagerAdapter extends MyViewPagerAdapter {

        private DetailPagerAdapter(FragmentManager fm, SparseArray<BaseFragment> pageReferenceMap) {
            super(fm, pageReferenceMap);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    /**
     * Back has two outcomes: with either launch flag set, it starts MainActivity in a new task
     * that clears the existing one, finishes, and returns false without calling super; otherwise
     * it finishes and lets super handle the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyLog.e("GameDetailActivity_KEYCODE_BACK", "KEYCODE_BACK");
            if (gamedetail_flag || floatwindow_flag) {
                Intent intent = new Intent(GameDetailActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                MyLog.e("GameDetailActivity_KEYCODE_BACK", "" + floatwindow_flag);
                return false;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    //更新下载角标数量
    public void updateNumber() {
        // The badge shows the silent-install count plus each downloader entry that is not in
        // installIngApk, not completed and whose resource type is not "8". With one silent install
        // and entries A downloading, B completed, C paused with type "8" and D paused, the count
        // is 1 + A + D = 3. A null or empty downloader list hides the badge even when
        // installIngApk is not empty.
        List<DownloadFileInfo> downloadFiles = FileDownloader.getDownloadFiles();
        if (downloadFiles != null && downloadFiles.size() > 0) {
            int num = GameBoxApplication.installIngApk.size();//静默安装中的数量
            for (DownloadFileInfo downloadFileInfo : downloadFiles) {
                if (!GameBoxApplication.installIngApk.containsKey(downloadFileInfo.getmFileDir()) && (downloadFileInfo.getmStatus() != FileDownloadStatus.DOWNLOAD_STATUS_COMPLETED && !"8".equals(downloadFileInfo.getResourceType()))) {
                    num++;
                }
            }
            if (num > 0) {
                try {
                    down_number.setVisibility(View.VISIBLE);
                    down_number.setText("" + num);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    down_number.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            down_number.setVisibility(View.GONE);
        }
    }

    //点击事件根据不同状态来处理
    private void setBackgroundOnClickListener(final DownloadFileInfo curDownloadFileInfo, final AppDetailInfo appInfo) {
        // Performs the action for the queued entry's current status; onClick calls updateBtnStatus
        // right after this returns, which redraws from whatever status FileDownloader then
        // reports.
        MyLog.e("errorcode", "" + curDownloadFileInfo.getmStatus());
        if (curDownloadFileInfo != null) {
            final String pagtype = StringUtils.getapktype(curDownloadFileInfo);
            rl_down.setClickable(true);
            game_down.setTextColor(Color.parseColor("#ffffff"));
            switch (curDownloadFileInfo.getmStatus()) {
                // Default status starts the download from the entry's own package, url, id and
                // resource info rather than from appInfo. The Wi-Fi-only preference is read with a
                // default of true, so off Wi-Fi a dialog asks before mobile data is used.
                case FileDownloadStatus.DOWNLOAD_STATUS_DEGAULT://开始下载
                    if ((Boolean) SPUtils.get(mActivity, SPUtils.DataKey.IS_ONLY_WIFI_DOWN, true) && !NetUtils.isWifi(mActivity)) {
                        CommonDialog dialog = new CommonDialog(mActivity, "当前为移动网络，是否使用手机流量下载？", false);
                        dialog.setButtonsText("取消", "流量下载");
                        dialog.setListener(new CommonDialog.ClickListener() {
                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onOK(Dialog dialog, String okReturnContent) {
                                dialog.dismiss();
                                FileDownloader.start(curDownloadFileInfo.getPackgeName(), curDownloadFileInfo.getmUrl(), curDownloadFileInfo.getmId(), TaskSource.TASK_SOURCE_DETAIL, Contants.DOWNLOAD_PATH, curDownloadFileInfo.getResourceInfo(), "");
                            }
                        }).show();
                    } else {
                        FileDownloader.start(curDownloadFileInfo.getPackgeName(), curDownloadFileInfo.getmUrl(), curDownloadFileInfo.getmId(), TaskSource.TASK_SOURCE_DETAIL, Contants.DOWNLOAD_PATH, curDownloadFileInfo.getResourceInfo(), "");
                    }
                    break;
                case FileDownloadStatus.DOWNLOAD_STATUS_DOWNLOADING://暂停
                    // Reports the pause with the instant speed and an average speed built from
                    // downloaded size and elapsed time, then pauses by app id.
                    StatUtils.sendPause("" + appInfo.getId(), pagtype, curDownloadFileInfo.getmInstantSpeed(), 3, StringUtils.getFormatSpeedOfS(curDownloadFileInfo.getmDownloadedSize(), curDownloadFileInfo.getmPastTime()));
                    FileDownloader.pause(appInfo.getId());
                    break;
                case FileDownloadStatus.DOWNLOAD_STATUS_PAUSED://继续
                    //连接网络后点击
                    if (NetUtils.isConnected(this)) {
                        if ((Boolean) SPUtils.get(mActivity, SPUtils.DataKey.IS_ONLY_WIFI_DOWN, true) && !NetUtils.isWifi(mActivity)) {
                            CommonDialog dialog = new CommonDialog(mActivity, "当前为移动网络，是否使用手机流量下载？", false);
                            dialog.setButtonsText("取消", "流量下载");
                            dialog.setListener(new CommonDialog.ClickListener() {
                                @Override
                                public void onCancel(Dialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onOK(Dialog dialog, String okReturnContent) {
                                    dialog.dismiss();
                                    game_down.setText("等待中");
                                    game_dowm_icon.setBackgroundResource(0);
                                    rl_down.setBackgroundResource(0);
                                    progressBar.setVisibility(View.VISIBLE);
                                    progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.gdetail_progressbar_big));
                                    FileDownloader.start(appInfo.getPackage_name(), appInfo.getDownload_address(), appInfo.getId(), TaskSource.TASK_SOURCE_DETAIL, Contants.DOWNLOAD_PATH, Contants.gson.toJson(appInfo), "");
                                }
                            }).show();
                        } else {
                            game_down.setText("等待中");
                            game_dowm_icon.setBackgroundResource(0);
                            rl_down.setBackgroundResource(0);
                            progressBar.setVisibility(View.VISIBLE);
                            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.gdetail_progressbar_big));
                            FileDownloader.start(appInfo.getPackage_name(), appInfo.getDownload_address(), appInfo.getId(), TaskSource.TASK_SOURCE_DETAIL, Contants.DOWNLOAD_PATH, Contants.gson.toJson(appInfo), "");
                        }
                    }
                    break;
                case FileDownloadStatus.DOWNLOAD_STATUS_COMPLETED://安装
                    // A download_complete analytics event is sent on every click of a completed
                    // entry, before the file type is checked.
                    Map<String, String> map = new ArrayMap<>();
                    map.put("id", appInfo.getId());
                    map.put("softinstalltime", DateUtil.getStrDateFromTimeStamp((Integer) SPUtils.get(getApplicationContext(), SPUtils.DataKey.INSATLL_TIME, (int) (System.currentTimeMillis() / 1000)), "yyyyMMdd"));
                    MobclickAgent.onEvent(this, "download_complete", map);// 应用下载完成后点击安装或安装中
                    // The file name's extension chooses the path: .apk goes to the system
                    // installer and .zip to ZipManager extraction; any other extension only sends
                    // the event.
                    if (curDownloadFileInfo.getmFileName().endsWith(".apk")) {
                        StatUtils.sendInstall(3, "" + appInfo.getId(), pagtype);
                        // onClick passes mdownloadFileInfo as curDownloadFileInfo, so both name
                        // the same entry here. The installing look is shown only in silent-install
                        // mode, and installApk is called either way.
                        if ((Boolean) SPUtils.get(mActivity, SPUtils.DataKey.IS_ROOT_INSTALL, false) && (GameBoxApplication.installIngApk.containsKey(mdownloadFileInfo.getmFileDir()))) {//静默安装状态显示
                            rl_down.setClickable(false);
                            game_down.setText("安装中");
                            game_down.setTextColor(Color.parseColor("#cacdcf"));
                            progressBar.setVisibility(View.GONE);
                            rl_down.setBackgroundResource(R.drawable.bg_installing);
                        }
                        AppUtils.installApk(this, curDownloadFileInfo.getmFileDir());
                    } else if (curDownloadFileInfo.getmFileName().endsWith(".zip")) {
                        // If startZip throws, the installing labels after it are skipped and the
                        // button keeps its previous look.
                        try {
                            ZipManager.getInstance().startZip(curDownloadFileInfo, this);
                            game_down.setText("安装中");
                            game_dowm_icon.setBackgroundResource(0);
                            rl_down.setBackgroundResource(R.drawable.gdetail_down_anzhuang_bg);
                            progressBar.setVisibility(View.GONE);
                        } catch (Exception e) {
                        }

                    }
                    break;
                case FileDownloadStatus.DOWNLOAD_STATUS_ERROR://下载失败，删除后重新下载
                    // isclick blocks repeat clicks while the delete and restart run; it is set
                    // back to true by the prepared, downloading or failed callbacks, or when the
                    // mobile-data dialog is cancelled.
                    if (NetUtils.isConnected(this) && isclick) {
                        isclick = false;
                        game_down.setText("等待中");
                        game_dowm_icon.setBackgroundResource(0);
                        rl_down.setBackgroundResource(0);
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.gdetail_progressbar_big));
                        // Deletes the failed entry and starts a fresh download from appInfo; the
                        // failure callback runs the same restart, so a failed delete still leads
                        // to a new download attempt.
                        FileDownloader.delete(curDownloadFileInfo.getmId(), new OnDeleteDownloadFileListener() {
                            @Override
                            public void onDeleteDownloadFileSuccess(DownloadFileInfo downloadFileDeleted) {
                                if ((Boolean) SPUtils.get(mActivity, SPUtils.DataKey.IS_ONLY_WIFI_DOWN, true) && !NetUtils.isWifi(mActivity)) {
                                    CommonDialog dialog = new CommonDialog(mActivity, "当前为移动网络，是否使用手机流量下载？", false);
                                    dialog.setButtonsText("取消", "流量下载");
                                    dialog.setListener(new CommonDialog.ClickListener() {
                                        @Override
                                        public void onCancel(Dialog dialog) {
                                            dialog.dismiss();
                                            isclick = true;
                                        }

                                        @Override
                                        public void onOK(Dialog dialog, String okReturnContent) {
                                            dialog.dismiss();
                                            FileDownloader.start(appInfo.getPackage_name(), appInfo.getDownload_address(), appInfo.getId(), TaskSource.TASK_SOURCE_DETAIL, Contants.DOWNLOAD_PATH, Contants.gson.toJson(appInfo), "");
                                        }
                                    }).show();
                                } else {
                                    FileDownloader.start(appInfo.getPackage_name(), appInfo.getDownload_address(), appInfo.getId(), TaskSource.TASK_SOURCE_DETAIL, Contants.DOWNLOAD_PATH, Contants.gson.toJson(appInfo), "");
                                }
                            }

                            @Override
                            public void onDeleteDownloadFileFailed(DownloadFileInfo downloadFileInfo) {
                                if ((Boolean) SPUtils.get(mActivity, SPUtils.DataKey.IS_ONLY_WIFI_DOWN, true) && !NetUtils.isWifi(mActivity)) {
                                    CommonDialog dialog = new CommonDialog(mActivity, "当前为移动网络，是否使用手机流量下载？", false);
                                    dialog.setButtonsText("取消", "流量下载");
                                    dialog.setListener(new CommonDialog.ClickListener() {
                                        @Override
                                        public void onCancel(Dialog dialog) {
                                            dialog.dismiss();
                                            isclick = true;
                                        }

                                        @Override
                                        public void onOK(Dialog dialog, String okReturnContent) {
                                            dialog.dismiss();
                                            FileDownloader.start(appInfo.getPackage_name(), appInfo.getDownload_address(), appInfo.getId(), TaskSource.TASK_SOURCE_DETAIL, Contants.DOWNLOAD_PATH, Contants.gson.toJson(appInfo), "");
                                        }
                                    }).show();
                                } else {
                                    FileDownloader.start(appInfo.getPackage_name(), appInfo.getDownload_address(), appInfo.getId(), TaskSource.TASK_SOURCE_DETAIL, Contants.DOWNLOAD_PATH, Contants.gson.toJson(appInfo), "");
                                }
                            }
                        });

                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Back finishes, the download-manager view opens AppMangerActivity, and rl_down runs the
     * install, launch or download flow for appDetailInfo.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.home_download:
                Intent it = new Intent(this, AppMangerActivity.class);
                startActivity(it);
                break;
            case R.id.rl_down:// 点击下载按钮

                // An installed game is launched instead of downloaded; a launch error is printed
                // and the click ends.
                boolean isInstall = AppUtils.checkAppInstalled(this, appDetailInfo.getPackage_name());
                if (isInstall) {//已安装直接启动apk
                    try {
                        AppUtils.openApk(GameDetailActivity.this, appDetailInfo.getPackage_name());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // An empty download address stops the click with a toast, before any queue or
                // network check.
                if (StringUtils.isEmpty(appDetailInfo.getDownload_address())) {
                    Toast.makeText(this, "下载地址为空!", Toast.LENGTH_SHORT).show();
                    return;
                }
                MyLog.e("down", "" + mdownloadFileInfo);
                if (mdownloadFileInfo == null) {//不在下载队列中，首次点击下载
                    // A first download needs a connection and isclick; offline or while a start is
                    // pending, the click does nothing. Cancelling the dialog needs no reset
                    // because isclick has not been cleared yet.
                    if (NetUtils.isConnected(this) && isclick) {
                        if ((Boolean) SPUtils.get(mActivity, SPUtils.DataKey.IS_ONLY_WIFI_DOWN, true) && !NetUtils.isWifi(mActivity)) {
                            CommonDialog dialog = new CommonDialog(mActivity, "当前为移动网络，是否使用手机流量下载？", false);
                            dialog.setButtonsText("取消", "流量下载");
                            dialog.setListener(new CommonDialog.ClickListener() {
                                @Override
                                public void onCancel(Dialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onOK(Dialog dialog, String okReturnContent) {
                                    dialog.dismiss();
                                    Map<String, String> map = new ArrayMap<>();
                                    map.put("id", appDetailInfo.getId());
                                    map.put("source", "detail");
                                    map.put("softinstalltime", DateUtil.getStrDateFromTimeStamp((Integer) SPUtils.get(getApplicationContext(), SPUtils.DataKey.INSATLL_TIME, (int) (System.currentTimeMillis() / 1000)), "yyyyMMdd"));
                                    MobclickAgent.onEvent(mActivity, "download_add", map);// 添加下载统计
                                    isclick = false;
                                    game_down.setText("等待中");
                                    game_dowm_icon.setBackgroundResource(0);
                                    rl_down.setBackgroundResource(0);
                                    progressBar.setVisibility(View.VISIBLE);
                                    progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.gdetail_progressbar_big));
                                    FileDownloader.start(appDetailInfo.getPackage_name(), appDetailInfo.getDownload_address(), appDetailInfo.getId(), TaskSource.TASK_SOURCE_DETAIL, Contants.DOWNLOAD_PATH, Contants.gson.toJson(appDetailInfo), "");
                                    StatUtils.sendStart(1, "" + appDetailInfo.getId(), 3, "0", "0");
                                }
                            }).show();
                        } else {
                            // Sends the download_add analytics event with the detail source,
                            // clears isclick until onFileDownloadPrepared reports this game, shows
                            // the waiting look, starts the download and reports the start.
                            Map<String, String> map = new ArrayMap<>();
                            map.put("id", appDetailInfo.getId());
                            map.put("source", "detail");
                            map.put("softinstalltime", DateUtil.getStrDateFromTimeStamp((Integer) SPUtils.get(getApplicationContext(), SPUtils.DataKey.INSATLL_TIME, (int) (System.currentTimeMillis() / 1000)), "yyyyMMdd"));
                            MobclickAgent.onEvent(this, "download_add", map);// 添加下载统计
                            isclick = false;
                            game_down.setText("等待中");
                            game_dowm_icon.setBackgroundResource(0);
                            rl_down.setBackgroundResource(0);
                            progressBar.setVisibility(View.VISIBLE);
                            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.gdetail_progressbar_big));
                            FileDownloader.start(appDetailInfo.getPackage_name(), appDetailInfo.getDownload_address(), appDetailInfo.getId(), TaskSource.TASK_SOURCE_DETAIL, Contants.DOWNLOAD_PATH, Contants.gson.toJson(appDetailInfo), "");
                            StatUtils.sendStart(1, "" + appDetailInfo.getId(), 3, "0", "0");
                        }
                    }
                } else {//点击前游戏在下载队列中 先看是否在解压安装中
                    // An extraction already in progress shows the installing look and ends the
                    // click before the status action runs.
                    if (ZipFiles.get(appDetailInfo.getId()) != null) {
                        game_down.setText("安装中");
                        game_dowm_icon.setBackgroundResource(0);
                        rl_down.setBackgroundResource(R.drawable.gdetail_down_anzhuang_bg);
                        progressBar.setVisibility(View.GONE);
                        return;
                    }
                    // Acts on the status first and redraws second, so the redraw sees the state
                    // the action left behind.
                    setBackgroundOnClickListener(mdownloadFileInfo, appDetailInfo);
                    if (appDetailInfo != null) {
                        updateBtnStatus(appDetailInfo);
                    }
                }
                break;
        }
    }

    /**
     * Removes the status listener that initDate registered; any exception from it is ignored.
     */
    @Override
    protected void onDestroy() {
        MyLog.e("GameDetailActivity", "onDestroy");
        super.onDestroy();
        try {
            FileDownloader.unregisterDownloadStatusListener(this);
        } catch (Exception e) {
        }

    }


    /**
     * Refreshes the badge, then the button, since downloads or installs may have changed while the
     * screen was hidden.
     */
    @Override
    protected void onResume() {
        MyLog.e("GameDetailActivity", "onResume");
        super.onResume();
        updateNumber();
        try {
            // Wrapped in try because appDetailInfo is null when the intent lacked the appinfo
            // extra; updateBtnStatus below repeats this install check and also covers download
            // states.
            boolean isInstall = AppUtils.checkAppInstalled(this, appDetailInfo.getPackage_name());
            if (isInstall) {
                if (game_down != null) {
                    game_down.setText("启动");
                    game_dowm_icon.setBackgroundResource(0);
                    progressBar.setVisibility(View.GONE);
                    rl_down.setBackgroundResource(R.drawable.gdetail_down_anzhuang_bg);
                }
            }
        } catch (Exception e) {
        }

        if (appDetailInfo != null) {
            updateBtnStatus(appDetailInfo);
        }
    }

    /**
     * EventBus delivers the package event on the main thread. An install of this game's package
     * shows the launch look and refreshes the badge; an uninstall restores the download look.
     * Other packages are ignored, and appDetailInfo must be non-null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void installUninstall(MessagePackageEvent event) {
        if (event.isInstall() && event.getPackageName().equals(appDetailInfo.getPackage_name())) {
            if (game_down != null) {
                game_down.setText("启动");
                game_down.setTextColor(Color.parseColor("#ffffff"));
                game_dowm_icon.setBackgroundResource(0);
                progressBar.setVisibility(View.GONE);
                rl_down.setBackgroundResource(R.drawable.gdetail_down_anzhuang_bg);
            }
            updateNumber();
        } else if (!event.isInstall() && event.getPackageName().equals(appDetailInfo.getPackage_name()) && (game_down != null)) {
            game_down.setText("下载");
            game_down.setTextColor(Color.parseColor("#ffffff"));
            game_dowm_icon.setBackgroundResource(0);
            progressBar.setVisibility(View.GONE);
            rl_down.setBackgroundResource(R.drawable.gdetail_down_xiazai_bg);
        }
    }

    /**
     * Matched by id string; shows the waiting look with the normal progress drawable for this
     * game.
     */
    @Override
    public void onFileDownloadStatusWaiting(String appId) {
        updateNumber();
        if (appDetailInfo != null && appId.equals(appDetailInfo.getId())) {
            game_down.setText("等待中");
            game_down.setTextColor(Color.parseColor("#ffffff"));
            game_dowm_icon.setBackgroundResource(0);
            rl_down.setBackgroundResource(0);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.gdetail_progressbar_big));
        }
    }

    /**
     * Stores the prepared entry and re-enables clicks; onFileDownloadStatusDownloading returns
     * early until mdownloadFileInfo is non-null.
     */
    @Override
    public void onFileDownloadPrepared(DownloadFileInfo downFileInfo) {
        updateNumber();
        if (appDetailInfo != null && downFileInfo != null && downFileInfo.getmId().equals(appDetailInfo.getId())) {
            isclick = true;
            mdownloadFileInfo = downFileInfo;
        }
    }

    /**
     * The only status callback that does not refresh the badge. The bar uses the reported entry's
     * sizes, while the text percentage is computed from mdownloadFileInfo in long arithmetic:
     * 30,000,000 of 120,000,000 bytes gives 3,000,000,000 / 120,000,000 = 25, shown as "25%".
     */
    @Override
    public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, int downloadSpeed, long remainingTime) {
        if (mdownloadFileInfo != null && downloadFileInfo != null && downloadFileInfo.getmId().equals(appDetailInfo.getId())) {
            isclick = true;
            if (progressBar != null) {
                progressBar.setMax((int) downloadFileInfo.getmFileSize());
                progressBar.setProgress((int) downloadFileInfo.getmDownloadedSize());
            }
            if (rl_down != null) {
                rl_down.setBackgroundResource(0);
                game_dowm_icon.setBackgroundResource(R.drawable.pause_icon_detail);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.gdetail_progressbar_big));
                int count = (int) ((mdownloadFileInfo.getmDownloadedSize() * 100) / (mdownloadFileInfo.getmFileSize()));
                game_down.setText(count + "%");
                game_down.setTextColor(Color.parseColor("#ffffff"));
            }
        }
    }

    /**
     * Stores the paused entry and shows the resume label with the paused progress drawable at the
     * stored progress.
     */
    @Override
    public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
        updateNumber();
        if (appDetailInfo != null && downloadFileInfo != null && downloadFileInfo.getmId().equals(appDetailInfo.getId())) {
            mdownloadFileInfo = downloadFileInfo;
            game_down.setText("继续");
            game_down.setTextColor(Color.parseColor("#ffffff"));
            rl_down.setBackgroundResource(0);
            game_dowm_icon.setBackgroundResource(R.drawable.ic_down);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.gdetail_progressbar_pruse_big));
            progressBar.setMax((int) mdownloadFileInfo.getmFileSize());
            progressBar.setProgress((int) mdownloadFileInfo.getmDownloadedSize());
        }
    }

    /**
     * The auto-install preference, read with a default of true, decides between the installing
     * label and the install label; either way the bar is hidden and the install background shown.
     */
    @Override
    public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
        updateNumber();
        if (appDetailInfo != null && downloadFileInfo != null && downloadFileInfo.getmId().equals(appDetailInfo.getId())) {
            mdownloadFileInfo = downloadFileInfo;
            if ((Boolean) SPUtils.get(GameBoxApplication.getInstance(), SPUtils.DataKey.SET_AUTO, true)) {
                game_down.setText("安装中");
            } else {
                game_down.setText("安装");
                game_down.setTextColor(Color.parseColor("#ffffff"));
            }
            game_dowm_icon.setBackgroundResource(0);
            rl_down.setBackgroundResource(R.drawable.gdetail_down_anzhuang_bg);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Re-enables clicks. With an entry the game is shown as resumable, with the paused drawable
     * and its stored progress; without one the failure label and download background are shown.
     */
    @Override
    public void onFileDownloadStatusFailed(String appId, DownloadFileInfo downloadFileInfo, FileDownloadFailStatus failStatus) {
        updateNumber();
        if (appDetailInfo != null && appId.equals(appDetailInfo.getId())) {
            isclick = true;
            if (downloadFileInfo != null) {
                mdownloadFileInfo = downloadFileInfo;
                game_down.setText("继续");
                game_down.setTextColor(Color.parseColor("#ffffff"));
                rl_down.setBackgroundResource(0);
                game_dowm_icon.setBackgroundResource(R.drawable.ic_down);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.gdetail_progressbar_pruse_big));
                progressBar.setMax((int) mdownloadFileInfo.getmFileSize());
                progressBar.setProgress((int) mdownloadFileInfo.getmDownloadedSize());
            } else {
                game_down.setText("失败");
                game_down.setTextColor(Color.parseColor("#ffffff"));
                game_dowm_icon.setBackgroundResource(R.drawable.ic_down);
                rl_down.setBackgroundResource(R.drawable.gdetail_down_xiazai_bg);
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the download button, hidden again by loadFailure.
     */
    public void loadSuccess() {
        rl_down.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the download button, so its click flow cannot be reached until loadSuccess shows it.
     */
    public void loadFailure() {
        rl_down.setVisibility(View.GONE);
    }


}
