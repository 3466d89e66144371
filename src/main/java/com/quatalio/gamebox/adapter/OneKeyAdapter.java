/*
 * A ListView adapter for choosing games from a list of AppDetailInfo, with a check box on each
 * row. Each item keeps its own check state as 1 or 0. down_list mirrors the checked items and
 * getDownList exposes it. Every row view holds a left and a right half, and the parity of the
 * position decides which half is shown and bound. The two branches are otherwise identical.
 * Tapping the visible half toggles its check box. The check box listener then writes the new state
 * back to the item and adds the item to down_list or removes it.
 */
package com.quatalio.gamebox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.AppDetailInfo;
import com.quatalio.gamebox.utils.MyLog;
import com.quatalio.gamebox.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class OneKeyAdapter extends BaseAdapter {
    /**
     * Items are added when bound with a non-zero check, unless down_list already holds them, so
     * scrolling back over a row does not add it again.
     */
    public List<AppDetailInfo> down_list=new ArrayList<>();
    /**
     * Held by reference. getCount treats null as empty, but getView indexes it directly.
     */
    public List<AppDetailInfo> list;


    private LayoutInflater mInflater = null;
    private Context context;


    public OneKeyAdapter(Context context, List<AppDetailInfo> list) {
        mInflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;

    }



    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the AppDetailInfo.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // One layout with both halves is inflated per new row view. Its children are cached in a
        // holder kept as the view's tag and reused on recycled views.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_onekeyinstallation_one_item, null);

            holder.left_layout = (LinearLayout) convertView.findViewById(R.id.one);
            holder.right_layout = (LinearLayout) convertView.findViewById(R.id.two);

            holder.left_icon = (RoundImageView) convertView.findViewById(R.id.game_icon);
            holder.right_icon = (RoundImageView) convertView.findViewById(R.id.game_icon_two);



            holder.left_select = (CheckBox) convertView.findViewById(R.id.select_icon);
            holder.right_select = (CheckBox) convertView.findViewById(R.id.select_icon_two);

            holder.left_gname = (TextView) convertView.findViewById(R.id.game_name);
            holder.right_gname = (TextView) convertView.findViewById(R.id.game_name_two);

            holder.left_gintroduce = (TextView) convertView.findViewById(R.id.game_intro);
            holder.right_gintroduce = (TextView) convertView.findViewById(R.id.game_intro_two);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so the listeners below write their changes into this item, not into whichever item
        // the recycled view shows later.
        final AppDetailInfo appDetailInfo=list.get(position);
        // odd positions use the right-hand layout, even ones the left-hand layout
        if((position+1)%2==0){
            // Only one half is visible. The hidden half keeps the data and listeners from an
            // earlier bind, but it cannot be seen or tapped.
            holder.right_layout.setVisibility(View.VISIBLE);
            holder.left_layout.setVisibility(View.GONE);

            Glide.with(context).load(appDetailInfo.getGame_icon()).into(holder.right_icon);
            holder.right_icon.setRectAdius(5);
            holder.right_gname.setText(appDetailInfo.getGame_name());
            holder.right_gintroduce.setText(appDetailInfo.getGame_short_intro());
            // Logs the check box state as it was left by the previous bind, before it is reset
            // below.
            MyLog.e("选择",holder.right_select.isChecked()+"");

            // setChecked runs before the new listener is attached, so the listener left by the
            // holder's previous row is cleared first.
            holder.right_select.setOnCheckedChangeListener(null);
            // Any non-zero check value counts as checked.
            holder.right_select.setChecked(appDetailInfo.getCheck()==0?false:true);

            // contains and remove on down_list compare items with AppDetailInfo.equals.
            if (appDetailInfo.getCheck()!=0 && !down_list.contains(appDetailInfo)){

                down_list.add(appDetailInfo);
            }
            final ViewHolder finalHolder = holder;
            // Tapping anywhere on the half flips the check box. Because the listener below is
            // attached by then, the tap also updates the item and down_list.
            holder.right_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalHolder.right_select.isChecked()) {
                        finalHolder.right_select.setChecked(false);
                    } else {
                        finalHolder.right_select.setChecked(true);
                    }
                }
            });

            holder.right_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Writing the state back to the item is what restores the check box correctly
                    // when this row is bound again after scrolling.
                    appDetailInfo.setCheck(isChecked ? 1 : 0);
                    if (isChecked){
                        // Fires only on a real change, so a tap from unchecked adds the item and a
                        // tap from checked removes its first equal entry.
                        down_list.add(appDetailInfo);

                    }else {
                        down_list.remove(appDetailInfo);
                    }
                }
            });
        }else {
            // Worked example: position 3 gives (3+1)%2 == 0, so it uses the right half. Position 2
            // gives 3%2 == 1, so it uses the left half, as do all even positions.
            holder.right_layout.setVisibility(View.GONE);
            holder.left_layout.setVisibility(View.VISIBLE);
            Glide.with(context).load(appDetailInfo.getGame_icon()).into(holder.left_icon);
            holder.left_icon.setRectAdius(5);
            holder.left_gname.setText(appDetailInfo.getGame_name());
            holder.left_gintroduce.setText(appDetailInfo.getGame_short_intro());
            MyLog.e("选择",holder.left_select.isChecked()+"");

            // Cleared before setChecked for the same reason as on the right half.
            holder.left_select.setOnCheckedChangeListener(null);
            holder.left_select.setChecked(appDetailInfo.getCheck()==0?false:true);
            if (appDetailInfo.getCheck()!=0 && !down_list.contains(appDetailInfo)){
                down_list.add(appDetailInfo);
            }
            final ViewHolder finalHolder1 = holder;
            holder.left_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalHolder1.left_select.isChecked()) {
                        finalHolder1.left_select.setChecked(false);
                    } else {
                        finalHolder1.left_select.setChecked(true);
                    }
                }
            });
            // Mirrors the right half's listener: it stores 1 or 0 on the item and keeps down_list
            // in step.
            holder.left_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    appDetailInfo.setCheck(isChecked ? 1 : 0);
                    if (isChecked){
                        down_list.add(appDetailInfo);

                    }else {
                        down_list.remove(appDetailInfo);
                    }
                }
            });
        }


        return convertView;
    }

    /**
     * Returns the adapter's own list, so changes the caller makes to it also change what the
     * adapter tracks.
     */
    public List<AppDetailInfo> getDownList(){
        return down_list;
    }


    /**
     * Holds the views of both halves, because one row view serves either parity depending on the
     * position it is bound to.
     */
    static class ViewHolder {
        LinearLayout left_layout;
        LinearLayout right_layout;

        CheckBox left_select;
        CheckBox right_select;

        TextView left_gname;
        TextView right_gname;

        TextView left_gintroduce;
        TextView right_gintroduce;

        RoundImageView left_icon;
        RoundImageView right_icon;


    }
}
