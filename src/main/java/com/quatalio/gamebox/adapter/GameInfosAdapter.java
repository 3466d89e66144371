/*
 * Shows a scrollable list of games, one row each, with name, tag badges, download count or
 * category, size, short intro, icon and one action button, and keeps that button in step with a
 * file downloader. Each bind reads the row's record from FileDownloader by game id and, unless the
 * package is already installed, picks the button's label, style and progress from that record's
 * status. The adapter also receives downloader status callbacks: these change the shared state
 * field of matching AppDetailInfo items and refresh the list, so the next bind redraws the
 * buttons. Callbacks are filtered through the set of game ids this adapter has bound so far.
 */
package com.quatalio.gamebox.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.irecyclerview.IViewHolder;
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

/**
 * Adapter and downloader listener at once: callbacks arrive here and are turned into full list
 * refreshes rather than per-row updates.
 */
public class GameInfosAdapter extends RecyclerView.Adapter<IViewHolder> implements OnFileDownloadStatusListener {
    /**
     * Ids of every game bound so far; entries are only added in onBindViewHolder and never
     * removed, so a game scrolled out of view still triggers refreshes from its download
     * callbacks.
     */
    private Set<String> ids = new HashSet<>();
    private LayoutInflater mInflater = null;
    private Context context;
    /**
     * Held by reference, so the setState calls in the callbacks change the caller's own
     * AppDetailInfo objects; the list may be null, which getItemCount treats as empty.
     */
    List<AppDetailInfo> dates;

    /**
     * Row-level click callback, given the adapter position captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }

    /**
     * Keeps the list and context without copying; the context is later used for inflating, images,
     * preferences, install checks and toasts.
     */
    public GameInfosAdapter(Context context, List<AppDetailInfo> dates) {
        mInflater = LayoutInflater.from(context);
        this.dates = dates;
        this.ids.clear();
        this.context = context;
    }

    private OnItemClickListener listener;

    /**
     * Returns this so the listener can be set in the same expression that builds the adapter.
     */
    public GameInfosAdapter setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Redraws every row; all the download callbacks refresh through here instead of notifying
     * single items.
     */
    public void updateShow() {
        notifyDataSetChanged();
    }


    /**
     * Replaces the whole list and redraws; passing null leaves zero rows.
     */
    public void setdate(List<AppDetailInfo> dates) {
        this.dates = dates;
        updateShow();
    }

    /**
     * Every row uses this one holder type, which is why onBindViewHolder can cast the IViewHolder
     * to itemGameViewHolder without checking.
     */
    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_game_info_item, parent, false);
        return new itemGameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(IViewHolder viewholder, int position) {

        // Rows are recycled, so every view below is set on each bind, including the hidden and
        // reset states, or a reused row would keep the previous game's badges, progress and label.
        final AppDetailInfo appInfo = dates.get(position);
        // An empty name falls back to a fixed placeholder text.
        if (StringUtils.isEmpty(appInfo.getGame_name())) {
            ((itemGameViewHolder) viewholder).game_name.setText("未知");
        } else {
            ((itemGameViewHolder) viewholder).game_name.setText("" + appInfo.getGame_name());
        }

        List<String> tag = appInfo.getTag();
        // All four badges are hidden first and then turned on by exact string match; unmatched tag
        // strings are ignored and a repeated tag just sets the same badge visible again.
        if (tag != null && tag.size() > 0) {
            ((itemGameViewHolder) viewholder).tag_gc.setVisibility(View.GONE);
            ((itemGameViewHolder) viewholder).tag_poj.setVisibility(View.GONE);
            ((itemGameViewHolder) viewholder).tag_dax.setVisibility(View.GONE);
            ((itemGameViewHolder) viewholder).tag_lib.setVisibility(View.GONE);
            for (int i = 0; i < tag.size(); i++) {
                if (tag.get(i).equals("公测")) {
                    ((itemGameViewHolder) viewholder).tag_gc.setVisibility(View.VISIBLE);
                } else if (tag.get(i).equals("破解")) {
                    ((itemGameViewHolder) viewholder).tag_poj.setVisibility(View.VISIBLE);
                } else if (tag.get(i).equals("大型")) {
                    ((itemGameViewHolder) viewholder).tag_dax.setVisibility(View.VISIBLE);
                } else if (tag.get(i).equals("礼包")) {
                    ((itemGameViewHolder) viewholder).tag_lib.setVisibility(View.VISIBLE);
                }
            }
        } else {
            ((itemGameViewHolder) viewholder).tag_gc.setVisibility(View.GONE);
            ((itemGameViewHolder) viewholder).tag_poj.setVisibility(View.GONE);
            ((itemGameViewHolder) viewholder).tag_dax.setVisibility(View.GONE);
            ((itemGameViewHolder) viewholder).tag_lib.setVisibility(View.GONE);
        }

        // The same text view shows the download count when present and the game category
        // otherwise.
        if (StringUtils.isEmpty(appInfo.getDownload_num())) {
            ((itemGameViewHolder) viewholder).game_down_number.setText(appInfo.getGame_category());
        } else {
            ((itemGameViewHolder) viewholder).game_down_number.setText(appInfo.getDownload_num());
        }
        ((itemGameViewHolder) viewholder).game_down_size.setText(appInfo.getFormatFileSize());

        // An empty short intro is replaced by a fixed placeholder text.
        if (StringUtils.isEmpty(appInfo.getGame_short_intro())) {
            ((itemGameViewHolder) viewholder).game_intro.setText("暂无简介");
        } else {
            ((itemGameViewHolder) viewholder).game_intro.setText("" + appInfo.getGame_short_intro());
        }
        // Loads the icon into the round image view with default_game_icon as the fallback
        // drawable.
        GlideImageLoader.displayImage(context, appInfo.getGame_icon(),
                R.drawable.default_game_icon,
                ((itemGameViewHolder) viewholder).game_icon,
                false);
        ((itemGameViewHolder) viewholder).game_icon.setRectAdius(5);
        // Registers the id so the download callbacks below will refresh the list for this game.
        ids.add(appInfo.getId());

        // The downloader's record for this game id, or null when it has none; its status drives
        // the button unless the app is installed.
        final DownloadFileInfo downloadFileInfo = FileDownloader
                .getDownloadFile(appInfo.getId());

        // An installed package wins over any download record: the button becomes the launch style
        // with the progress hidden.
        boolean isInstall = AppUtils.checkAppInstalled(context, appInfo.getPackage_name());
        // Set only in the root-install case; after the branches it decides the final clickable
        // state of the button, overriding the setClickable(true) applied to every row with a
        // record.
        boolean installing = false;

        if (isInstall) {
            ((itemGameViewHolder) viewholder).progress.setVisibility(View.GONE);
            ((itemGameViewHolder) viewholder).progress.setProgress(0);
            ((itemGameViewHolder) viewholder).game_down.setText("启动");
            ((itemGameViewHolder) viewholder).game_down
                    .setBackgroundResource(R.drawable.install_selector);
            ((itemGameViewHolder) viewholder).game_down
                    .setTextColor(ContextCompat.getColor(context,R.color.down_game_qd_color));
        } else {
            if (downloadFileInfo != null) {
                final long downloaded = downloadFileInfo.getmDownloadedSize();
                final long total = downloadFileInfo.getmFileSize();
                // Copied to double so the ratio is not integer division: 30 of 120 bytes as longs
                // gives 0, as doubles gives 0.25, shown as 25.
                final double d = downloaded;
                final double t = total;
                ((itemGameViewHolder) viewholder).game_down.setClickable(true);
                // download status codes of the downloader library
                switch (downloadFileInfo.getmStatus()) {
                    // Status 0 draws the same plain download button as a game with no record.
                    case 0:
                        ((itemGameViewHolder) viewholder).progress.setVisibility(View.GONE);
                        ((itemGameViewHolder) viewholder).progress.setProgress(0);
                        ((itemGameViewHolder) viewholder).game_down.setText("下载");
                        ((itemGameViewHolder) viewholder).game_down
                                .setBackgroundResource(R.drawable.download_selector);
                        ((itemGameViewHolder) viewholder).game_down
                                .setTextColor(ContextCompat.getColor(context,R.color.down_game_xz_color));
                        break;
                    // Statuses 3 and 5 draw the same resume button with the progress bar hidden.
                    case 3:
                        ((itemGameViewHolder) viewholder).progress.setVisibility(View.GONE);
                        ((itemGameViewHolder) viewholder).progress.setProgress(0);
                        ((itemGameViewHolder) viewholder).game_down.setText("继续");
                        ((itemGameViewHolder) viewholder).game_down
                                .setBackgroundResource(R.drawable.resume_selector);
                        ((itemGameViewHolder) viewholder).game_down
                                .setTextColor(ContextCompat.getColor(context,R.color.down_game_zt_color));
                        break;
                    // Status 1 shows the waiting label in the download style.
                    case 1:
                        ((itemGameViewHolder) viewholder).progress.setVisibility(View.GONE);
                        ((itemGameViewHolder) viewholder).progress.setProgress(0);
                        ((itemGameViewHolder) viewholder).game_down.setText("等待中");
                        ((itemGameViewHolder) viewholder).game_down
                                .setBackgroundResource(R.drawable.download_selector);
                        ((itemGameViewHolder) viewholder).game_down
                                .setTextColor(ContextCompat.getColor(context,R.color.down_game_dd_color));
                        break;
                    case 5:
                        ((itemGameViewHolder) viewholder).progress.setVisibility(View.GONE);
                        ((itemGameViewHolder) viewholder).progress.setProgress(0);
                        ((itemGameViewHolder) viewholder).game_down.setText("继续");
                        ((itemGameViewHolder) viewholder).game_down
                                .setBackgroundResource(R.drawable.resume_selector);
                        ((itemGameViewHolder) viewholder).game_down
                                .setTextColor(ContextCompat.getColor(context,R.color.down_game_zt_color));
                        break;
                    // Only this status shows the progress bar: with 30 of 120 bytes done, (30.0 /
                    // 120.0) * 100 = 25, so the bar is set to 25 and the button reads "25%".
                    case 2:
                        ((itemGameViewHolder) viewholder).progress.setVisibility(View.VISIBLE);
                        ((itemGameViewHolder) viewholder).progress
                                .setProgress((int) ((d / t) * 100));
                        ((itemGameViewHolder) viewholder).game_down.setText((int) ((d / t) * 100) + "%");
                        ((itemGameViewHolder) viewholder).game_down
                                .setBackgroundResource(R.drawable.download_selector);
                        ((itemGameViewHolder) viewholder).game_down
                                .setTextColor(ContextCompat.getColor(context,R.color.down_game_xz_color));
                        break;
                    // Status 4 picks among three install-related looks: root install in progress,
                    // a ZipManager entry for the file, or a plain install button.
                    case 4:
                        // The root-install preference is read as an Object and cast; false is used
                        // when it has never been stored.
                        boolean isRoot = (boolean) SPUtils.get(context, SPUtils.DataKey.IS_ROOT_INSTALL, false);
                        // 安装状态,使用root安装
                        if (isRoot && GameBoxApplication.installIngApk
                                .containsKey(downloadFileInfo.getmFileDir())) {
                            ((itemGameViewHolder) viewholder).progress.setVisibility(View.GONE);
                            ((itemGameViewHolder) viewholder).progress.setProgress(0);
                            ((itemGameViewHolder) viewholder).game_down.setClickable(false);
                            // Marks the row so the button stays unclickable after the click
                            // listener is attached; the break skips the ZipManager check below.
                            installing = true;
                            ((itemGameViewHolder) viewholder).game_down.setText("安装中");
                            ((itemGameViewHolder) viewholder).game_down
                                    .setBackgroundResource(R.drawable.bg_installing);
                            ((itemGameViewHolder) viewholder).game_down
                                    .setTextColor(Color.parseColor("#cacdcf"));
                            break;
                        }

                        // A non-null ZipManager entry for this record shows the installing label,
                        // but in the normal install style and still clickable.
                        if (ZipManager
                                .getInstance()
                                .getZipApp(downloadFileInfo) != null) {
                            ((itemGameViewHolder) viewholder).progress.setVisibility(View.GONE);
                            ((itemGameViewHolder) viewholder).progress.setProgress(0);
                            ((itemGameViewHolder) viewholder).game_down.setText("安装中");
                            ((itemGameViewHolder) viewholder).game_down
                                    .setBackgroundResource(R.drawable.install_selector);
                            ((itemGameViewHolder) viewholder).game_down
                                    .setTextColor(ContextCompat.getColor(context,R.color.down_game_qd_color));
                        } else {
                            ((itemGameViewHolder) viewholder).progress.setVisibility(View.GONE);
                            ((itemGameViewHolder) viewholder).progress.setProgress(0);
                            ((itemGameViewHolder) viewholder).game_down.setText("安装");
                            ((itemGameViewHolder) viewholder).game_down
                                    .setBackgroundResource(R.drawable.install_selector);
                            ((itemGameViewHolder) viewholder).game_down
                                    .setTextColor(ContextCompat.getColor(context,R.color.down_game_qd_color));
                        }
                        break;

                }
            } else {
                // No downloader record yet; state 1 is set by onFileDownloadStatusWaiting, so a
                // game queued before its record exists still reads as waiting.
                if (appInfo.getState() == 1) {
                    ((itemGameViewHolder) viewholder).progress.setVisibility(View.GONE);
                    ((itemGameViewHolder) viewholder).progress.setProgress(0);
                    ((itemGameViewHolder) viewholder).game_down.setText("等待中");
                    ((itemGameViewHolder) viewholder).game_down
                            .setBackgroundResource(R.drawable.download_selector);
                    ((itemGameViewHolder) viewholder).game_down
                            .setTextColor(ContextCompat.getColor(context,R.color.down_game_xz_color));

                } else {
                    ((itemGameViewHolder) viewholder).progress.setVisibility(View.GONE);
                    ((itemGameViewHolder) viewholder).progress.setProgress(0);
                    ((itemGameViewHolder) viewholder).game_down.setText("下载");
                    ((itemGameViewHolder) viewholder).game_down
                            .setBackgroundResource(R.drawable.download_selector);
                    ((itemGameViewHolder) viewholder).game_down
                            .setTextColor(ContextCompat.getColor(context,R.color.down_game_xz_color));

                }
            }
        }

        ((itemGameViewHolder) viewholder).game_down
                .setOnClickListener(new View.OnClickListener() {

                    // Runs with the appInfo and downloadFileInfo captured at bind time, so a row
                    // redrawn since then uses its newer values only after the next bind.
                    @Override
                    public void onClick(View v) {
                        FileDownloader.getDownloadFile(appInfo.getId());
                        Log.e("ssssssssssssss", position + "");
                        // An empty download address stops here with a short toast, even for an
                        // already installed game.
                        if (StringUtils.isEmpty(appInfo.getDownload_address())) {
                            Toast.makeText(context, "下载地址为空！", Toast.LENGTH_SHORT).show();
                        } else {
                            // Checked again at click time because the install state may have
                            // changed since the row was bound.
                            boolean isInstall = AppUtils.checkAppInstalled(context, appInfo.getPackage_name());
                            if (isInstall) {
                                // Failures to open the app are only printed, so a failed launch
                                // leaves the row unchanged.
                                try {
                                    AppUtils.openApk(context, appInfo.getPackage_name());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                MyLog.e("state", "" + appInfo.getState());
                                // A game in state 1 (waiting) ignores the click, so a queued
                                // download is not started twice.
                                if (appInfo.getState() != 1) {
                                    // No record means a first download: a start statistic is sent,
                                    // then the download is started into Contants.DOWNLOAD_PATH.
                                    if (downloadFileInfo == null) {
                                        StatUtils.sendStart(1, "" + appInfo.getId(), 2, "0", "0");
                                        GameUtils.startGameDown(context, appInfo, Contants.DOWNLOAD_PATH, 2);
                                    } else {
                                        // With a ZipManager entry the installing look is drawn
                                        // straight onto this holder instead of rebinding.
                                        if (ZipManager
                                                .getInstance()
                                                .getZipApp(downloadFileInfo) != null) {
                                            ((itemGameViewHolder) viewholder).progress.setVisibility(View.GONE);
                                            ((itemGameViewHolder) viewholder).progress.setProgress(0);
                                            ((itemGameViewHolder) viewholder).game_down.setText("安装中");
                                            ((itemGameViewHolder) viewholder).game_down
                                                    .setBackgroundResource(R.drawable.install_selector);
                                            ((itemGameViewHolder) viewholder).game_down
                                                    .setTextColor(ContextCompat.getColor(context,R.color.down_game_qd_color));
                                        } else {
                                            // Any other record is handed to GameUtils along with
                                            // the download path, and the list is then redrawn so
                                            // the button shows the status that call leaves behind.
                                            GameUtils.setBackgroundOnClickListener(context, downloadFileInfo, appInfo,
                                                    Contants.DOWNLOAD_PATH, 2);
                                            notifyDataSetChanged();
                                        }

                                    }
                                }

                            }
                        }
                    }
                });
        ((itemGameViewHolder) viewholder).game_down.setClickable(!installing);

        ((itemGameViewHolder) viewholder).itemView.setOnClickListener(new View.OnClickListener() {
            // Item clicks do nothing until setOnItemClickListener has been called.
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so binding never reaches dates.get on null.
        return dates != null ? dates.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Uses the adapter position as the id.
        return position;
    }

    @Override
    public void onFileDownloadStatusWaiting(String appId) {
        if (dates != null && dates.size() > 0) {
            for (int i = 0; i < dates.size(); i++) {
                if (dates.get(i).getId() != null && dates.get(i).getId().equals(appId)) {
                    dates.get(i).setState(1);
                    updateShow();
                }
            }
        }
    }

    @Override
    public void onFileDownloadPrepared(DownloadFileInfo downFileInfo) {
        if (dates != null && dates.size() > 0 && downFileInfo != null) {
            for (int i = 0; i < dates.size(); i++) {
                if (downFileInfo.getmId().equals(dates.get(i).getId())) {
                    dates.get(i).setState(0);
                    updateShow();
                }
            }
        }
    }

    /**
     * Downloading only triggers a redraw; the percentage itself is recomputed from the record in
     * onBindViewHolder, and ids never bound by this adapter are ignored.
     */
    @Override
    public void onFileDownloadStatusDownloading(
            DownloadFileInfo downloadFileInfo, int downloadSpeed,
            long remainingTime) {
        if (downloadFileInfo != null && downloadFileInfo.getmId() != null && ids.contains(downloadFileInfo.getmId())) {
            updateShow();
        }
    }

    /**
     * Paused downloads of bound games redraw so the bind picks up the record's new status.
     */
    @Override
    public void onFileDownloadStatusPaused(
            DownloadFileInfo downloadFileInfo) {
        if (downloadFileInfo != null && downloadFileInfo.getmId() != null && ids.contains(downloadFileInfo.getmId())) {
            updateShow();
        }
    }

    /**
     * Completed downloads of bound games redraw, so the next bind can show the install look for
     * the record's new status.
     */
    @Override
    public void onFileDownloadStatusCompleted(
            DownloadFileInfo downloadFileInfo) {
        if (downloadFileInfo != null && downloadFileInfo.getmId() != null && ids.contains(downloadFileInfo.getmId())) {
            updateShow();
        }
    }

    /**
     * Only ids this adapter has bound are handled: their items drop back to state 0 so the row no
     * longer reads as waiting, and the list redraws once after the loop.
     */
    @Override
    public void onFileDownloadStatusFailed(String appId,
                                           DownloadFileInfo downloadFileInfo,
                                           FileDownloadFailStatus failStatus) {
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


    /**
     * Holds the views of adapter_game_info_item so binding does not search the layout again for
     * each bind.
     */
    public static class itemGameViewHolder extends IViewHolder {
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

        /**
         * Each id must exist in adapter_game_info_item; findViewById returns null for a missing id
         * and binding would then fail on that field.
         */
        public itemGameViewHolder(View convertView) {
            super(convertView);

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
}
