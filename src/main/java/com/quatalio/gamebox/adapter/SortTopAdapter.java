/*
 * Fills reusable grid cells with an icon and a name for each entry of a list kept by reference.
 * getView keeps a ViewHolder in each cell's tag, so the views are found once per inflated cell and
 * then reused.
 */
package com.quatalio.gamebox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.SortTop;
import com.quatalio.gamebox.utils.GlideImageLoader;

import java.util.List;

/**
 * Grid adapter for the recommended entries at the top of the category screen: each its icon and
 * name. SortAdapter handles the clicks.
 */
public class SortTopAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    private List<SortTop> dates;

    public SortTopAdapter(Context context, List<SortTop> dates) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.dates = dates;
    }

    @Override
    public int getCount() {
        // Unlike SortContentAdapter there is no null check here, so the list must be non-null.
        return dates.size();
    }

    @Override
    public Object getItem(int position) {
        return dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a new cell: it is inflated and its holder stored as the tag for
        // later reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_sort_top_item, parent, false);
            holder = new ViewHolder();
            holder.sort_top_icon = (ImageView) convertView.findViewById(R.id.sort_top_icon);
            holder.sort_top_name = (TextView) convertView.findViewById(R.id.sort_top_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SortTop sortTop = dates.get(position);
        holder.sort_top_name.setText(sortTop.getName());
        // The image is requested again on every bind, so a recycled cell gets this entry's icon,
        // with default_game_icon passed as the default picture.
        GlideImageLoader.displayImage(context, sortTop.getIcon(), R.drawable.default_game_icon, holder.sort_top_icon, false);
        return convertView;
    }

    /**
     * Child views of one cell, found once at inflation.
     */
    static class ViewHolder {
        ImageView sort_top_icon;
        TextView sort_top_name;
    }
}
