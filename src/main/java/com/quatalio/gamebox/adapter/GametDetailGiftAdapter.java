/*
 * Binds a list of GiftInfo records to gift rows, showing at most the first two, with each row's
 * button acting as a small state machine driven by its own label. When a row is bound, its label
 * is chosen from the gift's remaining percentage, its formatted end time and whether DBOperate
 * already holds a record for the gift id. Clicking 领取 or 淘号 fetches a key through GameboxApi off
 * the main thread, stores it through DBOperate, broadcasts the new remaining value and shows a
 * GameCdKeyDialog. Clicking 使用 reads the stored key back from DBOperate and shows it again.
 * Network subscriptions are handed to the optional DownloadUrlCallback set through
 * setAddAdapterCallback.
 */
package com.quatalio.gamebox.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.GiftInfo;
import com.quatalio.gamebox.bean.NameGame;
import com.quatalio.gamebox.constant.RequestUrl;
import com.quatalio.gamebox.db.DBOperate;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.utils.CopyPaste;
import com.quatalio.gamebox.utils.DownloadUrlCallback;
import com.quatalio.gamebox.utils.MyLog;
import com.quatalio.gamebox.utils.StatUtils;
import com.quatalio.gamebox.utils.TimeUtil;
import com.quatalio.gamebox.widget.GameCdKeyDialog;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GametDetailGiftAdapter extends BaseAdapter {


    private LayoutInflater mInflater = null;
    /**
     * Backing rows, read by index; a successful claim writes the fetched key into the matching
     * element before it is persisted.
     */
    private List<GiftInfo> list;
    private Context context;
    private DownloadUrlCallback downloadUrlCallback;
    /**
     * Key found by the latest 使用 click. It is shared by every row and read later, when that
     * dialog's copy button is pressed.
     */
    private String selectedGiftKey = null;
    /**
     * Formatted end time from the row most recently bound with a non-null end time; it is compared
     * with 已过期 to pick the button state.
     */
    private String timedate;
    /**
     * Holds the most recent key response. The dialog buttons built in onNext use the key captured
     * when their dialog is built.
     */
    private NameGame namegame;//显示激活码部分

    public GametDetailGiftAdapter(Context context, List<GiftInfo> list) {
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }

    /**
     * Returns this so it can be chained after the constructor; without a callback, claim
     * subscriptions are created but not passed on.
     */
    public GametDetailGiftAdapter setAddAdapterCallback(DownloadUrlCallback downloadUrlCallback) {
        this.downloadUrlCallback = downloadUrlCallback;
        return this;
    }


    @Override
    public int getCount() {
        if (list != null) {
            // Caps the row count at two: a list of 5 gifts shows rows 0 and 1, a list of 1 shows
            // one row, and a null list shows none.
            return list.size() > 2 ? 2 : list.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the GiftInfo, so getItem callers receive an
        // Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new rows are inflated and looked up; recycled rows reuse the holder kept in the
        // view tag, so every visible property below must be set again on each bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_gamedetail_gift_list_item, null);
            holder.game_numb = (TextView) convertView.findViewById(R.id.gift_detail_samenumb);
            holder.game_name = (TextView) convertView.findViewById(R.id.gift_detail_same_umeath);
            holder.game_intro = (TextView) convertView.findViewById(R.id.gift_detail_same_umeath);
            holder.game_get = (TextView) convertView.findViewById(R.id.get);
            holder.gift_name = (TextView) convertView.findViewById(R.id.mygift_name);
            holder.liner = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The divider is hidden on the row at index list.size() - 1 and shown otherwise, both
        // ways, because a recycled row may carry either state.
        if (position == list.size() - 1) {
            holder.liner.setVisibility(View.GONE);
        } else {
            holder.liner.setVisibility(View.VISIBLE);
        }
        holder.gift_name.setText(list.get(position).getGiftbag_name());
        holder.game_name.setText(list.get(position).getGame_name());
        holder.game_numb.setText("剩余" + list.get(position).getUsed() + "%");
        holder.game_intro.setText(list.get(position).getUse_way());
        // Final copy lets the click listener and the network callbacks reach this row's views.
        final ViewHolder finalHolder = holder;
        // The end time is parsed as a long, so a non-numeric string throws NumberFormatException
        // here.
        if (list.get(position).getEndtime()!=null){
            timedate = TimeUtil.converTime(Long.parseLong(list.get(position).getEndtime()));
        }
        // A stored record means a key for this gift id was already saved through insertGiftData,
        // which turns the button into 使用.
        GiftInfo qurydata = DBOperate.getInstance().queryGift(list.get(position).getId());
        // The grey, unclickable state applies only when remaining is "0", the end time formats to
        // 已过期 and nothing is stored. Example: used "0", expired, no record gives a grey 领取 and no
        // click listener is set.
        if ("0".equals(list.get(position).getUsed()) && timedate != null && timedate.equals("已过期") && qurydata == null) {//判断领取按钮状态
            holder.game_get.setClickable(false);
            holder.game_get.setBackgroundResource(R.drawable.click_faulse);
            holder.game_get.setTextColor(Color.parseColor("#999999"));
            holder.game_get.setText("领取");
        } else {
            // Enabled labels: used "0", not expired and no record gives 淘号; any stored record
            // gives 使用; otherwise, for example used "35" with no record, gives 领取.
            holder.game_get.setBackgroundResource(R.drawable.download_selector);
            holder.game_get.setTextColor(Color.parseColor("#139CEA"));
            if ("0".equals(list.get(position).getUsed()) && !"已过期".equals(timedate) && qurydata == null) {
                holder.game_get.setText("淘号");
            } else if (qurydata != null) {
                holder.game_get.setText("使用");
            } else {
                holder.game_get.setText("领取");
            }
            // The click reads the button's current label, so relabelling it 使用 after a claim
            // switches later clicks to the stored-key path.
            holder.game_get.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    final GameCdKeyDialog.Builder builder = new GameCdKeyDialog.Builder(context);
                    if(((TextView) v).getText().toString().equals("领取")||((TextView) v).getText().toString().equals("淘号")) {
                        // Disabled while the request runs so repeated taps do not start extra
                        // claims; onError and onNext both make it clickable again.
                        finalHolder.game_get.setClickable(false);
                        MyLog.e("aaaaaaaaaaa","");
                        // The request runs on the io scheduler and delivers on the main thread,
                        // where the Toast, text and dialog calls below are made.
                        final Subscription rxSubscription = GameboxApi.getInstance()
                                .getGiftKey(list.get(position).getId())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<NameGame>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        finalHolder.game_get.setClickable(true);
                                        MyLog.e("NewestGiftFragment", e.toString() + "");
                                        Toast.makeText(context, "领取失败", Toast.LENGTH_SHORT).show();
                                        // Failure is reported with flag 2, the same flag sent when
                                        // no key comes back.
                                        String url = RequestUrl.getGiftGet(list.get(position).getGame_id(), list.get(position).getId(), 2);
                                        StatUtils.sendStatistics(url);
                                    }

                                    @Override
                                    public void onNext(NameGame nameGame) {
                                        finalHolder.game_get.setClickable(true);
                                        namegame = nameGame;
                                        // A null response or a null key counts as no codes left.
                                        if (namegame == null || namegame.getKey() == null) {
                                            Toast.makeText(context, "您来晚了！激活码已经木有了《@_@》", Toast.LENGTH_SHORT).show();
                                            String url = RequestUrl.getGiftGet(list.get(position).getGame_id(), list.get(position).getId(), 2);
                                            StatUtils.sendStatistics(url);
                                        } else {
                                            if (namegame != null && namegame.getKey() != null && list.get(position) != null && list.get(position).getId() != null) {

                                                // The broadcast carries the gift id as a string and
                                                // the new remaining value for any receiver
                                                // registered for ACTION_NAME.
                                                Intent intent = new Intent("ACTION_NAME");
                                                intent.putExtra("id", list.get(position).getId() + "");
                                                intent.putExtra("numb", namegame.getUsed());
                                                context.sendBroadcast(intent);

                                            }
                                            finalHolder.game_numb.setText("剩余" + namegame.getUsed() + "%");
                                            MyLog.e("numbbbbbbb", namegame.getUsed() + "");
                                            builder.setTitle("领取成功");
                                            final String key = namegame.getKey();
                                            builder.setMessage(namegame.getKey());
                                            // The key is set on the list element itself and
                                            // persisted, so the next bind finds it through
                                            // queryGift and labels the button 使用.
                                            GiftInfo gift = list.get(position);
                                            gift.setKey(namegame.getKey());
                                            DBOperate.getInstance().insertGiftData(gift);

                                            // Both dialog buttons relabel the clicked button 使用;
                                            // only the positive one copies the key, and only when
                                            // the key is non-null.
                                            builder.setPositiveButton("确认并复制",
                                                    new android.content.DialogInterface.OnClickListener() {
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
                                                    new android.content.DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            ((TextView) v).setText("使用");
                                                            MyLog.e("unCopyPaste", key + "");
                                                            dialog.dismiss();

                                                        }
                                                    });

                                            builder.create().show();
                                            // The label changes to 使用 right after the dialog is
                                            // shown, before either dialog button is pressed.
                                            finalHolder.game_get.setText("使用");
                                            String url = RequestUrl.getGiftGet(list.get(position).getGame_id(), list.get(position).getId(), 1);//1表示领取
                                            StatUtils.sendStatistics(url);
                                        }
                                    }
                                });
                        // The subscription is passed on only when a callback was set.
                        if (downloadUrlCallback != null) {
                            downloadUrlCallback.addAdapterSubscrebe(rxSubscription);
                        }

                    }
                    else if(((TextView) v).getText().toString().equals("使用")) {

                        MyLog.e("dddddddddddd","");
                        // Scans every stored gift. If several share this id, the last match sets
                        // both the dialog message and selectedGiftKey.
                        List<GiftInfo> data = DBOperate.getInstance().queryGiftDate();
                        if (data != null && data.size() > 0) {
                            for (GiftInfo storedGift : data) {
                                if(storedGift.getId() != null && storedGift.getId().equals(list.get(position).getId())){
                                    builder.setMessage(storedGift.getKey());
                                    MyLog.e("shiyong",storedGift.getKey()+"");
                                    selectedGiftKey = storedGift.getKey();

                                }

                            }
                        }
                        builder.setTitle("领取成功");
                        builder.setPositiveButton("确认并复制",
                                new android.content.DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Copies only a non-null, non-empty key. The key is read
                                        // when the button is pressed, from the field that every
                                        // row shares.
                                        if (selectedGiftKey != null && selectedGiftKey.toString().length() > 0) {
                                            CopyPaste.copy(selectedGiftKey, context);
                                            MyLog.e("shiyongCopyPaste", selectedGiftKey + "");
                                        }
                                        dialog.dismiss();
                                    }
                                });
                        builder.setNegativeButton("取消",
                                new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                    }
                                });

                        builder.create().show();
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Per-row cache of view lookups, kept in the row view's tag.
     */
    static class ViewHolder {
        public TextView game_numb;
        public TextView game_name;
        public TextView game_get;
        public TextView game_intro;
        public TextView gift_name;
        public View liner;
    }

}
