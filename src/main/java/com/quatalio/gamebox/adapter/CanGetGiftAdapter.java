/*
 * Shows gift packs in a RecyclerView, each row with the game icon, the name with its remaining
 * percentage, a start or end time, the pack name and one action button. The button's look and
 * label come from three inputs: the pack's used value, whether its end time converts to the
 * expired label, and whether the local database already holds a claimed copy. Clicking a pack that
 * is already claimed shows its stored key for copying. Otherwise getGiftKey requests a key on an
 * io thread, stores the result in the database and shows it on the main thread. Tapping the row
 * opens GiftDetailActivity with the gift.
 */
package com.quatalio.gamebox.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.irecyclerview.IViewHolder;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.EventGetGift;
import com.quatalio.gamebox.bean.GiftInfo;
import com.quatalio.gamebox.bean.NameGame;
import com.quatalio.gamebox.constant.RequestUrl;
import com.quatalio.gamebox.db.DBOperate;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.ui.GiftDetailActivity;
import com.quatalio.gamebox.utils.AppUtils;
import com.quatalio.gamebox.utils.CopyPaste;
import com.quatalio.gamebox.utils.DownloadUrlCallback;
import com.quatalio.gamebox.utils.GlideImageLoader;
import com.quatalio.gamebox.utils.MyLog;
import com.quatalio.gamebox.utils.StatUtils;
import com.quatalio.gamebox.utils.StringUtils;
import com.quatalio.gamebox.utils.TimeUtil;
import com.quatalio.gamebox.widget.GameCdKeyDialog;
import com.quatalio.gamebox.widget.RoundImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 可领取礼包适配器
 */

public class CanGetGiftAdapter extends RecyclerView.Adapter<IViewHolder> {
    private Context context;
    /**
     * Replaced by setdate. The click handlers read it again by the bound position when they fire,
     * so that index must still point at the row's gift at that moment.
     */
    public List<GiftInfo> giftdates;
    /**
     * Last key response received; only onNext reads it.
     */
    private NameGame namegame;
    /**
     * Optional. When set, each key request's Subscription is handed to it; otherwise the
     * subscription is not kept.
     */
    private DownloadUrlCallback downloadUrlCallback;
    /**
     * End-time label computed during a bind and read by that bind's button logic. As a field, it
     * keeps the last computed value when a row has no end time.
     */
    private String timedate;

    public CanGetGiftAdapter(Context context, List<GiftInfo> giftdate) {
        this.giftdates = giftdate;
        this.context = context;
    }

    /**
     * Fluent setter that returns the adapter, so it can be chained after construction.
     */
    public CanGetGiftAdapter setAddAdapterCallback(DownloadUrlCallback downloadUrlCallback) {
        this.downloadUrlCallback = downloadUrlCallback;
        return this;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return giftdates != null ? giftdates.size() : 0;
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_newest_gift_cdkey_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final IViewHolder holder, int position) {
        // Null entries are skipped.
        if (giftdates.get(position) != null) {
            // Looks up a locally stored claim by gift id. A non-null result means the key was
            // claimed before, and it drives the use label below.
            GiftInfo qurydata = DBOperate.getInstance().queryGift(giftdates.get(position).getId());
            final GiftInfo giftInfo = giftdates.get(position);
            // With no game name, a fixed title is shown. An empty used value marks the pack as
            // fully claimed. Otherwise the remaining percentage is appended to the name.
            if (StringUtils.isEmpty(giftInfo.getGame_name())) {
                ((ViewHolder) holder).gift_name.setText("快吧礼包");
            } else {
                if (StringUtils.isEmpty(giftInfo.getUsed())) {
                    ((ViewHolder) holder).gift_name.setText(giftInfo.getGame_name() + "(已领完)");
                } else {
                    String gname = giftInfo.getGame_name() + "  剩余" + giftInfo.getUsed() + "%";
                    ((ViewHolder) holder).gift_name.setText(gname);
                    // The spans start after the name and its two spaces, so only the
                    // remaining-percentage part is blue and 11dp. For name ABC and used 40, gname
                    // has 10 characters, and characters 5 to 10 hold the 剩余40% part.
                    SpannableStringBuilder builder = new SpannableStringBuilder(gname);
                    ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#4ca7fa"));
                    builder.setSpan(blueSpan, giftInfo.getGame_name().length() + "  ".length(), gname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(AppUtils.dpToPx(11));
                    builder.setSpan(sizeSpan, giftInfo.getGame_name().length() + "  ".length(), gname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((ViewHolder) holder).gift_name.setText(builder);
                    MyLog.e("firstnumb", giftInfo.getUsed() + "");
                }
            }

            if (giftInfo.getStarttime() != null) {
                // Long.parseLong throws NumberFormatException on a non-numeric time. A positive
                // compareTime result shows the start time; otherwise the end time is shown if
                // present. With neither, gift_time keeps its previous text.
                if (TimeUtil.compareTime(Long.parseLong(giftInfo.getStarttime())) > 0) {
                    ((ViewHolder) holder).gift_time.setText("开启时间：" + TimeUtil.getStandardTime(Long.parseLong(giftInfo.getStarttime())));
                } else {
                    if (giftInfo.getEndtime() != null) {
                        ((ViewHolder) holder).gift_time.setText("结束时间：" + TimeUtil.getStandardTime(Long.parseLong(giftInfo.getEndtime())));
                    }
                }
            }
            if (giftInfo.getGiftbag_name() != null) {
                ((ViewHolder) holder).gift_giftname.setText(giftInfo.getGiftbag_name());
            } else {
                ((ViewHolder) holder).gift_giftname.setText("快吧专享礼包");
            }
            GlideImageLoader.displayImage(context, giftInfo.getGame_icon(), R.drawable.default_game_icon, ((ViewHolder) holder).gift_icon, false);
            ((ViewHolder) holder).gift_icon.setRectAdius(5);
            // giftInfo and giftdates.get(position) are the same object, so this copies the icon
            // URL into appIcon on the list entry.
            giftdates.get(position).setAppIcon(giftInfo.getGame_icon());
            if (giftInfo.getEndtime() != null) {
                timedate = TimeUtil.converTime(Long.parseLong(giftInfo.getEndtime()));
            }
            final ViewHolder finalHolder = (ViewHolder) holder;
            // Disabled state: used is "0", the end time converts to the expired label, and nothing
            // is stored locally. The row click is cleared, and the button is only made
            // unclickable.
            if ("0".equals(giftInfo.getUsed()) && (timedate != null && timedate.equals("已过期"))
                    && qurydata == null) {
                ((ViewHolder) holder).get.setClickable(false);
                ((ViewHolder) holder).get.setBackgroundResource(R.drawable.click_faulse);
                ((ViewHolder) holder).get.setTextColor(Color.parseColor("#999999"));
                ((ViewHolder) holder).get.setText("领取");
                ((ViewHolder) holder).itemView.setOnClickListener(null);

            } else {

                ((ViewHolder) holder).get.setBackgroundResource(R.drawable.download_selector);
                ((ViewHolder) holder).get.setTextColor(Color.parseColor("#4ca7fa"));

                // Among the other rows, a used value of "0" that is not expired and not stored
                // locally gets the 淘号 label. A stored claim gets the use label, and everything
                // else gets 领取.
                if ("0".equals(giftInfo.getUsed()) && !"已过期".equals(timedate) && qurydata == null) {
                    ((ViewHolder) holder).get.setText("淘号");
                } else {
                    if (qurydata != null) {
                        ((ViewHolder) holder).get.setText("使用");
                    } else {
                        ((ViewHolder) holder).get.setText("领取");
                    }
                }
                ((ViewHolder) holder).get.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // EventGetGift is posted on every button click, before either branch runs.
                        EventBus.getDefault().post(new EventGetGift());
                        // The database is queried again at click time, so a key stored by
                        // getGiftKey since this row was bound is found and shown instead of
                        // starting a new request.
                        GiftInfo gift = DBOperate.getInstance().queryGift(giftdates.get(position).getId());
                        if (gift != null) {
                            MyLog.e("dadadadadada", gift.getId() + "");
                            GameCdKeyDialog.Builder builder = new GameCdKeyDialog.Builder(context);
                            builder.setMessage((gift.getKey()));
                            MyLog.e("shiyong", gift.getKey() + "");
                            final String key = gift.getKey();
                            builder.setTitle("领取成功");
                            builder.setPositiveButton("确认并复制", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only a non-empty key is copied. The button label switches to
                                    // the use label either way.
                                    if (key != null && key.toString().length() > 0) {
                                        CopyPaste.copy(key, context);
                                        MyLog.e("shiyongCopyPaste", key + "");
                                    }
                                    dialog.dismiss();
                                    ((TextView) v).setText("使用");
                                }
                            });
                            builder.setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.dismiss();
                                            ((TextView) v).setText("使用");
                                        }
                                    });
                            builder.create().show();
                        } else {
                            if (gift == null) {
                                // The button stays unclickable until getGiftKey's onNext or
                                // onError makes it clickable again, which stops repeated taps from
                                // starting parallel requests.
                                finalHolder.get.setClickable(false);
                                getGiftKey(v, position, finalHolder);
                            }
                        }
                    }
                });
                ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The gift is read again by the bound position and put in as the gift_id
                        // extra, so GiftInfo must be Serializable or Parcelable for putExtra to
                        // accept it. With an empty list, the activity starts with no extras.
                        Intent it = new Intent();
                        if (giftdates != null && giftdates.size() > 0) {
                            it.putExtra("gift_id", giftdates.get(position));
                            it.putExtra("source", "1");
                            MyLog.e("推荐礼包", giftdates.get(position).getId() + "");

                        }
                        it.setClass(context, GiftDetailActivity.class);
                        context.startActivity(it);

                    }
                });
            }
        }
    }

    /**
     * Full refresh; setdate calls it after swapping the list.
     */
    public void updateShow() {
        notifyDataSetChanged();
    }

    public void setdate(List<GiftInfo> data) {
        this.giftdates = data;
        updateShow();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds a row's views. gift_giftname is looked up with the same id as gift_company, so both
     * fields refer to one TextView.
     */
    class ViewHolder extends IViewHolder {
        public RoundImageView gift_icon;
        public TextView gift_name;
        public TextView gift_time;
        public TextView gift_company;
        public TextView get;
        public TextView gift_giftname;

        public ViewHolder(View convertView) {
            super(convertView);
            gift_icon = convertView.findViewById(R.id.gift_icon);
            gift_name = convertView.findViewById(R.id.gift_name);
            gift_time = convertView.findViewById(R.id.gift_time);
            gift_company = convertView.findViewById(R.id.gift_company);
            get = convertView.findViewById(R.id.get);
            gift_giftname = convertView.findViewById(R.id.gift_company);
        }
    }


    /**
     * Requests a key for the gift at position. subscribeOn(io) runs the call off the main thread,
     * and observeOn(mainThread) delivers the results where views and toasts can be touched. Both
     * callbacks make the holder's button clickable again and send a statistic through
     * RequestUrl.getGiftGet: 1 when a key arrives, 2 on failure or when no key comes back.
     */
    public void getGiftKey(final View v, final int position, final ViewHolder cotextHolder) {
        Subscription rxSubscription = GameboxApi.getInstance().getGiftKey(giftdates.get(position).getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NameGame>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the user sees a toast, the button becomes clickable again,
                        // and the statistic is sent with 2.
                        MyLog.e("NewestGiftFragment", e.toString());
                        Toast.makeText(context, "领取失败", Toast.LENGTH_SHORT).show();
                        cotextHolder.get.setClickable(true);
                        String url = RequestUrl.getGiftGet(giftdates.get(position).getGame_id(), giftdates.get(position).getId(), 2);
                        StatUtils.sendStatistics(url);

                    }

                    @Override
                    public void onNext(NameGame nameGame) {
                        MyLog.e("getGiftCode", nameGame.getKey() + "");
                        cotextHolder.get.setClickable(true);

                        // The result is kept in a field; the dialog listeners use the key captured
                        // when their dialog is built.
                        namegame = nameGame;
                        if (namegame != null && namegame.getKey() != null) {
                            GiftInfo giftInfo = giftdates.get(position);
                            // A returned used value is written back to the list entry so later
                            // binds show it, and the title is rebuilt in its parenthesised form.
                            if (giftInfo != null && namegame.getUsed() != null) {
                                giftdates.get(position).setUsed(namegame.getUsed());
                                if (!StringUtils.isEmpty(giftInfo.getGame_name())) {
                                    String gname = giftInfo.getGame_name() + " (" + "剩余" + namegame.getUsed() + "%)";
                                    // Here the prefix is a space and a parenthesis, still 2
                                    // characters, so the span again starts right after the name.
                                    // Name ABC with used 40 gives ABC (剩余40%), 11 characters,
                                    // spanned from 5 to 11 including the closing parenthesis.
                                    SpannableStringBuilder builder = new SpannableStringBuilder(gname);
                                    ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#4ca7fa"));
                                    builder.setSpan(blueSpan, giftInfo.getGame_name().length() + "  ".length(), gname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(AppUtils.dpToPx(11));
                                    builder.setSpan(sizeSpan, giftInfo.getGame_name().length() + "  ".length(), gname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    cotextHolder.gift_name.setText(builder);
                                }

                                MyLog.e("numbbbbbbbbbbbbb", namegame.getUsed() + "");
                            }

                            GameCdKeyDialog.Builder builder = new GameCdKeyDialog.Builder(context);
                            builder.setTitle("领取成功");
                            final String key = namegame.getKey();
                            builder.setMessage((namegame.getKey()));
                            final GiftInfo gift = giftdates.get(position);
                            // Storing the key on the entry and inserting it into the database is
                            // what lets later binds and clicks find the claim through queryGift
                            // and show the use label.
                            gift.setKey(namegame.getKey());
                            DBOperate.getInstance().insertGiftData(gift);
                            builder.setPositiveButton("确认并复制", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ((TextView) v).setText("使用");
                                    if (key != null) {
                                        CopyPaste.copy(key, context);
                                        MyLog.e("CopyPaste", key + "");
                                    }
                                    dialog.dismiss();
                                }
                            });
                            builder.setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            ((TextView) v).setText("使用");
                                            MyLog.e("unCopyPaste", key + "");
                                            dialog.dismiss();
                                        }
                                    });
                            builder.create().show();
                            // The label changes at once, before either dialog button is pressed.
                            cotextHolder.get.setText("使用");
                            String url = RequestUrl.getGiftGet(giftdates.get(position).getGame_id(), giftdates.get(position).getId(), 1);
                            StatUtils.sendStatistics(url);

                        } else {//激活码用光时，提示用户。
                            // A response without a key counts as a failed claim for the statistic,
                            // sent with 2. The button has already been made clickable again.
                            Toast.makeText(context, "您来晚了！激活码已经木有了《@_@》", Toast.LENGTH_SHORT).show();

                            String url = RequestUrl.getGiftGet(giftdates.get(position).getGame_id(), giftdates.get(position).getId(), 2);
                            StatUtils.sendStatistics(url);
                        }
                    }
                });
        // Without a callback, the Subscription is not stored, so nothing here can unsubscribe it.
        if (downloadUrlCallback != null)
            downloadUrlCallback.addAdapterSubscrebe(rxSubscription);
    }

}
