/*
 * Feeds a RecyclerView with a ranking list. Row 0 shows a header banner from the data's head
 * record, and each later row shows one game from its list, shifted by one index. Binding a game
 * row fills its name, tags, size, intro and rank badge. It then picks the download button's text,
 * colour and click action from three things: whether the app is installed, the downloader's record
 * for its id, and the item's own state field. As a download status listener, the adapter updates
 * the matching items' state or checks the ids set filled during binding, then redraws the whole
 * list.
 */
package com.quatalio.gamebox.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IViewHolder;
import com.brarano.FileDownloader;
import com.brarano.bean.DownloadFileInfo;
import com.brarano.contans.FileDownloadFailStatus;
import com.brarano.listener.OnFileDownloadStatusListener;
import com.quatalio.gamebox.GameBoxApplication;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.AlbumInfo;
import com.quatalio.gamebox.bean.AppDetailInfo;
import com.quatalio.gamebox.bean.RankAppInfo;
import com.quatalio.gamebox.constant.Contants;
import com.quatalio.gamebox.ui.AlbumDetailActivity;
import com.quatalio.gamebox.ui.GameDetailActivity;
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

public class RankNewGameAdapter extends RecyclerView.Adapter<IViewHolder>  implements OnFileDownloadStatusListener {

    /**
     * Holds the head banner record and the game list; when it is null no rows are shown at all.
     */
    RankAppInfo dates;
    /**
     * Set only when the constructor receives a non-null context; onCreateViewHolder inflates
     * through the parent's context instead.
     */
    private LayoutInflater mInflater = null;

    /**
     * Used to load images, build intents, start activities and read colours and preferences, so
     * binding a row needs it non-null.
     */
    private Context context;

    /**
     * Ids of every game row bound so far. The downloading, paused, completed and failed callbacks
     * redraw only when the event's id is in this set. The set grows with each bind, and setData
     * does not clear it.
     */
    private Set<String> ids = new HashSet<>();


    public RankNewGameAdapter(Context _context, RankAppInfo _dates){

        if (_context != null) {
            this.mInflater = LayoutInflater.from(_context);
        }
        context = _context;
        dates = _dates;

        ids.clear();
    }

    /**
     * Replaces the whole data set and rebinds every row; ids collected from earlier data stay in
     * the set.
     */
    public void setData(RankAppInfo dates) {
        this.dates = dates ;
        notifyDataSetChanged();
    }


    /**
     * Full refresh used by every download callback, so each event rebinds all visible rows rather
     * than only the affected one.
     */
    private void updateShow() {
        this.notifyDataSetChanged();
    }


    /**
     * One extra row for the header: a list of 10 games gives 11 rows, positions 0 to 10. A null
     * data set or null list gives 0, so the header is hidden too. An empty list still yields the
     * header row alone.
     */
    @Override
    public int getItemCount() {
        if (dates == null) return 0;
        if (dates.getList() == null) return 0;

        return dates.getList().size() +1;
    }

    /**
     * Uses the position as id, so an id follows the slot rather than the game shown in it.
     */
    @Override
    public long getItemId(int pos) {
        return pos;
    }

    public static final int ITEM_TOP = 0;
    public static final int ITEM_CONTENT = 1;

    /**
     * Position 0 is always the header; every other position is a game row.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ITEM_TOP;
        } else {
            return ITEM_CONTENT;
        }
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IViewHolder holder = null;
        if (viewType == ITEM_TOP) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_rank_classicgame_image, parent, false);
            holder = new ViewHolderImage(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_rank_newgame_item, parent, false);
            holder = new itemGameViewHolder(v);
        }

        return holder;
    }

    /**
     * Header holder; it finds its single image view by hand rather than through annotation
     * binding.
     */
    public static class ViewHolderImage extends IViewHolder{

        public ViewHolderImage(View convertView) {
            super(convertView);
            item_first_ig = (ImageView) convertView.findViewById(R.id.firest_item_ig);
        }

        public ImageView item_first_ig;

    }

    /**
     * Game row holder; its package-private fields are written by the generated binding class when
     * ButterKnife.bind runs in the constructor.
     */
    public static class itemGameViewHolder extends IViewHolder{

        @BindView(R.id.game_icon)
        RoundImageView game_icon;
        @BindView(R.id.game_name)
        TextView game_name;
        @BindView(R.id.tag_gc)
        TextView tag_gc;
        @BindView(R.id.tag_poj)
        TextView tag_poj;
        @BindView(R.id.tag_lib)
        TextView tag_lib;
        @BindView(R.id.tag_dax)
        TextView tag_dax;
        @BindView(R.id.game_down_number)
        TextView game_down_number;
        @BindView(R.id.game_down_size)
        TextView game_down_size;
        @BindView(R.id.game_intro)
        TextView game_intro;
        @BindView(R.id.game_down)
        TextView game_down;
        @BindView(R.id.remm_icon)
        ImageView	remm_icon		;
        @BindView(R.id.rank_numb)
        TextView	game_numb		;
        @BindView(R.id.line)
        View line;
        @BindView(R.id.progress)
        ProgressBar progress;

        public itemGameViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Binds the header or a game row depending on the holder type; pos is the adapter position, so
     * game rows read list index pos - 1.
     */
    @Override
    public void onBindViewHolder(final IViewHolder _holder, final int pos) {

        if (_holder instanceof ViewHolderImage){
            // Loads the head record's image URL, showing a default background until it arrives;
            // the head record must be non-null here.
            GlideImageLoader.displayImage(context, dates.getHead().getRes_url(), R.drawable.recommend_top_default_bg, ((ViewHolderImage) _holder).item_first_ig,false);
            ((ViewHolderImage) _holder).item_first_ig.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Action type "1" opens album detail with an AlbumInfo carrying only the
                    // target id. Any other value opens game detail with an AppDetailInfo carrying
                    // that id. Both pass "2" as the source, where game rows pass "1".
                    if (dates.getHead().getAction_type().equals("1")){
                        AlbumInfo info = new AlbumInfo();
                        info.setId(dates.getHead().getAction_target());
                        Intent intent = new Intent(context, AlbumDetailActivity.class);
                        bundle.putSerializable("albuminfo", info);
                        intent.putExtras(bundle);
                        intent.putExtra("sourcepage", "2");
                        context.startActivity(intent);
                    }else{
                        AppDetailInfo img_info = new AppDetailInfo();
                        img_info.setId(dates.getHead().getAction_target());
                        bundle.putSerializable("appinfo", img_info);
                        Intent it = new Intent(context, GameDetailActivity.class);
                        it.putExtras(bundle);
                        it.putExtra("source","2");
                        context.startActivity(it);
                    }

                }
            });
        }else if (_holder instanceof  itemGameViewHolder){

            // Positions 1 to 3 get medal drawables with the text cleared instead of a number. The
            // last row, where pos equals the list size, hides its divider: with 10 games, pos 10
            // shows "10" and no line. The medal checks come first, so with three or fewer games
            // the last row keeps its line. Each branch sets text, background and line visibility
            // because recycled holders carry over earlier values.
            if (pos == 1){
                ((itemGameViewHolder) _holder).game_numb.setText("");
                ((itemGameViewHolder) _holder).game_numb.setBackgroundResource(R.drawable.one);
                ((itemGameViewHolder) _holder).line.setVisibility(View.VISIBLE);
            }else if (pos == 2){
                ((itemGameViewHolder) _holder).game_numb.setText("");
                ((itemGameViewHolder) _holder).game_numb.setBackgroundResource(R.drawable.two);
                ((itemGameViewHolder) _holder).line.setVisibility(View.VISIBLE);
            }else if (pos ==3){
                ((itemGameViewHolder) _holder).game_numb.setText("");
                ((itemGameViewHolder) _holder).game_numb.setBackgroundResource(R.drawable.three);
                ((itemGameViewHolder) _holder).line.setVisibility(View.VISIBLE);
            } else if(pos==dates.getList().size()){
                ((itemGameViewHolder) _holder).game_numb.setText(pos + "");
                ((itemGameViewHolder) _holder).game_numb.setBackgroundResource(0);
                ((itemGameViewHolder) _holder).line.setVisibility(View.GONE);
            }else{
                ((itemGameViewHolder) _holder).game_numb.setText(pos + "");
                ((itemGameViewHolder) _holder).game_numb.setBackgroundResource(0);
                ((itemGameViewHolder) _holder).line.setVisibility(View.VISIBLE);
            }


            // Header occupies position 0, so position 1 maps to list index 0.
            final AppDetailInfo appInfo = dates.getList().get(pos-1);
            //游戏title

            if (StringUtils.isEmpty(appInfo.getGame_name()))
                ((itemGameViewHolder)_holder).game_name.setText("未知");
            else
                ((itemGameViewHolder)_holder).game_name.setText(""+appInfo.getGame_name());

            //游戏Tag
            List<String > tag = appInfo.getTag();
            // All four tag views are hidden first, so a recycled holder keeps no tags from another
            // game. Then each tag string that exactly matches one of the four known labels shows
            // its view. Other strings are ignored, and a repeated tag just shows the same view
            // again.
            if(tag!=null && tag.size() > 0){
                ((itemGameViewHolder)_holder).tag_gc.setVisibility(View.GONE);
                ((itemGameViewHolder)_holder).tag_poj.setVisibility(View.GONE);
                ((itemGameViewHolder)_holder).tag_dax.setVisibility(View.GONE);
                ((itemGameViewHolder)_holder).tag_lib.setVisibility(View.GONE);
                for(int i=0; i < tag.size();i++){

                    if (tag.get(i).equals("公测"))
                    {
                        ((itemGameViewHolder)_holder).tag_gc.setVisibility(View.VISIBLE);
                    }else if (tag.get(i).equals("破解")){
                        ((itemGameViewHolder)_holder).tag_poj.setVisibility(View.VISIBLE);
                    }else if (tag.get(i).equals("大型")){
                        ((itemGameViewHolder)_holder).tag_dax.setVisibility(View.VISIBLE);
                    }else if (tag.get(i).equals("礼包")){
                        ((itemGameViewHolder)_holder).tag_lib.setVisibility(View.VISIBLE);
                    }

                }
            }else{
                ((itemGameViewHolder)_holder).tag_gc.setVisibility(View.GONE);
                ((itemGameViewHolder)_holder).tag_poj.setVisibility(View.GONE);
                ((itemGameViewHolder)_holder).tag_dax.setVisibility(View.GONE);
                ((itemGameViewHolder)_holder).tag_lib.setVisibility(View.GONE);
            }

            //游戏下载次数
            if (StringUtils.isEmpty(appInfo.getDownload_num()))
                ((itemGameViewHolder)_holder).game_down_number.setText(appInfo.getGame_category());
            else
                ((itemGameViewHolder)_holder).game_down_number.setText(appInfo.getDownload_num());

            //游戏文件大小
                ((itemGameViewHolder)_holder).game_down_size.setText(appInfo.getFormatFileSize());

            //游戏简介
            if (StringUtils.isEmpty(appInfo.getGame_short_intro()))
                ((itemGameViewHolder)_holder).game_intro.setText("暂无简介");
            else
                ((itemGameViewHolder)_holder).game_intro.setText(""+appInfo.getGame_short_intro());

            //游戏图标
            GlideImageLoader.displayImage(context, appInfo.getGame_icon(), R.drawable.default_game_icon, ((itemGameViewHolder)_holder).game_icon ,false);
            ((itemGameViewHolder) _holder).game_icon.setRectAdius(5f);
            ((itemGameViewHolder) _holder).itemView.setOnClickListener(new View.OnClickListener() {
                // Opens game detail with the whole appInfo object as an extra and "1" as the
                // source.
                @Override
                public void onClick(View view) {
                    Intent it = new Intent();
                    it.setClass(context,GameDetailActivity.class);
                    it.putExtra("appinfo",appInfo);
                    it.putExtra("source","1");
                    context.startActivity(it);
                }
            });


            // Registering the id here is what lets the downloading, paused, completed and failed
            // callbacks redraw for this game.
            ids.add(appInfo.getId());
            //下载部分
            final DownloadFileInfo downloadFileInfo = FileDownloader.getDownloadFile(appInfo.getId());
            // An installed app takes priority over any download record; the button then shows the
            // launch label and opens the app on click.
            boolean isInstall = AppUtils.checkAppInstalled(context,appInfo.getPackage_name());
            // Set true only when root install is on and this file is already being installed.
            // Attaching a click handler makes a view clickable, so after the handler is set the
            // button's clickability is taken from this flag, which disables it only in that case.
            boolean installing = false;
            if (isInstall) {
                ((itemGameViewHolder) _holder).progress.setVisibility(View.GONE);
                ((itemGameViewHolder) _holder).progress.setProgress(0);
                ((itemGameViewHolder) _holder).game_down.setText("启动");
                ((itemGameViewHolder) _holder).game_down.setBackgroundResource(R.drawable.install_selector);
                ((itemGameViewHolder) _holder).game_down.setTextColor(ContextCompat.getColor(context,R.color.down_game_qd_color));
                ((itemGameViewHolder) _holder).game_down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            AppUtils.openApk(context, appInfo.getPackage_name());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // A record means the downloader knows this id; its status code picks the button
                // look, using the labels given in the case comments.
                if (downloadFileInfo != null) {
                    final long downloaded = downloadFileInfo.getmDownloadedSize();
                    final long total = downloadFileInfo.getmFileSize();
                    // Converted to double so the percentage below is not lost to integer division.
                    double downloadedD=downloaded;
                    double totalD=total;

                    ((itemGameViewHolder) _holder).game_down.setClickable(true);
                    switch (downloadFileInfo.getmStatus()) {
                        case 0:     // 未开始下载
                            ((itemGameViewHolder) _holder).progress.setVisibility(View.GONE);
                            ((itemGameViewHolder) _holder).progress.setProgress(0);
                            ((itemGameViewHolder) _holder).game_down.setText("下载");
                            ((itemGameViewHolder) _holder).game_down.setBackgroundResource(R.drawable.download_selector);
                            ((itemGameViewHolder) _holder).game_down.setTextColor(ContextCompat.getColor(context,R.color.down_game_xz_color));
                            break;
                        case 4:// 安装状态
                            // Reads the root-install preference, defaulting to off.
                            boolean isRootInstall = (boolean) SPUtils.get(context, SPUtils.DataKey.IS_ROOT_INSTALL, false);//是否开启root安装
                            if(isRootInstall){
                                // With root install on and the file's directory present in the
                                // application's installIngApk map, the button gets a greyed
                                // installing look and is marked installing. The break then skips
                                // the zip check below.
                                if(GameBoxApplication.installIngApk.containsKey(downloadFileInfo.getmFileDir())){
                                    ((itemGameViewHolder) _holder).progress.setVisibility(View.GONE);
                                    ((itemGameViewHolder) _holder).progress.setProgress(0);
                                    ((itemGameViewHolder) _holder).game_down.setClickable(false);
                                    installing = true;
                                    ((itemGameViewHolder) _holder).game_down.setText("安装中");
                                    ((itemGameViewHolder) _holder).game_down.setBackgroundResource(R.drawable.bg_installing);
                                    ((itemGameViewHolder) _holder).game_down.setTextColor(Color.parseColor("#cacdcf"));
                                    break;
                                }
                            }
                            // A non-null zip entry for the record shows the installing label, but
                            // the button stays clickable, unlike in the root case. Otherwise the
                            // button offers install.
                            if (ZipManager.getInstance().getZipApp(downloadFileInfo) != null) {
                                ((itemGameViewHolder) _holder).progress.setVisibility(View.GONE);
                                ((itemGameViewHolder) _holder).progress.setProgress(0);
                                ((itemGameViewHolder) _holder).game_down.setText("安装中");
                                ((itemGameViewHolder) _holder).game_down.setBackgroundResource(R.drawable.install_selector);
                                ((itemGameViewHolder) _holder).game_down.setTextColor(ContextCompat.getColor(context, R.color.down_game_qd_color));
                            } else {
                                ((itemGameViewHolder) _holder).progress.setVisibility(View.GONE);
                                ((itemGameViewHolder) _holder).progress.setProgress(0);
                                ((itemGameViewHolder) _holder).game_down.setText("安装");
                                ((itemGameViewHolder) _holder).game_down.setBackgroundResource(R.drawable.install_selector);
                                ((itemGameViewHolder) _holder).game_down.setTextColor(ContextCompat.getColor(context, R.color.down_game_qd_color));
                            }
                            break;
                        case 1:     // 等待状态
                            ((itemGameViewHolder) _holder).progress.setVisibility(View.GONE);
                            ((itemGameViewHolder) _holder).progress.setProgress(0);
                            ((itemGameViewHolder) _holder).game_down.setText("等待中");
                            ((itemGameViewHolder) _holder).game_down.setBackgroundResource(R.drawable.download_selector);
                            ((itemGameViewHolder) _holder).game_down.setTextColor(ContextCompat.getColor(context,R.color.down_game_dd_color));
                            break;
                        case 3:      // 暂停状态
                            ((itemGameViewHolder) _holder).progress.setVisibility(View.GONE);
                            ((itemGameViewHolder) _holder).progress.setProgress(0);
                            ((itemGameViewHolder) _holder).game_down.setText("继续");
                            ((itemGameViewHolder) _holder).game_down.setBackgroundResource(R.drawable.resume_selector);
                            ((itemGameViewHolder) _holder).game_down.setTextColor(ContextCompat.getColor(context,R.color.down_game_zt_color));
                            break;
                        // Shows the fraction as a whole percent on both the bar and the button: 30
                        // of 120 bytes gives 0.25 × 100 = 25, shown as 25%.
                        case 2: // 下载状态
                            ((itemGameViewHolder) _holder).progress.setVisibility(View.VISIBLE);
                            ((itemGameViewHolder) _holder).progress.setProgress((int) (downloadedD/totalD*100));
                            ((itemGameViewHolder) _holder).game_down.setText((int) (downloadedD/totalD*100)+"%");
                            ((itemGameViewHolder) _holder).game_down.setBackgroundResource(R.drawable.download_selector);
                            ((itemGameViewHolder) _holder).game_down.setTextColor(ContextCompat.getColor(context,R.color.down_game_xz_color));
                            break;
                        // The error status offers the same continue label and style as the paused
                        // status.
                        case 5:    // 错误状态
                            ((itemGameViewHolder) _holder).progress.setVisibility(View.GONE);
                            ((itemGameViewHolder) _holder).progress.setProgress(0);
                            ((itemGameViewHolder) _holder).game_down.setText("继续");
                            ((itemGameViewHolder) _holder).game_down.setBackgroundResource(R.drawable.resume_selector);
                            ((itemGameViewHolder) _holder).game_down.setTextColor(ContextCompat.getColor(context,R.color.down_game_zt_color));
                            break;
                        // Any other status code changes nothing here, so the text and style remain
                        // from this holder's previous bind.
                        default:
                            break;
                    }
                } else {
                    // With no record, state 1, set by the waiting callback, shows waiting; any
                    // other state offers download.
                    if (appInfo.getState() == 1) {
                        ((itemGameViewHolder) _holder).progress.setVisibility(View.GONE);
                        ((itemGameViewHolder) _holder).progress.setProgress(0);
                        ((itemGameViewHolder) _holder).game_down.setText("等待中");
                        ((itemGameViewHolder) _holder).game_down.setBackgroundResource(R.drawable.download_selector);
                        ((itemGameViewHolder) _holder).game_down.setTextColor(ContextCompat.getColor(context, R.color.down_game_xz_color));
                    } else {
                        ((itemGameViewHolder) _holder).progress.setVisibility(View.GONE);
                        ((itemGameViewHolder) _holder).progress.setProgress(0);
                        ((itemGameViewHolder) _holder).game_down.setText("下载");
                        ((itemGameViewHolder) _holder).game_down.setBackgroundResource(R.drawable.download_selector);
                        ((itemGameViewHolder) _holder).game_down.setTextColor(ContextCompat.getColor(context, R.color.down_game_xz_color));
                    }
                }
                ((itemGameViewHolder) _holder).game_down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        FileDownloader.getDownloadFile(appInfo.getId());
                        // An empty download address stops here with a toast before the install
                        // check, so even an installed game without an address does not launch from
                        // this button.
                        if(StringUtils.isEmpty(appInfo.getDownload_address())){
                            Toast.makeText(context,"下载地址为空！",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Checked again at click time, since the app may have been installed after
                        // this row was bound.
                        boolean isInstall = AppUtils.checkAppInstalled(context, appInfo.getPackage_name());
                        if (isInstall) {
                            try {
                                // A failure to open the app is printed and otherwise ignored.
                                AppUtils.openApk(context, appInfo.getPackage_name());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else{

                            MyLog.e("state",appInfo.getState()+"");
                            // State 1 means waiting, so clicks do nothing until the prepared or
                            // failed callback resets the state to 0.
                            if(appInfo.getState()!= 1){
                                // Uses the record captured at bind time. Null means there is no
                                // download yet, so a start event is sent and the download begins
                                // into Contants.DOWNLOAD_PATH.
                                if (downloadFileInfo == null) {
                                    //开始下载游戏
                                    StatUtils.sendStart(1,appInfo.getId()+"",2,"0","0");
                                    GameUtils.startGameDown(context, appInfo, Contants.DOWNLOAD_PATH, 2);
                                } else {
                                    // For a zip entry, only this holder's views are switched to
                                    // installing, and no other action runs.
                                    if (ZipManager.getInstance().getZipApp(downloadFileInfo) != null) {
                                        ((itemGameViewHolder) _holder).progress.setVisibility(View.GONE);
                                        ((itemGameViewHolder) _holder).progress.setProgress(0);
                                        ((itemGameViewHolder) _holder).game_down.setText("安装中");
                                        ((itemGameViewHolder) _holder).game_down.setBackgroundResource(R.drawable.install_selector);
                                        ((itemGameViewHolder) _holder).game_down.setTextColor(ContextCompat.getColor(context, R.color.down_game_qd_color));
                                    } else {
                                        // Otherwise GameUtils acts on the existing record, and the
                                        // list is then redrawn to show the new status.
                                        GameUtils.setBackgroundOnClickListener(context, downloadFileInfo, appInfo, Contants.DOWNLOAD_PATH, 2);
                                        notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    }
                });
                ((itemGameViewHolder) _holder).game_down.setClickable(!installing);
            }
        }


    }

    /***
     * file download listener
     */
    @Override
    public void onFileDownloadStatusWaiting(String id) {
        // Marks every list entry with this id as waiting (state 1) and redraws once per match; the
        // id is not checked against ids.
        if (dates!=null && dates.getList()!=null && dates.getList().size()>0){
            for (int i=0; i<dates.getList().size();i++){
                if (id.equals(dates.getList().get(i).getId())){
                    dates.getList().get(i).setState(1);
                    updateShow();
                }
            }
        }
    }
    @Override
    public void onFileDownloadPrepared(DownloadFileInfo downFileInfo) {

        // Entries that have a download address and match the prepared file's id go back to state
        // 0, so the no-record branch shows download instead of waiting. Entries without an address
        // are skipped.
        if (dates!=null && dates.getList()!=null && dates.getList().size()>0 && downFileInfo!=null){
            for (int i=0; i<dates.getList().size();i++){
                if (!StringUtils.isEmpty(dates.getList().get(i).getDownload_address())){
                    if (downFileInfo.getmId().equals(dates.getList().get(i).getId())){
                        dates.getList().get(i).setState(0);
                        updateShow();
                    }
                }
            }
        }


    }
    @Override
    public void onFileDownloadStatusDownloading(DownloadFileInfo downFileInfo, int downloadSpeed, long remainingTime) {
        // Redraws on every progress event for a bound id, which is how the shown percentage
        // advances; the paused and completed callbacks below work the same way.
        if (downFileInfo!=null && downFileInfo.getmId()!=null && ids.contains(downFileInfo.getmId())){
            updateShow();
        }
    }
    @Override
    public void onFileDownloadStatusPaused(DownloadFileInfo downFileInfo) {
        if (downFileInfo!=null && downFileInfo.getmId()!=null && ids.contains(downFileInfo.getmId())) {
            updateShow();
        }
    }
    @Override
    public void onFileDownloadStatusCompleted(DownloadFileInfo downFileInfo) {
        if (downFileInfo!=null && downFileInfo.getmId()!=null && ids.contains(downFileInfo.getmId())) {
            updateShow();
        }
    }
    @Override
    public void onFileDownloadStatusFailed(String appId, DownloadFileInfo downFileInfo, FileDownloadFailStatus failStatus) {
        // A failure resets matching entries to state 0, so their click handler acts again, then
        // redraws once; ids never bound are ignored.
        if (ids.contains(appId)) {

            if (dates!=null && dates.getList()!=null && dates.getList().size()>0){
                for (int i=0; i<dates.getList().size();i++){
                    if (appId.equals(dates.getList().get(i).getId())){
                        dates.getList().get(i).setState(0);
                    }
                }
            }
            updateShow();
        }
    }
}
