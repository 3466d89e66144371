/*
 * Binds every GiftInfo in the list to a gift row whose button label drives what a click does. Each
 * bind picks the label from the gift's remaining percentage, its formatted end time and whether
 * DBOperate already holds a record for the gift id. A 领取 or 淘号 click fetches a key through
 * GameboxApi on a background thread, saves it through DBOperate, broadcasts the new remaining
 * value and shows the key in a GameCdKeyDialog. A 使用 click looks the stored key up again and shows
 * it. Subscriptions for these requests go to the DownloadUrlCallback, when setAddAdapterCallback
 * has supplied one.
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

public class GiftDetailAdapter extends BaseAdapter {


    private LayoutInflater mInflater = null;
    /**
     * Rows read by index; a successful claim stores the fetched key on the element at that index.
     */
    private List<GiftInfo> list;
    private Context context;
    private DownloadUrlCallback downloadUrlCallback;
    /**
     * Key chosen by the latest 使用 click. Every row shares it, and the copy button reads it only
     * when pressed.
     */
    private String selectedGiftKey = null;
    /**
     * Formatted end time of the last row bound with a non-null end time; matching 已过期 selects the
     * expired state.
     */
    private String timedate;
    /**
     * Holds the last key response. The dialog buttons built in onNext use the key captured when
     * their dialog is built.
     */
    private NameGame namegame;//显示激活码部分

    public GiftDetailAdapter(Context context, List<GiftInfo> list) {
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }

    /**
     * Chainable setter; when no callback is set, claim subscriptions are not handed anywhere.
     */
    public GiftDetailAdapter setAddAdapterCallback(DownloadUrlCallback downloadUrlCallback) {
        this.downloadUrlCallback = downloadUrlCallback;
        return this;
    }


    @Override
    public int getCount() {
        // Unlike a capped count, every element of the list becomes a row; a null list yields zero
        // rows.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // getItem yields the position, not the GiftInfo at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated and their views cached in the tag; recycled rows take the cached
        // holder, so each bind must reset all shown state.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_gift_detail_list_item, null);
            holder.game_numb = (TextView) convertView.findViewById(R.id.gift_detail_samenumb);
            holder.game_name = (TextView) convertView.findViewById(R.id.gift_detail_same_umeath);
            holder.game_intro = (TextView) convertView.findViewById(R.id.gift_detail_same_umeath);
            holder.game_get = (TextView) convertView.findViewById(R.id.get);
            holder.gift_name = (TextView) convertView.findViewById(R.id.mygift_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.gift_name.setText(list.get(position).getGiftbag_name());
        holder.game_name.setText(list.get(position).getGame_name());
        // Remaining value is shown in parentheses, for example "(剩余35%)" for used "35".
        holder.game_numb.setText("(剩余" + list.get(position).getUsed() + "%)");
        holder.game_intro.setText(list.get(position).getUse_way());
        // Final reference used by the click listener and the network callbacks for this row.
        final ViewHolder finalHolder = holder;
        if (list.get(position).getEndtime()!=null){
            // Long.parseLong throws NumberFormatException if the end time is not numeric.
            timedate = TimeUtil.converTime(Long.parseLong(list.get(position).getEndtime()));
        }
        // A non-null result means a key for this gift id was saved earlier through insertGiftData.
        GiftInfo qurydata = DBOperate.getInstance().queryGift(list.get(position).getId());
        // Expired state needs all three: used "0", end time formatted as 已过期, no stored record.
        // Then the button is grey and unclickable, and no click listener is attached.
        if ("0".equals(list.get(position).getUsed()) && timedate != null && timedate.equals("已过期") && qurydata == null) {//判断领取按钮状态
            holder.game_get.setClickable(false);
            holder.game_get.setBackgroundResource(R.drawable.click_faulse);
            holder.game_get.setTextColor(Color.parseColor("#999999"));
            holder.game_get.setText("领取");
        } else {
            // Enabled labels: used "0", not expired, nothing stored gives 淘号; a stored record
            // gives 使用; anything else, for example used "10" with nothing stored, gives 领取.
            holder.game_get.setBackgroundResource(R.drawable.download_selector);
            holder.game_get.setTextColor(Color.parseColor("#139CEA"));
            if ("0".equals(list.get(position).getUsed()) && !"已过期".equals(timedate) && qurydata == null) {
                holder.game_get.setText("淘号");
            } else if (qurydata != null) {
                holder.game_get.setText("使用");
            } else {
                holder.game_get.setText("领取");
            }

            // The listener branches on the button's text at click time, so the 使用 label set after
            // a claim sends later clicks to the stored-key branch.
            holder.game_get.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    final GameCdKeyDialog.Builder builder = new GameCdKeyDialog.Builder(context);
                    if(((TextView) v).getText().toString().equals("领取")||((TextView) v).getText().toString().equals("淘号")) {
                        // Blocks further taps until the request finishes; onError and onNext each
                        // restore clickability.
                        finalHolder.game_get.setClickable(false);
                        MyLog.e("aaaaaaaaaaa","");
                        // Fetching happens on the io scheduler and results arrive on the main
                        // thread, where the views, Toast and dialog are touched.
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
                                        // Flag 2 marks a failed claim, both for errors and for
                                        // responses without a key.
                                        String url = RequestUrl.getGiftGet(list.get(position).getGame_id(), list.get(position).getId(), 2);
                                        StatUtils.sendStatistics(url);
                                    }

                                    @Override
                                    public void onNext(NameGame nameGame) {
                                        finalHolder.game_get.setClickable(true);
                                        namegame = nameGame;
                                        // Treats a null response or a missing key as the codes
                                        // having run out.
                                        if (namegame == null || namegame.getKey() == null) {
                                            Toast.makeText(context, "您来晚了！激活码已经木有了《@_@》", Toast.LENGTH_SHORT).show();
                                            String url = RequestUrl.getGiftGet(list.get(position).getGame_id(), list.get(position).getId(), 2);
                                            StatUtils.sendStatistics(url);
                                        } else {
                                            if (namegame != null && namegame.getKey() != null && list.get(position) != null && list.get(position).getId() != null) {

                                                // Broadcast to ACTION_NAME with the gift id as a
                                                // string and the updated remaining value.
                                                Intent intent = new Intent("ACTION_NAME");
                                                intent.putExtra("id", list.get(position).getId() + "");
                                                intent.putExtra("numb", namegame.getUsed());
                                                context.sendBroadcast(intent);

                                            }
                                            finalHolder.game_numb.setText("(剩余" + namegame.getUsed() + "%)");
                                            MyLog.e("numbbbbbbb", namegame.getUsed() + "");
                                            builder.setTitle("领取成功");
                                            final String key = namegame.getKey();
                                            builder.setMessage(namegame.getKey());
                                            // The fetched key is written into the list element and
                                            // then stored, which makes later binds of this row
                                            // find a record and show 使用.
                                            GiftInfo gift = list.get(position);
                                            gift.setKey(namegame.getKey());
                                            DBOperate.getInstance().insertGiftData(gift);

                                            // Whichever dialog button is pressed, the clicked
                                            // button becomes 使用; copying happens only on the
                                            // positive button and only for a non-null key.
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
                                            // Relabels to 使用 as soon as the dialog is shown,
                                            // without waiting for a dialog button.
                                            finalHolder.game_get.setText("使用");
                                            String url = RequestUrl.getGiftGet(list.get(position).getGame_id(), list.get(position).getId(), 1);//1表示领取
                                            StatUtils.sendStatistics(url);
                                        }
                                    }
                                });
                        // The subscription is handed over only when a callback exists.
                        if (downloadUrlCallback != null) {
                            downloadUrlCallback.addAdapterSubscrebe(rxSubscription);
                        }

                    }
                    else if(((TextView) v).getText().toString().equals("使用")) {

                        MyLog.e("dddddddddddd","");
                        // Looks through all stored gifts; when more than one has this id, the last
                        // one found decides the message and selectedGiftKey.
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
                                        // Copies only when the shared key is non-null and
                                        // non-empty, reading it at the moment the button is
                                        // pressed.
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
     * View lookups for one row, stored in that row's tag.
     */
    static class ViewHolder {
        public TextView game_numb;
        public TextView game_name;
        public TextView game_get;
        public TextView game_intro;
        public TextView gift_name;
    }

}
