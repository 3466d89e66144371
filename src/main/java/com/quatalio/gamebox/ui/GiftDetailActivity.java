/*
 * Shows one gift package: it reads a GiftInfo from the launching intent, fills the header from it
 * at once, then fetches the full details, a list of related gifts and the game's app record
 * through GameboxApi. The claim button's label decides what a tap does: request a new key and
 * store it, or show the stored key for copying. The label is chosen from the local gift database,
 * the used count and the expiry text. A second button drives the game's download through
 * FileDownloader: initDownState draws it from the install state and the downloader's record,
 * setBackgroundOnClickListener acts on that record's status, and the status callbacks redraw it as
 * the task moves. mdownloadFileInfo, appDetailInfo and isclick are shared by these paths, and
 * updateNumber keeps a badge with a count built from installIngApk and unfinished downloads.
 */
package com.quatalio.gamebox.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.quatalio.gamebox.GameBoxApplication;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.adapter.GiftDetailAdapter;
import com.quatalio.gamebox.bean.AppDetailInfo;
import com.quatalio.gamebox.bean.GiftInfo;
import com.quatalio.gamebox.bean.GiftInfoList;
import com.quatalio.gamebox.bean.MessagePackageEvent;
import com.quatalio.gamebox.bean.NameGame;
import com.quatalio.gamebox.constant.Contants;
import com.quatalio.gamebox.defines.TaskSource;
import com.quatalio.gamebox.constant.RequestUrl;
import com.quatalio.gamebox.db.DBOperate;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.utils.AppUtils;
import com.quatalio.gamebox.utils.CopyPaste;
import com.quatalio.gamebox.utils.MyLog;
import com.quatalio.gamebox.utils.NetUtils;
import com.quatalio.gamebox.utils.SPUtils;
import com.quatalio.gamebox.utils.StatUtils;
import com.quatalio.gamebox.utils.StringUtils;
import com.quatalio.gamebox.utils.TimeUtil;
import com.quatalio.gamebox.utils.ZipManager;
import com.quatalio.gamebox.widget.GameCdKeyDialog;
import com.quatalio.gamebox.widget.RoundImageView;
import com.quatalio.gamebox.widget.dialog.CommonDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements OnFileDownloadStatusListener so FileDownloader reports every task here; each callback
 * compares the task's id with the loaded game's app id before touching the download button. The
 * listener is registered when the details arrive and unregistered in onDestroy.
 */
public class GiftDetailActivity extends BaseActivity implements View.OnClickListener, OnFileDownloadStatusListener {

    /**
     * Label of the download button; rl_down is its clickable container and progressBar is drawn
     * inside it for waiting, running, paused and failed tasks.
     */
    private TextView game_down;
    private ProgressBar progressBar;
    private RelativeLayout rl_down;
    /**
     * Bottom area holding the download button, shown only while the content layout is shown.
     */
    private RelativeLayout gift_detail_download;

    private RoundImageView game_img;
    private TextView game_name;
    /**
     * Last reply of the key request; the claim dialog's buttons read its key after onNext has
     * returned.
     */
    private NameGame namegame;
    private TextView giftname;

    private TextView numb;
    private TextView time;
    private TextView starttime;
    private TextView endtime;
    private TextView method;

    private TextView get;
    private TextView intro;
    private TextView samegift;
    /**
     * Id taken from the intent's GiftInfo, used for the detail request, the retry button,
     * statistics and the claim broadcast.
     */
    private String giftId;
    /**
     * Null until the first detail reply; the related-list click, the claim request and the "使用"
     * branch read it.
     */
    private GiftInfoList giftinfo;
    private ListView listView;
    private GiftDetailAdapter giftDetailAdapter;
    /**
     * Computed once from the intent's end time; stays null when the intent carries none, and the
     * expiry checks in onNext then treat the gift as not expired.
     */
    private String remainingTime;
    private TextView down_number;

    /**
     * Map shared from ZipManager and keyed by app id; an entry for this game makes the button show
     * "安装中" instead of acting on the record.
     */
    private ArrayMap<String, DownloadFileInfo> ZipFiles;

    protected static final String TAG = "GiftDetailActivity";
    private RelativeLayout load_layout;
    private RelativeLayout failure_layout;
    private TextView again_request;
    private LinearLayout contnt_layout;
    /**
     * Key found by the last "使用" tap; it is kept across taps and read by that dialog's copy
     * button.
     */
    private String giftKey = null;
    /**
     * Downloader's record for this game; null means onClick starts a brand-new task, non-null
     * sends the tap to setBackgroundOnClickListener. initDownState and the prepared, paused,
     * completed and failed callbacks overwrite it.
     */
    DownloadFileInfo mdownloadFileInfo = null;
    /**
     * App record of the gift's game from the detail reply; null until then, and the download code
     * checks it before use.
     */
    private AppDetailInfo appDetailInfo;
    private RelativeLayout prefix_layout;
    /**
     * Guard against starting the same download twice: cleared when a start begins, set back when a
     * mobile-data dialog is cancelled or the downloader reports prepared, downloading or failed
     * for this app.
     */
    private boolean isclick = true;
    /**
     * Header entry that opens AppMangerActivity; down_number is the badge shown on it.
     */
    private RelativeLayout down_layout;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_gift_detail;
    }

    /**
     * Finds all views, then starts the detail request; the download button gets its click listener
     * only later, in onNext.
     */
    @Override
    public void initViews() {
        again_request = (TextView) findViewById(R.id.search_update_again);
        again_request.setOnClickListener(this);
        contnt_layout = (LinearLayout) findViewById(R.id.content_layout);
        failure_layout = (RelativeLayout) findViewById(R.id.failure);
        load_layout = (RelativeLayout) findViewById(R.id.loading);
        gift_detail_download = (RelativeLayout) findViewById(R.id.gift_detail_download_layout);
        down_layout = (RelativeLayout) findViewById(R.id.gamedeitail_download);
        down_layout.setOnClickListener(this);
        down_number = (TextView) findViewById(R.id.down_number);
        // updateNumber writes to down_number, so it has to run after that view is looked up.
        updateNumber();
        findViewById(R.id.back_btn).setOnClickListener(this);

        rl_down = (RelativeLayout) findViewById(R.id.rl_down);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        game_down = (TextView) findViewById(R.id.game_dowm);

        // ZipManager hands out its map here, so later lookups see entries added after this screen
        // opened.
        ZipFiles = ZipManager.getInstance().getZipFiles();

        game_img = (RoundImageView) findViewById(R.id.img);
        game_name = (TextView) findViewById(R.id.game_detail_gn);
        giftname = (TextView) findViewById(R.id.game_detail_jieri);
        numb = (TextView) findViewById(R.id.game_detail_numb);
        time = (TextView) findViewById(R.id.game_detail_time);
        get = (TextView) findViewById(R.id.game_detail_get);
        get.setOnClickListener(this);
        starttime = (TextView) findViewById(R.id.game_detail_bt);
        endtime = (TextView) findViewById(R.id.game_detail_ot);
        intro = (TextView) findViewById(R.id.game_detail_js);
        method = (TextView) findViewById(R.id.game_detail_umethod);
        samegift = (TextView) findViewById(R.id.giftdetail_group_text);
        prefix_layout = (RelativeLayout) findViewById(R.id.gift_detail_bglayout);


        // Every data step sits inside this check: without a GiftInfo extra the screen sends no
        // request and the related list gets no click listener.
        if (getIntent().getParcelableExtra("gift_id") != null) {

            // The extra named "gift_id" carries a whole GiftInfo, not an id; the header is filled
            // from it before any network reply.
            GiftInfo giftInfo = getIntent().getParcelableExtra("gift_id");

            giftId = giftInfo.getId();

            game_name.setText(giftInfo.getGame_name());
            giftname.setText(giftInfo.getGiftbag_name());
            // The used value is shown with a percent sign; a successful claim replaces it with the
            // value from the key reply.
            numb.setText(giftInfo.getUsed() + "%");
            Glide.with(this).load(giftInfo.getGame_icon()).into(game_img);

            if (giftInfo.getEndtime() != null) {
                // The end time is assumed to be a numeric string, and a non-numeric value throws
                // NumberFormatException. remainingTime is later compared with "已过期" to decide
                // whether the gift can still be claimed.
                remainingTime = TimeUtil.converTime(Long.parseLong(giftInfo.getEndtime()));
                time.setText(remainingTime);
            }
            String source = getIntent().getStringExtra("source");
            // The source extra goes only to statistics; related-list clicks pass "6".
            StatUtils.sendDetail(2, "" + giftId, source);
            // onNext uses listView, which is assigned just below; that works because the reply is
            // delivered on the main thread and cannot run before initViews returns.
            getInfo("" + giftId);

            listView = (ListView) findViewById(R.id.gift_detail_list);
            listView.setFocusable(false);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                             @Override
                             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                 // Clicks before the details arrive do nothing; position indexes
                                 // the same list the adapter was built from.
                                 if (giftinfo != null && giftinfo.getList() != null) {
                                 // This screen finishes before the new one opens, so moving
                                 // between related gifts replaces the screen instead of stacking
                                 // copies on the back stack.
                                 finish();
                                 Intent intent = new Intent(GiftDetailActivity.this, GiftDetailActivity.class);
                                 intent.putExtra("gift_id", giftinfo.getList().get(position));
                                 intent.putExtra("source", "6");
                                 startActivity(intent);
                                 }
                             }
            });
        }
    }

    /**
     * Fetches the detail on an io thread and handles it on the main thread; the Subscription goes
     * to addSubscrebe. Called from initViews and again by the retry button after a failure.
     */
    public void getInfo(String giftId) {
        Subscription s = GameboxApi.getInstance().getGiftDetail(giftId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GiftInfoList>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error swaps to the failure layout, whose retry button calls getInfo
                        // again; the content and download areas are hidden rather than left half
                        // filled.
                        MyLog.e("error", "" + e.toString());
                        load_layout.setVisibility(View.GONE);
                        failure_layout.setVisibility(View.VISIBLE);
                        contnt_layout.setVisibility(View.GONE);
                        gift_detail_download.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(GiftInfoList response) {
                        // The content becomes visible even when the reply or its info is null; the
                        // fields then keep the intent's values and the download button gets no
                        // listener.
                        load_layout.setVisibility(View.GONE);
                        failure_layout.setVisibility(View.GONE);
                        contnt_layout.setVisibility(View.VISIBLE);
                        gift_detail_download.setVisibility(View.VISIBLE);
                        giftinfo = response;
                        if (giftinfo != null && giftinfo.getInfo() != null) {


                            MyLog.e("Activityid", "" + giftinfo.getInfo().getId());

                            get.setVisibility(View.VISIBLE);
                            // A stored row means this gift's key was claimed before on this
                            // device; the "使用" label makes a tap show the stored key instead of
                            // requesting one.
                            GiftInfo qurydata = DBOperate.getInstance().queryGift(giftinfo.getInfo().getId());
                            if (qurydata != null) {
                                get.setVisibility(View.VISIBLE);
                                get.setText("使用");
                            }

                            // With no stored row: used "0" and not expired gives a visible "淘号";
                            // expired gives a hidden "领取" whatever used is, because the used "0"
                            // case with a live gift was taken by the first branch; used not "0"
                            // and not expired keeps the text from the layout. A stored row skips
                            // both branches and keeps "使用".
                            if (qurydata == null && "0".equals(giftinfo.getInfo().getUsed()) && !"已过期".equals(remainingTime)) {
                                get.setVisibility(View.VISIBLE);
                                get.setText("淘号");
                            } else if (qurydata == null && ("0".equals(giftinfo.getInfo().getUsed())
                                    || (remainingTime != null && remainingTime.equals("已过期")))) {
                                get.setVisibility(View.INVISIBLE);
                                get.setText("领取");
                            }

                            // Start and end times are parsed as numbers like the intent's end
                            // time; the server's end time only fills this text, while expiry still
                            // comes from remainingTime.
                            if (giftinfo.getInfo().getStarttime() != null) {
                                starttime.setText(TimeUtil.getTime(Long.parseLong(giftinfo.getInfo().getStarttime())));
                            }

                            if (giftinfo.getInfo().getEndtime() != null) {

                                endtime.setText(TimeUtil.getTime(Long.parseLong(giftinfo.getInfo().getEndtime())));
                            }

                            method.setText(giftinfo.getInfo().getUse_way());

                            intro.setText(giftinfo.getInfo().getIntro());

                            // Without related gifts the section heading is hidden and listView
                            // gets no adapter.
                            if (giftinfo.getList() != null && giftinfo.getList().size() > 0) {
                                giftDetailAdapter = new GiftDetailAdapter(GiftDetailActivity.this, giftinfo.getList());
                                listView.setAdapter(giftDetailAdapter);

                            } else {
                                samegift.setVisibility(View.GONE);
                            }
                            // The download button's state and click handling all depend on
                            // appDetailInfo, which is set here for the first time; rl_down gets
                            // its listener just below.
                            appDetailInfo = giftinfo.getGame_info();
                            FileDownloader.registerDownloadStatusListener(GiftDetailActivity.this); // 注册一个下载状态的监听
                            // Default label, replaced at once by initDownState according to
                            // install and download state.
                            game_down.setText("下载");
                            rl_down.setOnClickListener(GiftDetailActivity.this);
                            initDownState();
                        }
                    }
                });
        addSubscrebe(s);


    }


    /**
     * Redraws the download button from the installed check and FileDownloader's stored record for
     * the app id, and refreshes mdownloadFileInfo, which onClick uses to choose between a fresh
     * start and acting on an existing task. Runs after the detail load, on resume, on an uninstall
     * event, after a tap on an existing task and when the first mobile-data dialog is cancelled.
     */
    private void initDownState() {


        mdownloadFileInfo = FileDownloader.getDownloadFile(appDetailInfo.getId());

        // An installed app wins over any download record: the button shows "启动" and a tap opens
        // the app.
        boolean isInstall = AppUtils.checkAppInstalled(this, appDetailInfo.getPackage_name());
        if (isInstall) {
            if (game_down != null) {
                game_down.setText("启动");
                progressBar.setVisibility(View.GONE);
                rl_down.setBackgroundResource(R.drawable.gdetail_down_anzhuang_bg);
            }
        } else {
            MyLog.e("mdownloadFileInfo", "" + mdownloadFileInfo);
            if (mdownloadFileInfo != null) {
                // Clickability and white text are restored because the root-install branch below
                // disables the button and greys its text.
                rl_down.setClickable(true);
                game_down.setTextColor(Color.parseColor("#ffffff"));
                switch (mdownloadFileInfo.getmStatus()) {
                    // Waiting shows the bar but leaves its max and progress as they were.
                    case FileDownloadStatus.DOWNLOAD_STATUS_WAITING:
                        game_down.setText("等待中");
                        rl_down.setBackgroundResource(0);
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.gdetail_progressbar_big));
                        break;

                    case FileDownloadStatus.DOWNLOAD_STATUS_DOWNLOADING:// 下载中状态

                        game_down.setText("下载中");
                        rl_down.setBackgroundResource(0);
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.gdetail_progressbar_big));
                        // Byte counts are long values cast to int; max and progress use the same
                        // scale, so the fill follows downloaded over total, e.g. 30 of 120 fills a
                        // quarter.
                        progressBar.setMax((int) mdownloadFileInfo.getmFileSize());
                        progressBar.setProgress((int) mdownloadFileInfo.getmDownloadedSize());
                        break;
                    case FileDownloadStatus.DOWNLOAD_STATUS_PAUSED://暂停状态
                        game_down.setText("继续");
                        rl_down.setBackgroundResource(0);
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.gdetail_progressbar_pruse_big));
                        progressBar.setMax((int) mdownloadFileInfo.getmFileSize());
                        progressBar.setProgress((int) mdownloadFileInfo.getmDownloadedSize());
                        break;

                    case FileDownloadStatus.DOWNLOAD_STATUS_COMPLETED://安装状态
                        // A finished file shows an unclickable grey "安装中" when root install is on
                        // and its path is in installIngApk; an unzip running for this app id shows
                        // "安装中" but stays clickable; otherwise it offers "安装".
                        if ((Boolean) SPUtils.get(mActivity, SPUtils.DataKey.IS_ROOT_INSTALL, false)
                                && GameBoxApplication.installIngApk.containsKey(mdownloadFileInfo.getmFileDir())) {
                            rl_down.setClickable(false);
                            game_down.setText("安装中");
                            game_down.setTextColor(Color.parseColor("#cacdcf"));
                            progressBar.setVisibility(View.GONE);
                            rl_down.setBackgroundResource(R.drawable.bg_installing);
                        } else if (ZipFiles.get(appDetailInfo.getId()) != null) {
                            game_down.setText("安装中");
                            progressBar.setVisibility(View.GONE);
                            rl_down.setBackgroundResource(R.drawable.bg_installing);
                        } else {
                            game_down.setText("安装");//安装
                            progressBar.setVisibility(View.GONE);
                            rl_down.setBackgroundResource(R.drawable.gdetail_down_anzhuang_bg);
                        }
                        break;
                    // Drawn like a paused task with "继续" and the partial progress; the tap path
                    // deletes the task and starts over.
                    case FileDownloadStatus.DOWNLOAD_STATUS_ERROR:
                        game_down.setText("继续");//继续
                        rl_down.setBackgroundResource(0);
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.gdetail_progressbar_pruse_big));
                        progressBar.setMax((int) mdownloadFileInfo.getmFileSize());
                        progressBar.setProgress((int) mdownloadFileInfo.getmDownloadedSize());

                        break;

                }
            } else {
                // No record: plain "下载" with the bar hidden and reset to 0, so it starts empty on
                // the next start.
                game_down.setText("下载");
                game_down.setTextColor(Color.parseColor("#ffffff"));
                progressBar.setVisibility(View.GONE);
                rl_down.setBackgroundResource(R.drawable.gdetail_down_xiazai_bg);
                progressBar.setProgress(0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_down:
                // An installed app is only opened; an exception from openApk is printed and the
                // tap ends there.
                boolean isInstall = AppUtils.checkAppInstalled(this, appDetailInfo.getPackage_name());
                if (isInstall) {
                    try {
                        AppUtils.openApk(this, appDetailInfo.getPackage_name());
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    return;
                }
                // An empty address stops here with a toast before any record or network check.
                if (StringUtils.isEmpty(appDetailInfo.getDownload_address())) {
                    Toast.makeText(this, "下载地址为空!", Toast.LENGTH_SHORT).show();
                    return;
                }

                // No record yet, so a new task is started from appDetailInfo; without a network,
                // or while isclick is false, the tap does nothing and shows no message.
                if (mdownloadFileInfo == null) {
                    //判断当前是否有网络
                    if (NetUtils.isNet(this)) {
                        if (isclick) {
                            isclick = false;
                            game_down.setText("等待中");
                            rl_down.setBackgroundResource(0);
                            progressBar.setVisibility(View.VISIBLE);
                            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.gdetail_progressbar_big));

                            // The wifi-only preference is read with a default of true, so with no
                            // stored value any non-wifi connection asks for confirmation first.
                            if ((Boolean) SPUtils.get(mActivity, SPUtils.DataKey.IS_ONLY_WIFI_DOWN, true) && !NetUtils.isWifi(mActivity)) {

                                // The button already shows "waiting" before this dialog.
                                // Cancelling resets isclick and redraws the button through
                                // initDownState.
                                new CommonDialog(mActivity, "当前为移动网络，是否使用手机流量下载？", false).setButtonsText("取消",
                                        "流量下载").
                                        setListener(new CommonDialog.ClickListener() {
                                            @Override
                                            public void onCancel(Dialog dialog) {
                                                dialog.dismiss();
                                                isclick = true;
                                                initDownState();
                                            }

                                            @Override
                                            public void onOK(Dialog dialog, String v) {
                                                dialog.dismiss();
                                                // The app id doubles as the task id and
                                                // appDetailInfo, serialized with gson, is the
                                                // resource info; the paused branch of
                                                // setBackgroundOnClickListener passes the record's
                                                // own resource info instead.
                                                FileDownloader.start(appDetailInfo.getPackage_name(), appDetailInfo.getDownload_address(),
                                                        appDetailInfo.getId(), TaskSource.TASK_SOURCE_GIFT_DETAIL, Contants.DOWNLOAD_PATH, Contants.gson.toJson(appDetailInfo), "");
                                                // Start statistic sent only after the user confirms
                                                // mobile data.
                                                StatUtils.sendStart(1, "" + appDetailInfo.getId(), 4, "0", "0");
                                            }
                                        }).show();

                            } else {
                                FileDownloader.start(appDetailInfo.getPackage_name(), appDetailInfo.getDownload_address(),
                                        appDetailInfo.getId(), TaskSource.TASK_SOURCE_GIFT_DETAIL, Contants.DOWNLOAD_PATH, Contants.gson.toJson(appDetailInfo), "");
                                StatUtils.sendStart(1, "" + appDetailInfo.getId(), 4, "0", "0");
                            }

                        }
                    }
                } else {
                    // With a record, a running unzip for this app only redraws "安装中"; otherwise
                    // the record's status picks the action and initDownState redraws from the
                    // downloader's current record.
                    if (ZipFiles.get(appDetailInfo.getId()) != null) {
                        game_down.setText("安装中");
                        rl_down.setBackgroundResource(R.drawable.gdetail_down_anzhuang_bg);
                        progressBar.setVisibility(View.GONE);
                    } else {
                        setBackgroundOnClickListener(mdownloadFileInfo, appDetailInfo);
                        initDownState();
                    }

                }
                break;
            case R.id.back_btn:

                finish();
                break;
            case R.id.gamedeitail_download:
                Intent it = new Intent();
                it.setClass(this, AppMangerActivity.class);
                startActivity(it);

                break;
            // The claim button's own label picks the action, as set by onNext and the dialogs:
            // "领取" or "淘号" request a key, "使用" shows the stored one, and any other label does
            // nothing. The builder is shared by both branches.
            case R.id.game_detail_get:
                final GameCdKeyDialog.Builder builder = new GameCdKeyDialog.Builder(this);

                if (((TextView) v).getText().toString().equals("领取") || ((TextView) v).getText().toString().equals("淘号")) {
                    // Disabled during the request and enabled again in onNext and onError, which
                    // stops repeated taps from sending parallel key requests.
                    get.setClickable(false);
                    MyLog.e("aaaaaaaaaaa", "");
                    // Without loaded details there is no id to claim, so only a failure toast is
                    // shown.
                    if (giftinfo != null && giftinfo.getInfo() != null) {
                        Subscription s = GameboxApi.getInstance().getGiftKey(giftinfo.getInfo().getId())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<NameGame>() {

                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onNext(NameGame nameGame) {
                                        get.setClickable(true);
                                        MyLog.e("getGiftCode", "" + nameGame.getKey());
                                        namegame = nameGame;
                                        // A missing key means none was handed out; the else branch
                                        // shows a toast and sends the failure statistic.
                                        if (namegame != null && namegame.getKey() != null) {

                                            if (giftinfo != null && giftinfo.getInfo() != null) {
                                                // Broadcasts the gift id and the new used value
                                                // under the action "ACTION_NAME" to any registered
                                                // receiver.
                                                Intent intent = new Intent("ACTION_NAME");
                                                intent.putExtra("id", "" + giftId);
                                                intent.putExtra("numb", namegame.getUsed());
                                                sendBroadcast(intent);
                                            }
                                            // The used value from the key reply replaces the one
                                            // shown from the intent.
                                            numb.setText(namegame.getUsed() + "%");
                                            MyLog.e("nubbbbbbbb", "" + namegame.getUsed());
                                            MyLog.e("iddddddddd", "" + namegame.getId());

                                            builder.setTitle("领取成功");
                                            builder.setMessage(namegame.getKey());

                                            // The key and used value are written into the GiftInfo
                                            // held by giftinfo and then stored; that row is what
                                            // makes later loads label the button "使用".
                                            GiftInfo gift = giftinfo.getInfo();
                                            gift.setKey(namegame.getKey());
                                            gift.setUsed(namegame.getUsed());
                                            DBOperate.getInstance().insertGiftData(gift);

                                            builder.setPositiveButton("确认并复制",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            ((TextView) v).setText("使用");
                                                            if (namegame.getKey() != null) {
                                                                CopyPaste.copy(namegame.getKey(), GiftDetailActivity.this);
                                                                MyLog.e("CopyPaste", "" + namegame.getKey());
                                                            }
                                                            dialog.dismiss();
                                                        }
                                                    });
                                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    ((TextView) v).setText("使用");
                                                    MyLog.e("unCopyPaste", "" + namegame.getKey());
                                                    dialog.dismiss();
                                                }
                                            });
                                            builder.create().show();
                                            // Set at once as well, so the label is "使用" even when
                                            // the dialog is dismissed without pressing a button.
                                            get.setText("使用");

                                            // The last argument is 1 on a successful claim and 2
                                            // in the no-key and error paths.
                                            String url = RequestUrl.getGiftGet(giftinfo.getInfo().getGame_id(), giftinfo.getInfo().getId(), 1);
                                            StatUtils.sendStatistics(url);
                                        } else {
                                            Toast.makeText(GiftDetailActivity.this, "您来晚了！激活码已经木有了《@_@》", Toast.LENGTH_SHORT).show();
                                            String url = RequestUrl.getGiftGet(giftinfo.getInfo().getGame_id(), giftinfo.getInfo().getId(), 2);
                                            StatUtils.sendStatistics(url);
                                        }

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // Re-enabled before reporting so the user can try again.
                                        get.setClickable(true);
                                        MyLog.e("NewestGiftFragment", "" + e.toString());
                                        Toast.makeText(GiftDetailActivity.this, "领取失败", Toast.LENGTH_SHORT).show();
                                        String url = RequestUrl.getGiftGet(giftinfo.getInfo().getGame_id(), giftinfo.getInfo().getId(), 2);
                                        StatUtils.sendStatistics(url);

                                    }
                                });
                        addSubscrebe(s);

                    } else {
                        Toast.makeText(GiftDetailActivity.this, "领取失败", Toast.LENGTH_SHORT).show();
                    }
                } else if (((TextView) v).getText().toString().equals("使用")) {
                    MyLog.e("dddddddddddd", "");
                    // Scans every stored gift for the current id; when several rows match, the
                    // last one's key wins. When none matches, the dialog opens without a message
                    // and giftKey keeps whatever an earlier tap found, possibly null.
                    List<GiftInfo> data = DBOperate.getInstance().queryGiftDate();

                    if (data != null && data.size() > 0) {
                        for (GiftInfo gift : data) {
                            if (gift.getId() != null && gift.getId().equals(giftinfo.getInfo().getId())) {

                                builder.setMessage(gift.getKey());
                                MyLog.e("shiyong", "" + gift.getKey());
                                giftKey = gift.getKey();
                            }
                        }
                    }

                    // Same title as after a fresh claim; only the message comes from the stored
                    // row.
                    builder.setTitle("领取成功");
                    builder.setPositiveButton("确认并复制", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Copies only a non-empty key; the dialog closes either way.
                            if (giftKey != null && giftKey.length() > 0) {
                                CopyPaste.copy(giftKey, GiftDetailActivity.this);
                                MyLog.e("shiyongCopyPaste", "" + giftKey);
                            }
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
                break;
            case R.id.search_update_again:
                // getInfo is called before the layouts switch to loading; its reply cannot
                // overwrite them early because it is delivered later on the main thread.
                getInfo("" + giftId);
                failure_layout.setVisibility(View.GONE);
                load_layout.setVisibility(View.VISIBLE);
                contnt_layout.setVisibility(View.GONE);
                gift_detail_download.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Acts on a tap for a game that already has a download record, by its status: downloading
     * pauses, paused resumes, completed installs or unzips, and error deletes the task and starts
     * over. Waiting and any other status do nothing. Redraws here are immediate; the caller's
     * initDownState and the status callbacks redraw again.
     */
    private void setBackgroundOnClickListener(DownloadFileInfo curDownloadFileInfo, final AppDetailInfo appInfo) {
        if (curDownloadFileInfo != null) {
            String pagtype = StringUtils.getapktype(curDownloadFileInfo);
            // Resets text colour and clickability like initDownState, since the root-install state
            // greys and disables the button.
            game_down.setTextColor(Color.parseColor("#ffffff"));
            rl_down.setClickable(true);
            switch (curDownloadFileInfo.getmStatus()) {
                case FileDownloadStatus.DOWNLOAD_STATUS_DOWNLOADING://下载中   点击暂停
                    // Sends the pause statistic with the instant speed and an average speed from
                    // downloaded size and elapsed time, before pausing.
                    StatUtils.sendPause("" + appInfo.getId(), pagtype, curDownloadFileInfo.getmInstantSpeed(), 4
                            , StringUtils.getFormatSpeedOfS(curDownloadFileInfo.getmDownloadedSize(), curDownloadFileInfo.getmPastTime()));
                    // Pauses by the record's id; onFileDownloadStatusPaused then redraws the
                    // button as "继续".
                    FileDownloader.pause(curDownloadFileInfo.getmId());

                    break;

                case FileDownloadStatus.DOWNLOAD_STATUS_PAUSED:// 暂停  开始下载


                    // Without a network the tap does nothing.
                    if (NetUtils.isNet(this)) {
                        if ((Boolean) SPUtils.get(mActivity, SPUtils.DataKey.IS_ONLY_WIFI_DOWN, true) && !NetUtils.isWifi(mActivity)) {

                            // Cancel only closes the dialog; the button was not changed before
                            // asking, so nothing needs restoring, unlike the fresh-start dialog in
                            // onClick.
                            new CommonDialog(mActivity, "当前为移动网络，是否使用手机流量下载？", false).setButtonsText("取消",
                                    "流量下载").
                                    setListener(new CommonDialog.ClickListener() {
                                        @Override
                                        public void onCancel(Dialog dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onOK(Dialog dialog, String v) {
                                            dialog.dismiss();
                                            game_down.setText("等待中");
                                            rl_down.setBackgroundResource(0);
                                            progressBar.setVisibility(View.VISIBLE);
                                            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.gdetail_progressbar_big));

                                            // Resumes with the record's own URL, id and resource
                                            // info rather than appDetailInfo's address.
                                            FileDownloader.start(appDetailInfo.getPackage_name(), curDownloadFileInfo.getmUrl(),
                                                    curDownloadFileInfo.getmId(), TaskSource.TASK_SOURCE_GIFT_DETAIL, Contants.DOWNLOAD_PATH, curDownloadFileInfo.getResourceInfo(), "");
                                        }
                                    }).show();

                        } else {

                            game_down.setText("等待中");
                            rl_down.setBackgroundResource(0);
                            progressBar.setVisibility(View.VISIBLE);
                            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.gdetail_progressbar_big));

                            FileDownloader.start(appDetailInfo.getPackage_name(), curDownloadFileInfo.getmUrl(),
                                    curDownloadFileInfo.getmId(), TaskSource.TASK_SOURCE_GIFT_DETAIL, Contants.DOWNLOAD_PATH, curDownloadFileInfo.getResourceInfo(), "");
                        }
                    }
                    break;
                case FileDownloadStatus.DOWNLOAD_STATUS_COMPLETED:// 已下载完成  点击安装

                    // The record's file dir is passed as the file to install and is also the key
                    // checked in installIngApk.
                    String apkPath = curDownloadFileInfo.getmFileDir();
                    // The file name's suffix picks an apk install or a zip unpack; any other
                    // suffix does nothing.
                    if (curDownloadFileInfo.getmFileName().endsWith(".apk")) {// 安装apk
                        try {

                            StatUtils.sendInstall(3, "" + appInfo.getId(),  pagtype);
                            // Greys and disables the button when a root install of this path is
                            // already running, then still calls installApk; exceptions in this
                            // block are swallowed.
                            if ((Boolean) SPUtils.get(mActivity, SPUtils.DataKey.IS_ROOT_INSTALL, false)
                                    && GameBoxApplication.installIngApk.containsKey(curDownloadFileInfo.getmFileDir())) {
                                rl_down.setClickable(false);
                                game_down.setText("安装中");
                                game_down.setTextColor(Color.parseColor("#cacdcf"));
                                progressBar.setVisibility(View.GONE);
                                rl_down.setBackgroundResource(R.drawable.bg_installing);
                            }

                            AppUtils.installApk(this, apkPath);// 安装apk
                        } catch (Exception e) {
                        }
                    } else if (curDownloadFileInfo.getmFileName().endsWith(".zip")) {
                        try {
                            // startZip gets the record and this activity; the button shows "安装中"
                            // at once, and initDownState keeps that label while ZipFiles holds the
                            // app id.
                            ZipManager.getInstance().startZip(curDownloadFileInfo, this);
                            game_down.setText("安装中");
                            rl_down.setBackgroundResource(R.drawable.gdetail_down_anzhuang_bg);
                            progressBar.setVisibility(View.GONE);
                        } catch (Exception e) {
                        }
                    }
                    break;

                case FileDownloadStatus.DOWNLOAD_STATUS_ERROR:// 删除后重新下载
                    // isclick is cleared before the delete, so further taps do nothing until a
                    // download callback or a dialog cancel sets it back.
                    if (NetUtils.isNet(this) && isclick) {
                        isclick = false;
                        game_down.setText("等待中");
                        rl_down.setBackgroundResource(0);
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.gdetail_progressbar_big));
                        // The old task is deleted first and a new one is started from
                        // appDetailInfo's address whether the delete succeeds or fails; both
                        // listener methods run the same steps.
                        FileDownloader.delete(curDownloadFileInfo.getmId(), new OnDeleteDownloadFileListener() {
                            @Override
                            public void onDeleteDownloadFileSuccess(DownloadFileInfo downloadFileDeleted) {

                                // The wifi-only check runs inside the delete callback, so the
                                // dialog appears after the delete has finished.
                                if ((Boolean) SPUtils.get(mActivity, SPUtils.DataKey.IS_ONLY_WIFI_DOWN, true)
                                        && !NetUtils.isWifi(mActivity)) {

                                    new CommonDialog(mActivity, "当前为移动网络，是否使用手机流量下载？", false).setButtonsText("取消",
                                            "流量下载").
                                            setListener(new CommonDialog.ClickListener() {
                                                @Override
                                                public void onCancel(Dialog dialog) {
                                                    dialog.dismiss();
                                                    // Cancel only restores isclick; the label is not
                                                    // redrawn here and keeps "等待中".
                                                    isclick = true;
                                                }

                                                @Override
                                                public void onOK(Dialog dialog, String v) {
                                                    dialog.dismiss();
                                                    // 清除缓存后
                                                    FileDownloader.start(appInfo.getPackage_name(), appInfo.getDownload_address(),
                                                            appInfo.getId(), TaskSource.TASK_SOURCE_GIFT_DETAIL, Contants.DOWNLOAD_PATH, Contants.gson.toJson(appInfo), "");
                                                }
                                            }).show();
                                } else {
                                    FileDownloader.start(appInfo.getPackage_name(), appInfo.getDownload_address(),
                                            appInfo.getId(), TaskSource.TASK_SOURCE_GIFT_DETAIL, Contants.DOWNLOAD_PATH, Contants.gson.toJson(appInfo), "");
                                }

                            }

                            @Override
                            public void onDeleteDownloadFileFailed(DownloadFileInfo downloadFileInfo) {
                                if ((Boolean) SPUtils.get(mActivity, SPUtils.DataKey.IS_ONLY_WIFI_DOWN, true)
                                        && !NetUtils.isWifi(mActivity)) {

                                    new CommonDialog(mActivity, "当前为移动网络，是否使用手机流量下载？", false).setButtonsText("取消",
                                            "流量下载").
                                            setListener(new CommonDialog.ClickListener() {
                                                @Override
                                                public void onCancel(Dialog dialog) {
                                                    dialog.dismiss();
                                                    isclick = true;
                                                }

                                                @Override
                                                public void onOK(Dialog dialog, String v) {
                                                    dialog.dismiss();
                                                    FileDownloader.start(appInfo.getPackage_name(), appInfo.getDownload_address(),
                                                            appInfo.getId(), TaskSource.TASK_SOURCE_GIFT_DETAIL, Contants.DOWNLOAD_PATH, Contants.gson.toJson(appInfo), "");
                                                }
                                            }).show();
                                } else {
                                    FileDownloader.start(appInfo.getPackage_name(), appInfo.getDownload_address(),
                                            appInfo.getId(), TaskSource.TASK_SOURCE_GIFT_DETAIL, Contants.DOWNLOAD_PATH, Contants.gson.toJson(appInfo), "");
                                }
                            }
                        });


                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener that onNext registered, so finished screens get no more
        // download callbacks.
        FileDownloader.unregisterDownloadStatusListener(this); // 注销这个下载状态监听
    }

    @Override
    protected void onResume() {
        // Refreshes the badge and the download button each time the screen returns to the front,
        // picking up installs and download changes made elsewhere.
        super.onResume();
        MobclickAgent.onPageStart("礼包详情");
        MobclickAgent.onResume(this);
        updateNumber();
        try {
            // Before the details load appDetailInfo is null and this call throws; the empty catch
            // absorbs that, and the null check below skips initDownState.
            boolean isInstall = AppUtils.checkAppInstalled(this, appDetailInfo.getPackage_name());
            if (isInstall) {
                if (game_down != null) {
                    game_down.setText("启动");
                    progressBar.setVisibility(View.GONE);
                    rl_down.setBackgroundResource(R.drawable.gdetail_down_anzhuang_bg);
                }
            }
        } catch (Exception e) {

        }
        if (appDetailInfo != null) {
            initDownState();
        }
    }

    /**
     * EventBus calls this on the main thread for package install and uninstall events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void installUninstall(MessagePackageEvent event) {
        // Events that arrive before details load are ignored.
        if (appDetailInfo == null) {
            return;
        }
        // Only events for this game's package matter: an install shows "启动" and refreshes the
        // badge, an uninstall redraws from the download record.
        if (event.isInstall() && event.getPackageName().equals(appDetailInfo.getPackage_name())) {
            if (game_down != null) {
                game_down.setText("启动");
                progressBar.setVisibility(View.GONE);
                rl_down.setBackgroundResource(R.drawable.gdetail_down_anzhuang_bg);
            }
            updateNumber();
        } else if (!event.isInstall() && event.getPackageName().equals(appDetailInfo.getPackage_name())) {
            initDownState();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("礼包详情");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onFileDownloadStatusWaiting(String appId) {
        // The badge is refreshed for every task; the button only for this app's id.
        updateNumber();
        if (appDetailInfo != null && appId.equals(appDetailInfo.getId())) {
            game_down.setText("等待中");
            rl_down.setBackgroundResource(0);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.gdetail_progressbar_big));
        }
    }

    @Override
    public void onFileDownloadPrepared(DownloadFileInfo downFileInfo) {
        // Stores the record as soon as the task is prepared, so a later tap treats it as an
        // existing task; the button is not redrawn here.
        updateNumber();
        if (appDetailInfo != null) {
            if (downFileInfo != null && downFileInfo.getmId().equals(appDetailInfo.getId())) {
                isclick = true;
                mdownloadFileInfo = downFileInfo;
            }
        }
    }

    @Override
    public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, int downloadSpeed, long remainingTime) {


        // Runs only once a record is known for this screen; progress updates before that are
        // skipped, and the badge is not refreshed on progress.
        if (mdownloadFileInfo != null && downloadFileInfo != null && downloadFileInfo.getmId().equals(appDetailInfo.getId())) {
            isclick = true;
            if (progressBar != null) {
                progressBar.setMax((int) downloadFileInfo.getmFileSize());
                progressBar.setProgress((int) downloadFileInfo.getmDownloadedSize());
            }
            rl_down.setBackgroundResource(0);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.gdetail_progressbar_big));
            // The bar uses the callback's record but the percent uses mdownloadFileInfo:
            // 25,000,000 of 100,000,000 bytes gives 2,500,000,000 / 100,000,000 = 25, shown as
            // "25%"; multiplying before dividing keeps whole percents, rounded down.
            int num = (int) ((mdownloadFileInfo.getmDownloadedSize() * 100) / mdownloadFileInfo.getmFileSize());
            game_down.setText(num + "%");

        }
    }

    @Override
    public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
        updateNumber();
        if (appDetailInfo != null && downloadFileInfo != null && downloadFileInfo.getmId().equals(appDetailInfo.getId())) {
            // The paused record replaces mdownloadFileInfo, and the bar keeps its partial progress
            // in the paused style.
            mdownloadFileInfo = downloadFileInfo;
            game_down.setText("继续");
            rl_down.setBackgroundResource(0);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.gdetail_progressbar_pruse_big));
            progressBar.setMax((int) mdownloadFileInfo.getmFileSize());
            progressBar.setProgress((int) mdownloadFileInfo.getmDownloadedSize());
        }
    }

    @Override
    public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
        updateNumber();
        if (appDetailInfo != null && downloadFileInfo != null && downloadFileInfo.getmId().equals(appDetailInfo.getId())) {
            mdownloadFileInfo = downloadFileInfo;
            // The label depends on the SET_AUTO preference, read with a default of true; either
            // way the bar is hidden.
            if ((boolean) SPUtils.get(GameBoxApplication.getInstance(), SPUtils.DataKey.SET_AUTO, true)) {
                game_down.setText("安装中");
            } else {
                game_down.setText("安装");
            }
            rl_down.setBackgroundResource(R.drawable.gdetail_down_anzhuang_bg);
            progressBar.setVisibility(View.GONE);
        }
    }


    @Override
    public void onFileDownloadStatusFailed(String appId, DownloadFileInfo downloadFileInfo, FileDownloadFailStatus failStatus) {
        updateNumber();
        // Failures are shown only when the game has a download address; the app id from the
        // callback selects this game.
        if (appDetailInfo != null && !StringUtils.isEmpty(appDetailInfo.getDownload_address())) {
            if (appId.equals(appDetailInfo.getId())) {
                isclick = true;
                // With a record the button offers "继续" with the partial progress; without one it
                // shows "失败" on the plain download background and mdownloadFileInfo keeps its
                // earlier value.
                if (downloadFileInfo != null) {
                    mdownloadFileInfo = downloadFileInfo;
                    game_down.setText("继续");
                    rl_down.setBackgroundResource(0);
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.gdetail_progressbar_pruse_big));
                    progressBar.setMax((int) mdownloadFileInfo.getmFileSize());
                    progressBar.setProgress((int) mdownloadFileInfo.getmDownloadedSize());
                } else {
                    game_down.setText("失败");
                    rl_down.setBackgroundResource(R.drawable.gdetail_down_xiazai_bg);
                    progressBar.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Badge count: starts from the size of installIngApk, then adds each download whose file dir
     * is not in installIngApk, whose status is not completed and whose resource type is not "8".
     * Example: installIngApk holds one path; downloads A running, B completed and C paused with
     * its dir in installIngApk give 1 + 1 = 2. A null or empty download list hides the badge even
     * when installIngApk is not empty.
     */
    private void updateNumber() {
        List<DownloadFileInfo> downloadFiles = FileDownloader.getDownloadFiles();

        if (downloadFiles != null && downloadFiles.size() > 0) {
            int num = GameBoxApplication.installIngApk.size();
            for (DownloadFileInfo downloadFile : downloadFiles) {
                if (!GameBoxApplication.installIngApk.containsKey(downloadFile.getmFileDir()) && downloadFile.getmStatus() != FileDownloadStatus.DOWNLOAD_STATUS_COMPLETED && !"8".equals(downloadFile.getResourceType())) {
                    num++;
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

}
