/*
 * Drives a list of games in an album. Position 0 shows a header image loaded from url, and each
 * later position shows one AppDetailInfo with its name, tags, size, intro and icon, plus an action
 * button whose label comes from install and download state. The adapter is also a FileDownloader
 * status listener. ids collects the game ids of bound rows, and downloading, paused and completed
 * events for those ids trigger a full redraw. Waiting, prepared and failed events first rewrite
 * the matching items' state field. getView re-reads the live download record and install status on
 * every bind, so a redraw is how any state change reaches the screen.
 */
package com.quatalio.gamebox.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brarano.FileDownloader;
import com.brarano.bean.DownloadFileInfo;
import com.brarano.contans.FileDownloadFailStatus;
import com.brarano.listener.OnFileDownloadStatusListener;
import com.quatalio.gamebox.GameBoxApplication;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.AppDetailInfo;
import com.quatalio.gamebox.constant.Contants;
import com.quatalio.gamebox.utils.AppUtils;
import com.quatalio.gamebox.utils.GameUtils;
import com.quatalio.gamebox.utils.GlideImageLoader;
import com.quatalio.gamebox.utils.MyLog;
import com.quatalio.gamebox.utils.SPUtils;
import com.quatalio.gamebox.utils.StatUtils;
import com.quatalio.gamebox.utils.StringUtils;
import com.quatalio.gamebox.utils.ZipManager;
import com.quatalio.gamebox.widget.RoundImageView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AlbumDetailAdapter extends BaseAdapter implements OnFileDownloadStatusListener {

    private LayoutInflater mInflater = null;
    /**
     * Filled in getView as rows are bound and never pruned; events for games that were never drawn
     * are ignored by the handlers that check it.
     */
    private Set<String> ids = new HashSet<>();
    private Context context;
    /**
     * Held by reference, so the listener callbacks change state on the caller's items directly,
     * and setDate swaps in a new list without clearing ids.
     */
    List<AppDetailInfo> dates;
    /**
     * Source for the header image shown at position 0.
     */
    private String url;


    /**
     * The context is kept for inflating rows, loading images, reading preferences, checking
     * installed apps and showing toasts.
     */
    public AlbumDetailAdapter(Context context, List<AppDetailInfo> dates, String url) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.dates = dates;
        ids.clear();
        this.url = url;
    }

    public void updateShow() {
        this.notifyDataSetChanged();
    }

    /**
     * Replaces the list and redraws at once; ids from the old list stay, so their events still
     * cause redraws.
     */
    public void setDate(List<AppDetailInfo> dates) {
        this.dates = dates;
        updateShow();
    }

    /**
     * View type values must lie in the range 0 to getViewTypeCount() - 1, which these two
     * constants do.
     */
    public static final int ITEM_TOP = 0;
    public static final int ITEM_COTENT = 1;

    @Override
    public int getCount() {
        // One extra row for the header, so an empty list still shows one row, the header image.
        return dates.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids shift when the header or list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder holder = null;
        ViewHolderImage imageholde = null;

        if (convertView == null || holder == null || imageholde == null) {
            switch (type) {
                case ITEM_TOP:
                    imageholde = new ViewHolderImage();
                    convertView = mInflater.inflate(R.layout.fragment_rank_classicgame_image, null);
                    imageholde.item_first_ig = (ImageView) convertView.findViewById(R.id.firest_item_ig);
                    convertView.setTag(imageholde);
                    break;
                case ITEM_COTENT:
                    convertView = mInflater.inflate(R.layout.adapter_game_info_item, null);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                    break;
            }
        } else {
            switch (type) {
                case ITEM_TOP:
                    imageholde = (ViewHolderImage) convertView.getTag();
                    break;
                case ITEM_COTENT:
                    holder = (ViewHolder) convertView.getTag();
                    break;
            }
        }

        // Position 0 is the header; any other position p maps to dates index p - 1, so position 3
        // shows dates.get(2).
        if (position == 0) {
            GlideImageLoader.displayImage(context, url, R.drawable.recommend_top_default_bg, imageholde.item_first_ig, false);
        } else {
            // A null item leaves that row's views exactly as inflated.
            if (dates.get(position - 1) != null) {
                final AppDetailInfo appInfo = dates.get(position - 1);
                if (StringUtils.isEmpty(appInfo.getGame_name())) {
                    holder.game_name.setText("未知");
                } else {
                    holder.game_name.setText(appInfo.getGame_name() + "");
                }
                List<String> tag = appInfo.getTag();
                // All four tag views are hidden first and then re-shown per matching tag, so
                // unrecognized tags are ignored and repeated tags are harmless.
                if (tag != null && tag.size() > 0) {
                    holder.tag_gc.setVisibility(View.GONE);
                    holder.tag_poj.setVisibility(View.GONE);
                    holder.tag_dax.setVisibility(View.GONE);
                    holder.tag_lib.setVisibility(View.GONE);
                    for (int i = 0; i < tag.size(); i++) {
                        if (tag.get(i).equals("公测")) {
                            holder.tag_gc.setVisibility(View.VISIBLE);
                        } else if (tag.get(i).equals("破解")) {
                            holder.tag_poj.setVisibility(View.VISIBLE);
                        } else if (tag.get(i).equals("大型")) {
                            holder.tag_dax.setVisibility(View.VISIBLE);
                        } else if (tag.get(i).equals("礼包")) {
                            holder.tag_lib.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    holder.tag_gc.setVisibility(View.GONE);
                    holder.tag_poj.setVisibility(View.GONE);
                    holder.tag_dax.setVisibility(View.GONE);
                    holder.tag_lib.setVisibility(View.GONE);
                }
                if (StringUtils.isEmpty(appInfo.getDownload_num())) {
                    holder.game_down_number.setText("");
                } else {
                    holder.game_down_number.setText(appInfo.getDownload_num());
                }
                holder.game_down_size.setText(appInfo.getFormatFileSize());
                if (StringUtils.isEmpty(appInfo.getGame_short_intro())) {
                    holder.game_intro.setText("暂无简介");
                } else {
                    holder.game_intro.setText(appInfo.getGame_short_intro() + "");
                }
                GlideImageLoader.displayImage(context, appInfo.getGame_icon(), R.drawable.default_game_icon, holder.game_icon, false);
                // Corner radius 5 for the rounded icon.
                holder.game_icon.setRectAdius(5);
                // Recording the id here is what lets the downloading, paused and completed events
                // redraw this row.
                ids.add(appInfo.getId());
                // Null when the downloader holds no record for this game, which sends the row to
                // the state-field branch below.
                final DownloadFileInfo downloadFileInfo = FileDownloader.getDownloadFile(appInfo.getId());
                boolean isInstall = AppUtils.checkAppInstalled(context, appInfo.getPackage_name());
                boolean installing = false;
                // An installed app shows the launch label no matter what download record exists.
                if (isInstall) {
                    holder.progress.setVisibility(View.GONE);
                    holder.progress.setProgress(0);
                    holder.game_down.setText("启动");
                    holder.game_down.setBackgroundResource(R.drawable.install_selector);
                    holder.game_down.setTextColor(ContextCompat.getColor(context, R.color.down_game_qd_color));
                } else {
                    if (downloadFileInfo != null) {
                        long downloaded = downloadFileInfo.getmDownloadedSize();
                        long total = downloadFileInfo.getmFileSize();
                        double downloadedBytes = downloaded;
                        double totalBytes = total;
                        holder.game_down.setClickable(true);
                        // Each status value 0 to 5 gets its own label, colour and background; any
                        // other value leaves the button as inflated.
                        switch (downloadFileInfo.getmStatus()) {
                            case 0: {
                                holder.progress.setVisibility(View.GONE);
                                holder.progress.setProgress(0);
                                holder.game_down.setText("下载");
                                holder.game_down.setBackgroundResource(R.drawable.download_selector);
                                holder.game_down.setTextColor(ContextCompat.getColor(context, R.color.down_game_xz_color));
                                break;
                            }
                            case 1: {
                                holder.progress.setVisibility(View.GONE);
                                holder.progress.setProgress(0);
                                holder.game_down.setText("等待中");
                                holder.game_down.setBackgroundResource(R.drawable.download_selector);
                                holder.game_down.setTextColor(ContextCompat.getColor(context, R.color.down_game_dd_color));
                                break;
                            }
                            case 2: {
                                holder.progress.setVisibility(View.VISIBLE);
                                // The ratio is computed in double and truncated, so 512 of 2048
                                // bytes gives 25; if both sizes are 0, 0/0 is NaN and the cast
                                // yields 0.
                                holder.progress.setProgress((int) ((downloadedBytes / totalBytes) * 100));
                                holder.game_down.setText((int) ((downloadedBytes / totalBytes) * 100) + "%");
                                holder.game_down.setBackgroundResource(R.drawable.download_selector);
                                holder.game_down.setTextColor(ContextCompat.getColor(context, R.color.down_game_xz_color));
                                break;
                            }
                            case 3: {
                                holder.progress.setVisibility(View.GONE);
                                holder.progress.setProgress(0);
                                holder.game_down.setText("继续");
                                holder.game_down.setBackgroundResource(R.drawable.resume_selector);
                                holder.game_down.setTextColor(ContextCompat.getColor(context, R.color.down_game_zt_color));
                                break;
                            }
                            case 4: {
                                // Three outcomes: with root install enabled and this file's
                                // directory in installIngApk, the row shows installing and is
                                // locked; if ZipManager holds a zip entry, it shows installing but
                                // stays clickable; otherwise it shows the install label.
                                if ((boolean) SPUtils.get(context, SPUtils.DataKey.IS_ROOT_INSTALL, false) && GameBoxApplication.installIngApk.containsKey(downloadFileInfo.getmFileDir())) {
                                    holder.progress.setVisibility(View.GONE);
                                    holder.progress.setProgress(0);
                                    holder.game_down.setText("安装中");
                                    holder.game_down.setClickable(false);
                                    // Remembered because setOnClickListener below makes the view
                                    // clickable again, so the lock is re-applied after it.
                                    installing = true;
                                    holder.game_down.setBackgroundResource(R.drawable.bg_installing);
                                    holder.game_down.setTextColor(Color.parseColor("#cacdcf"));
                                } else if (ZipManager.getInstance().getZipApp(downloadFileInfo) != null) {
                                    holder.progress.setVisibility(View.GONE);
                                    holder.progress.setProgress(0);
                                    holder.game_down.setText("安装中");
                                    holder.game_down.setBackgroundResource(R.drawable.bg_installing);
                                    holder.game_down.setTextColor(Color.parseColor("#cacdcf"));
                                } else {
                                    holder.progress.setVisibility(View.GONE);
                                    holder.progress.setProgress(0);
                                    holder.game_down.setText("安装");
                                    holder.game_down.setBackgroundResource(R.drawable.install_selector);
                                    holder.game_down.setTextColor(ContextCompat.getColor(context, R.color.down_game_qd_color));
                                }
                                break;
                            }
                            case 5: {
                                holder.progress.setVisibility(View.GONE);
                                holder.progress.setProgress(0);
                                holder.game_down.setText("继续");
                                holder.game_down.setBackgroundResource(R.drawable.resume_selector);
                                holder.game_down.setTextColor(ContextCompat.getColor(context, R.color.down_game_zt_color));
                                break;
                            }
                        }
                    } else {
                        // With no download record, the label comes from the item's state field,
                        // which onFileDownloadStatusWaiting sets to 1 and the prepared and failed
                        // handlers reset to 0.
                        if (appInfo.getState() == 1) {
                            holder.progress.setVisibility(View.GONE);
                            holder.progress.setProgress(0);
                            holder.game_down.setText("等待中");
                            holder.game_down.setBackgroundResource(R.drawable.download_selector);
                            holder.game_down.setTextColor(ContextCompat.getColor(context, R.color.down_game_xz_color));
                        } else {
                            holder.progress.setVisibility(View.GONE);
                            holder.progress.setProgress(0);
                            holder.game_down.setText("下载");
                            holder.game_down.setBackgroundResource(R.drawable.download_selector);
                            holder.game_down.setTextColor(ContextCompat.getColor(context, R.color.down_game_xz_color));
                        }
                    }
                }
                // The anonymous listener can only capture an effectively final variable, and
                // holder is reassigned above.
                final ViewHolder finalHolder = holder;
                holder.game_down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FileDownloader.getDownloadFile(appInfo.getId());
                        if (StringUtils.isEmpty(appInfo.getDownload_address())) {
                            Toast.makeText(context, "下载地址为空！", Toast.LENGTH_SHORT).show();
                        } else {
                            // Install status is checked again at click time, since it may have
                            // changed after the row was bound.
                            boolean isInstall = AppUtils.checkAppInstalled(context, appInfo.getPackage_name());
                            if (isInstall) {
                                try {
                                    AppUtils.openApk(context, appInfo.getPackage_name());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                MyLog.e("state", appInfo.getState() + "");
                                // Clicks on an item whose state is 1 do nothing.
                                if (appInfo.getState() != 1) {
                                    // This record was captured when the row was bound, not re-read
                                    // at click time.
                                    if (downloadFileInfo == null) {
                                        // The start statistic is sent before the download is
                                        // queued.
                                        StatUtils.sendStart(1, appInfo.getId() + "", 2, "0", "0");
                                        GameUtils.startGameDown(context, appInfo, Contants.DOWNLOAD_PATH, 2);
                                    } else {
                                        if (ZipManager.getInstance().getZipApp(downloadFileInfo) != null) {
                                            // Only the clicked views are changed, with no redraw;
                                            // the next redraw recomputes the row from the download
                                            // record.
                                            finalHolder.progress.setVisibility(View.GONE);
                                            finalHolder.progress.setProgress(0);
                                            ((TextView)v).setText("安装中");
                                            ((TextView)v).setBackgroundResource(R.drawable.install_selector);
                                            ((TextView)v).setTextColor(ContextCompat.getColor(context, R.color.down_game_qd_color));
                                        } else {
                                            // The existing record is handed to GameUtils, and the
                                            // following redraw shows whatever status it leaves
                                            // behind.
                                            GameUtils.setBackgroundOnClickListener(context, downloadFileInfo, appInfo, Contants.DOWNLOAD_PATH, 2);
                                            notifyDataSetChanged();
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
                // Must follow setOnClickListener, because Android's View.setOnClickListener sets
                // the view clickable, which would undo a lock applied earlier.
                holder.game_down.setClickable(!installing);
            }
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is a game row.
        return position == 0 ? ITEM_TOP : ITEM_COTENT;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Looks up the row's child views once per inflation so getView can fill them directly.
     */
    final class ViewHolder {
        public RoundImageView game_icon;
        public TextView game_name;
        public TextView tag_gc;
        public TextView tag_poj;
        public TextView tag_lib;
        public TextView tag_dax;
        public TextView game_down_number;
        public TextView game_intro;
        public TextView game_down;
        public TextView game_down_size;
        public ProgressBar progress;

        public ViewHolder(View convertView) {
            game_icon = (RoundImageView) convertView.findViewById(R.id.game_icon);
            game_name = (TextView) convertView.findViewById(R.id.game_name);
            tag_gc = (TextView) convertView.findViewById(R.id.tag_gc);
            tag_poj = (TextView) convertView.findViewById(R.id.tag_poj);
            tag_lib = (TextView) convertView.findViewById(R.id.tag_lib);
            tag_dax = (TextView) convertView.findViewById(R.id.tag_dax);
            game_down_number = (TextView) convertView.findViewById(R.id.game_down_number);
            game_intro = (TextView) convertView.findViewById(R.id.game_intro);
            game_down = (TextView) convertView.findViewById(R.id.game_down);
            game_down_size = (TextView) convertView.findViewById(R.id.game_down_size);
            progress = (ProgressBar) convertView.findViewById(R.id.progress);
        }

    }

    class ViewHolderImage {
        public ImageView item_first_ig;
    }

    @Override
    public void onFileDownloadStatusWaiting(String id) {
        // Every item whose id matches gets state 1, with a redraw per match; unlike the other
        // progress events, ids is not consulted.
        if (dates != null && dates.size() > 0) {
            for (int i = 0; i < dates.size(); i++) {
                if (id.equals(dates.get(i).getId())) {
                    dates.get(i).setState(1);
                    updateShow();
                }
            }
        }
    }

    @Override
    public void onFileDownloadPrepared(DownloadFileInfo downFileInfo) {
        if (dates != null && dates.size() > 0) {
            if (downFileInfo != null) {
                for (int i = 0; i < dates.size(); i++) {
                    // Only items with a non-empty download address are reset to state 0 when their
                    // id matches the prepared record.
                    if (!StringUtils.isEmpty(dates.get(i).getDownload_address())) {
                        if (downFileInfo.getmId().equals(dates.get(i).getId())) {
                            dates.get(i).setState(0);
                            updateShow();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, int downloadSpeed, long remainingTime) {
        // Raised repeatedly while a file downloads, and each call for a known id redraws the whole
        // list so the percentage updates.
        if (downloadFileInfo != null && downloadFileInfo.getmId() != null) {
            if (ids.contains(downloadFileInfo.getmId())) {
                updateShow();
            }
        }
    }

    @Override
    public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
        if (downloadFileInfo != null && downloadFileInfo.getmId() != null) {
            if (ids.contains(downloadFileInfo.getmId())) {
                updateShow();
            }
        }
    }

    @Override
    public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
        if (downloadFileInfo != null && downloadFileInfo.getmId() != null) {
            if (ids.contains(downloadFileInfo.getmId())) {
                updateShow();
            }
        }
    }

    @Override
    public void onFileDownloadStatusFailed(String appId, DownloadFileInfo downloadFileInfo, FileDownloadFailStatus failStatus) {
        // The appId parameter is compared against game ids, both in ids and in dates; each matching
        // item is reset to state 0 before a single redraw.
        if (ids.contains(appId)) {
            if (dates != null && dates.size() > 0) {
                for (int i = 0; i < dates.size(); i++) {
                    if (appId.equals(dates.get(i).getId())) {
                        dates.get(i).setState(0);
                    }
                }
            }
            updateShow();
        }
    }
}
