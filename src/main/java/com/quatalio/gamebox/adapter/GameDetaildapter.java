/*
 * Drives a RecyclerView with three fixed rows built from one AppDetailInfo. Position 0 shows the
 * screenshot strip and the gift list, position 1 the HTML introduction, and position 2 the
 * language, type, network, update time and developer. getItemViewType maps each position to a type
 * constant, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder picks
 * its fill branch by the holder's class. The update time must be a numeric string, because it is
 * parsed with Long.parseLong before formatting.
 */
package com.quatalio.gamebox.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.AppDetailInfo;
import com.quatalio.gamebox.bean.GiftInfo;
import com.quatalio.gamebox.ui.GameIconDescActivity;
import com.quatalio.gamebox.utils.MyLog;
import com.quatalio.gamebox.utils.StringUtils;
import com.quatalio.gamebox.utils.TimeUtil;
import com.quatalio.gamebox.widget.ExpandableTextView;
import com.quatalio.gamebox.widget.HorizontalListView;
import com.quatalio.gamebox.widget.ScrollListview;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:  应用详情 多条目实现的Adapter
 * 条目0 实现截图的横向滚动 (ITEM_PICTURE ==1)
 * 条目1 游戏简介，使用可展开的TextView。(ITEM_INTRODUCE ==2)
 * 条目2 游戏详情。（ITEM_DETAIL_INFO == 3）
 * 注意：条目0未加论空的控制
 */


public class GameDetaildapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and tested in onCreateViewHolder. Any value
     * other than the first two falls through to the detail row.
     */
    public static final int ITEM_PICTURE = 1;
    public static final int ITEM_INTRODUCE = 2;


    public static final int ITEM_DETAIL_INFO = 3;


    private Context context;// 上下文
    private AppDetailInfo appDetailInfo;

    private List<GiftInfo> list;

    /**
     * This adapter and the screenshot adapter below are both recreated each time row 0 is bound,
     * so each field holds only the latest instance.
     */
    private GametDetailGiftAdapter giftDetailAdapter;

    private CustomArrayAdapter adapter;

    /**
     * 截图与礼包
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.gift_detail_list)
        ScrollListview gift_detail_list;// 领取礼包list
        @BindView(R.id.hlvCustomList)
        HorizontalListView hlvCustomList; // 横向滚动screenshot 图片
        @BindView(R.id.walfare_layout)
        LinearLayout walfare_layout;


        /**
         * ButterKnife.bind fills the annotated fields from the row view through the matching
         * _ViewBinding class.
         */
        public ViewHolder(View itermView) {
            super(itermView);
            ButterKnife.bind(this, itermView);

        }


    }

    /**
     * 详情
     */
    public static class DetailHoider extends RecyclerView.ViewHolder {
        @BindView(R.id.game_language)
        TextView game_language;
        @BindView(R.id.game_nature)
        TextView game_nature;
        @BindView(R.id.game_isnet)
        TextView game_isnet;
        @BindView(R.id.game_update_time)
        TextView game_update_time;

        @BindView(R.id.game_company)
        TextView game_company;
        @BindView(R.id.ll_game_company)
        LinearLayout ll_game_company;


        public DetailHoider(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }


    /**
     * 游戏简介 可展开的TextView控件
     */
    public static class IntroduceHoider extends RecyclerView.ViewHolder {
        @BindView(R.id.expand_text_view)
        ExpandableTextView gameIntro;

        public IntroduceHoider(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }


    /**
     * 构造器
     */
    public GameDetaildapter(AppDetailInfo appInfo, Context context) {
        // 游戏的礼包，由详情接口带回
        list = appInfo.getGift();

        // The gift list read just above is handed to the gift adapter when row 0 binds.
        appDetailInfo = appInfo;
        this.context = context;
    }

    /**
     * 创建ViewHolder介绍
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //截图相关
        if (viewType == ITEM_PICTURE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_game_detail_picture_iteml, parent, false);
            return new ViewHolder(view);
        } else if (viewType == ITEM_INTRODUCE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_game_detail_introduce_iteml, parent, false);
            return new IntroduceHoider(view);
        } else {
            // Any view type other than picture or introduce gets the detail layout, so this
            // default branch also covers ITEM_DETAIL_INFO.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_game_detail_iteml, parent, false);
            return new DetailHoider(view);

        }
    }

    /**
     * 获取itemCount获取itemtype type
     */
    @Override
    public int getItemViewType(int position) {
        // Every position above 1 maps to the detail type. With getItemCount at 3, only position 2
        // reaches it.
        if (position == 0) {
            return ITEM_PICTURE;
        } else if (position == 1) {
            return ITEM_INTRODUCE;
        } else {
            return ITEM_DETAIL_INFO;
        }
    }

    /**
     * 绑定  第一个位置  为 横向滚动 显示图片
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        //截图的滚动的Item
        if (viewHolder instanceof ViewHolder) {
            // A new screenshot adapter is built on every bind from the screenshot URLs and the
            // orientation flag.
            adapter = new CustomArrayAdapter(context, appDetailInfo.getScreenshot(), appDetailInfo.getHorizontal());
            ViewGroup.LayoutParams l = ((ViewHolder) viewHolder).hlvCustomList.getLayoutParams();
            // An orientation flag of "1" sizes the strip with the horizontal dimension and any
            // other value uses the vertical one. The flag must be non-null, since equals is called
            // on it.
            if (appDetailInfo.getHorizontal().equals("1")) {
                // 当前是横屏
                l.height = (int) context.getResources().getDimension(
                        R.dimen.horizontal);
            } else {
                // 竖屏
                l.height = (int) context.getResources().getDimension(
                        R.dimen.vertical);
            }
            ((ViewHolder) viewHolder).hlvCustomList.setLayoutParams(l);
            ((ViewHolder) viewHolder).hlvCustomList.setAdapter(adapter);
            ((ViewHolder) viewHolder).hlvCustomList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Opens the screenshot viewer with all URLs, the orientation flag, the tapped
                    // index and needLimitPic set to true. Tapping the third image, for example,
                    // sends position 2.
                    Intent it = new Intent();
                    it.setClass(context,
                            GameIconDescActivity.class);
                    it.putStringArrayListExtra("urls", (ArrayList<String>) appDetailInfo.getScreenshot());
                    it.putExtra("horizontal", appDetailInfo.getHorizontal());
                    it.putExtra("position", position);
                    it.putExtra("needLimitPic", true);
                    MyLog.e("position", position + "");
                    context.startActivity(it);

                }
            });


            //截图的滚动的Item END



            /**
             * 领取礼包按钮的显示
             */
            giftDetailAdapter = new GametDetailGiftAdapter(context, list);
            ((ViewHolder) viewHolder).gift_detail_list.setAdapter(giftDetailAdapter);
            //填充数据
        } else if (viewHolder instanceof IntroduceHoider) { //游戏简介
            //游戏简介
            ((IntroduceHoider) viewHolder).gameIntro.setText(Html.fromHtml(appDetailInfo.getGame_intro()));
        } else {
            ((DetailHoider) viewHolder).game_language.setText(appDetailInfo.getLanguage() + "");
            ((DetailHoider) viewHolder).game_nature.setText(appDetailInfo.getGame_type() + "");
            ((DetailHoider) viewHolder).game_isnet.setText(appDetailInfo.getGame_network() + "");
            ((DetailHoider) viewHolder).game_update_time.setText(TimeUtil
                    .getStandardTime(Long.parseLong(appDetailInfo
                            .getUpdate_time())) + "");
            // An empty developer hides the whole company row rather than showing blank text.
            if (!StringUtils.isEmpty(appDetailInfo.getDeveloper())) {

                ((DetailHoider) viewHolder).game_company.setText(appDetailInfo.getDeveloper() + "");
            } else {
                ((DetailHoider) viewHolder).ll_game_company.setVisibility(View.GONE);

            }


        }
    }

    /**
     * 获取 总体的 ItemCount
     */
    @Override
    public int getItemCount() {
        // A null info gives an empty list. Otherwise the count stays at three whatever the gift or
        // screenshot lists contain.
        return appDetailInfo == null ? 0 : 3; //详情页面三个条目信息
    }


}
