/*
 * Feeds a grid with forum tiles from a list given at construction. getView reuses a tile's views
 * through a holder stored in the view's tag. It then fills the name and logo and, depending on the
 * flag, the subscriber count.
 */
package com.quatalio.gamebox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.comment.RecommendForumParcel;
import com.quatalio.gamebox.utils.GlideImageLoader;
import com.quatalio.gamebox.utils.StringUtils;
import com.quatalio.gamebox.widget.RoundImageView;

import java.util.List;

/**
 * Grid adapter for forums, like FirmOtherGameAdapter for games: at most eight, each its logo and
 * name, and its subscriber count when isNeedSubscrible is true.
 */
public class FirmOtherForumAdapter extends BaseAdapter {

    /**
     * May be null; getCount is the only method that checks it.
     */
    private List<RecommendForumParcel> dates;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Fixed at construction; decides whether the count line shows.
     */
    private boolean isNeedSubscrible;

    public FirmOtherForumAdapter(Context context, List<RecommendForumParcel> dates, boolean isNeedSubscrible) {
        mInflater = LayoutInflater.from(context);
        this.dates = dates;
        this.context = context;
        this.isNeedSubscrible = isNeedSubscrible;
    }

    @Override
    public int getCount() {
        // The forum list comes later than the row that holds the grid, so it may still be null.
        return dates == null ? 0 : Math.min(dates.size(), 8);
    }

    @Override
    public Object getItem(int position) {
        // The position comes from the grid and stays below getCount, so it is at most 7.
        return dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh view gets its holder and icon radius once; a recycled view reads its holder back
        // from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_hot_forum_item, parent, false);
            holder = new ViewHolder();
            holder.forum_icon = (RoundImageView) convertView.findViewById(R.id.forum_icon);
            holder.forum_name = (TextView) convertView.findViewById(R.id.forum_name);
            holder.subscribe_number = (TextView) convertView.findViewById(R.id.subscribe_number);
            holder.forum_icon.setRectAdius(20);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RecommendForumParcel forum = dates.get(position);
        // Concatenating "" turns the name into a String, so a null name shows as "null".
        holder.forum_name.setText(forum.getName() + "");
        GlideImageLoader.displayImage(context, forum.getLogo(), R.drawable.default_game_icon, holder.forum_icon, false);
        // Both branches set visibility because a recycled view keeps its last state.
        if (isNeedSubscrible) {
            holder.subscribe_number.setVisibility(View.VISIBLE);
            // The formatted count is followed by 关注.
            holder.subscribe_number.setText(StringUtils.getFormatNumb(forum.getSubscrible_num()) + "关注");
        } else {
            holder.subscribe_number.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Views of one tile, kept in that tile's tag.
     */
    static class ViewHolder {
        RoundImageView forum_icon;
        TextView forum_name;
        TextView subscribe_number;
    }
}
