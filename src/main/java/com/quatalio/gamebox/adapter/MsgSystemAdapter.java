/*
 * Shows system messages in a RecyclerView from a list the adapter owns; setdate copies each page
 * into it and redraws every row. onBindViewHolder casts each holder to its own ViewHolder, so only
 * holders made by onCreateViewHolder can be bound.
 */
package com.quatalio.gamebox.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.irecyclerview.IViewHolder;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.MsgListParcel;
import com.quatalio.gamebox.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * desc ：系统消息的adapter, one row per message: title, time and text
 */
public class MsgSystemAdapter extends RecyclerView.Adapter<IViewHolder> {

    /**
     * Owned by the adapter and never replaced, so getItemCount and binding always read the same
     * list.
     */
    private List<MsgListParcel> dates = new ArrayList<>();
    private Context context;

    public MsgSystemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends a page of messages; with isRefresh true the old rows are cleared first.
     */
    public void setdate(List<MsgListParcel> dates, boolean isRefresh) {
        if (isRefresh) {
            this.dates.clear();
        }
        // addAll copies the elements, so later changes to the caller's list do not reach the rows;
        // a null page throws.
        this.dates.addAll(dates);
        notifyDataSetChanged();
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_msg_system_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        // The time goes through TimeUtil.showTimeFormat; title and content are shown as they are.
        MsgListParcel msg = dates.get(position);
        ((ViewHolder) holder).tv_title.setText(msg.getTitle());
        ((ViewHolder) holder).tv_time.setText(TimeUtil.showTimeFormat(msg.getCreate_time()));
        ((ViewHolder) holder).tv_content.setText(msg.getContent());
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    public static class ViewHolder extends IViewHolder {
        TextView tv_title;
        TextView tv_time;
        TextView tv_content;

        /**
         * Views are looked up once per holder, not on each bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
