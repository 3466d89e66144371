/*
 * Fills reusable grid cells with sub-category names from a list kept by reference. There is no
 * view holder, so each bind looks up the name view again.
 */
package com.quatalio.gamebox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.SortInfo;

import java.util.List;

/**
 * Grid adapter for the second-level categories of one category, each shown by its name. SortAdapter
 * handles the clicks.
 */
public class SortContentAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<SortInfo> dates;

    public SortContentAdapter(Context context, List<SortInfo> dates) {
        this.mInflater = LayoutInflater.from(context);
        this.dates = dates;
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells, so getView and getItem are then never asked for a
        // position.
        return dates == null ? 0 : dates.size();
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
        // Only a new cell is inflated; a recycled one just gets its text replaced.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_sort_content_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.sort_content_name)).setText(dates.get(position).getName());
        return convertView;
    }
}
