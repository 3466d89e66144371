/*
 * Runs a single-game download screen: it shows a game's icon and name, starts or resumes its
 * download through FileDownloader, and then installs the result or launches the game. The game's
 * details come either from the "appinfo" intent extra or, on retry, from GameboxApi.getDowninfo.
 * initLogic chooses between the installed page and the download page. The download-status
 * callbacks then update the progress views and the shared mStateObser record. The text on
 * tx_startGame doubles as the state that onClick switches on. onActivityResult closes the install
 * step and sends the final install state.
 */
package com.quatalio.gamebox.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.brarano.FileDownloader;
import com.brarano.bean.DownloadFileInfo;
import com.brarano.contans.FileDownloadFailStatus;
import com.brarano.contans.FileDownloadStatus;
import com.brarano.listener.OnDeleteDownloadFileListener;
import com.brarano.listener.OnFileDownloadStatusListener;
import com.quatalio.gamebox.BaseActivity;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.AppDetailInfo;
import com.quatalio.gamebox.bean.SpitFlowDownloadState;
import com.quatalio.gamebox.constant.Contants;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.utils.AppUtils;
import com.quatalio.gamebox.utils.NetUtils;
import com.quatalio.gamebox.utils.SPUtils;
import com.quatalio.gamebox.utils.StatUtils;
import com.quatalio.gamebox.utils.StringUtils;
import com.quatalio.gamebox.utils.ZipManager;
import com.quatalio.gamebox.widget.dialog.CommonDialog;
import com.umeng.analytics.MobclickAgent;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DownLoadGameActivity extends BaseActivity implements View.OnClickListener, OnFileDownloadStatusListener {
    protected static final String TAG = "DownLoadGameActivity";

    /**
     * String codes passed to the setters of mStateObser. Values repeat across groups ("1" is
     * PAGE_ERROR, BUTTON_REFRESH, DOWNLOAD_ADD and INSTALL_CANCEL), so a code only means something
     * together with the setter that receives it.
     */
    public static final String NULL = "0";
    public static final String PAGE_ERROR = "1";
    public static final String PAGE_INSTALLED = "2";
    public static final String PAGE_DOWNLOAD = "3";
    public static final String PAGE_INSTALL = "4";
    /**
     * Button codes go to setButton: refresh for the retry label, start for the launch label,
     * finish for the more_game exit.
     */
    public static final String BUTTON_REFRESH = "1";
    public static final String BUTTON_START = "2";
    public static final String BUTTON_FINISH = "3";
    /**
     * Download codes go to setDownload. onFileDownloadStatusDownloading reads ADD, DOWNING, PAUSE
     * and FAIL back to decide whether a resume event should be sent.
     */
    public static final String DOWNLOAD_PAUSE = "2";
    public static final String DOWNLOAD_RESUME = "3";
    public static final String DOWNLOAD_FAIL = "4";
    public static final String DOWNLOAD_COMPLETE = "5";
    public static final String DOWNLOAD_ADD = "1";
    public static final String DOWNLOAD_DOWNING = "6";
    /**
     * Install codes go to setInstall, mostly from onActivityResult after the system installer
     * returns.
     */
    public static final String INSTALL_CANCEL = "1";
    public static final String INSTALL_FAIL = "2";
    public static final String INSTALL_COMPLETE = "3";

    private TextView more_game;
    private ProgressBar down_progress;
    private ImageView game_icon;
    private TextView game_name;
    private TextView size_pro;
    private ImageView down_start;
    private LinearLayout ll_down;
    private LinearLayout isinstall;
    private TextView tx_startGame;
    private TextView tx_installTips;
    private TextView tx_title;
    private TextView tx_titleSpeed;
    private TextView y_speed;
    private TextView j_speed;

    /**
     * Details of the game shown on this screen. Download callbacks match their file id against
     * getId(), and install, launch and restart all use its package name and download address.
     */
    private AppDetailInfo appDetailInfo;
    /**
     * Event record for this screen. Chained setters fill in page, button, download and install
     * codes, and send() emits them. The same object lives for the whole activity, so codes set
     * earlier stay unless replaced.
     */
    private SpitFlowDownloadState mStateObser;
    /**
     * Latest download record for this game. The callbacks refresh it, and clicks reload it from
     * FileDownloader.getDownloadFile when a newer one exists.
     */
    private DownloadFileInfo mdownloadFileInfo;
    private boolean toInstall = false;
    /**
     * True when the game was reported or found installed, which makes initLogic show the launch
     * page instead of downloading.
     */
    private boolean lastInstall = false;
    /**
     * Raw "flag" extra, kept so a retry can pass it to initLogic again to pick the task source.
     */
    private String lastFlag;
    /**
     * Source code handed to FileDownloader.start and the stats calls. initLogic sets it: 99 by
     * default, 1 for "URI_APK", 6 for "FRIST_APK".
     */
    private int mTaskSource;

    /**
     * Request argument for getDowninfo, set only on the path where no appinfo extra was given.
     */
    private String params;
    /**
     * The "appId" extra keys mStateObser before any game details are loaded.
     */
    private String lastAppId;
    /**
     * The "taskSource" extra, defaulting to 99, which getAppInfo uses when it resumes an existing
     * download after a retry.
     */
    private int lastTaskSource;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_download_game;
    }

    @Override
    public void initViews() {
        more_game = (TextView) findViewById(R.id.more_game);
        more_game.setOnClickListener(this);
        down_progress = (ProgressBar) findViewById(R.id.down_progress);
        game_icon = (ImageView) findViewById(R.id.game_icon);
        game_name = (TextView) findViewById(R.id.game_name);

        down_start = (ImageView) findViewById(R.id.down_start);
        ll_down = (LinearLayout) findViewById(R.id.ll_down);
        isinstall = (LinearLayout) findViewById(R.id.isinstall);
        tx_startGame = (TextView) findViewById(R.id.tx_startGame);
        tx_installTips = (TextView) findViewById(R.id.tx_installTips);
        tx_title = (TextView) findViewById(R.id.tx_title);
        tx_titleSpeed = (TextView) findViewById(R.id.tx_titleSpeed);
        tx_startGame.setOnClickListener(this);
        y_speed = (TextView) findViewById(R.id.y_speed);
        j_speed = (TextView) findViewById(R.id.j_speed);
        size_pro = (TextView) findViewById(R.id.size_pro);

        // Two start paths. With a serialized AppDetailInfo the screen starts at once. Without one,
        // it shows an error page whose retry button fetches the details using params.
        appDetailInfo = (AppDetailInfo) getIntent().getSerializableExtra("appinfo");
        lastFlag = getIntent().getStringExtra("flag");
        if (appDetailInfo != null) {
            mStateObser = new SpitFlowDownloadState(appDetailInfo.getId() + "");
            // Only the presence of the "isinstall" extra counts here; any non-null value, even an
            // empty one, marks the game as installed.
            lastInstall = getIntent().getStringExtra("isinstall") != null ? true : false;
            initLogic(lastInstall, lastFlag, appDetailInfo);
        } else {
            // No game details were passed, so the icon is cleared to a placeholder and the layout
            // is switched to the tip panel. There tx_startGame reads as retry, which onClick
            // routes to getAppInfo.
            params = getIntent().getStringExtra("params");//获取数据的参数
            //初始化界面
            game_name.setText("");
            Glide.with(this).load(R.drawable.ic_null_img).into(game_icon);
            //尝试重连
            lastAppId = getIntent().getStringExtra("appId");
            mStateObser = new SpitFlowDownloadState(lastAppId);
            lastTaskSource = getIntent().getIntExtra("taskSource", 99);
            //初始化界面
            ll_down.setVisibility(View.INVISIBLE);
            isinstall.setVisibility(View.VISIBLE);
            tx_title.setText("快吧手游盒子温馨提示");
            tx_titleSpeed.setVisibility(View.GONE);
            tx_startGame.setText("重试");
            tx_installTips.setText("获取游戏信息错误");
            // Reports the error page right away, keyed by the appId extra because appDetailInfo is
            // still null.
            mStateObser.newAction().setPage(PAGE_ERROR).send();
        }
    }

    /**
     * Fills the icon and name, then shows one of two layouts. If installed, it shows the launch
     * panel and makes the icon open the game. Otherwise it shows the progress panel, registers
     * this activity for download callbacks and starts the download. Both the intent path and the
     * retry path in getAppInfo call it.
     */
    private void initLogic(boolean lastInstall, String flag, final AppDetailInfo _appDetailInfo) {
        Glide.with(this).load(_appDetailInfo.getGame_icon()).into(game_icon);
        game_name.setText(_appDetailInfo.getGame_name() + "");
        if (lastInstall) {
            mStateObser.newAction().setPage(PAGE_INSTALLED).send();
            ll_down.setVisibility(View.INVISIBLE);
            isinstall.setVisibility(View.VISIBLE);
            tx_startGame.setText("开始游戏");
            tx_installTips.setText("您的手机已安装过该游戏");
            // Clicking the icon opens the installed package and closes the screen. A failure to
            // open is printed and the screen stays.
            game_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        AppUtils.openApk(DownLoadGameActivity.this, _appDetailInfo.getPackage_name());
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            ll_down.setVisibility(View.VISIBLE);
            isinstall.setVisibility(View.INVISIBLE);
            down_start.setOnClickListener(this);
            // Registration happens only on the download branch. It is what drives the
            // onFileDownload* callbacks below; onDestroy unregisters it.
            FileDownloader.registerDownloadStatusListener(this);
            mTaskSource = 99;
            if (flag != null && flag.equals("URI_APK")) {
                mTaskSource = 1;
            } else if (flag != null && flag.equals("FRIST_APK")) {
                mTaskSource = 6;
            }
            // Copied into a final local so the dialog's anonymous listener can send the same
            // source in its start stat.
            final int finalSource = mTaskSource;

            // Wi-Fi-only preference, true when never set. On a mobile network the download waits
            // for the user to accept data use; cancel just closes the dialog and starts nothing.
            // The same check comes before every start call in this class.
            if ((boolean) SPUtils.get(mActivity, SPUtils.DataKey.IS_ONLY_WIFI_DOWN, true) && !NetUtils.isWifi(mActivity)) {
                new CommonDialog(mActivity, "当前为移动网络，是否使用手机流量下载？", false).setButtonsText("取消", "流量下载").setListener(new CommonDialog.ClickListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOK(Dialog dialog, String okReturnContent) {
                        dialog.dismiss();
                        StatUtils.sendStart(1, _appDetailInfo.getId() + "", finalSource, "0", "0");
                        FileDownloader.start(_appDetailInfo.getPackage_name(), _appDetailInfo.getDownload_address(), _appDetailInfo.getId(),
                                mTaskSource, Contants.DOWNLOAD_PATH, Contants.gson.toJson(_appDetailInfo), "");
                    }
                }).show();
            } else {
                StatUtils.sendStart(1, _appDetailInfo.getId() + "", finalSource, "0", "0");
                FileDownloader.start(_appDetailInfo.getPackage_name(), _appDetailInfo.getDownload_address(), _appDetailInfo.getId(),
                        mTaskSource, Contants.DOWNLOAD_PATH, Contants.gson.toJson(_appDetailInfo), "");
            }
            // The added state is sent as soon as this branch runs, whether the download began at
            // once or still waits on the data dialog.
            mStateObser.newAction().setPage(PAGE_DOWNLOAD).setDownload(DOWNLOAD_ADD).send();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tx_startGame:
                // The current label chooses the action, so any text set elsewhere for tx_startGame
                // must match one of these strings exactly or the click does nothing.
                String text = tx_startGame.getText().toString();
                if ("开始游戏".equals(text)) {
                    // The start-button code is set first, and the send below carries it with the
                    // page. Which page depends on whether the tips text still says the game was
                    // installed before this screen opened.
                    mStateObser.newAction().setButton(BUTTON_START);
                    if ("您的手机已安装过该游戏".equals(tx_installTips.getText().toString())) {
                        mStateObser.setPage(PAGE_INSTALLED).send();
                    } else {
                        mStateObser.setPage(PAGE_INSTALL).setInstall(INSTALL_COMPLETE).send();
                    }
                    try {
                        AppUtils.openApk(this, appDetailInfo.getPackage_name());
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("重试".equals(text)) {
                    // Disabled so repeated taps cannot stack requests; getAppInfo enables it again
                    // on both its success and error paths.
                    v.setEnabled(false);
                    mStateObser.newAction().setPage(PAGE_ERROR).setButton(BUTTON_REFRESH).send();
                    getAppInfo(params, lastTaskSource, lastFlag);
                } else if ("开始安装".equals(text)) {
                    mStateObser.newAction().setPage(PAGE_INSTALL).send();
                    // Reloads the stored record so the install uses the latest file name and
                    // directory. If none is found, the record kept from the callbacks is used.
                    DownloadFileInfo tmp = FileDownloader.getDownloadFile(appDetailInfo.getId());
                    if (tmp != null) {
                        mdownloadFileInfo = tmp;
                    }
                    // The file suffix picks the install route. An .apk goes to the system
                    // installer with a request code that onActivityResult handles; a .zip goes to
                    // ZipManager. Any other suffix does nothing.
                    if (mdownloadFileInfo.getmFileName().endsWith(".apk")) {
                        String pagtype = StringUtils.getapktype(mdownloadFileInfo);
                        StatUtils.sendInstall(3, appDetailInfo.getId() + "", pagtype);
                        AppUtils.installApk(this, mdownloadFileInfo.getmFileDir(), AppUtils.APP_INSTALL_SPLASH_DOWN);
                    } else if (mdownloadFileInfo.getmFileName().endsWith(".zip")) {
                        try {
                            ZipManager.getInstance().startZip(mdownloadFileInfo, this, AppUtils.APP_INSTALL_SPLASH_DOWN);
                        } catch (Exception e) {
                        }
                    }
                }
                break;
            case R.id.down_start:
                // The download icon opens the game if it is already installed. Otherwise it acts
                // on the current download state through setBackgroundOnClickListener.
                boolean isInstall = AppUtils.checkAppInstalled(this, appDetailInfo.getPackage_name());
                if (isInstall) {
                    try {
                        AppUtils.openApk(this, appDetailInfo.getPackage_name());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    DownloadFileInfo tmp = FileDownloader.getDownloadFile(appDetailInfo.getId());
                    if (tmp != null) {
                        mdownloadFileInfo = tmp;
                    }
                    setBackgroundOnClickListener(mdownloadFileInfo, appDetailInfo);

                }
                break;
            case R.id.more_game:
                // Sends the finish button before leaving. When the recorded download state is the
                // in-progress code, a toast says the download carries on in the download manager.
                mStateObser.setButton(BUTTON_FINISH).send();
                if (mStateObser.getDownload() == DOWNLOAD_DOWNING) {
                    Toast.makeText(this, "游戏正在下载管理中继续下载", Toast.LENGTH_SHORT).show();
                }
                finish();
                break;
        }
    }

    /**
     * Despite its name it installs no listener: it performs the action for the download's current
     * status. A new or paused download is started, a running one is paused with a pause stat, a
     * completed one is installed or unzipped, and a failed one is deleted and then started again.
     * A null record does nothing.
     */
    private void setBackgroundOnClickListener(DownloadFileInfo curDownloadFileInfo, final AppDetailInfo appInfo) {
        if (curDownloadFileInfo != null) {
            String pagtype = StringUtils.getapktype(curDownloadFileInfo);

            switch (curDownloadFileInfo.getmStatus()) {
                case FileDownloadStatus.DOWNLOAD_STATUS_DEGAULT:
                    if ((boolean) SPUtils.get(mActivity, SPUtils.DataKey.IS_ONLY_WIFI_DOWN, true) && !NetUtils.isWifi(mActivity)) {
                        new CommonDialog(mActivity, "当前为移动网络，是否使用手机流量下载？", false).setButtonsText("取消", "流量下载").setListener(new CommonDialog.ClickListener() {
                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onOK(Dialog dialog, String okReturnContent) {
                                dialog.dismiss();
                                FileDownloader.start(appInfo.getPackage_name(), appInfo.getDownload_address(), appInfo.getId(),
                                        mTaskSource, Contants.DOWNLOAD_PATH, Contants.gson.toJson(appInfo), "");
                            }
                        }).show();
                    } else {
                        FileDownloader.start(appInfo.getPackage_name(), appInfo.getDownload_address(), appInfo.getId(),
                                mTaskSource, Contants.DOWNLOAD_PATH, Contants.gson.toJson(appInfo), "");
                    }

                    break;
                // The pause stat carries the instant speed and an average speed derived from
                // downloaded size and elapsed time, both taken before pause() is called.
                case FileDownloadStatus.DOWNLOAD_STATUS_DOWNLOADING:
                    mStateObser.setDownload(DOWNLOAD_PAUSE).setPage(PAGE_DOWNLOAD).send();
                    StatUtils.sendPause(appInfo.getId() + "", pagtype, curDownloadFileInfo.getmInstantSpeed(),
                            mTaskSource, StringUtils.getFormatSpeedOfS(curDownloadFileInfo.getmDownloadedSize(),
                                    curDownloadFileInfo.getmPastTime()));
                    FileDownloader.pause(appInfo.getId());
                    break;
                case FileDownloadStatus.DOWNLOAD_STATUS_PAUSED:
                    if ((boolean) SPUtils.get(mActivity, SPUtils.DataKey.IS_ONLY_WIFI_DOWN, true) && !NetUtils.isWifi(mActivity)) {
                        new CommonDialog(mActivity, "当前为移动网络，是否使用手机流量下载？", false).setButtonsText("取消", "流量下载").setListener(new CommonDialog.ClickListener() {
                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onOK(Dialog dialog, String okReturnContent) {
                                dialog.dismiss();
                                FileDownloader.start(appInfo.getPackage_name(), appInfo.getDownload_address(), appInfo.getId(),
                                        mTaskSource, Contants.DOWNLOAD_PATH, Contants.gson.toJson(appInfo), "");
                            }
                        }).show();
                    } else {
                        FileDownloader.start(appInfo.getPackage_name(), appInfo.getDownload_address(), appInfo.getId(),
                                mTaskSource, Contants.DOWNLOAD_PATH, Contants.gson.toJson(appInfo), "");
                    }
                    break;
                // Completed files reuse the suffix rule from the panel button: .apk goes to
                // installApk and .zip to ZipManager.startZip.
                case FileDownloadStatus.DOWNLOAD_STATUS_COMPLETED:
                    if (curDownloadFileInfo.getmFileName().endsWith(".apk")) {
                        StatUtils.sendInstall(3, appInfo.getId() + "", pagtype);
                        AppUtils.installApk(this, curDownloadFileInfo.getmFileDir(), AppUtils.APP_INSTALL_SPLASH_DOWN);
                    } else if (curDownloadFileInfo.getmFileName().endsWith(".zip")) {
                        try {
                            ZipManager.getInstance().startZip(curDownloadFileInfo, this, AppUtils.APP_INSTALL_SPLASH_DOWN);
                        } catch (Exception e) {
                        }
                    }
                    break;
                // The restart runs from both delete callbacks, so a failed delete still leads to a
                // new start attempt under the same Wi-Fi rule.
                case FileDownloadStatus.DOWNLOAD_STATUS_ERROR:
                    FileDownloader.delete(curDownloadFileInfo.getmId(), new OnDeleteDownloadFileListener() {
                        @Override
                        public void onDeleteDownloadFileSuccess(DownloadFileInfo downloadFileDeleted) {
                            if ((boolean) SPUtils.get(mActivity, SPUtils.DataKey.IS_ONLY_WIFI_DOWN, true) && !NetUtils.isWifi(mActivity)) {
                                new CommonDialog(mActivity, "当前为移动网络，是否使用手机流量下载？", false).setButtonsText("取消", "流量下载").setListener(new CommonDialog.ClickListener() {
                                    @Override
                                    public void onCancel(Dialog dialog) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onOK(Dialog dialog, String okReturnContent) {
                                        dialog.dismiss();
                                        FileDownloader.start(appInfo.getPackage_name(), appInfo.getDownload_address(), appInfo.getId(),
                                                mTaskSource, Contants.DOWNLOAD_PATH, Contants.gson.toJson(appInfo), "");
                                    }
                                }).show();
                            } else {
                                FileDownloader.start(appInfo.getPackage_name(), appInfo.getDownload_address(), appInfo.getId(),
                                        mTaskSource, Contants.DOWNLOAD_PATH, Contants.gson.toJson(appInfo), "");
                            }
                        }

                        @Override
                        public void onDeleteDownloadFileFailed(DownloadFileInfo downloadFileInfo) {
                            if ((boolean) SPUtils.get(mActivity, SPUtils.DataKey.IS_ONLY_WIFI_DOWN, true) && !NetUtils.isWifi(mActivity)) {
                                new CommonDialog(mActivity, "当前为移动网络，是否使用手机流量下载？", false).setButtonsText("取消", "流量下载").setListener(new CommonDialog.ClickListener() {
                                    @Override
                                    public void onCancel(Dialog dialog) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onOK(Dialog dialog, String okReturnContent) {
                                        dialog.dismiss();
                                        FileDownloader.start(appInfo.getPackage_name(), appInfo.getDownload_address(), appInfo.getId(),
                                                mTaskSource, Contants.DOWNLOAD_PATH, Contants.gson.toJson(appInfo), "");
                                    }
                                }).show();
                            } else {
                                FileDownloader.start(appInfo.getPackage_name(), appInfo.getDownload_address(), appInfo.getId(),
                                        mTaskSource, Contants.DOWNLOAD_PATH, Contants.gson.toJson(appInfo), "");
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the download callbacks for this activity so they no longer touch its views once it
        // is destroyed.
        FileDownloader.unregisterDownloadStatusListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts and ends the analytics page timing together with the activity's visible lifetime.
        MobclickAgent.onPageStart("外部推广下载");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("外部推广下载");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onFileDownloadStatusWaiting(String appId) {

    }

    @Override
    public void onFileDownloadPrepared(DownloadFileInfo downFileInfo) {
        // Each callback acts only on events for this screen's game id, because the downloader
        // reports for every task.
        if (downFileInfo.getmId().equals(appDetailInfo.getId())) {
            mdownloadFileInfo = downFileInfo;
            // The progress bar works in percent: the downloading callback always sets a value from
            // 0 to 100 for a partial download.
            down_progress.setMax(100);
        }

    }

    @Override
    public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, int downloadSpeed, long remainingTime) {
        if (downloadFileInfo.getmId().equals(appDetailInfo.getId())) {
            mdownloadFileInfo = downloadFileInfo;
            mStateObser.setPage(PAGE_DOWNLOAD);
            // Coming back from a paused or failed state sends one resume event. Otherwise the
            // in-progress code is only stored, so the frequent progress ticks do not each send.
            if (mStateObser.getDownload() == DOWNLOAD_PAUSE || mStateObser.getDownload() == DOWNLOAD_FAIL) {
                mStateObser.setDownload(DOWNLOAD_RESUME).send();
            } else {
                mStateObser.setDownload(DOWNLOAD_DOWNING);
            }
            tx_title.setText("快吧手游盒子为你");
            tx_titleSpeed.setVisibility(View.VISIBLE);
            y_speed.setVisibility(View.VISIBLE);
            down_start.setBackgroundResource(R.drawable.fragment_down_manager_pause);
            // The instant speed string is split 70/30 into the two speed labels, and each part is
            // scaled by 1024 before formatting. For example, 100 gives 70 and 30, passed on as
            // 71680 and 30720.
            double instantSpeed = Double.parseDouble(downloadFileInfo.getmInstantSpeed());
            double y = (instantSpeed * 0.7);
            double j = (instantSpeed * 0.3);
            long downloaded = downloadFileInfo.getmDownloadedSize();
            long total = downloadFileInfo.getmFileSize();
            // The percentage uses floating-point division and is then truncated. For example, 25
            // MB of 100 MB gives 0.25 × 100 = 25.
            down_progress.setProgress((int) (((downloaded / (double) total) * 100)));
            String yStr = StringUtils.getFormatFileSize((long) (y * 1024)) + "/S";
            String jStr = StringUtils.getFormatFileSize((long) (j * 1024)) + "/S";
            y_speed.setText(yStr);
            j_speed.setText("+" + jStr);
            size_pro.setText(StringUtils.getFormatFileSize(downloaded) + "/" + StringUtils.getFormatFileSize(total));
        }
    }

    @Override
    public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
        // Pausing swaps the icon to the start image and replaces the speed readout with the paused
        // label, which the next downloading tick restores.
        if (downloadFileInfo.getmId().equals(appDetailInfo.getId())) {
            mdownloadFileInfo = downloadFileInfo;
            down_start.setBackgroundResource(R.drawable.fragment_down_manager_start);
            y_speed.setVisibility(View.GONE);
            j_speed.setText("已暂停");
        }
    }

    @Override
    public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
        // Switches to the tip panel with the install label, which onClick routes back to
        // installation. It sends download-complete and install-page events as two separate
        // records, then begins installing at once.
        if (downloadFileInfo.getmId().equals(appDetailInfo.getId())) {
            mdownloadFileInfo = downloadFileInfo;
            isinstall.setVisibility(View.VISIBLE);
            ll_down.setVisibility(View.INVISIBLE);
            tx_title.setText("快吧手游盒子温馨提示");
            tx_titleSpeed.setVisibility(View.GONE);
            toInstall = true;
            tx_installTips.setText("游戏下载完成");
            tx_startGame.setText("开始安装");
            mStateObser.newAction().setDownload(DOWNLOAD_COMPLETE).setPage(PAGE_DOWNLOAD).send();
            mStateObser.newAction().setPage(PAGE_INSTALL).send();
            //开始安装
            if (downloadFileInfo.getmFileName().endsWith(".apk")) {
                if (appDetailInfo != null) {
                    StatUtils.sendInstall(1, appDetailInfo.getId() + "", StringUtils.getapktype(downloadFileInfo));
                }
                AppUtils.installApk(this, downloadFileInfo.getmFileDir(), AppUtils.APP_INSTALL_SPLASH_DOWN);
            } else if (downloadFileInfo.getmFileName().endsWith(".zip")) {
                try {
                    ZipManager.getInstance().startZip(downloadFileInfo, this, AppUtils.APP_INSTALL_SPLASH_DOWN);
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    public void onFileDownloadStatusFailed(String appId, DownloadFileInfo downloadFileInfo, FileDownloadFailStatus failStatus) {
        // This callback gets the id as a separate argument, which may be null, so it is
        // null-checked before the match.
        if (appId != null && appId.equals(appDetailInfo.getId())) {
            mStateObser.newAction().setPage(PAGE_DOWNLOAD).setDownload(DOWNLOAD_FAIL).send();
            ll_down.setVisibility(View.VISIBLE);
            isinstall.setVisibility(View.INVISIBLE);
            // The fail code picks the label: network denied shows the paused text, a full storage
            // shows the out-of-space text, and anything else shows download failed.
            int errorCode = failStatus.erroeCode;
            if (errorCode == FileDownloadFailStatus.TYPE_NETWORK_DENIED) {
                y_speed.setVisibility(View.GONE);
                j_speed.setText("已暂停");
            } else if (errorCode == FileDownloadFailStatus.TYPE_STORAGE_SPACE_IS_FULL) {
                y_speed.setVisibility(View.GONE);
                j_speed.setText("空间不足");
            } else {
                y_speed.setVisibility(View.GONE);
                j_speed.setText("下载失败");
            }

            // The record is kept and the icon set to start only when the downloader marks it as
            // errored. That lets the next icon click reach the delete-and-restart case.
            if (downloadFileInfo != null) {
                if (downloadFileInfo.getmStatus() == FileDownloadStatus.DOWNLOAD_STATUS_ERROR) {
                    mdownloadFileInfo = downloadFileInfo;
                    down_start.setBackgroundResource(R.drawable.fragment_down_manager_start);
                }

            }
        }
    }

    /**
     * Fetches game details on an IO thread and handles them on the main thread, where views may be
     * touched. A response without an id changes nothing except re-enabling the retry button.
     */
    private void getAppInfo(String params, final int taskSource, final String flag) {
        Subscription rxSubscription = GameboxApi.getInstance()
                .getDowninfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AppDetailInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        tx_startGame.setEnabled(true);
                    }

                    @Override
                    public void onNext(final AppDetailInfo response) {
                        tx_startGame.setEnabled(true);
                        try {
                            // When the game is not installed but a download record already exists,
                            // that download is restarted under the Wi-Fi rule. initLogic then runs
                            // with the saved flag and itself starts the download too.
                            if (response != null && !TextUtils.isEmpty(response.getId())) {
                                lastInstall = AppUtils.checkAppInstalled(DownLoadGameActivity.this, response.getPackage_name());
                                appDetailInfo = response;
                                if (lastInstall) {
                                    initLogic(lastInstall, null, appDetailInfo);
                                } else {
                                    DownloadFileInfo downloadFileInfo = FileDownloader.getDownloadFile(response.getId());
                                    if (downloadFileInfo != null) {
                                        if ((boolean) SPUtils.get(mActivity, SPUtils.DataKey.IS_ONLY_WIFI_DOWN, true) && !NetUtils.isWifi(mActivity)) {
                                            new CommonDialog(mActivity, "当前为移动网络，是否使用手机流量下载？", false).setButtonsText("取消", "流量下载").setListener(new CommonDialog.ClickListener() {
                                                @Override
                                                public void onCancel(Dialog dialog) {
                                                    dialog.dismiss();
                                                }

                                                @Override
                                                public void onOK(Dialog dialog, String okReturnContent) {
                                                    dialog.dismiss();
                                                    FileDownloader.start(response.getPackage_name(), response.getDownload_address(), response.getId(), taskSource,
                                                            Contants.DOWNLOAD_PATH, Contants.gson.toJson(response), "");
                                                }
                                            }).show();
                                        } else {
                                            FileDownloader.start(response.getPackage_name(), response.getDownload_address(), response.getId(), taskSource,
                                                    Contants.DOWNLOAD_PATH, Contants.gson.toJson(response), "");
                                        }
                                    }
                                    initLogic(lastInstall, flag, appDetailInfo);
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                });
        // Hands the subscription to the base activity's addSubscrebe, which keeps track of it.
        addSubscrebe(rxSubscription);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the request code used by every installApk call in this class. The install
        // page is set first, and one send at the end carries the outcome.
        if (requestCode == AppUtils.APP_INSTALL_SPLASH_DOWN) {
            mStateObser.newAction().setPage(PAGE_INSTALL);
            switch (resultCode) {
                // A cancelled result does not prove failure, so the package is checked. If it is
                // present, the result counts as a completed install with the launch label;
                // otherwise it counts as cancelled with the install label kept for another try.
                case Activity.RESULT_CANCELED://安装取消
                    //判断是否安装成功  成功改为安装完成，失败改为安装失败
                    boolean isInstall = AppUtils.checkAppInstalled(this, appDetailInfo.getPackage_name());
                    if (isInstall) {
                        mStateObser.setInstall(INSTALL_COMPLETE);
                        tx_startGame.setText("开始游戏");
                        tx_installTips.setText("游戏安装完成");
                    } else {
                        mStateObser.setInstall(INSTALL_CANCEL);
                        tx_startGame.setText("开始安装");
                        tx_installTips.setText("游戏安装失败");
                    }

                    break;
                case Activity.RESULT_OK://安装成功
                    mStateObser.setInstall(INSTALL_COMPLETE);
                    tx_startGame.setText("开始游戏");
                    tx_installTips.setText("游戏安装完成");
                    break;
                default:
                    // Any other result code counts as an install failure and keeps the install
                    // label so the user can retry.
                    mStateObser.setInstall(INSTALL_FAIL);
                    tx_startGame.setText("开始安装");
                    tx_installTips.setText("游戏安装失败");
                    break;
            }
            mStateObser.send();
        }
    }
}
