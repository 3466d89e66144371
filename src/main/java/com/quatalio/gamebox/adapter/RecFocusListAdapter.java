/*
 * A RecyclerView adapter that shows at most ten recommended users, each with a nick, a follower
 * count and an avatar. The data lives in the adapter's own list, which can be appended to or
 * replaced. Tapping a row passes that row's recommended user to the TopUserClickListener type
 * declared in DynamicListAdapter, if a listener has been set.
 */
package com.quatalio.gamebox.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IViewHolder;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.RecUserParcel;
import com.quatalio.gamebox.utils.GlideImageLoader;
import com.quatalio.gamebox.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class RecFocusListAdapter extends RecyclerView.Adapter<IViewHolder> {


    /**
     * Owned by the adapter and starts empty, so getItemCount sees a list, not null, unless other
     * code assigns this field.
     */
    List<RecUserParcel> dates = new ArrayList<>();
    private Context context;
    private DynamicListAdapter.TopUserClickListener topUserClickListener;


    public RecFocusListAdapter(Context context) {
        this.context = context;
    }

    public RecFocusListAdapter setTopUserClickListener(DynamicListAdapter.TopUserClickListener topUserClickListener) {
        this.topUserClickListener = topUserClickListener;
        return this;
    }


    /**
     * 更新data
     *
     */
    public void updatedata(List<RecUserParcel> users) {
        // Appends to the existing rows. updatedataWithClear replaces them instead.
        dates.addAll(users);
        notifyDataSetChanged();
    }

    /**
     * 更新data
     *
     */
    public void updatedataWithClear(List<RecUserParcel> users) {
        // Clears first, so the new list fully replaces the old one.
        dates.clear();
        dates.addAll(users);
        notifyDataSetChanged();
    }


    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rec_focus, parent, false);
        // Only this holder type is ever created, which is what makes the casts in onBindViewHolder
        // hold.
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, final int position) {
        ((ViewHolder) holder).tvNick.setText(dates.get(position).getRecommend_user().getDetail().getNick());
        // Counts above 9999 show as "9999+". For example, 12000 shows "关注量9999+", while 9999 shows
        // the exact number.
        if (dates.get(position).getFans().getTotal()>9999){
            ((ViewHolder) holder).tvFansCount.setText("关注量9999+");
        }else{
            ((ViewHolder) holder).tvFansCount.setText("关注量" + dates.get(position).getFans().getTotal());
        }

        GlideImageLoader.displayImage(context, dates.get(position).getRecommend_user().getDetail().getHead(), R.drawable.ic_user_default, ((ViewHolder)holder).ivAvator1, false);

        ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a tap does nothing. The listener gets the user at the
                // position captured when the row was bound.
                if (topUserClickListener != null) {
                    topUserClickListener.onClick(dates.get(position).getRecommend_user());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Caps the rows shown at ten: 15 users give 10 rows, 3 users give 3 rows.
        return dates == null ? 0 : (dates.size() > 10 ? 10 : dates.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder extends IViewHolder {
        @BindView(R.id.iv_avator1)
        RoundImageView ivAvator1;
        @BindView(R.id.iv_title1)
        TextView tvNick;
        @BindView(R.id.tv_comment_count1)
        TextView tvFansCount;

        public ViewHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
            // The corner radius is set once, when the holder is created, because every row uses
            // the same value.
            ivAvator1.setRectAdius(360);

        }
    }


}
