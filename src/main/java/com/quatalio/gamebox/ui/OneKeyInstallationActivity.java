/*
 * Shows a list of apps passed in through the intent and, when the install button is pressed,
 * starts a download for each app that the adapter reports in getDownList. If the Wi-Fi-only
 * preference is on (it defaults to true) and the device is not on Wi-Fi, each app gets its own
 * confirmation dialog instead, and pendingDialogs counts how many dialogs are still open. The
 * screen finishes right after the loop when no dialog was shown, and otherwise when onDialogDone
 * brings the counter back to zero. Apps the downloader has no record of also get a start event
 * sent through StatUtils.
 */
package com.quatalio.gamebox.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarano.FileDownloader;
import com.brarano.bean.DownloadFileInfo;
import com.quatalio.gamebox.BaseActivity;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.adapter.OneKeyAdapter;
import com.quatalio.gamebox.bean.AppDetailInfo;
import com.quatalio.gamebox.constant.Contants;
import com.quatalio.gamebox.utils.MyLog;
import com.quatalio.gamebox.utils.NetUtils;
import com.quatalio.gamebox.utils.SPUtils;
import com.quatalio.gamebox.utils.StatUtils;
import com.quatalio.gamebox.widget.dialog.CommonDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class OneKeyInstallationActivity extends BaseActivity implements View.OnClickListener {
    protected static final String TAG = OneKeyInstallationActivity.class.getSimpleName();
    private ListView listView;
    private OneKeyAdapter oneKeyAdapter;
    private TextView installation;
    private TextView into_homepage;
    private ImageView code;
    private RelativeLayout linear;
    private RelativeLayout ll_update;
    private List<AppDetailInfo> list;
    /**
     * Count of mobile-data dialogs still waiting for an answer; it is raised before each dialog is
     * shown and lowered by onDialogDone.
     */
    private int pendingDialogs;


    @Override
    public int getLayoutResID() {
        return R.layout.one_key_installation;
    }

    @Override
    public void initViews() {
        listView = (ListView) findViewById(R.id.onekey_list);
        installation = (TextView) findViewById(R.id.installation);
        into_homepage = (TextView) findViewById(R.id.into_homepage);
        installation.setOnClickListener(this);
        into_homepage.setOnClickListener(this);
        // The extra is optional; without it, list stays null and the adapter is built with null.
        if (getIntent().getSerializableExtra("onekey") != null) {
            list = (List<AppDetailInfo>) getIntent().getSerializableExtra("onekey");
            MyLog.e("onekey_list", "" + list.size());
        }

        oneKeyAdapter = new OneKeyAdapter(this, list);
        listView.setAdapter(oneKeyAdapter);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, MainActivity.class);
        switch (v.getId()) {
            case R.id.installation:
                if (oneKeyAdapter != null) {
                    // getDownList decides which apps get downloaded; entries of the intent's list
                    // that it leaves out are not started here.
                    List<AppDetailInfo> appDetailInfos = oneKeyAdapter.getDownList();
                    if (appDetailInfos != null && appDetailInfos.size() > 0) {
                        for (final AppDetailInfo appDetailInfo : appDetailInfos) {
                            // A non-null record means the downloader already knows this app id; in
                            // that branch no start event is sent to StatUtils.
                            DownloadFileInfo downloadFile = FileDownloader.getDownloadFile(appDetailInfo.getId());
                            if (downloadFile != null) {
                                // The preference reads as true when it was never set, so on mobile
                                // data the user is asked before each download.
                                if ((Boolean) SPUtils.get(mActivity, SPUtils.DataKey.IS_ONLY_WIFI_DOWN, true)
                                        && !NetUtils.isWifi(mActivity)) {
                                    // Counted before the dialog is shown, so the check after the
                                    // loop sees it and keeps the screen open.
                                    pendingDialogs++;
                                    showCounted(new CommonDialog(mActivity, "当前为移动网络，是否使用手机流量下载？", false)
                                            .setButtonsText("取消", "流量下载")
                                            .setListener(new CommonDialog.ClickListener() {
                                                @Override
                                                public void onCancel(Dialog currentDialog) {
                                                    // Declining skips this app's download but still
                                                    // counts the dialog as answered.
                                                    currentDialog.dismiss();
                                                    onDialogDone();
                                                }

                                                @Override
                                                public void onOK(Dialog currentDialog, String okReturnContent) {
                                                    currentDialog.dismiss();
                                                    // The dialog callback runs after the loop, so the
                                                    // captured final appDetailInfo picks the app. The
                                                    // screen closes once the last open dialog is answered.
                                                    FileDownloader.start(appDetailInfo.getPackage_name(),
                                                            appDetailInfo.getDownload_address(),
                                                            appDetailInfo.getId(), 7,
                                                            Contants.DOWNLOAD_PATH, Contants.gson.toJson(appDetailInfo), "");
                                                    onDialogDone();
                                                }
                                            }));
                                } else {
                                    // On Wi-Fi, or with Wi-Fi-only turned off, the download starts
                                    // at once without asking.
                                    FileDownloader.start(appDetailInfo.getPackage_name(),
                                            appDetailInfo.getDownload_address(), appDetailInfo.getId(),
                                            7, Contants.DOWNLOAD_PATH, Contants.gson.toJson(appDetailInfo), "");
                                }
                            } else {
                                // Same network check as above, for an app the downloader has no
                                // record of yet.
                                if ((Boolean) SPUtils.get(mActivity, SPUtils.DataKey.IS_ONLY_WIFI_DOWN, true) && !NetUtils.isWifi(mActivity)) {
                                    pendingDialogs++;
                                    showCounted(new CommonDialog(mActivity, "当前为移动网络，是否使用手机流量下载？", false)
                                            .setButtonsText("取消", "流量下载")
                                            .setListener(new CommonDialog.ClickListener() {
                                                @Override
                                                public void onCancel(Dialog currentDialog) {
                                                    currentDialog.dismiss();
                                                    onDialogDone();
                                                }

                                                @Override
                                                public void onOK(Dialog currentDialog, String okReturnContent) {
                                                    currentDialog.dismiss();
                                                    FileDownloader.start(appDetailInfo.getPackage_name(),
                                                            appDetailInfo.getDownload_address(), appDetailInfo.getId(),
                                                            7, Contants.DOWNLOAD_PATH, Contants.gson.toJson(appDetailInfo), "");
                                                    // The start event is sent only after the user
                                                    // agrees; declining sends nothing.
                                                    StatUtils.sendStart(1, "" + appDetailInfo.getId(),
                                                            7, "0", "0");
                                                    onDialogDone();
                                                }
                                            }));
                                } else {
                                    FileDownloader.start(appDetailInfo.getPackage_name(), appDetailInfo.getDownload_address(),
                                            appDetailInfo.getId(), 7, Contants.DOWNLOAD_PATH,
                                            Contants.gson.toJson(appDetailInfo), "");
                                    // No dialog is involved here, so the download starts and the
                                    // event is sent straight away.
                                    StatUtils.sendStart(1, "" + appDetailInfo.getId(), 7, "0", "0");
                                }
                            }
                        }
                    }
                    // Example: three selected apps on mobile data with Wi-Fi-only on leave
                    // pendingDialogs at 3, so the screen stays open. On Wi-Fi the counter is 0 and
                    // the screen closes at once, as it also does when nothing was selected.
                    if (pendingDialogs == 0) {
                        finish();
                    }
                }
                break;
            // Leaves without starting any download.
            case R.id.into_homepage:
                finish();
                break;
        }
    }

    /**
     * A dialog closed by cancelling, such as with the back key, also counts as answered, so the
     * screen can still close.
     */
    private void showCounted(CommonDialog dialog) {
        dialog.setOnCancelListener(d -> onDialogDone());
        dialog.show();
    }

    private void onDialogDone() {
        // Pre-decrement: answering the last open dialog takes the count from 1 to 0 and finishes
        // the activity.
        if (--pendingDialogs == 0) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and page end use the same page name so the analytics library can pair them;
        // onResume and onPause report the session.
        MobclickAgent.onPageStart("一键安装");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("一键安装");
        MobclickAgent.onPause(this);
    }

}
