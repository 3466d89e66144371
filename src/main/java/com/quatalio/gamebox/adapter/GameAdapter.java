/*
 * Feeds a RecyclerView home list. Position 0 is a header with a banner carousel and five shortcut
 * buttons, and position 1 is a horizontal recommendation grid. Every later position n shows
 * element n-2 of the game list: as a floor title when that element has a floor name, otherwise as
 * a game row. Game rows read the downloader's record and an installed-app check on every bind to
 * choose the button's look and click action. Downloader status callbacks update per-game state and
 * redraw the whole list, and the header holder hands its banner to the adapter through a shared
 * field.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.quatalio.gamebox.bean.FloorInfo;
import com.quatalio.gamebox.bean.HRecommendInfo;
import com.quatalio.gamebox.constant.Contants;
import com.quatalio.gamebox.ui.AlbumActivity;
import com.quatalio.gamebox.ui.AlbumDetailActivity;
import com.quatalio.gamebox.ui.AlbumNoPicDetailActivity;
import com.quatalio.gamebox.ui.AlbumRankDetailActivity;
import com.quatalio.gamebox.ui.CrackActivity;
import com.quatalio.gamebox.ui.GameDetailActivity;
import com.quatalio.gamebox.ui.GiftActivity;
import com.quatalio.gamebox.ui.RankingActivity;
import com.quatalio.gamebox.ui.SortActivity;
import com.quatalio.gamebox.utils.AppUtils;
import com.quatalio.gamebox.utils.DownloadUrlCallback;
import com.quatalio.gamebox.utils.GameUtils;
import com.quatalio.gamebox.utils.GlideImageLoader;
import com.quatalio.gamebox.utils.MyLog;
import com.quatalio.gamebox.utils.SPUtils;
import com.quatalio.gamebox.utils.StatUtils;
import com.quatalio.gamebox.utils.StringUtils;
import com.quatalio.gamebox.utils.ZipManager;
import com.quatalio.gamebox.widget.GrapeGridview;
import com.quatalio.gamebox.widget.RoundImageView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GameAdapter extends RecyclerView.Adapter<IViewHolder> implements OnFileDownloadStatusListener {

    /**
     * These are the view type codes. The header and horizontal codes are fixed to positions 0 and
     * 1, and the two floor codes are chosen per element by whether its floor name is empty.
     */
    private static final int HEARD = 2;
    private static final int ITEM_HORIZONTAL =3;
    private static final int ITEM_FLOOR_TITLE = 4;
    private static final int ITEM_FLOOR_GAME = 5;

    /**
     * Used to inflate floor rows and to start every screen opened from a click, so it must be able
     * to start activities.
     */
    private Context context;
    //所有列表
    private List<AppDetailInfo> datas = new ArrayList<>();
    //所有游戏id
    private Set<String> ids = new HashSet<>();
    //轮播图数据
    private Banner banner;
    /**
     * Banner image urls, kept index-aligned with slideInfos so a banner click position can be
     * looked up in slideInfos.
     */
    private List<String> bannerUrls = new ArrayList<>();
    /**
     * Filled only by setSlidePicture, which rebuilds bannerUrls from it. onBannerclick reads the
     * action type, target, display res and display order of the clicked element.
     */
    private List<FloorInfo> slideInfos = new ArrayList<>();
    /**
     * Starts true so the first header bind sets up the banner and the shortcut listeners. That
     * bind resets it to false and setSlidePicture sets it back, so the setup runs again only after
     * new slides arrive, not on every redraw.
     */
    private boolean isSlidePicture = true;
    //横排推荐列表
    private HRecommendInfo hRecommendInfo;

    //下载回调
    private DownloadUrlCallback downloadUrlCallback;

    /**
     * Receives clicks on the banner view as a whole. Clicks on a single slide go to onBannerclick
     * instead.
     */
    private OnBannerOnclick onBannerOnclick;

    /**
     * This context, not the parent's, is later used for floor-row inflation and for every activity
     * launch.
     */
    public GameAdapter(Context context) {
        this.context = context;
        ids.clear();
    }

    /**
     * Does nothing until a header holder has been created, because only the HeardHolder
     * constructor assigns banner.
     */
    public void stop(){
        if(banner!=null){
            banner.stopAutoPlay();
        }
    }

    /**
     * Resumes auto-play under the same condition as stop: it acts only once a header holder has
     * supplied the banner.
     */
    public void start(){
        if(banner!=null){
            banner.startAutoPlay();
        }
    }

    /**
     * Returns this so the setters can be chained after construction.
     */
    public GameAdapter setAddAdapterCallback(DownloadUrlCallback downloadUrlCallback) {
        this.downloadUrlCallback = downloadUrlCallback;
        return this;
    }

    public GameAdapter setOnBannerOnclick(OnBannerOnclick onBannerOnclick){
        this.onBannerOnclick = onBannerOnclick;
        return this;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so status callbacks change the state of
     * the caller's AppDetailInfo objects. A null list leaves only the two fixed rows. A null
     * hRecommendInfo leaves the horizontal row as inflated.
     */
    public void setDatas(List<AppDetailInfo> infos, HRecommendInfo hRecommendInfo) {
        this.datas = infos;
        this.hRecommendInfo = hRecommendInfo;
        notifyDataSetChanged();
    }

    /**
     * Copies the slides and derives one URL per slide in the same order. For example, three slides
     * give three URLs, and bannerUrls.get(1) is slide 1's res_url. Raising isSlidePicture makes
     * the next header bind load these images.
     */
    public void setSlidePicture(List<FloorInfo> slides){
        slideInfos.clear();
        slideInfos.addAll(slides);
        bannerUrls.clear();
        for (FloorInfo info: slideInfos) {
            bannerUrls.add(info.getRes_url());
        }
        isSlidePicture = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with four games, positions 0 to 5 exist. Position 4 reads datas.get(2) and
        // becomes a title row only if that element's floor name is non-empty.
        if(position==0){
            return HEARD;
        }else if(position==1){
            return ITEM_HORIZONTAL;
        }else{
            if(StringUtils.isEmpty(datas.get(position-2).getFloor_name())){
                return ITEM_FLOOR_GAME;
            }else{
                return ITEM_FLOOR_TITLE;
            }
        }
    }

    /**
     * Redraws all rows through notifyDataSetChanged. Any exception it throws, for example when
     * RecyclerView refuses a change during layout or scroll, is caught and dropped so a downloader
     * callback cannot break the list.
     */
    public void updateShow(String id) {
        try {
            notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IViewHolder holder = null;
        View view ;
        // Header and horizontal rows inflate with the parent's context, floor rows with the
        // adapter's context. Any view type other than the three named codes becomes a game row.
        if(viewType==HEARD){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_game_header, parent, false);
            holder = new HeardHolder(view);
        }else if(viewType == ITEM_HORIZONTAL){  //横排显示
            view  =LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_game_recommend_item, parent, false);
            holder = new ViewHolder(view);
        }else if(viewType==ITEM_FLOOR_TITLE){
            view = LayoutInflater.from(context).inflate(R.layout.adapter_game_floor_title_item,parent,false);
            holder = new itemTitleViewHolder(view);
        }else{
            view = LayoutInflater.from(context).inflate(R.layout.adapter_game_info_item,parent,false);
            holder = new itemGameViewHolder(view);
        }
        return holder;
    }

    /**
     * Opens the target of banner slide position: action type "2" opens game detail with just the
     * target id, "1" opens an album whose screen depends on display res and then display order.
     * Any other type opens nothing.
     */
    private void onBannerclick(int position) {

        MyLog.e("onBannerclick", ""+position);
        Intent it = new Intent();

        // Only the target id goes into a fresh AppDetailInfo. Grid and row clicks, by contrast,
        // pass the full record.
        if(slideInfos.get(position).getAction_type().equals("2")){
            AppDetailInfo appDetailInfo = new AppDetailInfo();
            appDetailInfo.setId(slideInfos.get(position).getAction_target());
            it.putExtra("appinfo",appDetailInfo);
            it.putExtra("source","1");
            it.setClass(context, GameDetailActivity.class);
        }
        else if(slideInfos.get(position).getAction_type().equals("1")){
            AlbumInfo albumInfo = new AlbumInfo();
            albumInfo.setId(slideInfos.get(position).getAction_target());
            it.putExtra("albuminfo",albumInfo);
            // Display res "1" takes precedence over display order. For example, res "0" with order
            // "1" opens the rank screen, and res "0" with order "2" opens the no-picture screen.
            if(slideInfos.get(position).getAction_display_res().equals("1")){
                it.setClass(context,AlbumDetailActivity.class);
            }
            else{
                if(slideInfos.get(position).getAction_display_order().equals("1")){
                    it.setClass(context,AlbumRankDetailActivity.class);
                }
                else{
                    it.setClass(context,AlbumNoPicDetailActivity.class);
                }
            }
        }
        // The component stays null when neither branch called setClass, which is how unknown
        // action types end up launching nothing.
        if(it.getComponent()!=null){
            context.startActivity(it);
        }
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        if(holder instanceof HeardHolder){
            if(isSlidePicture) {
                // Style, image list and loader are applied before start, so the carousel shows the
                // URLs present at this bind.
                banner.setBannerStyle(1);
                banner.setImages(bannerUrls)
                        .setImageLoader(new GlideImageLoader())
                        .start();
                banner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(onBannerOnclick!=null){
                            onBannerOnclick.bannerOnclick();
                        }
                    }
                });
                // Slide clicks arrive with the slide index, which matches both bannerUrls and
                // slideInfos because both are built in one pass.
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        onBannerclick(position);
                    }
                });
                // After this, redraws such as download progress ticks skip the whole block and
                // leave the running banner alone.
                isSlidePicture = false;
                ((HeardHolder) holder).game_gif.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each shortcut container opens its own screen with a bare Intent that
                        // carries no extras.
                        context.startActivity(new Intent(context, GiftActivity.class));
                    }
                });
                ((HeardHolder) holder).game_crack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, CrackActivity.class));
                    }
                });
                ((HeardHolder) holder).game_album.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, AlbumActivity.class));
                    }
                });
                ((HeardHolder) holder).game_ranking.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, RankingActivity.class));
                    }
                });
                ((HeardHolder) holder).game_classify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, SortActivity.class));
                    }
                });
            }
        }else if (holder instanceof ViewHolder) { //游戏横排列表
            // Without recommendation info, this row keeps whatever it showed before.
            if (hRecommendInfo != null) {
                // An empty floor name falls back to a fixed default title.
                if (StringUtils.isEmpty(hRecommendInfo.getFloor_name())) {
                    ((ViewHolder) holder).floor_name.setText("精选游戏");
                } else {
                    ((ViewHolder) holder).floor_name.setText("" +
                            hRecommendInfo.getFloor_name());
                }
                // A new grid adapter is built on every bind. With a null or empty game list, the
                // grid keeps its previous adapter and click listener.
                final List<AppDetailInfo> hdates = hRecommendInfo.getGame();
                if (hdates != null && hdates.size() > 0) {
                    FirmOtherGameAdapter firmOtherGameAdapter = new FirmOtherGameAdapter(context, hdates, false);
                    ((ViewHolder) holder).tj_gridview.setAdapter(firmOtherGameAdapter);
                    ((ViewHolder) holder).tj_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent it = new Intent();
                            // The clicked index is read from the same list the grid adapter was
                            // given, so positions line up.
                            it.putExtra("appinfo", hdates.get(position));
                            it.putExtra("source", "1");
                            it.setClass(context, GameDetailActivity.class);
                            context.startActivity(it);
                        }
                    });
                }
            }
        }else if(holder instanceof itemTitleViewHolder){ //标题

            // position-2 skips the header and horizontal rows. A null element leaves the title row
            // unchanged.
            final AppDetailInfo appDetailInfo = datas.get(position-2);
            if(appDetailInfo!=null){
                ((itemTitleViewHolder) holder).title_name.setText(""+appDetailInfo.getFloor_name());

                // The cover image and the spacer are shown or hidden together, depending only on
                // whether the floor has a res_url. The image is then loaded into the cover.
                if(StringUtils.isEmpty(appDetailInfo.getRes_url())){
                    ((itemTitleViewHolder) holder).floor_fm.setVisibility(View.GONE);
                    ((itemTitleViewHolder) holder).null_view.setVisibility(View.GONE);
                }else{
                    ((itemTitleViewHolder) holder).floor_fm.setVisibility(View.VISIBLE);
                    ((itemTitleViewHolder) holder).null_view.setVisibility(View.VISIBLE);
                    GlideImageLoader.displayImage(context,appDetailInfo.getRes_url(),R.drawable.default_album_bg,
                            ((itemTitleViewHolder) holder).floor_fm,false);
                }
                ((itemTitleViewHolder) holder).floor_fm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent();

                        // Same routing as a banner slide, but "1" is tested before "2". The
                        // listener is attached even while the cover is hidden.
                        if(appDetailInfo.getAction_type().equals("1")){
                            AlbumInfo albumInfo = new AlbumInfo();
                            albumInfo.setId(appDetailInfo.getAction_target());
                            it.putExtra("albuminfo",albumInfo);
                            if(appDetailInfo.getAction_display_res().equals("1")){
                                it.setClass(context,AlbumDetailActivity.class);
                            }
                            else{
                                if(appDetailInfo.getAction_display_order().equals("1")){
                                    it.setClass(context,AlbumRankDetailActivity.class);
                                }
                                else{
                                    it.setClass(context,AlbumNoPicDetailActivity.class);
                                }
                            }
                        }
                        else if(appDetailInfo.getAction_type().equals("2")){
                            AppDetailInfo appInfo =new AppDetailInfo();
                            appInfo.setId(appDetailInfo.getAction_target());
                            it.putExtra("appinfo",appInfo);
                            it.putExtra("source","1");
                            it.setClass(context, GameDetailActivity.class);
                        }
                        // As with slides, an action type other than "1" or "2" leaves the
                        // component null and opens nothing.
                        if(it.getComponent()!=null){
                            context.startActivity(it);
                        }
                    }
                });

                // A more_target of 0 hides the more area. Any other value becomes the album id
                // text; for example, 37 becomes "37".
                if(appDetailInfo.getMore_target()==0){
                    ((itemTitleViewHolder) holder).more_game.setVisibility(View.GONE);
                }else{
                    ((itemTitleViewHolder) holder).more_game.setVisibility(View.VISIBLE);
                    ((itemTitleViewHolder) holder).more_game.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent it = new Intent();
                            AlbumInfo albumInfo = new AlbumInfo();
                            albumInfo.setId(""+appDetailInfo.getMore_target());
                            it.putExtra("albuminfo",albumInfo);

                            // One of the three album screens is always chosen here, so the launch
                            // below needs no component check.
                            if(appDetailInfo.getMore_display_res().equals("1")){
                                it.setClass(context,AlbumDetailActivity.class);
                            }
                            else{
                                if(appDetailInfo.getMore_display_order().equals("1")){
                                    it.setClass(context,AlbumRankDetailActivity.class);
                                }
                                else{
                                    it.setClass(context,AlbumNoPicDetailActivity.class);
                                }
                            }
                            context.startActivity(it);
                        }
                    });
                }
            }
        }else if(holder instanceof itemGameViewHolder){ //游戏列表

            // Same position-2 mapping as title rows. This branch is reached only for elements
            // whose floor name is empty.
            final AppDetailInfo appInfo = datas.get(position - 2);
            //游戏名称
            if (StringUtils.isEmpty(appInfo.getGame_name())) {
                ((itemGameViewHolder) holder).game_name.setText("未知");
            } else {
                ((itemGameViewHolder) holder).game_name.setText(
                        "" + appInfo.getGame_name());
            }
            //游戏标签
            List<String> tag = appInfo.getTag();
            // All four labels are hidden first so a reused row never keeps the labels of an
            // earlier game. Each matching tag string then shows one label, and unknown or repeated
            // tags change nothing.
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
            //下载量
            if (StringUtils.isEmpty(appInfo.getDownload_num())) {
                ((itemGameViewHolder) holder).game_down_number.setText(appInfo.getGame_category());
            } else {
                ((itemGameViewHolder) holder).game_down_number.setText(
                        appInfo.getDownload_num());
            }
            //下载大小
            ((itemGameViewHolder) holder).game_down_size.setText(
                    appInfo.getFormatFileSize());
            // The intro falls back to fixed text when it is empty, so the row never shows a blank
            // intro.
            if (StringUtils.isEmpty(appInfo.getGame_short_intro())) {
                ((itemGameViewHolder) holder).game_intro.setText("暂无简介");
            } else {
                ((itemGameViewHolder) holder).game_intro.setText(
                        "" + appInfo.getGame_short_intro());
            }
            // The icon is requested on every bind, with a default drawable and rounded corners
            // applied.
            GlideImageLoader.displayImage(context, appInfo.getGame_icon(), R.drawable.default_game_icon,
                    ((itemGameViewHolder) holder).game_icon, false);
            ((itemGameViewHolder) holder).game_icon.setRectAdius(5);
            //推荐图标
            if (appInfo.getRecommend().equals("0")) {
                ((itemGameViewHolder) holder).remm_icon.setBackgroundResource(0);
            } else if (appInfo.getRecommend().equals("1")) {
                ((itemGameViewHolder) holder).remm_icon.setBackgroundResource(R.drawable.remmend_new_icon);
            } else if (appInfo.getRecommend().equals("2")) {
                ((itemGameViewHolder) holder).remm_icon.setBackgroundResource(R.drawable.remmend_hot_icon);
            }

            // Recording the id lets the downloading, paused and completed callbacks redraw only
            // for games that have been bound at least once. This class only ever adds to the set.
            ids.add(appInfo.getId());
            // The record is fetched on every bind, so each redraw reflects the latest size and
            // status. The click handler below acts on this same record.
            final DownloadFileInfo downloadFileInfo = FileDownloader.getDownloadFile(appInfo.getId());
            // Installation is checked first and overrides any download record.
            boolean isInstall = AppUtils.checkAppInstalled(context, appInfo.getPackage_name());
            // This is set only in the root-install case of status 4, and it decides the button's
            // final clickability.
            boolean installing = false;
            ((itemGameViewHolder) holder).game_down.setClickable(false);
            if (isInstall) { //已安装
                ((itemGameViewHolder) holder).progress.setVisibility(View.GONE);
                ((itemGameViewHolder) holder).progress.setProgress(0);
                ((itemGameViewHolder) holder).game_down.setText("启动");
                ((itemGameViewHolder) holder).game_down.setBackgroundResource(R.drawable.install_selector);
                ((itemGameViewHolder) holder).game_down.setTextColor(
                        ContextCompat.getColor(context, R.color.down_game_qd_color));
            } else {
                // A record makes the button clickable, and its status code picks the look. Without
                // a record, the look depends on the per-game state that the waiting, prepared and
                // failed callbacks set.
                if (downloadFileInfo != null) {
                    final long downloaded = downloadFileInfo.getmDownloadedSize(); //已下载
                    final long total = downloadFileInfo.getmFileSize(); //总长度

                    // Doubles keep the ratio fractional. For example, 30 of 120 bytes gives 0.25,
                    // which shows as progress 25 and text "25%"; long division would give 0.
                    double d = downloaded;
                    double t = total;
                    ((itemGameViewHolder) holder).game_down.setClickable(true);
                    switch (downloadFileInfo.getmStatus()) {
                        case 0: { //空闲 初始化状态  下载
                            ((itemGameViewHolder) holder).progress.setVisibility(View.GONE);
                            ((itemGameViewHolder) holder).progress.setProgress(0);
                            ((itemGameViewHolder) holder).game_down.setText("下载");
                            ((itemGameViewHolder) holder).game_down.setBackgroundResource(R.drawable.download_selector);
                            ((itemGameViewHolder) holder).game_down.setTextColor(
                                    ContextCompat.getColor(context, R.color.down_game_xz_color));
                        }
                        break;
                        case 1: { //等待
                            ((itemGameViewHolder) holder).progress.setVisibility(View.GONE);
                            ((itemGameViewHolder) holder).progress.setProgress(0);
                            ((itemGameViewHolder) holder).game_down.setText("等待中");
                            ((itemGameViewHolder) holder).game_down.setBackgroundResource(R.drawable.download_selector);
                            ((itemGameViewHolder) holder).game_down.setTextColor(
                                    ContextCompat.getColor(context, R.color.down_game_dd_color));
                        }
                        break;
                        case 2: { //下载中
                            ((itemGameViewHolder) holder).progress.setVisibility(View.VISIBLE);
                            ((itemGameViewHolder) holder).progress.setProgress((int) ((d / t) * 100));
                            ((itemGameViewHolder) holder).game_down.setText("" + (int) ((d / t) * 100) + "%");
                            ((itemGameViewHolder) holder).game_down.setBackgroundResource(R.drawable.download_selector);
                            ((itemGameViewHolder) holder).game_down.setTextColor(
                                    ContextCompat.getColor(context, R.color.down_game_xz_color));
                        }
                        break;
                        case 3: { //暂停
                            ((itemGameViewHolder) holder).progress.setVisibility(View.GONE);
                            ((itemGameViewHolder) holder).progress.setProgress(0);
                            ((itemGameViewHolder) holder).game_down.setText("继续");
                            ((itemGameViewHolder) holder).game_down.setBackgroundResource(R.drawable.resume_selector);
                            ((itemGameViewHolder) holder).game_down.setTextColor(
                                    ContextCompat.getColor(context, R.color.down_game_zt_color));
                        }
                        break;
                        case 4: { //下载完毕  安装
                            ((itemGameViewHolder) holder).progress.setVisibility(View.GONE);
                            ((itemGameViewHolder) holder).progress.setProgress(0);
                            // Root install must be enabled in preferences and the file's directory
                            // must be a key in the application's installIngApk map. Only then is
                            // the installing look shown with the button disabled.
                            if ((Boolean) SPUtils.get(context, SPUtils.DataKey.IS_ROOT_INSTALL, false) &&
                                    GameBoxApplication.installIngApk.containsKey(downloadFileInfo.getmFileDir())) {
                                ((itemGameViewHolder) holder).game_down.setClickable(false);
                                installing = true;
                                ((itemGameViewHolder) holder).game_down.setText("安装中");
                                ((itemGameViewHolder) holder).game_down.setBackgroundResource(
                                        R.drawable.bg_installing);
                                ((itemGameViewHolder) holder).game_down.setTextColor(
                                        Color.parseColor("#cacdcf"));
                            } else {
                                // Otherwise, a pending ZipManager entry for this record shows the
                                // installing look while leaving the button clickable. Without such
                                // an entry, the button offers install.
                                if (ZipManager.getInstance().getZipApp(downloadFileInfo) != null) {
                                    ((itemGameViewHolder) holder).game_down.setText("安装中");
                                    ((itemGameViewHolder) holder).game_down.setBackgroundResource(
                                            R.drawable.bg_installing);
                                    ((itemGameViewHolder) holder).game_down.setTextColor(
                                            Color.parseColor("#cacdcf"));
                                } else {
                                    ((itemGameViewHolder) holder).game_down.setText("安装");
                                    ((itemGameViewHolder) holder).game_down.setBackgroundResource(
                                            R.drawable.install_selector);
                                    ((itemGameViewHolder) holder).game_down.setTextColor(
                                            ContextCompat.getColor(context, R.color.down_game_qd_color));
                                }
                            }

                        }
                        break;
                        case 5: { //错误
                            ((itemGameViewHolder) holder).progress.setVisibility(View.GONE);
                            ((itemGameViewHolder) holder).progress.setProgress(0);
                            ((itemGameViewHolder) holder).game_down.setText("继续");
                            ((itemGameViewHolder) holder).game_down.setBackgroundResource(R.drawable.resume_selector);
                            ((itemGameViewHolder) holder).game_down.setTextColor(
                                    ContextCompat.getColor(context, R.color.down_game_zt_color));
                        }
                        break;
                    }
                } else {
                    //判断是否是等待状态
                    if (appInfo.getState() == 1) { //等待
                        ((itemGameViewHolder) holder).progress.setVisibility(View.GONE);
                        ((itemGameViewHolder) holder).progress.setProgress(0);
                        ((itemGameViewHolder) holder).game_down.setText("等待中");
                        ((itemGameViewHolder) holder).game_down.setBackgroundResource(R.drawable.download_selector);
                        ((itemGameViewHolder) holder).game_down.setTextColor(
                                ContextCompat.getColor(context, R.color.down_game_xz_color));
                    } else {
                        ((itemGameViewHolder) holder).progress.setVisibility(View.GONE);
                        ((itemGameViewHolder) holder).progress.setProgress(0);
                        ((itemGameViewHolder) holder).game_down.setText("下载");
                        ((itemGameViewHolder) holder).game_down.setBackgroundResource(R.drawable.download_selector);
                        ((itemGameViewHolder) holder).game_down.setTextColor(
                                ContextCompat.getColor(context, R.color.down_game_xz_color));
                    }
                }
            }
            ((itemGameViewHolder) holder).game_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileDownloader.getDownloadFile(appInfo.getId());
                    // An empty download address only shows a toast. None of the install or
                    // download steps run.
                    if(StringUtils.isEmpty(appInfo.getDownload_address())){
                        Toast.makeText(context,"下载地址为空！",Toast.LENGTH_SHORT).show();
                    }else{
                        // Installation is checked again at click time, because the app may have
                        // been installed after the row was drawn.
                        boolean isInstall = AppUtils.checkAppInstalled(context, appInfo.getPackage_name());
                        if (isInstall) { //已安装 启动
                            // A failure to open the app is only printed.
                            try {
                                AppUtils.openApk(context, appInfo.getPackage_name());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            MyLog.e("state", "" + appInfo.getState());
                            // A game in the waiting state (1) ignores clicks.
                            if (appInfo.getState() != 1) {
                                // downloadFileInfo is the record captured at bind time. When it is
                                // null, a start statistic is sent and a fresh download begins into
                                // the download path.
                                if (downloadFileInfo == null) {
                                    StatUtils.sendStart(1, "" + appInfo.getId(), 2, "0", "0");
                                    GameUtils.startGameDown(context, appInfo, Contants.DOWNLOAD_PATH, 2);
                                } else {
                                    // While the zip entry is pending, the row is switched to the
                                    // installing look directly, without a redraw.
                                    if (ZipManager.getInstance().getZipApp(downloadFileInfo) != null) { //正在压缩
                                        ((itemGameViewHolder) holder).progress.setVisibility(View.GONE);
                                        ((itemGameViewHolder) holder).progress.setProgress(0);
                                        ((itemGameViewHolder) holder).game_down.setText("安装中");
                                        ((itemGameViewHolder) holder).game_down.setBackgroundResource(R.drawable.install_selector);
                                        ((itemGameViewHolder) holder).game_down.setTextColor(
                                                ContextCompat.getColor(context, R.color.down_game_qd_color));
                                    } else {
                                        // For an existing record, GameUtils decides the next step,
                                        // and a full redraw follows so the row reflects the new
                                        // status.
                                        GameUtils.setBackgroundOnClickListener(context, downloadFileInfo,
                                                appInfo, Contants.DOWNLOAD_PATH, 2);
                                        notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    }
                }
            });
            ((itemGameViewHolder) holder).game_down.setClickable(!installing);
            ((itemGameViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent();
                    // A row click opens the detail screen with the full record and source "1".
                    it.putExtra("appinfo", appInfo);
                    it.putExtra("source", "1");
                    it.setClass(context, GameDetailActivity.class);
                    context.startActivity(it);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Two fixed rows plus one per element. For example, five games give 7 rows, and a null
        // list gives 2.
        return datas != null ? datas.size()+2 : 2;
    }


    @Override
    public long getItemId(int position) {
        // Ids follow position, so a game gets a different id whenever rows before it change.
        return position;
    }

    @Override
    public void onFileDownloadStatusWaiting(final String appId) { //等待
        // Every element with this id is marked waiting (1), and the list is redrawn once per
        // match; elements with a null id are skipped. Unlike the progress callbacks, this does not
        // consult ids, so it also reaches games not yet bound.
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getId() != null && datas.get(i).getId().equals(appId)) {
                    datas.get(i).setState(1);
                    updateShow(appId);
                }
            }
        }

    }

    @Override
    public void onFileDownloadPrepared(DownloadFileInfo downFileInfo) { //加入队列，开始下载
        // Matching elements have their waiting state cleared to 0, and the list is redrawn once
        // per match.
        if (datas != null && datas.size() > 0 && downFileInfo != null) {
            for (int i = 0; i < datas.size(); i++) {
                if (downFileInfo.getmId().equals(datas.get(i).getId())) {
                    datas.get(i).setState(0);
                    updateShow(downFileInfo.getmId());
                }
            }
        }
    }

    @Override
    public void onFileDownloadStatusDownloading(final DownloadFileInfo downloadFileInfo,
                                                int downloadSpeed, long remainingTime) { //下载中
        // Only a redraw happens here, and only for ids already bound. The row reads its progress
        // from the downloader record on bind, so nothing in datas needs to change.
        if(downloadFileInfo!=null&&downloadFileInfo.getmId()!=null) {
            if (ids.contains(downloadFileInfo.getmId())) {
                updateShow(downloadFileInfo.getmId());
            }
        }
    }

    @Override
    public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) { //暂停
        // Uses the same filter as the downloading callback, redrawing only for ids already bound.
        if(downloadFileInfo!=null&&downloadFileInfo.getmId()!=null) {
            if (ids.contains(downloadFileInfo.getmId())) {
                updateShow(downloadFileInfo.getmId());
            }
        }
    }

    @Override
    public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) { //下载完毕
        // Uses the same filter again. The redraw lets status 4 switch the row to install or
        // installing.
        if(downloadFileInfo!=null&&downloadFileInfo.getmId()!=null) {
            if (ids.contains(downloadFileInfo.getmId())) {
                updateShow(downloadFileInfo.getmId());
            }
        }
    }

    @Override
    public void onFileDownloadStatusFailed(String appId, DownloadFileInfo downloadFileInfo, FileDownloadFailStatus failStatus) {  //下载失败
        // The state is reset before the redraw so the row stops showing waiting. Only appId is
        // used, since downloadFileInfo may be null.
        if (ids.contains(appId)) {
            if (datas != null && datas.size() > 0) {
                for (int i = 0; i < datas.size(); i++) {
                    if (appId.equals(datas.get(i).getId())) { //下载失败设置
                        datas.get(i).setState(0);
                    }
                }
            }
            // One redraw follows the loop, unlike the waiting callback, which redraws for each
            // match.
            updateShow(appId);
        }
    }

    /**
     * The game row holder. ButterKnife fills its fields from the row view in the constructor, so
     * they are usable as soon as the holder exists.
     */
    public class itemGameViewHolder extends IViewHolder{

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
        ImageView remm_icon;
        @BindView(R.id.progress)
        ProgressBar progress;
        @BindView(R.id.game_icon)
        RoundImageView game_icon;


        public itemGameViewHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this,convertView);
        }
    }

    /**
     * The floor title holder. Its title field is bound to the floor_name id.
     */
    public class itemTitleViewHolder extends IViewHolder{

        @BindView(R.id.floor_name)
        TextView title_name;
        @BindView(R.id.more_game)
        RelativeLayout more_game;
        @BindView(R.id.null_view)
        View null_view;
        @BindView(R.id.floor_fm)
        ImageView floor_fm;

        public itemTitleViewHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this,convertView);
        }
    }

    /**
     * The header holder, holding the five shortcut containers.
     */
    public class HeardHolder extends IViewHolder{

        @BindView(R.id.game_gif)
        LinearLayout game_gif;
        @BindView(R.id.game_album)
        LinearLayout game_album;
        @BindView(R.id.game_classify)
        LinearLayout game_classify;
        @BindView(R.id.game_crack)
        LinearLayout game_crack;
        @BindView(R.id.game_ranking)
        LinearLayout game_ranking;
        public HeardHolder(View view) {
            super(view);
            // Writes into the adapter's shared field, so start, stop and the header bind all use
            // the banner of the most recently created header.
            banner = (Banner) view.findViewById(R.id.banner);
            ButterKnife.bind(this,view);
        }
    }

    /**
     * The horizontal recommendation holder, holding the grid and its floor title.
     */
    public class ViewHolder extends IViewHolder{

        @BindView(R.id.tj_gridview)
        GrapeGridview tj_gridview;
        @BindView(R.id.floor_name)
        TextView floor_name;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }


    /**
     * Fired for a click on the banner view as a whole, without a slide index.
     */
    public interface OnBannerOnclick{
        void bannerOnclick();
    }
}
