/*
 * Renders a list of game downloads and lets the user drive each one. For every row, getView looks
 * up the live DownloadFileInfo by the app id and draws progress, size and speed. It then picks a
 * label, button image and progress drawable from the download status, and binds a start click and
 * a delete click. A start click goes to setBackgroundOnClickListener, which starts, pauses,
 * installs or restarts according to that same status, and asks before using mobile data when the
 * Wi-Fi-only preference is on. The class is also a FileDownloader status listener: getView records
 * each bound id in ids, and the callbacks redraw the whole list only for ids found there or in the
 * list.
 */
package com.quatalio.gamebox.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarano.FileDownloader;
import com.brarano.bean.DownloadFileInfo;
import com.brarano.contans.FileDownloadFailStatus;
import com.brarano.listener.OnDeleteDownloadFileListener;
import com.brarano.listener.OnFileDownloadStatusListener;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.AppDetailInfo;
import com.quatalio.gamebox.bean.MessageEvent;
import com.quatalio.gamebox.constant.Contants;
import com.quatalio.gamebox.utils.AppUtils;
import com.quatalio.gamebox.utils.DateUtil;
import com.quatalio.gamebox.utils.GlideImageLoader;
import com.quatalio.gamebox.utils.NetUtils;
import com.quatalio.gamebox.utils.SPUtils;
import com.quatalio.gamebox.utils.StatUtils;
import com.quatalio.gamebox.utils.StringUtils;
import com.quatalio.gamebox.utils.ZipManager;
import com.quatalio.gamebox.widget.RoundImageView;
import com.quatalio.gamebox.widget.dialog.CommonDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 下载适配器
 */
public class DownManagerAdapter extends BaseAdapter implements OnFileDownloadStatusListener {

    /**
     * Used for resources, image loading, toasts, dialogs and preference reads.
     */
    private Context context;

    /**
     * Shared with the caller by reference: setData keeps the passed list itself, and the delete
     * dialog removes entries from it directly, so the caller sees those removals.
     */
    public List<AppDetailInfo> downloadInfoList;

    public DownManagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the given reference as is; a null list is allowed and shows zero rows.
     */
    public void setData(List<AppDetailInfo> data) {
        this.downloadInfoList = data;
        notifyDataSetChanged();
    }

    /**
     * A full redraw, used after deletions and by every download callback; there is no per-row
     * update, so each refresh rebinds all visible rows from FileDownloader's current state.
     */
    public void updateShow() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before setData is called.
        return downloadInfoList == null ? 0 : downloadInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the AppDetailInfo; callers who want the item
        // must read downloadInfoList.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated once and reused, with the ViewHolder kept as the view's tag, so
        // anything not set again below keeps what a recycled row showed before.
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.adapter_down_manager_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AppDetailInfo app = downloadInfoList.get(position);
        // Progress is a percentage, so the max is fixed at 100 to match the value computed below.
        holder.down_progress.setMax(100);
        // A null entry leaves the recycled row's views and listeners as they were last bound.
        if (null != app) {
            holder.game_name.setText(app.getGame_name());
            GlideImageLoader.displayImage(context, app.getGame_icon(), R.drawable.default_game_icon, holder.game_icon, false);
            // 记录列表中的下载 Id，用于过滤下载回调
            ids.add(app.getId());
            // A snapshot taken at bind time; both click listeners capture this object, so they act
            // on the status it had when the row was last drawn, not at click time.
            final DownloadFileInfo downloadFileInfo = FileDownloader.getDownloadFile(app.getId());
            if (downloadFileInfo != null) {
                // getmInstantSpeed must hold a numeric string; anything Double.parseDouble rejects
                // throws out of getView.
                double instantSpeed = Double.parseDouble(downloadFileInfo.getmInstantSpeed());
                //instantSpeed默认代表kb/s，需转换为b/s再进行格式化
                String game_speed = "";
                long mDownloadedSize = downloadFileInfo.getmDownloadedSize();
                long mFileSize = downloadFileInfo.getmFileSize();
                // Casting the divisor to double avoids integer division: 3,000,000 of 12,000,000
                // bytes gives 0.25, then 25 below. A zero file size does not throw; 0/0.0 is NaN,
                // and the int cast turns NaN into 0.
                double pervalue = mDownloadedSize / (double) (mFileSize);
                int down_progress = (int) (pervalue * 100);
                holder.down_progress.setProgress(down_progress);
                // A speed of "1.5" becomes 1536 bytes before formatting. This speed text goes on
                // game_number first, and every status branch except 2 then overwrites it with a
                // status word, so the speed is shown only while the button offers a pause.
                game_speed = StringUtils.getFormatFileSize((long) (instantSpeed * 1024)) + "/S";
                // Shows the downloaded size over the total size, both formatted by StringUtils.
                holder.game_vetsion.setText(StringUtils.getFormatFileSize(mDownloadedSize) + "/"
                        + StringUtils.getFormatFileSize(mFileSize));
                holder.game_number.setText(game_speed);
                // Each branch sets the label, button image and progress drawable; statuses outside
                // 0–5 look the same as 0. Status 2 uses the pause image with the mini drawable, 4
                // uses the install image, and 1, 3 and 5 use the start image with the zanting
                // drawable.
                switch (downloadFileInfo.getmStatus()) {
                    case 0:
                        holder.game_state.setText("下载");
                        holder.game_start.setBackgroundResource(R.drawable.fragment_down_manager_start);
                        holder.down_progress.setProgressDrawable(context.getResources().getDrawable(R.drawable.gmanager_progressbar_zanting));
                        holder.game_number.setText("下载");
                        break;
                    case 1:
                        holder.game_state.setText("等待中");
                        holder.game_start.setBackgroundResource(R.drawable.fragment_down_manager_start);
                        holder.down_progress.setProgressDrawable(context.getResources().getDrawable(R.drawable.gmanager_progressbar_zanting));
                        holder.game_number.setText("等待中");
                        break;
                    case 2:
                        holder.game_state.setText("暂停");
                        holder.game_start.setBackgroundResource(R.drawable.fragment_down_manager_pause);
                        holder.down_progress.setProgressDrawable(context.getResources().getDrawable(R.drawable.gmanager_progressbar_mini));
                        break;
                    case 3:
                        holder.game_state.setText("继续");
                        holder.game_start.setBackgroundResource(R.drawable.fragment_down_manager_start);
                        holder.down_progress.setProgressDrawable(context.getResources().getDrawable(R.drawable.gmanager_progressbar_zanting));
                        holder.game_number.setText("已暂停");
                        break;
                    case 4:
                        holder.game_state.setText("安装");
                        holder.game_start.setBackgroundResource(R.drawable.fragment_down_manager_install);
                        holder.down_progress.setProgressDrawable(context.getResources().getDrawable(R.drawable.gmanager_progressbar_mini));
                        holder.game_number.setText("安装");
                        break;
                    case 5:
                        holder.game_state.setText("继续");
                        holder.game_start.setBackgroundResource(R.drawable.fragment_down_manager_start);
                        holder.down_progress.setProgressDrawable(context.getResources().getDrawable(R.drawable.gmanager_progressbar_zanting));
                        holder.game_number.setText("继续");
                        break;
                    default:
                        holder.game_state.setText("下载");
                        holder.game_start.setBackgroundResource(R.drawable.fragment_down_manager_start);
                        holder.down_progress.setProgressDrawable(context.getResources().getDrawable(R.drawable.gmanager_progressbar_zanting));
                        holder.game_number.setText("下载");
                        break;
                }

                // The click listener exists only when the downloader knows this id. Otherwise the
                // listener is cleared so a recycled view cannot act on another row's download.
                holder.game_start_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setBackgroundOnClickListener(downloadFileInfo, app);
                    }
                });
            } else {
                // With no download record the start area does nothing and the bar resets to 0,
                // while the text views keep what the recycled row last showed.
                holder.game_start_layout.setOnClickListener(null);
                holder.down_progress.setProgress(0);
            }
            // The delete action is bound for every non-null app, whether or not a download record
            // exists; the two branches in onCancel cover both cases.
            holder.game_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new CommonDialog(
                            context, "你确定要删除该任务吗？", false).setButtonsTextColor(
                            Color.parseColor("#fd6b4e"),
                            Color.parseColor("#999999"))
                            .setButtonsText("删除", "取消").setListener(
                            new CommonDialog.ClickListener() {

                                // onOK only closes the dialog; the deletion runs in onCancel.
                                @Override
                                public void onOK(
                                        Dialog dialog,
                                        String okReturnContent) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onCancel(Dialog dialog) {
                                    // With a record: report the cancel with instant and average
                                    // speed, delete by the record's id, drop the row, post the id
                                    // on EventBus for other screens, then log a download_cancel
                                    // event.
                                    if (null != downloadFileInfo) {
                                        String pagtype = StringUtils.getapktype(downloadFileInfo);
                                        StatUtils.sendCancle(3, "" + app.getId(), pagtype, downloadFileInfo.getmInstantSpeed(), StringUtils.getFormatSpeedOfS(downloadFileInfo.getmDownloadedSize(), downloadFileInfo.getmPastTime()));
                                        FileDownloader.delete(downloadFileInfo.getmId(), null);
                                        // List.remove(Object) depends on AppDetailInfo equality;
                                        // removing the entry before updateShow keeps getCount and
                                        // the redraw in step.
                                        downloadInfoList.remove(app);
                                        updateShow();
                                        EventBus.getDefault().post(new MessageEvent("").setId(downloadFileInfo.getmId()));
                                        Map<String, String> map = new ArrayMap<>();
                                        map.put("id", app.getId());
                                        // The logged status comes from the bind-time snapshot, not
                                        // from a fresh lookup.
                                        map.put("state", String.valueOf(downloadFileInfo.getmStatus()));
                                        // The install time is read as seconds since the epoch,
                                        // defaults to the current time when it is unset, and is
                                        // formatted as yyyyMMdd.
                                        map.put("softinstalltime", DateUtil.getStrDateFromTimeStamp((int) SPUtils.get(context, SPUtils.DataKey.INSATLL_TIME, (int) (System.currentTimeMillis() / 1000)), "yyyyMMdd"));
                                        MobclickAgent.onEvent(context, "download_cancel", map);
                                    } else {
                                        // Without a record there is nothing to report, so the app
                                        // id is deleted directly and the row removed, with no
                                        // EventBus post and no analytics.
                                        FileDownloader.delete(app.getId(), null);
                                        downloadInfoList.remove(app);
                                        updateShow();
                                    }
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            });
        }

        return convertView;
    }

    /**
     * 判断当前网络根据省流量设置
     */
    private boolean isNet() {
        // Both values of the SET_WIFI preference lead to the same connectivity check. The result
        // is false, with a toast, when NetUtils reports no connection, and true otherwise; only
        // status 3 consults it.
        boolean isOnlyWifi = (boolean) SPUtils.get(context, SPUtils.DataKey.SET_WIFI, true);
        if (isOnlyWifi) {
            if (!NetUtils.isConnected(context)) {
                // 没有网络
                Toast.makeText(context, "网络异常！", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            if (!NetUtils.isConnected(context)) {
                // 没有网络
                Toast.makeText(context, "网络异常！", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;

    }

    /**
     * 设置按钮的点击事件
     *
     * @param appInfo
     */
    private void setBackgroundOnClickListener(final DownloadFileInfo curDownloadFileInfo, final AppDetailInfo appInfo) {
        // A null record does nothing. Otherwise the snapshot status chooses the action: 0 starts,
        // 2 pauses, 3 starts after isNet passes, 4 installs or unpacks, and 5 deletes then starts
        // again; 1 and any other value are ignored.
        if (null != curDownloadFileInfo) {
            // pagtype is used only by the statistics calls in cases 2 and 4.
            String pagtype = StringUtils.getapktype(curDownloadFileInfo);
            switch (curDownloadFileInfo.getmStatus()) {
                case 0:
                    // IS_ONLY_WIFI_DOWN defaults to true, so a user who never set it gets the
                    // mobile-data prompt whenever NetUtils reports that the device is not on
                    // Wi-Fi.
                    boolean isOnlyWifiDown = (boolean) SPUtils.get(context, SPUtils.DataKey.IS_ONLY_WIFI_DOWN, true);
                    if (isOnlyWifiDown) {
                        if (!NetUtils.isWifi(context)) {
                            new CommonDialog(
                                    context,
                                    "当前为移动网络，是否使用手机流量下载？",
                                    false)
                                    .setButtonsText("取消", "流量下载").setListener(
                                    new CommonDialog.ClickListener() {

                                        @Override
                                        public void onOK(
                                                Dialog dialog,
                                                String okReturnContent) {
                                            dialog.dismiss();
                                            // Every start call passes the same arguments: the
                                            // package name, the snapshot's URL and id, 5, the
                                            // shared download path, the app serialized to JSON by
                                            // Contants.gson, and an empty string.
                                            FileDownloader.start(appInfo.getPackage_name(), curDownloadFileInfo.getmUrl(), curDownloadFileInfo.getmId(), 5, Contants.DOWNLOAD_PATH, Contants.gson.toJson(appInfo), "");
                                        }

                                        @Override
                                        public void onCancel(Dialog dialog) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        } else {
                            FileDownloader.start(appInfo.getPackage_name(), curDownloadFileInfo.getmUrl(), curDownloadFileInfo.getmId(), 5, Contants.DOWNLOAD_PATH, Contants.gson.toJson(appInfo), "");
                        }

                    } else {
                        FileDownloader.start(appInfo.getPackage_name(), curDownloadFileInfo.getmUrl(), curDownloadFileInfo.getmId(), 5, Contants.DOWNLOAD_PATH, Contants.gson.toJson(appInfo), "");
                    }

                    break;
                case 2:
                    // The pause is reported with current and average speed before
                    // FileDownloader.pause; pausing uses the app id, while the start calls use the
                    // record's mId.
                    StatUtils.sendPause("" + appInfo.getId(), pagtype, curDownloadFileInfo.getmInstantSpeed(), 5, StringUtils.getFormatSpeedOfS(curDownloadFileInfo.getmDownloadedSize(), curDownloadFileInfo.getmPastTime()));
                    FileDownloader.pause(appInfo.getId());
                    break;
                case 3:
                    // Unlike case 0, this path first needs a connection; with none, isNet shows a
                    // toast and nothing else happens.
                    if (isNet()) {
                        boolean isOnly = (boolean) SPUtils.get(context, SPUtils.DataKey.IS_ONLY_WIFI_DOWN, true);
                        if (isOnly) {
                            if (!NetUtils.isWifi(context)) {
                                new CommonDialog(
                                        context,
                                        "当前为移动网络，是否使用手机流量下载？",
                                        false)
                                        .setButtonsText("取消", "流量下载").setListener(
                                        new CommonDialog.ClickListener() {

                                            @Override
                                            public void onOK(
                                                    Dialog dialog,
                                                    String okReturnContent) {
                                                dialog.dismiss();
                                                FileDownloader.start(appInfo.getPackage_name(), curDownloadFileInfo.getmUrl(), curDownloadFileInfo.getmId(), 5, Contants.DOWNLOAD_PATH, Contants.gson.toJson(appInfo), "");
                                            }

                                            @Override
                                            public void onCancel(Dialog dialog) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .show();
                            } else {
                                FileDownloader.start(appInfo.getPackage_name(), curDownloadFileInfo.getmUrl(), curDownloadFileInfo.getmId(), 5, Contants.DOWNLOAD_PATH, Contants.gson.toJson(appInfo), "");
                            }
                        } else {
                            FileDownloader.start(appInfo.getPackage_name(), curDownloadFileInfo.getmUrl(), curDownloadFileInfo.getmId(), 5, Contants.DOWNLOAD_PATH, Contants.gson.toJson(appInfo), "");
                        }
                    }

                    break;
                case 4:
                    StatUtils.sendInstall(3, "" + appInfo.getId(), pagtype);
                    // The file name's extension picks the action: an .apk goes to
                    // AppUtils.installApk with the file dir, and a .zip goes to ZipManager; any
                    // other extension gets only the statistics call.
                    if (curDownloadFileInfo.getmFileName().endsWith(".apk")) {
                        AppUtils.installApk(context, curDownloadFileInfo.getmFileDir());
                    } else if (curDownloadFileInfo.getmFileName().endsWith(".zip")) {
                        // An unpack failure is caught and only triggers a redraw; the redraw after
                        // the try runs in both outcomes, so the failure path redraws twice.
                        try {
                            ZipManager.getInstance().startZip(curDownloadFileInfo, context);
                        } catch (Exception e) {
                            updateShow();
                        }
                        updateShow();
                    }
                    break;
                case 5:
                    // The old file is deleted first, and the download then starts again from the
                    // snapshot's URL and id. The success and failure callbacks run the same Wi-Fi
                    // check and start, so the restart does not depend on the result of the delete.
                    FileDownloader.delete(appInfo.getId(), new OnDeleteDownloadFileListener() {
                        @Override
                        public void onDeleteDownloadFileSuccess(DownloadFileInfo downloadFileInfo) {
                            boolean isOnly = (boolean) SPUtils.get(context, SPUtils.DataKey.IS_ONLY_WIFI_DOWN, true);
                            if (isOnly) {
                                if (!NetUtils.isWifi(context)) {
                                    new CommonDialog(
                                            context,
                                            "当前为移动网络，是否使用手机流量下载？",
                                            false)
                                            .setButtonsText("取消", "流量下载").setListener(
                                            new CommonDialog.ClickListener() {

                                                @Override
                                                public void onOK(
                                                        Dialog dialog,
                                                        String okReturnContent) {
                                                    dialog.dismiss();
                                                    FileDownloader.start(appInfo.getPackage_name(), curDownloadFileInfo.getmUrl(), curDownloadFileInfo.getmId(), 5, Contants.DOWNLOAD_PATH, Contants.gson.toJson(appInfo), "");
                                                }

                                                @Override
                                                public void onCancel(Dialog dialog) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .show();
                                } else {
                                    FileDownloader.start(appInfo.getPackage_name(), curDownloadFileInfo.getmUrl(), curDownloadFileInfo.getmId(), 5, Contants.DOWNLOAD_PATH, Contants.gson.toJson(appInfo), "");
                                }
                            } else {
                                FileDownloader.start(appInfo.getPackage_name(), curDownloadFileInfo.getmUrl(), curDownloadFileInfo.getmId(), 5, Contants.DOWNLOAD_PATH, Contants.gson.toJson(appInfo), "");
                            }
                        }

                        @Override
                        public void onDeleteDownloadFileFailed(DownloadFileInfo downloadFileInfo) {
                            boolean isOnly = (boolean) SPUtils.get(context, SPUtils.DataKey.IS_ONLY_WIFI_DOWN, true);
                            if (isOnly) {
                                if (!NetUtils.isWifi(context)) {
                                    new CommonDialog(
                                            context,
                                            "当前为移动网络，是否使用手机流量下载？",
                                            false)
                                            .setButtonsText("取消", "流量下载").setListener(
                                            new CommonDialog.ClickListener() {

                                                @Override
                                                public void onOK(
                                                        Dialog dialog,
                                                        String okReturnContent) {
                                                    dialog.dismiss();
                                                    FileDownloader.start(appInfo.getPackage_name(), curDownloadFileInfo.getmUrl(), curDownloadFileInfo.getmId(), 5, Contants.DOWNLOAD_PATH, Contants.gson.toJson(appInfo), "");
                                                }

                                                @Override
                                                public void onCancel(Dialog dialog) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .show();
                                } else {
                                    FileDownloader.start(appInfo.getPackage_name(), curDownloadFileInfo.getmUrl(), curDownloadFileInfo.getmId(), 5, Contants.DOWNLOAD_PATH, Contants.gson.toJson(appInfo), "");
                                }
                            } else {
                                FileDownloader.start(appInfo.getPackage_name(), curDownloadFileInfo.getmUrl(), curDownloadFileInfo.getmId(), 5, Contants.DOWNLOAD_PATH, Contants.gson.toJson(appInfo), "");
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Holds the row's child views, looked up once at inflation; the casts require
     * adapter_down_manager_item to declare these ids with these view types.
     */
    class ViewHolder {
        public RoundImageView game_icon;
        public TextView game_name;
        public ProgressBar down_progress;
        public TextView game_vetsion;
        public TextView game_number;
        public RelativeLayout game_cancle;
        public LinearLayout game_start_layout;
        public ImageView game_start;
        public TextView game_state;

        public ViewHolder(View convertView) {
            game_icon = (RoundImageView) convertView.findViewById(R.id.game_icon);
            game_name = (TextView) convertView.findViewById(R.id.game_name);
            down_progress = (ProgressBar) convertView.findViewById(R.id.down_progress);
            game_vetsion = (TextView) convertView.findViewById(R.id.game_vetsion);
            game_number = (TextView) convertView.findViewById(R.id.game_number);
            game_cancle = (RelativeLayout) convertView.findViewById(R.id.game_cancle);
            game_start_layout = (LinearLayout) convertView.findViewById(R.id.game_start_layout);
            game_start = (ImageView) convertView.findViewById(R.id.game_start);
            game_state = (TextView) convertView.findViewById(R.id.game_state);
        }
    }

    /**
     * Ids of every app bound in getView; the callbacks that receive a DownloadFileInfo use it to
     * skip downloads this list has never shown.
     */
    private Set<String> ids = new HashSet<>();

    /**
     * Ignored: no redraw is made when a download is prepared.
     */
    @Override
    public void onFileDownloadPrepared(DownloadFileInfo downFileInfo) {

    }

    /**
     * 文件等待下载的回调
     *
     * @param appId
     */
    @Override
    public void onFileDownloadStatusWaiting(String appId) {
        // Waiting events carry only an id and are matched against the current list rather than
        // against ids; an id that appears twice in the list causes one redraw per match.
        if (downloadInfoList != null && downloadInfoList.size() > 0) {

            for (int i = 0; i < downloadInfoList.size(); i++) {
                if (downloadInfoList.get(i).getId().equals(appId)) {
                    updateShow();
                }
            }
        }
    }

    @Override
    public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, int downloadSpeed, long remainingTime) {
        // Called for each progress report; every matching event triggers a full
        // notifyDataSetChanged, which is how the bar and the speed text advance.
        if (downloadFileInfo != null && downloadFileInfo.getmId() != null && ids.contains(downloadFileInfo.getmId())) {
            updateShow();
        }
    }

    @Override
    public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
        if (downloadFileInfo != null && downloadFileInfo.getmId() != null && ids.contains(downloadFileInfo.getmId())) {
            updateShow();
        }
    }

    @Override
    public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
        if (downloadFileInfo != null && downloadFileInfo.getmId() != null && ids.contains(downloadFileInfo.getmId())) {
            updateShow();
        }
    }

    @Override
    public void onFileDownloadStatusFailed(String appId, DownloadFileInfo downloadFileInfo, FileDownloadFailStatus failStatus) {
        // Matching uses the appId argument alone, so a null downloadFileInfo still refreshes the
        // list.
        if (ids.contains(appId)) {
            updateShow();
        }

    }
}
