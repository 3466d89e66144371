/*
 * Shows a paged list of game gift packs and lets the user claim a gift code or open a gift's
 * detail screen. initViews wires the list to an anonymous adapter and requests page 1. Each
 * non-empty response is appended to giftdates, the shared backing list, and advances page. Each
 * row's button state is worked out at bind time from the row data, the end time and whether
 * DBOperate already stores a code for that gift. Claiming a code goes through getGiftKey, which
 * saves the code to the database and shows it in a dialog. A broadcast can push a new remaining
 * percentage for one gift id, which the adapter shows on the next redraw.
 */
package com.quatalio.gamebox.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.IViewHolder;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.quatalio.gamebox.BaseActivity;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.GiftInfo;
import com.quatalio.gamebox.bean.NameGame;
import com.quatalio.gamebox.constant.RequestUrl;
import com.quatalio.gamebox.db.DBOperate;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.utils.AppUtils;
import com.quatalio.gamebox.utils.CopyPaste;
import com.quatalio.gamebox.utils.GlideImageLoader;
import com.quatalio.gamebox.utils.MyLog;
import com.quatalio.gamebox.utils.RecyclerViewNoBugLinearLayoutManager;
import com.quatalio.gamebox.utils.StatUtils;
import com.quatalio.gamebox.utils.StringUtils;
import com.quatalio.gamebox.utils.TimeUtil;
import com.quatalio.gamebox.widget.GameCdKeyDialog;
import com.quatalio.gamebox.widget.LoadMoreFooterView;
import com.quatalio.gamebox.widget.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the list's load-more listener, so scrolling to the footer calls onLoadMore, which
 * requests the next page.
 */
public class GiftActivity extends BaseActivity implements OnLoadMoreListener {

    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(R.id.listview)
    IRecyclerView listview;
    @BindView(R.id.loading)
    LinearLayout loading;
    /**
     * Full-screen failure view, shown only when a request fails and no rows have been loaded yet.
     */
    @BindView(R.id.faile)
    LinearLayout load_failure;
    /**
     * Retry control, routed through onViewClicked to reload from page 1.
     */
    @BindView(R.id.search_update_again)
    TextView search_update_again;
    /**
     * Entry point to MyGiftActivity; initViews makes it visible.
     */
    @BindView(R.id.gift)
    ImageView ivGift;
    private LayoutInflater inflater;
    /**
     * Backing list for the adapter, appended to in page order by getNewestGift. It is created in
     * initViews, so the adapter's getItemCount guards against null before then.
     */
    private List<GiftInfo> giftdates;
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * Gift id received from the last "ACTION_NAME" broadcast, or null if none has arrived.
     * onBindViewHolder compares it with each row's id.
     */
    private String id = null;
    /**
     * Remaining percentage that goes with id. It replaces the name label of the matching row only
     * when it is non-empty and the row has a game name.
     */
    private String numb = null;
    /**
     * Takes the id and numb extras from an "ACTION_NAME" broadcast. It then redraws every row so
     * the matching row can show the new percentage. The receiver is registered in initViews and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals("ACTION_NAME")) {
                id = intent.getStringExtra("id");
                MyLog.e("id", id + "");
                numb = intent.getStringExtra("numb");
                MyLog.e("numb", numb + "");
                adapter.notifyDataSetChanged();
            }

        }
    };
    /**
     * Holds the most recent claim response from getGiftKey.
     */
    private NameGame namegame;
    /**
     * Next page to request. It starts at 1 and only moves forward after a non-empty page, so a
     * failed or empty request asks for the same page again.
     */
    private int page = 1;


    @Override
    public int getLayoutResID() {
        return R.layout.activity_newest_gift;
    }

    /**
     * The adapter and the load-more listener are attached before the first request. The first
     * response can then be shown as soon as it arrives.
     */
    @Override
    public void initViews() {
        tvTitle.setText("礼包");
        giftdates = new ArrayList<>();
        inflater = LayoutInflater.from(this);
        ivGift.setVisibility(View.VISIBLE);
        listview.setHasFixedSize(true);
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listview.setLayoutManager(layoutManager);
        listview.setIAdapter(adapter);
        // The footer is cached here because onLoadMore and the response callbacks read and set its
        // status.
        loadMoreFooterView = (LoadMoreFooterView) listview.getLoadMoreFooterView();
        // With no item animator, notifyDataSetChanged redraws rows without change animations.
        listview.setItemAnimator(null);
        listview.setOnLoadMoreListener(this);
        getNewestGift(page);
        registerBoradcastReceiver();
    }
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("ACTION_NAME");
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 10) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads the next page only when the footer allows it and more than 7 rows are already shown.
     * With 7 or fewer rows, scrolling to the end never starts a request.
     */
    @Override
    public void onLoadMore() {
        if (loadMoreFooterView.canLoadMore()) {
            if (adapter.getItemCount() > 7) {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                getNewestGift(page);
            }
        }

    }




    /**
     * Fetches page p on an IO thread and handles the result on the main thread. The subscription
     * is handed to addSubscrebe.
     */
    private void getNewestGift(int p) {
        Subscription rxSubscription= GameboxApi.getInstance()
                .getNewestGift(p)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GiftInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loading.setVisibility(View.GONE);
                        if (giftdates != null && giftdates.size() > 0) {
                            load_failure.setVisibility(View.GONE);
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                        } else {
                            load_failure.setVisibility(View.VISIBLE);
                        }

                        Log.e("onError: ", e.toString());
                    }

                    @Override
                    public void onNext(List<GiftInfo> response) {
                        loading.setVisibility(View.GONE);
                        load_failure.setVisibility(View.GONE);
                        if (response != null && !response.isEmpty()) {
                            page++;
                            giftdates.addAll(response);
                            adapter.notifyDataSetChanged();
                            MyLog.e("giftdates",  giftdates.size()+ "");
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                        } else {
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                        }
                    }
                });
        addSubscrebe(rxSubscription);
    }

    /**
     * End-time text from TimeUtil.converTime for the row being bound. It is compared with "已过期" to
     * choose the button state.
     */
    private String timedate;

    // 应用列表adapter
    private RecyclerView.Adapter adapter = new RecyclerView.Adapter<IViewHolder>() {

        @Override
        public int getItemCount() {
            return giftdates != null ? giftdates.size() : 0;
        }

        // Appends a non-null list to giftdates without notifying the adapter; a null argument is
        // ignored.
        public void appendToList(List<GiftInfo> date) {
            if (date != null) {
                giftdates.addAll(date);
            }

        }

        @Override
        public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_newest_gift_cdkey_item, parent, false);
            return new ViewHolder(view);
        }



        @Override
        public void onBindViewHolder(IViewHolder holder, final int position) {
            if (giftdates.get(position) != null) {
                // 查询一条数据库中是否存在
                GiftInfo qurydata = DBOperate.getInstance().queryGift(giftdates.get(position).getId());
                GiftInfo giftInfo = giftdates.get(position);
                // 应用名称
                if (StringUtils.isEmpty(giftInfo.getGame_name())) {
                    ((ViewHolder) holder).gift_name.setText("快吧礼包");
                } else {
                    // An empty used value is shown as fully claimed. Otherwise the percentage is
                    // appended and styled.
                    if (StringUtils.isEmpty(giftInfo.getUsed())) {
                        ((ViewHolder) holder).gift_name.setText(giftInfo.getGame_name() + "(已领完)");
                    } else {
                        String gname = giftInfo.getGame_name() + "  " + "剩余" + giftInfo.getUsed() + "%";
                        ((ViewHolder) holder).gift_name.setText(gname);
                        SpannableStringBuilder builder = new SpannableStringBuilder(gname);

                        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#4ca7fa"));
                        // The blue, 11dp span starts just after the name and the two spaces, so
                        // only the "剩余" part is styled. For example, name "ABC" with used "30"
                        // gives "ABC  剩余30%", and the span runs from index 5 to 10.
                        builder.setSpan(blueSpan, giftInfo.getGame_name().length() + "  ".length(), gname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new AbsoluteSizeSpan(AppUtils.dpToPx(11)), giftInfo.getGame_name().length() + "  ".length(), gname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ((ViewHolder) holder).gift_name.setText(builder);
                    }


                }
                // A broadcast value for this row's id overrides the label set above. It uses the "
                // (剩余N%)" form, and name length plus 2 again lands the span on "剩余".
                if (id != null && id.length() > 0) {
                    if (id.equals(giftdates.get(position).getId())) {
                        MyLog.e("ididididid", giftdates.get(position).getId() + "   " + id);
                        if (numb != null && numb.length() > 0 && !StringUtils.isEmpty(giftInfo.getGame_name())) {
                            String gname = giftInfo.getGame_name() +  " (剩余" + numb + "%)";
                            SpannableStringBuilder builder = new SpannableStringBuilder(gname);

                            ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#4ca7fa"));
                            builder.setSpan(blueSpan, giftInfo.getGame_name().length() + "  ".length(), gname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            builder.setSpan(new AbsoluteSizeSpan(AppUtils.dpToPx(11)), giftInfo.getGame_name().length() + "  ".length(), gname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ((ViewHolder) holder).gift_name.setText(builder);
                            MyLog.e("sendencenumb", giftInfo.getUsed() + "");
                        }
                    }
                }
//                礼包开始游戏时间
                if (giftInfo.getStarttime() != null) {
                    // compareTime above zero shows the opening time. Otherwise the end time is
                    // shown when present. If there is no start time, the time view is left as it
                    // was.
                    if (TimeUtil.compareTime(Long.parseLong(giftInfo.getStarttime())) > 0) {
                        ((ViewHolder) holder).gift_time.setText("开启时间：" + TimeUtil.getStandardTime(Long.parseLong(giftInfo.getStarttime())));
                    } else if (giftInfo.getEndtime() != null) {
                        ((ViewHolder) holder).gift_time.setText("结束时间：" + TimeUtil.getStandardTime(Long.parseLong(giftInfo.getEndtime())));
                    }
                }
                if (giftInfo.getGiftbag_name() != null) {
                    ((ViewHolder) holder).gift_giftname.setText(giftInfo.getGiftbag_name());
                } else {
                    ((ViewHolder) holder).gift_giftname.setText("快吧专享礼包");
                }
                // 应用图标地址
                GlideImageLoader.displayImage(mActivity,giftInfo.getGame_icon(),
                        R.drawable.default_game_icon, ((ViewHolder) holder).gift_icon, false);
                ((ViewHolder) holder).gift_icon.setRectAdius(5);
                // Copies the icon URL into appIcon on the list entry itself, so it travels with
                // the Parcelable passed to the detail screen.
                giftdates.get(position).setAppIcon(giftInfo.getGame_icon());
                if (giftInfo.getEndtime() != null) {
                    timedate = TimeUtil.converTime(Long.parseLong(giftInfo.getEndtime()));
                }
                final ViewHolder finalHolder = (ViewHolder) holder;
                // Used "0", an end time reading "已过期" and no stored code gives a greyed "领取"
                // button. The row click listener is also removed in this state.
                if ("0".equals(giftInfo.getUsed()) && timedate != null && timedate.equals("已过期") && qurydata == null) {
                    ((ViewHolder) holder).get.setClickable(false);
                    ((ViewHolder) holder).itemView.setOnClickListener(null);
                    ((ViewHolder) holder).get.setBackgroundResource(R.drawable.click_faulse);
                    ((ViewHolder) holder).get.setTextColor(Color.parseColor("#999999"));
                    ((ViewHolder) holder).get.setText("领取");
                } else {
                    ((ViewHolder) holder).get.setBackgroundResource(R.drawable.download_selector);
                    ((ViewHolder) holder).get.setTextColor(Color.parseColor("#4ca7fa"));
                    // Used "0" that has not expired and has no stored code shows "淘号". A stored
                    // code shows "使用". Anything else shows "领取".
                    if ("0".equals(giftInfo.getUsed()) && !"已过期".equals(timedate) && qurydata == null) {
                        ((ViewHolder) holder).get.setText("淘号");
                    } else if (qurydata != null) {
                        ((ViewHolder) holder).get.setText("使用");
                    } else {
                        ((ViewHolder) holder).get.setText("领取");
                    }
                    ((ViewHolder) holder).get.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // The database is queried again at click time, because a code may have
                            // been stored after this row was bound. A stored code is shown in a
                            // dialog, and no request is made.
                            GiftInfo gift = DBOperate.getInstance().queryGift(giftdates.get(position).getId());
                            if (gift != null) {
                                MyLog.e("dadadadadada", gift.getId() + "");
                                GameCdKeyDialog.Builder builder = new GameCdKeyDialog.Builder(GiftActivity.this);
                                builder.setMessage(gift.getKey());
                                MyLog.e("shiyong", gift.getKey() + "");
                                final String key = gift.getKey();
                                builder.setTitle("领取成功");
                                builder.setPositiveButton("确认并复制", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Copies only a non-empty key. Either dialog button sets
                                        // the clicked view's text to "使用".
                                        if (key != null && key.length() > 0) {
                                            CopyPaste.copy(key, GiftActivity.this);
                                            MyLog.e("shiyongCopyPaste", key + "");
                                        }
                                        dialog.dismiss();
                                        ((TextView) v).setText("使用");
                                    }
                                });
                                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        ((TextView) v).setText("使用");
                                    }
                                });

                                builder.create().show();

                            } else if (gift == null) {
                                // Disables the button while the claim request runs. getGiftKey
                                // turns it back on when the request returns, whether it succeeds
                                // or fails.
                                finalHolder.get.setClickable(false);
                                getGiftKey(v, position, finalHolder);
                            }
                        }
                    });
                    // item 监听事件
                    ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens GiftDetailActivity with this row's GiftInfo and source "1".
                            // The extras are added only while giftdates is non-empty.
                            Intent it = new Intent();
                            if (giftdates != null && giftdates.size() > 0) {
                                // GiftInfo implements Parcelable, so this is the Parcelable extra.
                                it.putExtra("gift_id", giftdates.get(position));
                                it.putExtra("source", "1");
                                MyLog.e("推荐礼包", giftdates.get(position).getId() + "");
                            }

                            it.setClass(GiftActivity.this, GiftDetailActivity.class);
                            startActivity(it);

                        }
                    });
                }
            }
        }


        @Override
        public long getItemId(int position) {
            // Uses the row position as the stable id.
            return position;
        }

        // Holds the views of one gift row, looked up once when the row is created.
        class ViewHolder extends IViewHolder {

            public TextView get;
            public TextView gift_time;
            public RoundImageView gift_icon;
            public TextView gift_name;
            public TextView gift_company;
            public TextView gift_giftname;


            public ViewHolder(View convertView) {
                super(convertView);
                gift_icon = (RoundImageView) convertView.findViewById(R.id.gift_icon);
                gift_name = (TextView) convertView.findViewById(R.id.gift_name);
                gift_time = (TextView) convertView.findViewById(R.id.gift_time);
                gift_company = (TextView) convertView.findViewById(R.id.gift_company);
                get = (TextView) convertView.findViewById(R.id.get);
                gift_giftname = (TextView) convertView.findViewById(R.id.gift_company);

            }
        }
        /**
         * 领号
         */
        public void getGiftKey(final View v, final int position, final ViewHolder cotextHolder) {
            Subscription rxSubscription = GameboxApi.getInstance()
                    .getGiftKey(giftdates.get(position).getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<NameGame>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            MyLog.e("NewestGiftFragment", e.toString() + "");
                            Toast.makeText(GiftActivity.this, "领取失败", Toast.LENGTH_SHORT).show();
                            // Turns the button back on so the user can retry after a failed
                            // request.
                            cotextHolder.get.setClickable(true);
                            String url = RequestUrl.getGiftGet(giftdates.get(position).getGame_id(), giftdates.get(position).getId(), 2);
                            StatUtils.sendStatistics(url);
                        }

                        @Override
                        public void onNext(NameGame nameGame) {
                            MyLog.e("getGiftCode", nameGame.getKey() + "");
                            cotextHolder.get.setClickable(true);
                            namegame = nameGame;
                            // A response with no key means the codes are gone. It shows a toast
                            // instead of the dialog.
                            if (namegame != null && namegame.getKey() != null) {
                                GiftInfo giftInfo = giftdates.get(position);
                                if (giftInfo != null && namegame.getUsed() != null) {
                                    giftdates.get(position).setUsed(namegame.getUsed());
                                    if (!StringUtils.isEmpty(giftInfo.getGame_name())) {
                                        String gname = giftInfo.getGame_name() + " (剩余" + namegame.getUsed() + "%)";
                                        SpannableStringBuilder builder = new SpannableStringBuilder(gname);
                                        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#4ca7fa"));
                                        builder.setSpan(blueSpan, giftInfo.getGame_name().length() + "  ".length(), gname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        builder.setSpan(new AbsoluteSizeSpan(AppUtils.dpToPx(11)), giftInfo.getGame_name().length() + "  ".length(), gname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        cotextHolder.gift_name.setText(builder);
                                    }
                                    MyLog.e("numbbbbbbbbbbbbb", namegame.getUsed() + "");
                                }
                                GameCdKeyDialog.Builder builder = new GameCdKeyDialog.Builder(GiftActivity.this);
                                builder.setTitle("领取成功");
                                final String key = namegame.getKey();
                                builder.setMessage(namegame.getKey());
                                GiftInfo gift = giftdates.get(position);
                                // After this insert, onBindViewHolder and the button's click
                                // handler find the code in the database. From then on, later taps
                                // show the stored code instead of asking again.
                                gift.setKey(namegame.getKey());
                                DBOperate.getInstance().insertGiftData(gift);
                                builder.setPositiveButton("确认并复制", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        ((TextView) v).setText("使用");
                                        if (key != null) {
                                            CopyPaste.copy(key, GiftActivity.this);
                                            MyLog.e("CopyPaste", key + "");
                                        }
                                        dialog.dismiss();
                                    }
                                });
                                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        ((TextView) v).setText("使用");
                                        MyLog.e("unCopyPaste", key + "");
                                        dialog.dismiss();
                                    }
                                });
                                builder.create().show();
                                // The label is set to "使用" right away, even before the dialog is
                                // closed.
                                cotextHolder.get.setText("使用");
                                String url = RequestUrl.getGiftGet(giftdates.get(position).getGame_id(), giftdates.get(position).getId(), 1);
                                StatUtils.sendStatistics(url);
                            } else {
                                Toast.makeText(GiftActivity.this, "您来晚了！激活码已经木有了《@_@》", Toast.LENGTH_SHORT).show();
                                String url = RequestUrl.getGiftGet(giftdates.get(position).getGame_id(), giftdates.get(position).getId(), 2);
                                StatUtils.sendStatistics(url);
                            }

                        }
                    });
            addSubscrebe(rxSubscription);


        }


    };

    /**
     * Redraws existing rows on resume, so each button label is worked out again from the current
     * database contents.
     */
    @Override
    public void onResume() {
        MobclickAgent.onPageStart("最新礼包"); // 统计页面
        super.onResume();
        if (adapter.getItemCount() > 0) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("最新礼包"); // 保证 onPageEnd 在onPause 之前调用
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in initViews.
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    @OnClick({R.id.back, R.id.search_update_again,R.id.gift})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.search_update_again:
                // Starts over from page 1 with an empty list. The list is not redrawn until the
                // new response arrives.
                page = 1;
                giftdates.clear();
                getNewestGift(page);
                break;
            case R.id.gift:
                Intent intent = new Intent(this,MyGiftActivity.class);
                startActivity(intent);
                break;
        }
    }
}
