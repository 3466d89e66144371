/*
 * Flattens a list of floors into one RecyclerView and binds three row kinds. Floors of type "1"
 * become a single row with a nested game grid, and floors of type "3" become a title row followed
 * by one row per game in that floor. getItemViewType reads the type back from each flattened
 * entry, so any entry whose type is neither "1" nor "3" is drawn as a game row. Game rows show
 * install and download state taken from the installed-package check and FileDownloader. The ids
 * set links binding to the download callbacks: binding fills it, and the callbacks refresh the
 * list only for ids found there.
 */
package com.quatalio.gamebox.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.irecyclerview.IViewHolder;
import com.brarano.FileDownloader;
import com.brarano.bean.DownloadFileInfo;
import com.brarano.contans.FileDownloadFailStatus;
import com.brarano.listener.OnFileDownloadStatusListener;
import com.quatalio.gamebox.GameBoxApplication;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.AlbumInfo;
import com.quatalio.gamebox.bean.AppDetailInfo;
import com.quatalio.gamebox.bean.FloorInfo;
import com.quatalio.gamebox.constant.Contants;
import com.quatalio.gamebox.ui.AlbumDetailActivity;
import com.quatalio.gamebox.ui.AlbumNoPicDetailActivity;
import com.quatalio.gamebox.ui.AlbumRankDetailActivity;
import com.quatalio.gamebox.ui.GameDetailActivity;
import com.quatalio.gamebox.utils.AppUtils;
import com.quatalio.gamebox.utils.GameUtils;
import com.quatalio.gamebox.utils.GlideImageLoader;
import com.quatalio.gamebox.utils.MyLog;
import com.quatalio.gamebox.utils.NetUtils;
import com.quatalio.gamebox.utils.SPUtils;
import com.quatalio.gamebox.utils.StatUtils;
import com.quatalio.gamebox.utils.StringUtils;
import com.quatalio.gamebox.utils.ZipManager;
import com.quatalio.gamebox.widget.GrapeGridview;
import com.quatalio.gamebox.widget.RoundImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Besides adapting rows, the class receives file download status callbacks and turns them into
 * full-list refreshes through updateShow.
 */
public class CrackReAdapter extends RecyclerView.Adapter<IViewHolder> implements OnFileDownloadStatusListener {

    /**
     * Used to start activities, show toasts, load images and read preferences; inflation uses the
     * parent's context instead.
     */
    private Context context;
    /**
     * The flattened list that adapter positions index directly: floor entries and their game
     * entries side by side, in input order.
     */
    private List<FloorInfo> dates = new ArrayList<>();
    public static final int ITEM_TOP = 0;

    /**
     * Horizontal Icon View Type
     */
    public static final int ITEM_HORIZONTAL = 1;

    /**
     * Title row for a type "3" floor; the games that follow it in dates each use ITEM_FLOOR_GAME.
     */
    public static final int ITEM_FLOOR_TITLE = 2;
    public static final int ITEM_FLOOR_GAME = 3;

    /**
     * Game ids bound so far; the download status callbacks refresh only when the reported id is in
     * this set.
     */
    private Set<String> ids = new HashSet<>();

    /**
     * Flattens the input the same way appendToList does. Example: floors A(type "1", 4 games),
     * B(type "3", 3 games), C(type "2") give dates = [A, B, g1, g2, g3]. A keeps its games for the
     * nested grid, and C is dropped. The list and every type must be non-null, and a type "3"
     * floor needs a non-null game list because addAll throws on null.
     */
    public CrackReAdapter(Context context, List<FloorInfo> date) {
        this.context = context;
        ids.clear();
        for (int i = 0; i < date.size(); i++) {
            if (date.get(i).getType().equals("1")) {
                dates.add(date.get(i));
            } else if (date.get(i).getType().equals("3")) {
                dates.add(date.get(i));
                dates.addAll(date.get(i).getGame());
            }
        }
    }


    /**
     * Example with dates = [A("1"), B("3"), g1]: positions 0, 1 and 2 give ITEM_HORIZONTAL,
     * ITEM_FLOOR_TITLE and ITEM_FLOOR_GAME.
     */
    @Override
    public int getItemViewType(int position) {
        return "1".equals(dates.get(position).getType()) ? ITEM_HORIZONTAL :
                "3".equals(dates.get(position).getType()) ? ITEM_FLOOR_TITLE : ITEM_FLOOR_GAME;
    }


    /**
     * Any Exception from notifyDataSetChanged is dropped, for instance the IllegalStateException
     * RecyclerView raises when notified during layout or scrolling, so the download callbacks can
     * call this at any time.
     */
    public void updateShow() {
        try {
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /**
     * Picks the layout and holder class from the view type; every value other than the horizontal
     * and title types falls to the game row.
     */
    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IViewHolder holder;
        if (viewType == ITEM_HORIZONTAL) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_hot_crack_two_item, parent, false);
            holder = new ViewHolder(view);
        } else if (viewType == ITEM_FLOOR_TITLE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_crack_floor_title_item, parent, false);
            holder = new itemTitleViewHolder(view);

        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_game_info_item, parent, false);
            holder = new itemGameViewHolder(view);
        }
        return holder;
    }


    /**
     * Dispatches on the holder class, which onCreateViewHolder chose from the view type, and reads
     * the entry at the same position from dates.
     */
    @Override
    public void onBindViewHolder(final IViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            final FloorInfo floorInfo = dates.get(position);
            // An empty floor name shows a fixed default label and leaves title_icon as it is; a
            // named floor gets an icon looked up by that name.
            if (StringUtils.isEmpty(floorInfo.getFloor_name())) {
                ((ViewHolder) holder).floor_name.setText("精选游戏");
            } else {
                ((ViewHolder) holder).floor_name.setText("" + floorInfo.getFloor_name());
                ((ViewHolder) holder).title_icon.setImageResource(Contants.getDrawable(floorInfo.getFloor_name()));
            }
            // A more_target of 0 hides the "more" button. The click listener below is attached in
            // both cases.
            if (floorInfo.getMore_target() == 0) {
                ((ViewHolder) holder).more_game.setVisibility(View.GONE);
            } else {
                ((ViewHolder) holder).more_game.setVisibility(View.VISIBLE);
            }
            ((ViewHolder) holder).more_game.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The numeric more_target becomes the album id string. display_res "1" opens
                    // AlbumDetailActivity; otherwise display_order "1" opens
                    // AlbumRankDetailActivity, and anything else opens AlbumNoPicDetailActivity. A
                    // null display_res throws here.
                    Intent it = new Intent();
                    AlbumInfo albumInfo = new AlbumInfo();
                    albumInfo.setId("" + floorInfo.getMore_target());
                    it.putExtra("albuminfo", albumInfo);
                    if (floorInfo.getMore_display_res().equals("1")) {
                        it.setClass(context, AlbumDetailActivity.class);
                    } else if (floorInfo.getMore_display_order().equals("1")) {
                        it.setClass(context, AlbumRankDetailActivity.class);
                    } else {
                        it.setClass(context, AlbumNoPicDetailActivity.class);
                    }
                    context.startActivity(it);
                }
            });
            // The nested grid is given an adapter and click handling only when the floor has at
            // least one game.
            final List<FloorInfo> hdates = floorInfo.getGame();
            if (hdates != null && hdates.size() > 0) {
                CrackOtherGameAdapter crackOtherGameAdapter = new CrackOtherGameAdapter(context, hdates, false);
                ((ViewHolder) holder).tj_gridview.setAdapter(crackOtherGameAdapter);
                ((ViewHolder) holder).tj_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent it = new Intent();
                        // The grid position indexes the same hdates list the grid adapter was
                        // built from, and the FloorInfo itself travels as the "appinfo" extra.
                        it.putExtra("appinfo", hdates.get(position));
                        it.putExtra("source", "1");
                        it.setClass(context, GameDetailActivity.class);
                        context.startActivity(it);
                    }
                });
            }

        } else if (holder instanceof itemTitleViewHolder) {
            // Title row for a type "3" floor; its games are bound separately as the rows that
            // follow it.
            final FloorInfo tfloorInfo = dates.get(position);
            if (tfloorInfo != null) {
                ((itemTitleViewHolder) holder).title_name.setText("" + tfloorInfo.getFloor_name());
                if (!StringUtils.isEmpty(tfloorInfo.getFloor_name())) {
                    ((itemTitleViewHolder) holder).title_icon.setImageResource(Contants.getDrawable(tfloorInfo.getFloor_name()));
                }
                // Without a cover URL both the cover image and the spacer view are hidden; with
                // one, Glide loads it, using default_album_bg as the placeholder.
                if (StringUtils.isEmpty(tfloorInfo.getRes_url())) {
                    ((itemTitleViewHolder) holder).floor_fm.setVisibility(View.GONE);
                    ((itemTitleViewHolder) holder).null_view.setVisibility(View.GONE);
                } else {
                    ((itemTitleViewHolder) holder).floor_fm.setVisibility(View.VISIBLE);
                    ((itemTitleViewHolder) holder).null_view.setVisibility(View.VISIBLE);
                    GlideImageLoader.displayImage(context, tfloorInfo.getRes_url(), R.drawable.default_album_bg, ((itemTitleViewHolder) holder).floor_fm, false);
                }
                ((itemTitleViewHolder) holder).floor_fm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent it = new Intent();
                        MyLog.e("Action_type", "" + tfloorInfo.getAction_type());
                        // Action type "1" opens an album and "2" opens a game detail screen. Any
                        // other value does nothing. A null action type throws.
                        if (tfloorInfo.getAction_type().equals("1")) {
                            AlbumInfo albumInfo = new AlbumInfo();
                            albumInfo.setId(tfloorInfo.getAction_target());
                            it.putExtra("albuminfo", albumInfo);
                            if (tfloorInfo.getAction_display_res().equals("1")) {
                                it.setClass(context, AlbumDetailActivity.class);
                            } else if (tfloorInfo.getAction_display_order().equals("1")) {
                                it.setClass(context, AlbumRankDetailActivity.class);
                            } else {
                                it.setClass(context, AlbumNoPicDetailActivity.class);
                            }
                        } else if (tfloorInfo.getAction_type().equals("2")) {
                            AppDetailInfo appInfo = new AppDetailInfo();
                            appInfo.setId(tfloorInfo.getAction_target());
                            it.putExtra("appinfo", appInfo);
                            it.putExtra("source", "1");
                            it.setClass(context, GameDetailActivity.class);
                        } else {
                            return;
                        }
                        context.startActivity(it);
                    }
                });
                // Unlike the horizontal row, the more listener is attached only when more_target
                // is non-zero; it opens the album screens by the same display_res then
                // display_order rule.
                if (tfloorInfo.getMore_target() == 0) {
                    ((itemTitleViewHolder) holder).more_game.setVisibility(View.GONE);
                } else {
                    ((itemTitleViewHolder) holder).more_game.setVisibility(View.VISIBLE);
                    ((itemTitleViewHolder) holder).more_game.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent it = new Intent();
                            AlbumInfo albumInfo = new AlbumInfo();
                            albumInfo.setId("" + tfloorInfo.getMore_target());
                            it.putExtra("albuminfo", albumInfo);
                            if (tfloorInfo.getMore_display_res().equals("1")) {
                                it.setClass(context, AlbumDetailActivity.class);
                            } else if (tfloorInfo.getMore_display_order().equals("1")) {
                                it.setClass(context, AlbumRankDetailActivity.class);
                            } else {
                                it.setClass(context, AlbumNoPicDetailActivity.class);
                            }
                            context.startActivity(it);
                        }
                    });
                }
            }
        } else if (holder instanceof itemGameViewHolder) {
            // Game row: each entry here is a game FloorInfo that the flattening placed after its
            // title row.
            final FloorInfo appInfo = dates.get(position);
            if (StringUtils.isEmpty(appInfo.getGame_name())) {
                ((itemGameViewHolder) holder).game_name.setText("未知");
            } else {
                ((itemGameViewHolder) holder).game_name.setText("" + appInfo.getGame_name());
            }
            // All four tag labels are hidden first and then re-shown for matching tag strings, so
            // a recycled row never keeps tags from another game. Unknown tags are ignored, and a
            // repeated tag just shows its label again.
            final List<String> tag = appInfo.getTag();
            if (tag != null && tag.size() > 0) {
                ((itemGameViewHolder) holder).tag_gc.setVisibility(View.GONE);
                ((itemGameViewHolder) holder).tag_poj.setVisibility(View.GONE);
                ((itemGameViewHolder) holder).tag_dax.setVisibility(View.GONE);
                ((itemGameViewHolder) holder).tag_lib.setVisibility(View.GONE);
                for (int i = 0; i < tag.size(); i++) {
                    if (tag.get(i).equals("公测")) {
                        ((itemGameViewHolder) holder).tag_gc.setVisibility(View.VISIBLE);
                    } else if (tag.get(i).equals("破解")) {
                        ((itemGameViewHolder) holder).tag_poj.setVisibility(View.VISIBLE);
                    } else if (tag.get(i).equals("大型")) {
                        ((itemGameViewHolder) holder).tag_dax.setVisibility(View.VISIBLE);
                    } else if (tag.get(i).equals("礼包")) {
                        ((itemGameViewHolder) holder).tag_lib.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                ((itemGameViewHolder) holder).tag_gc.setVisibility(View.GONE);
                ((itemGameViewHolder) holder).tag_poj.setVisibility(View.GONE);
                ((itemGameViewHolder) holder).tag_dax.setVisibility(View.GONE);
                ((itemGameViewHolder) holder).tag_lib.setVisibility(View.GONE);
            }
            // When no download count is given, the count field shows the game's category instead.
            if (StringUtils.isEmpty(appInfo.getDownload_num())) {
                ((itemGameViewHolder) holder).game_down_number.setText(appInfo.getGame_category());
            } else {
                ((itemGameViewHolder) holder).game_down_number.setText(appInfo.getDownload_num());
            }
            ((itemGameViewHolder) holder).game_down_size.setText(appInfo.getFormatFileSize());
            if (StringUtils.isEmpty(appInfo.getGame_short_intro())) {
                ((itemGameViewHolder) holder).game_intro.setText("暂无简介");
            } else {
                ((itemGameViewHolder) holder).game_intro.setText("" + appInfo.getGame_short_intro());
            }
            // Glide shows default_game_icon until the icon loads; the icon then gets a corner
            // radius of 5.
            GlideImageLoader.displayImage(context, appInfo.getGame_icon(), R.drawable.default_game_icon, ((itemGameViewHolder) holder).game_icon, false);
            ((itemGameViewHolder) holder).game_icon.setRectAdius(5);
            // Recommend "0" clears the badge, "1" and "2" pick two different badge drawables, and
            // any other value leaves the background as it was. A null value throws.
            if (appInfo.getRecommend().equals("0")) {
                ((itemGameViewHolder) holder).remm_icon.setBackgroundResource(0);
            } else if (appInfo.getRecommend().equals("1")) {
                ((itemGameViewHolder) holder).remm_icon.setBackgroundResource(R.drawable.remmend_new_icon);
            } else if (appInfo.getRecommend().equals("2")) {
                ((itemGameViewHolder) holder).remm_icon.setBackgroundResource(R.drawable.remmend_hot_icon);
            }
            ((itemGameViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent();
                    it.setClass(context, GameDetailActivity.class);
                    it.putExtra("appinfo", appInfo);
                    it.putExtra("source", "1");
                    context.startActivity(it);
                }
            });
            // Registers the id so that later download callbacks for this game trigger a refresh.
            ids.add(appInfo.getId());
            // Captured as a final snapshot for the button listener, so a click acts on the
            // download record as it was when the row was last bound.
            final DownloadFileInfo downloadFileInfo = FileDownloader.getDownloadFile(appInfo.getId());
            // Set only by the root-install branch of status 4, and then used to make the button
            // unclickable after the listener is attached.
            boolean installing = false;
            // An installed package takes priority over any download record, and the button then
            // launches the game. The click listener is set for both branches, so an installed row
            // launches through it.
            if (AppUtils.checkAppInstalled(context, appInfo.getPackage_name())) {
                ((itemGameViewHolder) holder).progress.setVisibility(View.GONE);
                ((itemGameViewHolder) holder).progress.setProgress(0);
                ((itemGameViewHolder) holder).game_down.setText("启动");
                ((itemGameViewHolder) holder).game_down.setBackgroundResource(R.drawable.install_selector);
                ((itemGameViewHolder) holder).game_down.setTextColor(ContextCompat.getColor(context, R.color.down_game_qd_color));
            } else {
                // A download record decides the button by its status; with no record, the game's
                // own state field decides it.
                if (downloadFileInfo != null) {
                    long downloaded = downloadFileInfo.getmDownloadedSize();
                    long total = downloadFileInfo.getmFileSize();
                    // Converted to double so the ratio is not integer division. Example: 3,000,000
                    // of 12,000,000 bytes gives 0.25 * 100, which is 25 and shows as "25%". A
                    // total of 0 gives NaN for 0/0, which casts to 0, or Infinity, which casts to
                    // Integer.MAX_VALUE.
                    double d = downloaded;
                    double t = total;
                    ((itemGameViewHolder) holder).game_down.setClickable(true);
                    // Only statuses 0 to 5 are handled; any other status leaves the button text
                    // and style from the row's previous binding.
                    switch (downloadFileInfo.getmStatus()) {
                        case 0:
                            ((itemGameViewHolder) holder).progress.setVisibility(View.GONE);
                            ((itemGameViewHolder) holder).progress.setProgress(0);
                            ((itemGameViewHolder) holder).game_down.setText("下载");
                            ((itemGameViewHolder) holder).game_down.setBackgroundResource(R.drawable.download_selector);
                            ((itemGameViewHolder) holder).game_down.setTextColor(ContextCompat.getColor(context, R.color.down_game_xz_color));
                            break;
                        case 1:
                            ((itemGameViewHolder) holder).progress.setVisibility(View.GONE);
                            ((itemGameViewHolder) holder).progress.setProgress(0);
                            ((itemGameViewHolder) holder).game_down.setText("等待中");
                            ((itemGameViewHolder) holder).game_down.setBackgroundResource(R.drawable.download_selector);
                            ((itemGameViewHolder) holder).game_down.setTextColor(ContextCompat.getColor(context, R.color.down_game_dd_color));
                            break;
                        // Status 4 has three outcomes. With root install enabled and the file's
                        // directory listed in installIngApk, the button shows a greyed installing
                        // state and is disabled. If ZipManager has a zip app for the record, it
                        // shows installing with the install style. Otherwise it offers install.
                        case 4:
                            if ((boolean) SPUtils.get(context,
                                    SPUtils.DataKey.IS_ROOT_INSTALL, false)
                                    && GameBoxApplication.installIngApk
                                    .containsKey(downloadFileInfo.getmFileDir())) {
                                ((itemGameViewHolder) holder).progress.setVisibility(View.GONE);
                                ((itemGameViewHolder) holder).progress.setProgress(0);
                                ((itemGameViewHolder) holder).game_down.setClickable(false);
                                installing = true;
                                ((itemGameViewHolder) holder).game_down.setText("安装中");
                                ((itemGameViewHolder) holder).game_down
                                        .setBackgroundResource(R.drawable.bg_installing);
                                ((itemGameViewHolder) holder).game_down.setTextColor(Color
                                        .parseColor("#cacdcf"));
                            } else if (ZipManager.getInstance().getZipApp(downloadFileInfo) != null) {
                                ((itemGameViewHolder) holder).progress.setVisibility(View.GONE);
                                ((itemGameViewHolder) holder).progress.setProgress(0);
                                ((itemGameViewHolder) holder).game_down.setText("安装中");
                                ((itemGameViewHolder) holder).game_down.setBackgroundResource(R.drawable.install_selector);
                                ((itemGameViewHolder) holder).game_down.setTextColor(ContextCompat.getColor(context, R.color.down_game_qd_color));
                            } else {
                                ((itemGameViewHolder) holder).progress.setVisibility(View.GONE);
                                ((itemGameViewHolder) holder).progress.setProgress(0);
                                ((itemGameViewHolder) holder).game_down.setText("安装");
                                ((itemGameViewHolder) holder).game_down.setBackgroundResource(R.drawable.install_selector);
                                ((itemGameViewHolder) holder).game_down.setTextColor(ContextCompat.getColor(context, R.color.down_game_qd_color));
                            }
                            break;
                        // The same percentage feeds both the progress bar and the button label.
                        case 2:
                            ((itemGameViewHolder) holder).progress.setVisibility(View.VISIBLE);
                            ((itemGameViewHolder) holder).progress.setProgress((int) (d / t * 100));
                            ((itemGameViewHolder) holder).game_down.setText((int) (d / t * 100) + "%");
                            ((itemGameViewHolder) holder).game_down.setBackgroundResource(R.drawable.download_selector);
                            ((itemGameViewHolder) holder).game_down.setTextColor(ContextCompat.getColor(context, R.color.down_game_xz_color));
                            break;
                        case 3:
                            ((itemGameViewHolder) holder).progress.setVisibility(View.GONE);
                            ((itemGameViewHolder) holder).progress.setProgress(0);
                            ((itemGameViewHolder) holder).game_down.setText("继续");
                            ((itemGameViewHolder) holder).game_down.setBackgroundResource(R.drawable.resume_selector);
                            ((itemGameViewHolder) holder).game_down.setTextColor(ContextCompat.getColor(context, R.color.down_game_zt_color));
                            break;
                        case 5:
                            ((itemGameViewHolder) holder).progress.setVisibility(View.GONE);
                            ((itemGameViewHolder) holder).progress.setProgress(0);
                            ((itemGameViewHolder) holder).game_down.setText("继续");
                            ((itemGameViewHolder) holder).game_down.setBackgroundResource(R.drawable.resume_selector);
                            ((itemGameViewHolder) holder).game_down
                                    .setTextColor(ContextCompat.getColor(context, R.color.down_game_zt_color));
                            break;
                    }
                } else {
                    // State 1 is set by onFileDownloadStatusWaiting and reset to 0 by
                    // onFileDownloadPrepared or onFileDownloadStatusFailed, so a queued game shows
                    // the waiting label before any record exists.
                    if (appInfo.getState() == 1) {
                        ((itemGameViewHolder) holder).progress.setVisibility(View.GONE);
                        ((itemGameViewHolder) holder).progress.setProgress(0);
                        ((itemGameViewHolder) holder).game_down.setText("等待中");
                        ((itemGameViewHolder) holder).game_down.setBackgroundResource(R.drawable.download_selector);
                        ((itemGameViewHolder) holder).game_down.setTextColor(ContextCompat.getColor(context, R.color.down_game_xz_color));
                    } else {
                        ((itemGameViewHolder) holder).progress.setVisibility(View.GONE);
                        ((itemGameViewHolder) holder).progress.setProgress(0);
                        ((itemGameViewHolder) holder).game_down.setText("下载");
                        ((itemGameViewHolder) holder).game_down.setBackgroundResource(R.drawable.download_selector);
                        ((itemGameViewHolder) holder).game_down.setTextColor(ContextCompat.getColor(context, R.color.down_game_xz_color));
                    }
                }
            }
                ((itemGameViewHolder) holder).game_down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FileDownloader.getDownloadFile(appInfo.getId());
                        // An empty download address only shows a toast; no install check or
                        // download happens.
                        if (StringUtils.isEmpty(appInfo.getDownload_address())) {
                            Toast.makeText(context, "下载地址为空！", Toast.LENGTH_SHORT).show();
                        } else {
                            // Installation is checked again at click time, so a game installed
                            // since binding launches instead of downloading. A failure to open it
                            // is only printed.
                            boolean isInstall = AppUtils.checkAppInstalled(context, appInfo.getPackage_name());
                            if (isInstall) {
                                try {
                                    AppUtils.openApk(context, appInfo.getPackage_name());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                MyLog.e("state", "" + appInfo.getState());
                                // A game in state 1 is already queued, so the click does nothing.
                                if (appInfo.getState() != 1) {
                                    // With no record at bind time, a start event is sent to
                                    // StatUtils and the download starts into
                                    // Contants.DOWNLOAD_PATH.
                                    if (downloadFileInfo == null) {
                                        StatUtils.sendStart(1, "" + appInfo.getId(), 2, "0", "0");
                                        GameUtils.startGameDown(context, appInfo, Contants.DOWNLOAD_PATH, 2);
                                    } else {
                                        // When ZipManager has a zip app for the record, the button
                                        // is relabelled in place without a list refresh.
                                        if (ZipManager.getInstance().getZipApp(downloadFileInfo) != null) {
                                            ((itemGameViewHolder) holder).progress.setVisibility(View.GONE);
                                            ((itemGameViewHolder) holder).progress.setProgress(0);
                                            ((itemGameViewHolder) holder).game_down.setText("安装中");
                                            ((itemGameViewHolder) holder).game_down.setBackgroundResource(R.drawable.install_selector);
                                            ((itemGameViewHolder) holder).game_down.setTextColor(ContextCompat.getColor(context, R.color.down_game_qd_color));
                                        } else {
                                            // Otherwise GameUtils acts on the existing record, and
                                            // the whole list is redrawn so every game row rereads
                                            // its download status.
                                            GameUtils.setBackgroundOnClickListener(context, downloadFileInfo, appInfo, Contants.DOWNLOAD_PATH, 2);
                                            notifyDataSetChanged();
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
                ((itemGameViewHolder) holder).game_down.setClickable(!installing);
        }
    }


    /**
     * Returns false and shows a network-error toast when NetUtils reports no connection, and true
     * otherwise. The SET_WIFI preference is read with a default of true, and both of its branches
     * do the same check.
     */
    private boolean isNet() {
        if ((boolean) SPUtils.get(context, SPUtils.DataKey.SET_WIFI, true)) {
            if (!NetUtils.isConnected(context)) {
                Toast.makeText(context, "网络异常！", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            if (!NetUtils.isConnected(context)) {
                Toast.makeText(context, "网络异常！", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Applies the constructor's flattening to more floors and ignores a null list. It does not
     * notify the RecyclerView, so the caller must refresh, for example with updateShow, for the
     * new rows to appear.
     */
    public void appendToList(List<FloorInfo> date) {
        if (date != null) {
            for (int i = 0; i < date.size(); i++) {
                if (date.get(i).getType().equals("1")) {
                    dates.add(date.get(i));
                } else if (date.get(i).getType().equals("3")) {
                    dates.add(date.get(i));
                    dates.addAll(date.get(i).getGame());
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    /**
     * Ids equal positions, so an id follows the row's place in dates and not its content.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Marks every entry with a download address whose id matches as state 1 and refreshes once per
     * match. It does not consult the ids set, so unbound rows are marked too.
     */
    @Override
    public void onFileDownloadStatusWaiting(String appId) {
        if (dates != null && dates.size() > 0) {
            for (int i = 0; i < dates.size(); i++) {
                if (!StringUtils.isEmpty(dates.get(i).getDownload_address())) {
                    if (appId.equals(dates.get(i).getId())) {
                        dates.get(i).setState(1);
                        updateShow();
                    }
                }
            }
        }
    }

    /**
     * Puts matching entries back to state 0. Once a record exists, onBindViewHolder uses the
     * record's status instead of this state.
     */
    @Override
    public void onFileDownloadPrepared(DownloadFileInfo downFileInfo) {
        if (dates != null && dates.size() > 0 && downFileInfo != null) {
            for (int i = 0; i < dates.size(); i++) {
                if (!StringUtils.isEmpty(dates.get(i).getDownload_address())) {
                    if (downFileInfo.getmId().equals(dates.get(i).getId())) {
                        dates.get(i).setState(0);
                        updateShow();
                    }
                }
            }
        }
    }

    /**
     * Each progress tick for a bound id redraws the whole list, which is how the percentage on the
     * button advances.
     */
    @Override
    public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, int downloadSpeed, long remainingTime) {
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

    /**
     * Resets the state of matching entries to 0 so a row without a record stops showing the
     * waiting label, then refreshes. Ids that were never bound are ignored entirely.
     */
    @Override
    public void onFileDownloadStatusFailed(String appId, DownloadFileInfo downloadFileInfo, FileDownloadFailStatus failStatus) {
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
     * Holder for the type "1" row: a title, an icon, a "more" button and a grid of the floor's
     * games.
     */
    public static class ViewHolder extends IViewHolder {
        public GrapeGridview tj_gridview;
        public TextView floor_name;
        public RelativeLayout more_game;
        public View bottom_line;
        public ImageView title_icon;

        public ViewHolder(View view) {
            super(view);
            tj_gridview = (GrapeGridview) view.findViewById(R.id.tj_gridview);
            floor_name = (TextView) view.findViewById(R.id.floor_name);
            more_game = (RelativeLayout) view.findViewById(R.id.more_game);
            bottom_line = view.findViewById(R.id.bottom_line);
            title_icon = (ImageView) view.findViewById(R.id.title_icon);
        }
    }

    /**
     * Holder for a type "3" title row; title_name is found by the same floor_name id the
     * horizontal layout uses.
     */
    public static class itemTitleViewHolder extends IViewHolder {
        public TextView title_name;
        public RelativeLayout more_game;
        public View null_view;
        public ImageView floor_fm;
        public ImageView title_icon;

        public itemTitleViewHolder(View convertView) {
            super(convertView);
            title_name = (TextView) convertView.findViewById(R.id.floor_name);
            more_game = (RelativeLayout) convertView.findViewById(R.id.more_game);
            null_view = convertView.findViewById(R.id.null_view);
            floor_fm = (ImageView) convertView.findViewById(R.id.floor_fm);
            title_icon = (ImageView) convertView.findViewById(R.id.title_icon);
        }
    }

    /**
     * Holder for a single game row. game_down_size and progress are private, but the enclosing
     * adapter can still reach them because Java lets an outer class access a nested class's
     * private members.
     */
    public static class itemGameViewHolder extends IViewHolder {
        public RoundImageView game_icon;
        public TextView game_name, tag_gc, tag_poj, tag_lib, tag_dax, game_down_number, game_intro;
        public TextView game_down;
        public ImageView remm_icon;
        private TextView game_down_size;
        private ProgressBar progress;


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
            remm_icon = (ImageView) convertView.findViewById(R.id.remm_icon);
            game_down_size = (TextView) convertView.findViewById(R.id.game_down_size);
            progress = (ProgressBar) convertView.findViewById(R.id.progress);
        }
    }
}
