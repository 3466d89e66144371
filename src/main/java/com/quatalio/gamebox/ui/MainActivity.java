/*
 * The app's main screen. It hosts four tabs as fragments, acts on whatever the launching intent
 * carries, starts game and advert downloads, checks for a newer app build and keeps a shared list
 * of user-installed apps current. initViews wires the tab buttons, shows the recommend tab, and
 * then runs getJumpIntent, initpush and initdate in that order. On Android M and later,
 * InitAfterPermission waits for the permission request; below M it runs straight away. Downloads
 * go through FileDownloader, and every mobile-data start first passes the same Wi-Fi-only prompt.
 * Two broadcast receivers react to package changes and to DownloadManager completions, and both
 * read the static applist.
 */
package com.quatalio.gamebox.ui;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.PackageStats;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brarano.FileDownloader;
import com.brarano.bean.DownloadFileInfo;
import com.brarano.contans.FileDownloadFailStatus;
import com.brarano.contans.FileDownloadStatus;
import com.brarano.listener.OnDeleteDownloadFileListener;
import com.brarano.listener.OnFileDownloadStatusListener;
import com.quatalio.gamebox.BaseActivity;
import com.quatalio.gamebox.BuildConfig;
import com.quatalio.gamebox.GameBoxApplication;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.Advertisement;
import com.quatalio.gamebox.bean.AlbumInfo;
import com.quatalio.gamebox.bean.AppDetailInfo;
import com.quatalio.gamebox.bean.MessagePackageEvent;
import com.quatalio.gamebox.bean.RedHintResponse;
import com.quatalio.gamebox.bean.SelectFirstTabEvent;
import com.quatalio.gamebox.bean.VersionInfo;
import com.quatalio.gamebox.constant.Contants;
import com.quatalio.gamebox.defines.TaskSource;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.ui.community.CommunitylFragment;
import com.quatalio.gamebox.ui.dynamic.DynamicFramgent;
import com.quatalio.gamebox.ui.fragment.GameFragment;
import com.quatalio.gamebox.ui.me.MeFragment;
import com.quatalio.gamebox.utils.AppUtils;
import com.quatalio.gamebox.utils.DateUtil;
import com.quatalio.gamebox.utils.MyLog;
import com.quatalio.gamebox.utils.NetUtils;
import com.quatalio.gamebox.utils.SDCardUtils;
import com.quatalio.gamebox.utils.SPUtils;
import com.quatalio.gamebox.utils.SPUtils.DataKey;
import com.quatalio.gamebox.utils.StatUtils;
import com.quatalio.gamebox.utils.StringUtils;
import com.quatalio.gamebox.utils.ZipManager;
import com.quatalio.gamebox.widget.UpdateDialog.Builder;
import com.quatalio.gamebox.widget.dialog.CommonDialog;
import com.quatalio.gamebox.widget.dialog.CommonDialog.ClickListener;
import com.meituan.android.walle.WalleChannelReader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Of the download status callbacks this activity implements, only the completed and failed ones
 * act, and only for tasks whose resource type is "8". That is the type downloadAdvert passes to
 * FileDownloader.start; the game downloads started elsewhere in this class pass an empty type and
 * are ignored here.
 */
public class MainActivity extends BaseActivity implements OnFileDownloadStatusListener {
    protected static final String TAG = "MainActivity";
    /**
     * Set to true at the end of tab setup in initViews and never reset in this class, so it stays
     * true for the rest of the process.
     */
    public static boolean init = false;
    /**
     * Set to true in onResume when push extras send the user on to a game or album detail screen;
     * nothing in this class resets it.
     */
    public static boolean flag = false;
    /**
     * Shared list of user-installed apps other than system apps. getData fills it on a worker
     * thread after callers clear it, getPkgSize adds sizes to its entries, and InstallReceiver
     * removes an entry when a package is uninstalled.
     */
    public static List<AppDetailInfo> applist = new ArrayList<>();
    protected FrameLayout container = null;
    private FragmentManager fm = null;
    /**
     * Opens the two-press exit window. isExit sets it, and exitHandler clears it when the delayed
     * message arrives.
     */
    private boolean isExit = false;
    /**
     * Any message it receives closes the exit window; isExit posts one with a 2000 ms delay.
     */
    private Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };
    /**
     * Receives DownloadManager completion broadcasts. It is registered in initdate and
     * unregistered in onDestroy.
     */
    private UpdateReceiver updateReceiver;
    /**
     * Receives package added and removed broadcasts on the "package" data scheme. It is registered
     * in initdate and unregistered in onDestroy.
     */
    private InstallReceiver installReceiver;
    private RadioButton rb_find, rb_recommand, rb_game, rb_settings;
    /**
     * App id taken from the deep link's apiid parameter, or from the channel string on first run,
     * before it is passed to getDowninfo.
     */
    private String appId;
    /**
     * Badge that shows the unread message count computed by getMsg.
     */
    private TextView tvXiaoxiNum;
    /**
     * Version code of the installed build. initupdate fills it just before getUpdateInfo sends it
     * to the server; it stays 0 if the package lookup fails.
     */
    private int versionCode;
    /**
     * Latest server version reply. The update dialog's confirm button reads its download URL and
     * file name from here.
     */
    VersionInfo versionInfo;
    /**
     * Id that DownloadManager returns for the self-update download. UpdateReceiver does not use
     * this field; it sorts completions by SharedPreferences instead.
     */
    long downloadId;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {
        // The fragment manager must be fetched before the tab listeners can fire, because checking
        // rb_recommand further down calls obtainFragment at once.
        fm = getSupportFragmentManager();
        container = (FrameLayout) findViewById(R.id.activity_group_container);
        tvXiaoxiNum = (TextView) findViewById(R.id.tv_xiaoxi_num);
        rb_settings = (RadioButton) findViewById(R.id.rb_settings);
        rb_game = (RadioButton) findViewById(R.id.rb_game);
        rb_find = (RadioButton) findViewById(R.id.rb_find);
        rb_recommand = (RadioButton) findViewById(R.id.rb_recommand);
        // The settings tab's fragment is added up front under the tag of its button id, as a
        // string. obtainFragment looks fragments up by that same tag, so it reuses this instance
        // instead of creating a second one.
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = new MeFragment();
        ft.add(container.getId(), fragment, R.id.rb_settings + "").commit();
        ft.hide(fragment);
        // Each listener acts only on a button becoming checked. obtainFragment unchecks the other
        // three buttons, and those uncheck events reach these listeners with isChecked false, so
        // they do nothing.
        rb_recommand.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    obtainFragment(R.id.rb_recommand);
                }
            }
        });
        rb_find.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    obtainFragment(R.id.rb_find);
                }
            }
        });
        rb_game.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    obtainFragment(R.id.rb_game);
                }
            }
        });
        rb_settings.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    obtainFragment(R.id.rb_settings);
                }
            }
        });
        // Checking this button fires its listener, which creates GameFragment, so the recommend
        // tab is the one showing after setup.
        rb_recommand.setChecked(true);
        init = true;
        MyLog.d("mainactivty_int", "onCreate" + init);
        MyLog.d("SDK_INT", Build.VERSION.SDK_INT + "");
        // The launch intent is read before the receivers are registered and the app list is
        // loaded. Update checks and default downloads wait for InitAfterPermission.
        getJumpIntent();
        initpush();
        initdate();
        // From Android M on, storage and phone-state permissions must be granted at runtime, so
        // initialisation continues from the permission callbacks. Earlier versions grant them at
        // install and initialise directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            registerPerMiss();
        } else {
            InitAfterPermission(true);
        }
    }

    /**
     * Makes the tab for the given button id the only visible fragment. The fragment found under
     * that id's tag is reused; if none exists, one of the matching type is created. The method
     * also sets every radio button by hand so that exactly one stays checked. Setting the
     * already-checked button to checked changes nothing, so the listener does not fire and there
     * is no recursion.
     */
    private void obtainFragment(int checkedId) {
        Fragment fragment = fm.findFragmentByTag(checkedId + "");
        FragmentTransaction ft = fm.beginTransaction();
        switch (checkedId) {
            case R.id.rb_settings:
                rb_recommand.setChecked(false);
                rb_find.setChecked(false);
                rb_game.setChecked(false);
                rb_settings.setChecked(true);
                if (null == fragment) {
                    fragment = new MeFragment();
                }
                break;
            case R.id.rb_game:
                // Every tab except settings refreshes the unread message badge when it is
                // selected.
                getMsg();
                rb_recommand.setChecked(false);
                rb_find.setChecked(false);
                rb_game.setChecked(true);
                rb_settings.setChecked(false);
                if (null == fragment) {
                    fragment = new CommunitylFragment();
                }
                break;
            case R.id.rb_find:
                getMsg();
                rb_recommand.setChecked(false);
                rb_find.setChecked(true);
                rb_game.setChecked(false);
                rb_settings.setChecked(false);
                if (null == fragment) {
                    fragment = new DynamicFramgent();
                }
                break;
            case R.id.rb_recommand:
                getMsg();
                rb_recommand.setChecked(true);
                rb_find.setChecked(false);
                rb_game.setChecked(false);
                rb_settings.setChecked(false);
                if (null == fragment) {
                    fragment = new GameFragment();
                }
                break;
            default:
                break;
        }
        // First visit to a tab: every existing fragment is hidden and marked not visible to the
        // user, then the new fragment is added under the button id's tag. Later visits take the
        // other branch, which works on the fragments already present.
        if (fm.findFragmentByTag(checkedId + "") == null) {
            List<Fragment> shownList = fm.getFragments();
            if (null != shownList)
                for (Fragment f : shownList) {
                    if (null == f) {
                        continue;
                    }
                    ft.hide(f);
                    f.setUserVisibleHint(false);
                }
            ft.add(container.getId(), fragment, checkedId + "");
        } else {
            // Shows the fragment whose tag matches the button id and hides all others. Fragments
            // without a tag are skipped, so they keep their current visibility.
            List<Fragment> fragmentList = fm.getFragments();
            if (null != fragmentList)
                for (Fragment f : fragmentList) {
                    if (null == f) {
                        continue;
                    }
                    String tag = f.getTag();
                    if (tag == null) {
                        continue;
                    }
                    if (tag.equals(checkedId + "")) {
                        ft.show(f);
                        f.setUserVisibleHint(true);
                        // The community and dynamic fragments run init every time they are shown
                        // again, not only on creation.
                        if (f instanceof CommunitylFragment) {
                            ((CommunitylFragment) f).init();
                        } else if (f instanceof DynamicFramgent) {
                            ((DynamicFramgent) f).init();
                        }
                    } else {
                        ft.hide(f);
                        f.setUserVisibleHint(false);
                    }
                }
        }
        // Runs the transaction synchronously, so the next findFragmentByTag call already sees the
        // added fragment. It also does not throw if it is called after the activity state has been
        // saved.
        ft.commitNowAllowingStateLoss();
    }

    @Override
    public void onFileDownloadStatusWaiting(String mId) {
    }

    /**
     * 文件下载准备完成
     */
    @Override
    public void onFileDownloadPrepared(DownloadFileInfo downFileInfo) {
    }

    @Override
    public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, int downloadSpeed,
                                                long remainingTime) {
    }

    @Override
    public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
    }

    /**
     * 文件下载完成回调  参数为文件信息
     */
    @Override
    public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
        // Acts only on advert downloads. It first reports the completion, with the last sendAdvert
        // argument set to 1 for a hot-splash launch and 0 otherwise, and then checks the file
        // before installing it.
        if (downloadFileInfo != null && "8".equals(downloadFileInfo.getResourceType())) {
            Log.d(TAG, "advert download susccess.");
            if (isHotsplash) {
                StatUtils.sendAdvert(downloadFileInfo.getmId(), "0", 2, 3, 1);
            } else {
                StatUtils.sendAdvert(downloadFileInfo.getmId(), "0", 2, 3, 0);
            }
            String downloadedPath = downloadFileInfo.getmFileDir();

            try {
                // getPackageArchiveInfo returns null when the file cannot be parsed as an APK. In
                // that case a failure stat is sent and nothing is installed.
                PackageInfo info = getPackageManager().getPackageArchiveInfo(downloadedPath, 0);
                if (info == null) {
                    // invalid apk file.
                    if (isHotsplash) {
                        StatUtils.sendAdvert(downloadFileInfo.getmId(), "0", 2, 4, "invalid downloaded apk file!", 1);
                    } else {
                        StatUtils.sendAdvert(downloadFileInfo.getmId(), "0", 2, 4, "invalid downloaded apk file!", 0);
                    }
                } else {
                    if (downloadedPath != null) {
                        // The installer is launched from whichever activity the application
                        // currently reports as being on top, not necessarily this one.
                        AppUtils.installApk(GameBoxApplication.getInstance()
                                        .getCurrentActivity(),
                                downloadedPath, AppUtils.APP_INSTALL_SFDOWNLOAD);
                    }
                }
            } catch (Exception e) {
                // Any exception from parsing or installing is reported with its message, using the
                // same hot-splash flag as the other advert stats.
                if (isHotsplash) {
                    StatUtils.sendAdvert(downloadFileInfo.getmId(),
                            "0", 2, 4, e.getMessage(), 1);
                } else {
                    StatUtils.sendAdvert(downloadFileInfo.getmId(),
                            "0", 2, 4, e.getMessage(), 0);
                }
            }
        }
    }

    @Override
    public void onFileDownloadStatusFailed(String mId, DownloadFileInfo downloadFileInfo,
                                           FileDownloadFailStatus failStatus) {
        // Reacts only to failed advert downloads. A failure reason is reported only when
        // failStatus is non-null. The task is deleted either way, so a later attempt starts from
        // nothing.
        if (downloadFileInfo != null && "8".equals(downloadFileInfo.getResourceType())) {
            Log.e(TAG, "advert downloadAdvert failed");
            String failReason;
            if (failStatus != null) {
                // Turns the library's error code into a user-facing Chinese reason, such as
                // connection error, storage full, illegal URL or network failure. Codes not listed
                // fall back to the unknown-error text.
                switch (failStatus.erroeCode) {
                    case FileDownloadFailStatus.TYPE_BAD_HTTP_RESPONSE_CODE:
                        failReason = "连接错误";
                        break;
                    case FileDownloadFailStatus.TYPE_STORAGE_SPACE_IS_FULL:
                        failReason = "空间不足，请清理缓存垃圾";
                        break;
                    case FileDownloadFailStatus.TYPE_URL_ILLEGAL:
                        failReason = "非法下载地址";
                        break;
                    case FileDownloadFailStatus.TYPE_DOWN_FILE_NAME_ERROR:
                        failReason = "下载文件不符合规则";
                        break;
                    case FileDownloadFailStatus.TYPE_NETWORK_DENIED:
                        failReason = "网络连接失败，请稍后再试";
                        break;
                    case FileDownloadFailStatus.TYPE_URL_OVER_REDIRECT_COUNT:
                        failReason = "无法获取原始下载地址";
                        break;
                    default:
                        failReason = "未知异常";
                        break;
                }
                if (isHotsplash) {
                    StatUtils.sendAdvert(mId, "0", 2, 2,
                            failReason, 1);
                } else {
                    StatUtils.sendAdvert(mId, "0", 2, 2,
                            failReason, 0);
                }
            }
            // Both delete callbacks are empty, so the outcome of the delete is not checked.
            FileDownloader.delete(mId,
                    new OnDeleteDownloadFileListener() {
                        @Override
                        public void onDeleteDownloadFileSuccess(
                                DownloadFileInfo downloadFileInfo) {
                        }

                        @Override
                        public void onDeleteDownloadFileFailed(
                                DownloadFileInfo fileInfo) {
                        }
                    });
        }
    }

    /**
     * Starts an advert APK download. The advert's package name and id are first stored in
     * SharedPreferences; if that fails, a stat is sent and the download still goes ahead. The task
     * id is the advert id as a string, with resource type "8", so onFileDownloadStatusCompleted
     * and onFileDownloadStatusFailed treat it as an advert.
     */
    private void downloadAdvert(Advertisement advertisement, String filename) {
        final String apkUrl = advertisement.getTarget();
        int advertId = advertisement.getAdvertId();
        try {
            SPUtils.put(this, "advertpackagname", advertisement.getPackageName());
            SPUtils.put(this, "advert_id", advertId);
        } catch (Exception e) {
            if (isHotsplash) {
                StatUtils.sendAdvert(advertisement.getAdvertId() + "",
                        "0", 2, 2, e.getMessage(), 1);
            } else {
                StatUtils.sendAdvert(advertisement.getAdvertId() + "",
                        "0", 2, 2, e.getMessage(), 0);
            }
        }
        Log.d(TAG, String.format("downloadAdvert(id:%d,url:%s)",
                advertisement.getAdvertId(),
                advertisement.getTarget()));
        // The Wi-Fi-only preference defaults to true. When it is set and the device is not on
        // Wi-Fi, a dialog asks before using mobile data. Cancel drops the download completely;
        // nothing is queued for later.
        if ((boolean) SPUtils.get(mActivity, DataKey.IS_ONLY_WIFI_DOWN, true) && !NetUtils.isWifi(mActivity)) {
            CommonDialog commonDialog = new CommonDialog(
                    mActivity, "当前为移动网络，是否使用手机流量下载？", false);
            commonDialog.setButtonsText("取消", "流量下载");
            commonDialog.setListener(new CommonDialog.ClickListener() {

                @Override
                public void onCancel(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onOK(Dialog dialog, String okReturnContent) {
                    dialog.dismiss();
                    FileDownloader.start(advertisement.getPackageName(), apkUrl,
                            advertisement.getAdvertId() + "", TaskSource.TASK_SOURCE_ADVERT, Contants.ADVERT_DOWNLOAD_PATH,
                            Contants.gson.toJson(advertisement), "8");
                }
            });
            commonDialog.show();
        } else {
            // On Wi-Fi, or with the preference off, the download starts at once with the same
            // arguments the dialog's confirm button would use.
            FileDownloader.start(advertisement.getPackageName(), apkUrl,
                    advertisement.getAdvertId() + "", TaskSource.TASK_SOURCE_ADVERT, Contants.ADVERT_DOWNLOAD_PATH,
                    Contants.gson.toJson(advertisement), "8");
        }
    }

    /**
     * 获取闪屏广告跳转或者游对象话首页跳转带过来的参数
     */
    private void getJumpIntent() {
        // The splash screen may pass an Advertisement under "advert"; without it the method does
        // nothing. The advert's action value chooses the path: 3 opens or downloads an APK, 2
        // opens the game detail screen for the target, and 1 fetches game details and opens or
        // downloads that game.
        if (getIntent().getSerializableExtra("advert") != null) {
            Advertisement advertisement = (Advertisement) (getIntent().getSerializableExtra("advert"));
            // Stored for the whole activity. Every later advert stat passes 1 for a hot-splash
            // launch and 0 otherwise.
            isHotsplash = getIntent().getBooleanExtra("jump_main_hotSplash", false);
            if (advertisement.getAction() == 3) {  //下载
                boolean isInstall = AppUtils
                        .checkAppInstalled(this, advertisement.getPackageName());
                // If the package is already installed, it is opened instead of downloaded, and a
                // stat is sent for that case. Errors while opening are only printed.
                if (isInstall) {
                    if (isHotsplash) {
                        StatUtils.sendAdvert(advertisement.getAdvertId() + "",
                                "0", 2, 1, 1);
                    } else {
                        StatUtils.sendAdvert(advertisement.getAdvertId() + "",
                                "0", 2, 1, 0);
                    }
                    try {
                        AppUtils.openApk(this, advertisement.getPackageName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The file name is the current Unix time in seconds plus ".apk".
                    int time = (int) (System.currentTimeMillis() / 1000);
                    downloadAdvert(advertisement, time + ".apk");
                    Toast.makeText(this, "游戏正在后台下载", Toast.LENGTH_SHORT).show();
                }
            } else if (advertisement.getAction() == 2) {  //rul
                // Only the target string is set as the detail id. GameDetailActivity is opened
                // with source "8", and any failure to start it is reported as an advert stat.
                AppDetailInfo appDetailInfo = new AppDetailInfo();
                try {
                    appDetailInfo.setId(advertisement.getTarget());
                    Intent intent = new Intent(MainActivity.this,
                            GameDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("appinfo", appDetailInfo);
                    intent.putExtras(bundle);
                    intent.putExtra("source", "8");
                    startActivity(intent);
                } catch (Exception e) {
                    if (isHotsplash) {
                        StatUtils.sendAdvert(advertisement.getAdvertId() + "",
                                "0", 5, 0, e.getMessage(), 1);
                    } else {
                        StatUtils.sendAdvert(advertisement.getAdvertId() + "",
                                "0", 5, 0, e.getMessage(), 0);
                    }
                }
            } else if (advertisement.getAction() == 1) {   //gameid
                // The game detail request runs on the io scheduler and its result arrives on the
                // main thread. A network error is only logged, so the user sees nothing.
                Subscription rxSubscription = GameboxApi.getInstance()
                        .getGameDetail(advertisement.getTarget())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<AppDetailInfo>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e(TAG, "首页指定ID下载  获取信息失败");
                            }

                            @Override
                            public void onNext(AppDetailInfo appInfo) {
                                Log.e(TAG, "首页指定ID下载  获取信息成功");
                                // A reply with no id or no download address is ignored. An
                                // installed game is opened. Otherwise the existing download
                                // record, if there is one, decides whether a new download starts
                                // or the existing one is handled.
                                if (appInfo != null && !TextUtils.isEmpty(appInfo.getId())) {
                                    DownloadFileInfo downloadFileInfo = FileDownloader
                                            .getDownloadFile(appInfo.getId());
                                    if (!StringUtils.isEmpty(appInfo.getDownload_address())) {
                                        boolean isInstall = AppUtils.checkAppInstalled(
                                                MainActivity.this, appInfo.getPackage_name());
                                        if (isInstall) {
                                            try {
                                                AppUtils.openApk(MainActivity.this,
                                                        appInfo.getPackage_name());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            // No earlier task: a start stat is sent and the
                                            // download is queued with an empty resource type,
                                            // after the Wi-Fi prompt when it applies. The
                                            // completion callback above therefore ignores it.
                                            if (downloadFileInfo == null) {
                                                if ((boolean) SPUtils.get(
                                                        mActivity,
                                                        DataKey.IS_ONLY_WIFI_DOWN, true)
                                                        && !NetUtils.isWifi(mActivity)) {
                                                    CommonDialog commonDialog = new CommonDialog(
                                                            mActivity,
                                                            "当前为移动网络，是否使用手机流量下载？", false);
                                                    commonDialog.setButtonsText("取消", "流量下载");
                                                    commonDialog.setListener(new ClickListener() {

                                                        @Override
                                                        public void onCancel(Dialog dialog) {
                                                            dialog.dismiss();
                                                        }

                                                        @Override
                                                        public void onOK(Dialog dialog,
                                                                         String okReturnContent) {
                                                            dialog.dismiss();
                                                            StatUtils.sendStart(1,
                                                                    appInfo.getId() + "", 8, "0",
                                                                    "0");
                                                            FileDownloader.start(
                                                                    appInfo.getPackage_name(),
                                                                    appInfo.getDownload_address(),
                                                                    appInfo.getId(), TaskSource.TASK_SOURCE_ADVERT,
                                                                    Contants.DOWNLOAD_PATH,
                                                                    Contants.gson.toJson(appInfo),
                                                                    "");
                                                            Toast.makeText(MainActivity.this, "游戏正在后台下载",
                                                                    Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                    commonDialog.show();
                                                } else {
                                                    StatUtils.sendStart(1, appInfo.getId() + "",
                                                            8, "0", "0");
                                                    FileDownloader.start(appInfo.getPackage_name(),
                                                            appInfo.getDownload_address(),
                                                            appInfo.getId(), TaskSource.TASK_SOURCE_ADVERT,
                                                            Contants.DOWNLOAD_PATH,
                                                            Contants.gson.toJson(appInfo), "");
                                                    Toast.makeText(MainActivity.this, "游戏正在后台下载",
                                                            Toast.LENGTH_SHORT).show();
                                                }
                                            } else {

                                                // A record already exists, so its current status
                                                // picks the action: resume, install, unzip or
                                                // restart.
                                                setBackgroundOnClickListener(downloadFileInfo, appInfo);
                                            }
                                        }
                                    }
                                }
                            }
                        });
                // The subscription is handed to addSubscrebe together with the activity's other
                // requests.
                addSubscrebe(rxSubscription);
            }
        }
    }

    /**
     * Acts on an existing download record according to its status. Default and paused records are
     * started again, after the Wi-Fi prompt when it applies. Completed records are installed or
     * unzipped depending on the file name's extension. Error records are deleted and then
     * downloaded again. Any other status, such as downloading, matches no case and does nothing.
     */
    private void setBackgroundOnClickListener(final DownloadFileInfo curDownloadFileInfo,
                                              final AppDetailInfo appInfo) {
        if (curDownloadFileInfo != null) {
            switch (curDownloadFileInfo.getmStatus()) {
                case FileDownloadStatus.DOWNLOAD_STATUS_DEGAULT:  //默认 点击开始下载
                    if ((boolean) SPUtils.get(mActivity, DataKey.IS_ONLY_WIFI_DOWN, true) && !NetUtils.isWifi(mActivity)) {
                        CommonDialog commonDialog = new CommonDialog(
                                mActivity, "当前为移动网络，是否使用手机流量下载？", false);
                        commonDialog.setButtonsText("取消", "流量下载");
                        commonDialog.setListener(new CommonDialog.ClickListener() {

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onOK(Dialog dialog, String okReturnContent) {
                                dialog.dismiss();
                                // The restart reuses the record's own URL and id. Only the JSON
                                // extra comes from the freshly fetched appInfo.
                                FileDownloader.start(curDownloadFileInfo.getPackgeName(), curDownloadFileInfo.getmUrl(),
                                        curDownloadFileInfo.getmId(), TaskSource.TASK_SOURCE_ADVERT,
                                        Contants.DOWNLOAD_PATH, Contants.gson.toJson(appInfo),
                                        "");
                                Toast.makeText(MainActivity.this, "游戏正在后台下载", Toast.LENGTH_SHORT).show();
                            }
                        });
                        commonDialog.show();
                    } else {
                        FileDownloader.start(curDownloadFileInfo.getPackgeName(), curDownloadFileInfo.getmUrl(),
                                curDownloadFileInfo.getmId(), TaskSource.TASK_SOURCE_ADVERT,
                                Contants.DOWNLOAD_PATH, Contants.gson.toJson(appInfo),
                                "");
                        Toast.makeText(MainActivity.this, "游戏正在后台下载", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case FileDownloadStatus.DOWNLOAD_STATUS_PAUSED:
                    if ((boolean) SPUtils.get(mActivity, DataKey.IS_ONLY_WIFI_DOWN, true) && !NetUtils.isWifi(mActivity)) {
                        CommonDialog commonDialog = new CommonDialog(
                                mActivity, "当前为移动网络，是否使用手机流量下载？", false);
                        commonDialog.setButtonsText("取消", "流量下载");
                        commonDialog.setListener(new CommonDialog.ClickListener() {
                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onOK(Dialog dialog, String okReturnContent) {
                                dialog.dismiss();
                                FileDownloader.start(curDownloadFileInfo.getPackgeName(),
                                        curDownloadFileInfo.getmUrl(),
                                        curDownloadFileInfo.getmId(), TaskSource.TASK_SOURCE_ADVERT,
                                        Contants.DOWNLOAD_PATH, Contants.gson.toJson(appInfo), "");
                                Toast.makeText(MainActivity.this, "游戏正在后台下载", Toast.LENGTH_SHORT).show();
                            }
                        });
                        commonDialog.show();
                    } else {
                        FileDownloader.start(curDownloadFileInfo.getPackgeName(),
                                curDownloadFileInfo.getmUrl(),
                                curDownloadFileInfo.getmId(), TaskSource.TASK_SOURCE_ADVERT,
                                Contants.DOWNLOAD_PATH, Contants.gson.toJson(appInfo), "");
                        Toast.makeText(MainActivity.this, "游戏正在后台下载", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case FileDownloadStatus.DOWNLOAD_STATUS_COMPLETED:
                    //下载完成，开始安装

                    if (curDownloadFileInfo.getmFileName().endsWith(".apk")) {
                        AppUtils.installApk(GameBoxApplication.getInstance().getCurrentActivity(),
                                curDownloadFileInfo.getmFileDir());

                    } else if (curDownloadFileInfo.getmFileName().endsWith(".zip")) {
                        try {
                            ZipManager.getInstance().startZip(curDownloadFileInfo, this);
                        } catch (Exception e) {
                        }
                    }
                    break;
                // The old task is deleted by the game id, and the download is restarted in both
                // delete callbacks, so it starts again whether or not the delete succeeded.
                case FileDownloadStatus.DOWNLOAD_STATUS_ERROR:
                    // 删除安装包，重新下载
                    FileDownloader.delete(appInfo.getId(),
                            new OnDeleteDownloadFileListener() {
                                @Override
                                public void onDeleteDownloadFileSuccess(
                                        DownloadFileInfo downloadFileInfo) {
                                    if ((boolean) SPUtils.get(mActivity, DataKey.IS_ONLY_WIFI_DOWN, true) && !NetUtils.isWifi(mActivity)) {
                                        CommonDialog commonDialog = new CommonDialog(
                                                mActivity, "当前为移动网络，是否使用手机流量下载？", false);
                                        commonDialog.setButtonsText("取消", "流量下载");
                                        commonDialog.setListener(new ClickListener() {
                                            @Override
                                            public void onCancel(Dialog dialog) {
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onOK(Dialog dialog, String okReturnContent) {
                                                dialog.dismiss();
                                                FileDownloader.start(curDownloadFileInfo.getPackgeName(),
                                                        curDownloadFileInfo.getmUrl(),
                                                        curDownloadFileInfo.getmId(), TaskSource.TASK_SOURCE_ADVERT,
                                                        Contants.DOWNLOAD_PATH, Contants.gson.toJson(appInfo), "");
                                                Toast.makeText(MainActivity.this, "游戏正在后台下载", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        commonDialog.show();
                                    } else {
                                        FileDownloader.start(curDownloadFileInfo.getPackgeName(),
                                                curDownloadFileInfo.getmUrl(),
                                                curDownloadFileInfo.getmId(), TaskSource.TASK_SOURCE_ADVERT,
                                                Contants.DOWNLOAD_PATH, Contants.gson.toJson(appInfo), "");
                                        Toast.makeText(MainActivity.this, "游戏正在后台下载", Toast.LENGTH_SHORT).show();
                                    }

                                }

                                @Override
                                public void onDeleteDownloadFileFailed(
                                        DownloadFileInfo downloadFileInfo) {

                                    if ((boolean) SPUtils.get(mActivity, DataKey.IS_ONLY_WIFI_DOWN, true) && !NetUtils.isWifi(mActivity)) {
                                        CommonDialog commonDialog = new CommonDialog(
                                                mActivity, "当前为移动网络，是否使用手机流量下载？", false);
                                        commonDialog.setButtonsText("取消", "流量下载");
                                        commonDialog.setListener(new ClickListener() {
                                            @Override
                                            public void onCancel(Dialog dialog) {
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onOK(Dialog dialog, String okReturnContent) {
                                                dialog.dismiss();
                                                FileDownloader.start(curDownloadFileInfo.getPackgeName(),
                                                        curDownloadFileInfo.getmUrl(),
                                                        curDownloadFileInfo.getmId(), TaskSource.TASK_SOURCE_ADVERT,
                                                        Contants.DOWNLOAD_PATH, Contants.gson.toJson(appInfo), "");
                                                Toast.makeText(MainActivity.this, "游戏正在后台下载", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        commonDialog.show();
                                    } else {
                                        FileDownloader.start(curDownloadFileInfo.getPackgeName(),
                                                curDownloadFileInfo.getmUrl(),
                                                curDownloadFileInfo.getmId(), TaskSource.TASK_SOURCE_ADVERT,
                                                Contants.DOWNLOAD_PATH, Contants.gson.toJson(appInfo), "");
                                        Toast.makeText(MainActivity.this, "游戏正在后台下载", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            });
                    break;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MyLog.d("onNewIntent", "onNewIntent");
        // Replacing the stored intent lets onResume, which reads getIntent, act on push extras
        // delivered to an activity that is already running. getJumpIntent and downloadDefaultGame
        // run only from initViews and never see this new intent.
        setIntent(intent);
    }

    /**
     * Runs the update check first. The one-key recommendation request follows only when
     * downloadDefaultGame did not start a deep-link or first-run download.
     */
    private void InitAfterPermission(boolean oncreate) {
        initupdate();
        if (!downloadDefaultGame()) getOneKeyData();
    }

    private void registerPerMiss() {
        // Request code 100 is the same code checked in onRequestPermissionsResult and named in the
        // PermissionSuccess and PermissionFail annotations below.
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE)
                .request();

    }

    private void initpush() {
        //设置场景类型为普通模式
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    /**
     * Starts a download chosen by the launch intent or the install channel, and returns true when
     * it issued a request. An ACTION_VIEW intent with data is used only if its query has apiid;
     * for example, apiid=42 leads to a getDowninfo call with the params "apiid=42", flag URI_APK
     * and task source 1. Without an apiid the method returns false. When the intent is not a view
     * intent, the first-run flag is set and the channel string is non-empty, the channel itself is
     * used as the id with the params "id=<channel>" and task source 6.
     */
    private boolean downloadDefaultGame() {
        // The channel string is read from the installed APK by WalleChannelReader. It can be null,
        // which the first-run branch checks.
        String gameChannel = WalleChannelReader.getChannel(getApplicationContext());
        MyLog.d(TAG, String.format("the package's game channel is %s", gameChannel));
        if (GameBoxApplication.isDebugMode
                && (boolean) SPUtils.get(getApplicationContext(), DataKey.IS_FRIST, true)) {
            Toast.makeText(this, String.format("the package's game channel is %s",
                            gameChannel),
                    Toast.LENGTH_SHORT).show();
        }
        //默认下载
        Intent i_getvalue = getIntent();
        String action = i_getvalue.getAction();
        if (Intent.ACTION_VIEW.equals(action) && i_getvalue.getData() != null) {
            Uri uri = i_getvalue.getData();
            MyLog.d("uri--", uri + "");
            if (uri != null) {
                appId = uri.getQueryParameter("apiid");
                if (appId != null) {
                    // In debug builds a fixed DOWNLOAD_ID value is written before the request is
                    // made.
                    if (BuildConfig.DEBUG) {
                        SPUtils.put(MainActivity.this, DataKey.DOWNLOAD_ID, "123");
                    }
                    getDowninfo("apiid=" + appId, "URI_APK", 1, appId);
                    return true;
                }
            }
        } else if ((boolean) SPUtils.get(getApplicationContext(), DataKey.IS_FRIST, true)
                && gameChannel != null && !gameChannel.isEmpty()) {
            appId = gameChannel;
            getDowninfo("id=" + appId, "FRIST_APK", 6, appId);
            return true;
        }
        return false;
    }

    /**
     * Fetches the recommended-app list and opens OneKeyInstallationActivity with it, at most once
     * per install. The INSTALL_RECOMMENT_SHOWED flag is checked before the request and again when
     * the reply arrives, because the reply comes later. The flag is set before the empty-list
     * check, so an empty reply also marks it as shown and no retry follows. Errors are ignored,
     * which leaves the flag unset so a later launch asks again.
     */
    public void getOneKeyData() {
        if ((boolean) SPUtils.get(getApplicationContext(), DataKey.INSTALL_RECOMMENT_SHOWED, false)) {
            MyLog.d(TAG, "getOneKeyData false");
            return;
        }
        MyLog.d(TAG, "getOneKeyData true");
        Subscription rxSubscription = GameboxApi.getInstance().getOneKeyData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<AppDetailInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<AppDetailInfo> response) {

                        try {
                            if ((boolean) SPUtils.get(getApplicationContext(), DataKey.INSTALL_RECOMMENT_SHOWED, false)) {

                            } else {
                                SPUtils.put(getApplicationContext(), DataKey.INSTALL_RECOMMENT_SHOWED, true);
                                if (response == null || response.size() <= 0) {
                                    return;
                                }

                                Intent it = new Intent(MainActivity.this, OneKeyInstallationActivity.class);
                                // The list is passed as a Serializable extra, so the activity
                                // receives a copy of it rather than the same object.
                                it.putExtra("onekey", (Serializable) response);
                                MyLog.d("onekey", response.size() + "");
                                startActivity(it);

                            }
                        } catch (Exception e) {

                        }
                    }
                });
        addSubscrebe(rxSubscription);
    }

    /**
     * Does three separate jobs. While online, it asks for update info at most once per 12 hours.
     * It sends an install or update analytics event when the stored version code is missing or
     * lower than the current one. It also sends one online event per day.
     */
    private void initupdate() {
        if (NetUtils.isConnected(this)) {
            // 1000 is the default meaning the update check has never run. The interval is 12 * 60
            // * 60 * 1000 = 43,200,000 ms, so a check runs on first use and then when more than
            // that has passed since the stored time.
            int update = (int) SPUtils.get(this, DataKey.UPDATE_TIME, 1000);
            int ctime = (int) System.currentTimeMillis();
            if (update == 1000 || ctime - update > 12 * 60 * 60 * 1000) {
                // The check time is saved before the request is made, so a failed request still
                // waits out the full interval before the next try.
                SPUtils.put(this, DataKey.UPDATE_TIME, ctime);
                PackageManager manager = getPackageManager();
                PackageInfo info = null;
                try {
                    info = manager.getPackageInfo(getPackageName(), 0);
                    // versionCode must be set before getUpdateInfo, because the request sends it
                    // and the reply is compared with it.
                    versionCode = info.versionCode;
                } catch (NameNotFoundException e) {
                    e.printStackTrace();
                }
                getUpdateInfo();
            }
        }
        // -1 means no version has been recorded yet, so this is the first run and an install event
        // is sent. If the stored code is lower than the current one, for example 5 against 6, an
        // update event is sent and 6 is stored. Equal codes send nothing.
        if ((int) SPUtils.get(getApplicationContext(), DataKey.APP_VERSION_CODE, -1) < 0) {
            SPUtils.put(getApplicationContext(), DataKey.APP_VERSION_CODE, AppUtils.getVersionCode(this));
            Map<String, String> map = new ArrayMap<>();
            // The install date is stored in seconds. When none is stored, the current time is
            // used, and the date is formatted as yyyyMMdd.
            map.put("softinstalltime", DateUtil.getStrDateFromTimeStamp((int) SPUtils.get(getApplicationContext(), DataKey.INSATLL_TIME, (int) (System.currentTimeMillis() / 1000)), "yyyyMMdd"));
            MobclickAgent.onEvent(MainActivity.this, "install", map);
        } else if ((int) SPUtils.get(getApplicationContext(), DataKey.APP_VERSION_CODE, -1) < AppUtils.getVersionCode(this)) {
            SPUtils.put(getApplicationContext(), DataKey.APP_VERSION_CODE, AppUtils.getVersionCode(this));
            Map<String, String> map = new ArrayMap<>();
            map.put("softinstalltime", DateUtil.getStrDateFromTimeStamp((int) SPUtils.get(getApplicationContext(), DataKey.INSATLL_TIME, (int) (System.currentTimeMillis() / 1000)), "yyyyMMdd"));
            MobclickAgent.onEvent(MainActivity.this, "update", map);
        }
        // Compared with today's timestamp from DateUtil. The first launch on a new day stores that
        // timestamp and sends the online event; later launches the same day match and skip it.
        if (((int) SPUtils.get(getApplicationContext(), DataKey.USE_TIME, -1)) != DateUtil.getTodayTimeStamp(0)) {
            SPUtils.put(getApplicationContext(), DataKey.USE_TIME, DateUtil.getTodayTimeStamp(0));
            Map<String, String> map = new ArrayMap<>();
            map.put("softinstalltime", DateUtil.getStrDateFromTimeStamp((int) SPUtils.get(getApplicationContext(), DataKey.INSATLL_TIME, (int) (System.currentTimeMillis() / 1000)), "yyyyMMdd"));
            MobclickAgent.onEvent(MainActivity.this, "online", map);
        }
    }

    /**
     * Registers both receivers, starts loading the installed-app list on a worker thread, turns
     * off the analytics agent's automatic activity-duration tracking and deletes the ZIP_PATH
     * directory on its own thread. Exceptions from loading the list are ignored.
     */
    private void initdate() {
        updateReceiver = new UpdateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(updateReceiver, intentFilter);
        installReceiver = new InstallReceiver();
        IntentFilter sintentFilter = new IntentFilter();
        sintentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        sintentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        sintentFilter.addDataScheme("package");
        registerReceiver(installReceiver, sintentFilter);
        try {
            applist.clear();
            getData();
        } catch (Exception e1) {
        }
        MobclickAgent.openActivityDurationTrack(false);
        final File file = new File(Contants.ZIP_PATH);
        if (file.exists()) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    SDCardUtils.deleteDirectory(file.getPath());
                }
            }.start();

        }
    }

    /**
     * Builds applist on a new thread from every installed package. Each entry gets a label, icon,
     * package name and version name. Only non-system apps are kept, except one fixed package name,
     * which is also left out. Size lookups are then started for each entry. Last, a custom
     * PACKAGE_UPDATE broadcast tells listeners the list has changed.
     */
    private void getData() {
        new Thread() {
            public void run() {
                super.run();
                if (getPackageManager() == null) {
                    return;
                }
                final List<PackageInfo> packages = getPackageManager()
                        .getInstalledPackages(0);
                for (int i = 0; i < packages.size(); i++) {
                    PackageInfo packageInfo = packages.get(i);
                    // Only display the non-system app info
                    AppDetailInfo tmpInfo = new AppDetailInfo();
                    if (packageInfo != null && packageInfo.applicationInfo != null) {
                        tmpInfo.setGame_name((packageInfo.applicationInfo
                                .loadLabel(getPackageManager()).toString()));
                        tmpInfo.setAppIcon(packageInfo.applicationInfo
                                .loadIcon(getPackageManager()));
                    }
                    if (packageInfo != null) {
                        tmpInfo.setPackage_name(packageInfo.packageName);
                        tmpInfo.setVersionName(packageInfo.versionName);
                        tmpInfo.setVersionCode(packageInfo.versionName);
                        // A package counts as a non-system app when the FLAG_SYSTEM bit in its
                        // application flags is 0.
                        if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                            if (!packageInfo.packageName.equals("com.quatalio.app")) {
                                try {
                                    applist.add(tmpInfo);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                // The size requests are asynchronous, so some entries may still be waiting for
                // their cache size when the broadcast below goes out.
                for (int i = 0; i < applist.size(); i++) {
                    try {
                        if (applist.get(i) != null) {
                            getPkgSize(MainActivity.this, applist.get(i)
                                    .getPackage_name(), applist.get(i));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                sendBroadcast(new Intent("android.intent.action.PACKAGE_UPDATE"));
            }
        }.start();
    }

    private String formateFileSize(long size) {
        return Formatter.formatFileSize(this, size);
    }

    /**
     * Calls PackageManager.getPackageSizeInfo through reflection and passes a stats observer. On a
     * successful callback, the cache, code and data sizes are added up, formatted with the
     * platform's size formatter and stored as the entry's cache size. If the reflective lookup or
     * call fails, the exception is printed and the entry keeps no size.
     */
    public void getPkgSize(Context context, String pkgName,
                           final AppDetailInfo appInfo) {
        try {
            Method method = PackageManager.class.getMethod(
                    "getPackageSizeInfo", String.class,
                    IPackageStatsObserver.class);
            method.invoke(context.getPackageManager(), pkgName,
                    new IPackageStatsObserver.Stub() {
                        @Override
                        public void onGetStatsCompleted(PackageStats pStats,
                                                        boolean succeeded) throws RemoteException {
                            if (succeeded && pStats != null) {
                                // The callback holds the AppDetailInfo class lock while it writes
                                // the size.
                                synchronized (AppDetailInfo.class) {
                                    long zsize = pStats.cacheSize + pStats.codeSize
                                            + pStats.dataSize;
                                    appInfo.setCachesize(formateFileSize(zsize));
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取更新的情清
     */
    private void getUpdateInfo() {
        // Sends the installed versionCode and shows the update dialog only when the server's
        // version_code, parsed as an int, is higher. A reply that is null, or a version code that
        // cannot be parsed, leads to no dialog. Network errors are ignored.
        Subscription rxSubscription = GameboxApi.getInstance()
                .getUpdateInfo(versionCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VersionInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(VersionInfo response) {
                        if (response == null) {
                            return;
                        }
                        versionInfo = response;
                        int xversion = 0;
                        try {
                            xversion = Integer.parseInt(versionInfo.getVersion_code());
                            if (versionCode < xversion) {
                                Builder builder = new Builder(MainActivity.this);
                                // The server's change log is HTML; it is turned into plain text
                                // before it goes in the dialog.
                                builder.setMessage(Html.fromHtml(
                                        versionInfo.getLog()).toString());
                                // The confirm button starts the DownloadManager download through
                                // update and sends an update_prompt event with action "2". The
                                // later button sends the same event with action "3".
                                builder.setPositiveButton("立即更新",
                                        new android.content.DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                update(versionInfo.getDownload_url(),
                                                        versionInfo.getFilename());
                                                dialog.dismiss();
                                                Map<String, String> map = new ArrayMap<>();
                                                map.put("softinstalltime", DateUtil.getStrDateFromTimeStamp((int) SPUtils.get(getApplicationContext(), DataKey.INSATLL_TIME, (int) (System.currentTimeMillis() / 1000)), "yyyyMMdd"));
                                                map.put("action", "2");
                                                MobclickAgent.onEvent(MainActivity.this, "update_prompt", map);
                                            }
                                        });
                                builder.setNegativeButton("以后再说",
                                        new android.content.DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                dialog.dismiss();
                                                Map<String, String> map = new ArrayMap<>();
                                                map.put("softinstalltime", DateUtil.getStrDateFromTimeStamp((int) SPUtils.get(getApplicationContext(), DataKey.INSATLL_TIME, (int) (System.currentTimeMillis() / 1000)), "yyyyMMdd"));
                                                map.put("action", "3");
                                                MobclickAgent.onEvent(MainActivity.this, "update_prompt", map);
                                            }
                                        });
                                builder.create().show();
                                // Showing the dialog sends an update_prompt event with action "1".
                                // One shown dialog that is confirmed therefore produces two
                                // events, with actions "1" and "2".
                                Map<String, String> map = new ArrayMap<>();
                                map.put("softinstalltime", DateUtil.getStrDateFromTimeStamp((int) SPUtils.get(getApplicationContext(), DataKey.INSATLL_TIME, (int) (System.currentTimeMillis() / 1000)), "yyyyMMdd"));
                                map.put("action", "1");
                                MobclickAgent.onEvent(MainActivity.this, "update_prompt", map);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

        addSubscrebe(rxSubscription);
    }

    /**
     * 下载更新
     *
     * @param downadress
     */
    private void update(String downadress, String filename) {
        // Queues the new APK with the system DownloadManager. Its notification stays visible
        // during the download and after completion. The returned id is kept in downloadId. When
        // the download finishes, UpdateReceiver gets the completion broadcast; with no matching
        // preference entry, it opens the platform installer.
        DownloadManager downloadManager;
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(downadress));
        // Since Android 10 only a standard public folder is taken, so "kuai8" goes inside one.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "kuai8/" + filename);
        request.setTitle(getString(R.string.app_name));
        request.setDescription(getString(R.string.app_name) + "更新");
        request.setVisibleInDownloadsUi(true);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType("application/vnd.android.package-archive"); // 下载apk
        downloadId = downloadManager.enqueue(request);
    }


    /**
     * Fetches download info for a deep-link or channel id. If the request fails,
     * DownLoadGameActivity is opened with the original params, flag, task source and app id. A
     * reply with no id is ignored. An installed game opens DownLoadGameActivity marked as
     * installed. An existing download record is started again, after the Wi-Fi prompt when it
     * applies. With no record, DownLoadGameActivity gets the game info and the flag.
     */
    public void getDowninfo(final String params, final String flag,
                            final int taskSource, final String appId) {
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
                        Intent it = new Intent();
                        it.setClass(MainActivity.this, DownLoadGameActivity.class);
                        it.putExtra("appId", appId);
                        it.putExtra("params", params);
                        it.putExtra("taskSource", taskSource);
                        it.putExtra("flag", flag);
                        startActivity(it);

                    }

                    @Override
                    public void onNext(AppDetailInfo response) {
                        try {
                            if (response != null && !TextUtils.isEmpty(response.getId())) {
                                boolean isinstall = AppUtils.checkAppInstalled(
                                        MainActivity.this, response.getPackage_name());
                                if (isinstall) {
                                    Intent it = new Intent();
                                    it.setClass(MainActivity.this, DownLoadGameActivity.class);
                                    it.putExtra("appinfo", response);
                                    it.putExtra("isinstall", "1");
                                    startActivity(it);
                                } else {
                                    DownloadFileInfo downloadFileInfo = FileDownloader
                                            .getDownloadFile(response.getId());
                                    if (downloadFileInfo != null) {
                                        if ((boolean) SPUtils.get(mActivity, DataKey.IS_ONLY_WIFI_DOWN, true) && !NetUtils.isWifi(mActivity)) {
                                            CommonDialog commonDialog = new CommonDialog(
                                                    mActivity, "当前为移动网络，是否使用手机流量下载？", false);
                                            commonDialog.setButtonsText("取消", "流量下载");
                                            commonDialog.setListener(new ClickListener() {
                                                @Override
                                                public void onCancel(Dialog dialog) {
                                                    dialog.dismiss();
                                                }

                                                @Override
                                                public void onOK(Dialog dialog, String okReturnContent) {
                                                    dialog.dismiss();
                                                    // The "already in the download list" toast appears
                                                    // just before the task is started again, under the
                                                    // caller's task source.
                                                    Toast.makeText(MainActivity.this, "该游戏已在下载列表中",
                                                            Toast.LENGTH_SHORT).show();
                                                    FileDownloader.start(
                                                            response.getPackage_name(),
                                                            response.getDownload_address(),
                                                            response.getId(), taskSource,
                                                            Contants.DOWNLOAD_PATH, Contants.gson.toJson(response), "");
                                                }
                                            });
                                            commonDialog.show();
                                        } else {
                                            Toast.makeText(MainActivity.this, "该游戏已在下载列表中",
                                                    Toast.LENGTH_SHORT).show();
                                            FileDownloader.start(response.getPackage_name(),
                                                    response.getDownload_address(),
                                                    response.getId(), taskSource,
                                                    Contants.DOWNLOAD_PATH, Contants.gson.toJson(response), "");
                                        }

                                    } else {
                                        Intent it = new Intent();
                                        it.setClass(MainActivity.this,
                                                DownLoadGameActivity.class);
                                        it.putExtra("appinfo", response);
                                        it.putExtra("flag", flag);
                                        startActivity(it);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
        addSubscrebe(rxSubscription);
    }

    @Override
    protected void onDestroy() {
        MyLog.d(TAG, "onDestroy");
        super.onDestroy();
        // A failure to unregister, for example when initdate never ran, is ignored.
        try {
            unregisterReceiver(updateReceiver);
            unregisterReceiver(installReceiver);
        } catch (Exception e) {
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Acts on push or float-window extras in the current intent. After each key, the intent is
        // replaced with an empty one, so the same extras are not handled again on the next resume.
        // The loop goes on over the key set it has already taken. The unread badge is refreshed on
        // every resume.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bun = getIntent().getExtras();
            if (bun != null) {
                Set<String> keySet = bun.keySet();
                Iterator<String> iterator = keySet.iterator();

                while (iterator.hasNext()) {
                    String key = iterator.next();
                    MyLog.d("ssssssssssss", key);
                    if (key == null || key.length() == 0) {
                        continue;
                    }
                    // The value is a game id string. It opens GameDetailActivity with source "1"
                    // and the flag extra set.
                    if (key.equals("GameDetailActivity")) {
                        flag = true;
                        String value = bun.getString(key);
                        AppDetailInfo appDetailInfo = new AppDetailInfo();
                        appDetailInfo.setId(value);
                        Intent intent = new Intent(MainActivity.this, GameDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("appinfo", appDetailInfo);
                        intent.putExtras(bundle);
                        intent.putExtra("flag", true);
                        intent.putExtra("source", "1");
                        startActivity(intent);
                        MyLog.d("ssssssssssss", value);
                    } else if (key != null && key.length() >= 0
                            && key.equals("AlbumDetailActivity")) {
                        flag = true;
                        String value = bun.getString(key);
                        // The value is AlbumInfo JSON. display_res "1" opens AlbumDetailActivity.
                        // Otherwise display_order "1" opens the ranked album screen, and any other
                        // value opens the no-picture screen.
                        if (value != null && value.length() > 0) {
                            AlbumInfo info = Contants.gson.fromJson(value,
                                    AlbumInfo.class);
                            MyLog.d("推送字符串", value);
                            Intent it = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("albuminfo", info);
                            it.putExtras(bundle);
                            it.putExtra("flag", true);
                            if (info.getDisplay_res().equals("1")) {
                                it.setClass(this, AlbumDetailActivity.class);
                            } else {
                                if (info.getDisplay_order().equals("1")) {
                                    it.setClass(this, AlbumRankDetailActivity.class);
                                } else {
                                    it.setClass(this, AlbumNoPicDetailActivity.class);
                                }
                            }
                            startActivity(it);
                        }
                    } else if (key.equals("float_window")) {
                        MyLog.d("ssssssssssss", key);
                        AppDetailInfo value = (AppDetailInfo) bun.getSerializable(key);
                        Intent intent = new Intent(MainActivity.this, GameDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("appinfo", value);
                        intent.putExtras(bundle);
                        intent.putExtra("floatwindow", true);
                        startActivity(intent);
                    }
                    setIntent(new Intent());
                }
            }

        }
        getMsg();
    }

    /**
     * Two presses of back within 2000 ms exit the app. With presses at 0 ms and 1500 ms, the
     * second one ends the process. With presses at 0 ms and 2500 ms, the handler has already
     * cleared the flag, so the second press only shows the toast again. Before the process is
     * killed, the analytics agent is told about it.
     */
    public void isExit() {
        if (isExit) {
            MobclickAgent.onKillProcess(this);
            Process.killProcess(Process.myPid());
        } else {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitHandler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    @Override
    public void onBackPressed() {
        isExit();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MyLog.d(TAG, String.format("onRequestPermissionsResult(%d,%s,%s)",
                requestCode, permissions.toString(),
                grantResults.toString()));
        // The grant result is only logged. Initialisation continues whatever the user chose.
        boolean success = true;
        if (requestCode == 100) {
            // The while (true) loop only gives a block that can be left with break when either
            // array is null or empty.
            while (true) {
                if (permissions == null || permissions.length <= 0) {
                    break;
                }
                if (grantResults == null || grantResults.length <= 0) {
                    break;
                }
                // Each granted entry sets success back to true, and the first denied entry sets it
                // to false and stops the loop. Results of granted then denied give false.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        success = false;
                        break;
                    }
                    success = true;
                }
                break;
            }
            if (!success) {
                MyLog.d(TAG, "permissions not granted, continue initialisation");
            }
        }
        // 触发初始化操作
        InitAfterPermission(false);
    }

    /**
     * Like the fail handler below, this calls InitAfterPermission. Every permission result path
     * leads to initialisation.
     */
    @PermissionSuccess(requestCode = 100)
    public void onRequestPermissionsSuccess() {
        InitAfterPermission(false);
    }

    @PermissionFail(requestCode = 100)
    public void onRequestPermissionsFail() {
        MyLog.d(TAG, "permissions not granted");
        InitAfterPermission(false);
    }

    /**
     * When a SelectFirstTabEvent is delivered, it switches to the recommend tab on the main thread
     * by checking its button, which fires that button's listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void findEvent(SelectFirstTabEvent event) {
        rb_recommand.setChecked(true);
    }

    /**
     * Keeps the UI and applist in line with package installs and removals. The broadcast data
     * string has the form "package:<name>", and substring(8) removes the eight-character
     * "package:" prefix.
     */
    class InstallReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            MyLog.d("InstallReceiver", action + "");
            if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
                String packageName = intent.getDataString();
                packageName = packageName.substring(8).trim();
                // The download record is found by a file name equal to the package name. A match
                // ends that APK's entry in the installing map, refreshes the recommend tab, sends
                // an install stat and posts an installed event.
                DownloadFileInfo downloadFileInfo = FileDownloader
                        .getDownloadFileByFileName(packageName);
                if (downloadFileInfo != null) {
                    if (GameBoxApplication.installIngApk
                            .containsKey(downloadFileInfo.getmFileDir())) {
                        GameBoxApplication.installIngApk
                                .remove(downloadFileInfo.getmFileDir());
                    }
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Refreshes the fragment tagged with the recommend button id. If
                                // that fragment is absent or of another type, the exception is
                                // caught and printed.
                                if (fm != null) {
                                    ((GameFragment) fm.findFragmentByTag(R.id.rb_recommand + ""))
                                            .updateNumber();
                                    ((GameFragment) fm.findFragmentByTag(R.id.rb_recommand + ""))
                                            .updateAdapter();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    String pagtype = StringUtils.getapktype(downloadFileInfo);
                    StatUtils.sendInstall(2, downloadFileInfo.getmId() + "",
                            pagtype);
                    EventBus.getDefault().post(new MessagePackageEvent(packageName, true));
                }

                // After any install, the whole app list is cleared and rebuilt on getData's worker
                // thread.
                try {
                    applist.clear();
                    getData();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                String packageName = intent.getDataString();
                packageName = packageName.substring(8).trim();
                try {
                    // Removes the first entry whose package name ends the removed name, sends the
                    // PACKAGE_UPDATE broadcast and stops looking. The recommend adapter is
                    // refreshed and a removal event is posted whether or not an entry matched. Any
                    // exception skips the rest of that work without a message.
                    for (int i = 0; i < applist.size(); i++) {
                        if (packageName.endsWith(applist.get(i)
                                .getPackage_name())) {
                            applist.remove(i);
                            sendBroadcast(new Intent(
                                    "android.intent.action.PACKAGE_UPDATE"));
                            break;
                        }
                    }
                    ((GameFragment) fm.findFragmentByTag(R.id.rb_recommand + "")).updateAdapter();
                    EventBus.getDefault().post(new MessagePackageEvent(packageName, false));
                } catch (Exception e) {
                }

            }
        }

    }

    /**
     * Handles DownloadManager completions in two ways. If SharedPreferences holds the download
     * id's own string under that id, it is an advert download: the row's local file name is read
     * and installed through AppUtils. Otherwise the file's URI is resolved to a path and the
     * platform installer is opened for it. With id 57, for example, an entry "57" holding "57"
     * takes the advert branch, and a missing entry, which returns "default", takes the installer
     * branch.
     */
    class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                try {
                    long myDownloadId = intent.getLongExtra(
                            DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    String downloadID = (String) SPUtils.get(context, myDownloadId + "", "default");
                    // The advert id is stored under the download id followed by "advert", and it
                    // is used only in the log line.
                    String advertID = (String) SPUtils.get(context, myDownloadId + "advert", "default");
                    if (downloadID.equals(myDownloadId + "")) {
                        Log.e(TAG, "广告下载完成  " + myDownloadId + "   " + downloadID + "   广告ID" + advertID);
                        DownloadManager downloadManager = (DownloadManager) context
                                .getSystemService(Context.DOWNLOAD_SERVICE);
                        DownloadManager.Query myDownloadQuery = new DownloadManager.Query();
                        myDownloadQuery.setFilterById(myDownloadId);
                        Cursor myDownload = downloadManager
                                .query(myDownloadQuery);
                        String fileName = null;
                        if (myDownload != null && myDownload.moveToFirst()) {
                            int fileNameIdx = myDownload
                                    .getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                            fileName = myDownload.getString(fileNameIdx);
                            int status = myDownload.getInt(myDownload
                                    .getColumnIndex(DownloadManager.COLUMN_STATUS));
                            // A failed status is only logged. The install below still runs
                            // whenever a local file name was read.
                            switch (status) {
                                case DownloadManager.STATUS_FAILED:
                                    Log.v("tag", "STATUS_FAILED");
                                    break;
                            }
                        }
                        if (fileName != null) {
                            AppUtils.installApk(GameBoxApplication.getInstance()
                                            .getCurrentActivity(),
                                    fileName, AppUtils.APP_INSTALL_SFDOWNLOAD);

                        }
                    } else {
                        String serviceString = Context.DOWNLOAD_SERVICE;
                        DownloadManager dManager = (DownloadManager) context
                                .getSystemService(serviceString);
                        Intent install = new Intent(Intent.ACTION_VIEW);
                        Uri downloadFileUri = dManager
                                .getUriForDownloadedFile(myDownloadId);
                        String apkPath = AppUtils.getFilePathByUri(context,
                                downloadFileUri);
                        install.setDataAndType(AppUtils.getApkFileUri(install,
                                MainActivity.this, apkPath),
                                "application/vnd.android.package-archive");
                        install.putExtra(
                                Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                        // The intent is started from the receiver's context, so
                        // FLAG_ACTIVITY_NEW_TASK is added.
                        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(install);
                    }
                } catch (Exception e) {
                    MyLog.e("MainActivity", e.getMessage());
                }
            }

        }

    }

    /**
     * A count above zero shows the badge with the number; zero or a negative count hides it.
     */
    public void setMeRed(int msgCount) {
        if (msgCount > 0) {
            tvXiaoxiNum.setVisibility(View.VISIBLE);
            tvXiaoxiNum.setText(msgCount + "");
        } else {
            tvXiaoxiNum.setVisibility(View.GONE);
        }
    }

    /**
     * Only logged-in users get the badge. The last-visit times for notices, fans and system
     * messages default to now when they have never been stored. Successful replies refresh the
     * token, add up the three new-message counts and pass the total to setMeRed, so counts of 2, 1
     * and 0 show "3". Errors are only logged.
     */
    private void getMsg() {
        if (!isLogined(false)) {
            return;
        }

        long timeNotice = (long) SPUtils.get(mActivity, DataKey.TIME_MSG_ENTER_NOTICE, System.currentTimeMillis());
        long timeFans = (long) SPUtils.get(mActivity, DataKey.TIME_MSG_ENTER_FANS, System.currentTimeMillis());
        long timeSys = (long) SPUtils.get(mActivity, DataKey.TIME_MSG_ENTER_SYSTEM, System.currentTimeMillis());
        Observable<RedHintResponse> observable = GameboxApi.getInstance()
                .getRedhint(mActivity, timeNotice, timeFans, timeSys);

        Subscription rxSubscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RedHintResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("onError: ", e.toString());
                    }

                    @Override
                    public void onNext(RedHintResponse parcel) {
                        if (checkResponseCode(parcel.getCode())) {
                            updateToken(parcel.getToken());
                            int msg = parcel.getData().getNew_fans_num() + parcel.getData().getNew_system_num() + parcel.getData().getNew_notice_num();
                            setMeRed(msg);
                        }
                    }
                });
        addSubscrebe(rxSubscription);

    }
}
