/*
 * A ListView adapter for GiftInfo rows. Each row view is inflated once and its child views are
 * cached in a ViewHolder stored as the view's tag. Every bind fills in the game name, a start or
 * end time, the gift name and the icon. It also attaches two click handlers. One opens a dialog
 * that shows the gift key and copies it on confirm. The other opens GiftDetailActivity with the
 * GiftInfo as an extra. update replaces the contents of the list the adapter holds, instead of
 * swapping in a new list.
 */
package com.quatalio.gamebox.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.GiftInfo;
import com.quatalio.gamebox.ui.GiftDetailActivity;
import com.quatalio.gamebox.utils.CopyPaste;
import com.quatalio.gamebox.utils.GlideImageLoader;
import com.quatalio.gamebox.utils.MyLog;
import com.quatalio.gamebox.utils.StringUtils;
import com.quatalio.gamebox.utils.TimeUtil;
import com.quatalio.gamebox.widget.GameCdKeyDialog;
import com.quatalio.gamebox.widget.RoundImageView;

import java.util.List;

public class MyGiftAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    /**
     * Public and held by reference. update clears this list and then copies from its argument, so
     * passing this same list object to update would leave it empty.
     */
    public List<GiftInfo> datas;
    private Context context;


    public MyGiftAdapter(Context context, List<GiftInfo> datas) {
        mInflater = LayoutInflater.from(context);
        this.datas = datas;
        this.context = context;
    }

    public void update(List<GiftInfo> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, but getView and update still index or clear datas
        // directly.
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the GiftInfo, so callers must index datas themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row view is inflated and its children are looked up only when no recycled view is
        // offered. Otherwise the cached holder is taken from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_mygift_item, null);
            
            holder.game_icon = (RoundImageView) convertView.findViewById(R.id.mygift_icon);
            holder.game_name = (TextView) convertView.findViewById(R.id.mygift_numb);
            holder.gift_starttime = (TextView) convertView.findViewById(R.id.mygift_time);
            holder.gift_used = (TextView) convertView.findViewById(R.id.game_update);
            holder.gift_name = (TextView) convertView.findViewById(R.id.mygift_kuaiba);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.gift_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // StringUtils.isEmpty decides the fallback, so a missing game name shows the default label
        // instead of blank text.
        if (StringUtils.isEmpty(datas.get(position).getGame_name())) {
            holder.game_name.setText("快吧礼包");
        } else {
            holder.game_name.setText(datas.get(position).getGame_name());

        }




        if (datas.get(position).getStarttime() != null) {

            // When TimeUtil.compareTime returns a positive value for the start time, the start
            // time is shown. Otherwise the end time is shown, if there is one. Both strings must
            // parse as long values, or parseLong throws NumberFormatException. When neither branch
            // sets the text, the view keeps whatever it showed for its previous row.
            if (TimeUtil.compareTime(Long.parseLong(datas.get(position).getStarttime())) > 0) {

                holder.gift_starttime.setText("开启时间：" + TimeUtil.getStandardTime(Long.parseLong(datas.get(position).getStarttime())));
            } else {
                if (datas.get(position).getEndtime() != null) {
                    holder.gift_starttime.setText("结束时间：" + TimeUtil.getStandardTime(Long.parseLong(datas.get(position).getEndtime())));
                }
            }
        }


        // Only null falls back to the default gift name. An empty string is shown as it is, unlike
        // the game name check above.
        if (datas.get(position).getGiftbag_name() != null) {
            holder.gift_name.setText(datas.get(position).getGiftbag_name());
        } else {
            holder.gift_name.setText("快吧专项礼包");
        }

        // The icon loads with a default drawable as placeholder, and the corner radius is set
        // again on every bind.
        GlideImageLoader.displayImage(context, datas.get(position).getGame_icon(), R.drawable.default_game_icon, holder.game_icon, false);
        holder.game_icon.setRectAdius(5);
        // A new listener is made on every bind and captures this position, so it replaces the
        // listener left by the row that this recycled view showed before.
        holder.gift_used.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GameCdKeyDialog.Builder builder = new GameCdKeyDialog.Builder(context);
                builder.setTitle("领取成功");
                builder.setMessage(datas.get(position).getKey());
                builder.setPositiveButton("确认并复制",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {


                                // The key is copied only when it is non-null and non-empty. The
                                // dialog is dismissed in either case.
                                if (datas.get(position).getKey() != null && datas.get(position).getKey().length() > 0) {

                                    CopyPaste.copy(datas.get(position).getKey(), context);

                                }
                                dialog.dismiss();
                            }
                        });

                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        });


        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The intent is built and started even when the list is empty, and in that case it
                // carries no extras. The GiftInfo is passed whole under "gift_id", together with a
                // fixed source string.
                Intent intent = new Intent(context, GiftDetailActivity.class);
                if (datas != null && datas.size() > 0) {
                    intent.putExtra("gift_id", datas.get(position));
                    intent.putExtra("source", "4");
                    MyLog.e("kasdgahgdhagdjadfs", datas.get(position).getId() + "");

                }


                context.startActivity(intent);

            }
        });

        return convertView;
    }


    /**
     * Static, so it holds no reference to the adapter. It exists only to cache the row's child
     * views through the view tag.
     */
    static class ViewHolder {
        public RoundImageView game_icon;
        public TextView game_name;
        public TextView gift_used;
        public TextView gift_starttime;
        public TextView gift_name;
        public RelativeLayout layout;

    }

}
