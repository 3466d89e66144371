/*
 * Lists users with avatar, nick and follow button, drawn from a list the adapter keeps itself.
 * updatedata appends only the users beyond those already shown, and updatedataWithClear replaces
 * all rows. Each bind reads the current user's uid from SPUtils to decide on the button, styles it
 * from follow_status, and on a tap passes the uid and the requested state to the follow listener.
 */
package com.quatalio.gamebox.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.irecyclerview.IViewHolder;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.UserDataParcel;
import com.quatalio.gamebox.utils.GlideImageLoader;
import com.quatalio.gamebox.utils.SPUtils;
import com.quatalio.gamebox.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Users followed or following: avatar, nick and a follow button, which the user's own row lacks.
 * A row tap and a follow tap go to the listeners; the follow state changes when the screen hands
 * back the updated list.
 */
public class FansFocusListAdapter extends RecyclerView.Adapter<IViewHolder> {

    /**
     * The adapter's own list: both update methods copy entries into it rather than keeping the
     * caller's list.
     */
    private List<UserDataParcel> dates = new ArrayList<>();
    private Context context;
    private OnItemClickListener onItemClickListener;
    private OnFollowClickListener onFollowClickListener;

    public FansFocusListAdapter(Context context) {
        this.context = context;
    }

    public FansFocusListAdapter setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public FansFocusListAdapter setOnFollowClickListener(OnFollowClickListener onFollowClickListener) {
        this.onFollowClickListener = onFollowClickListener;
        return this;
    }

    /**
     * 更新data
     */
    public void updatedata(List<UserDataParcel> users) {
        // The screen passes its whole list again, so only the users beyond the shown rows are new.
        dates.addAll(users.subList(Math.min(dates.size(), users.size()), users.size()));
        // With 20 rows shown and 30 users passed, the append above adds users 20 to 29. With 30
        // shown and 25 passed, min gives 25 and the sublist is empty, so nothing is added or
        // removed.
        notifyDataSetChanged();
    }

    /**
     * 更新data
     */
    public void updatedataWithClear(List<UserDataParcel> users) {
        // Clearing first makes the rows exactly the passed users, in their order.
        dates.clear();
        dates.addAll(users);
        notifyDataSetChanged();
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_fans_focus_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, final int position) {
        final UserDataParcel user = dates.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // Name and avatar are set only when the user has a detail.
        if (user.getDetail() != null) {
            viewHolder.tv_name.setText(user.getDetail().getNick());
            GlideImageLoader.displayImage(context, user.getDetail().getHead(), R.drawable.ic_user_default, viewHolder.iv_avator, false);
        }
        // A user with no uid never matches, so the button shows.
        if (user.getUid() != null && user.getUid().equals(SPUtils.getUserdata(context).getUid())) {
            viewHolder.tv_follow.setVisibility(View.GONE);
        } else {
            viewHolder.tv_follow.setVisibility(View.VISIBLE);
            // Only follow_status 1 counts as followed; any other value shows the follow style.
            final boolean followed = user.getFollow_status() == 1;
            if (followed) {
                viewHolder.tv_follow.setText("已关注");
                viewHolder.tv_follow.setTextColor(Color.parseColor("#999999"));
                viewHolder.tv_follow.setBackgroundResource(R.drawable.ic_focused);
            } else {
                viewHolder.tv_follow.setText("关注");
                viewHolder.tv_follow.setTextColor(Color.parseColor("#4ca7fa"));
                viewHolder.tv_follow.setBackgroundResource(R.drawable.selector_add_focus);
            }
            viewHolder.tv_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onFollowClickListener != null) {
                        // Passes the opposite of the state shown at bind time, which is the state
                        // the tap asks for. followed is fixed per bind, so a second tap before the
                        // new list arrives asks for the same state.
                        onFollowClickListener.onClick(user.getUid(), !followed);
                    }
                }
            });
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is the one captured at bind time.
                    onItemClickListener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public interface OnFollowClickListener {
        void onClick(String uid, boolean isToFollow);
    }

    public static class ViewHolder extends IViewHolder {
        RoundImageView iv_avator;
        TextView tv_name;
        TextView tv_follow;

        /**
         * Views are looked up once per holder, and the avatar's corner radius is set here rather
         * than on each bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            iv_avator = (RoundImageView) itemView.findViewById(R.id.iv_avator);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_follow = (TextView) itemView.findViewById(R.id.tv_follow);
            iv_avator.setRectAdius(360);
        }
    }
}
