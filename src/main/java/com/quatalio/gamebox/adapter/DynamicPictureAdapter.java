/*
 * Shows up to nine image URLs in a grid and opens ImageShowActivity at the tapped image. getView
 * loads each URL and records its ImageView in imageViews by position. It does this only when the
 * DynamicGrapeGridview parent's isOnMeasure flag is false. On a click, the recorded views, the
 * full URL list and the position are passed to the viewer.
 */
package com.quatalio.gamebox.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quatalio.gamebox.R;
import com.quatalio.gamebox.ui.community.ImageShowActivity;
import com.quatalio.gamebox.utils.GlideImageLoader;
import com.quatalio.gamebox.widget.DynamicGrapeGridview;

import java.util.List;

public class DynamicPictureAdapter extends BaseAdapter {

    static class ViewHolder {
        public ImageView game_icon;
    }

    private List<String> dates;//全部数据源
    private LayoutInflater mInflater = null;

    /**
     * Per-position ImageViews handed to the viewer; a slot stays null until its cell is bound
     * outside a measure pass.
     */
    private ImageView[] imageViews;

    public DynamicPictureAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * The view array is resized whenever the list size changes, so getView stays within it.
     */
    public void setDates(List<String> dates) {
        this.dates = dates;
        if (imageViews == null || imageViews.length != dates.size()) {
            imageViews = new ImageView[dates.size()];
        }
        notifyDataSetChanged();
    }

    private Context context;

    /**
     * This constructor does not size imageViews; getView allocates it on demand from dates.size().
     */
    public DynamicPictureAdapter(Context context, List<String> dates) {
        mInflater = LayoutInflater.from(context);
        this.dates = dates;
        this.context = context;
    }

    @Override
    public int getCount() {
        // More than nine URLs are cut to nine cells: a list of 12 gives positions 0 to 8, while
        // the viewer still receives all 12 URLs.
        if (dates == null) {
            return 0;
        } else if (dates.size() > 9) {
            return 9;
        } else {
            return dates.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_dynamic_picture, null);
            holder.game_icon = (ImageView) convertView
                    .findViewById(R.id.icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The parent must be a DynamicGrapeGridview or this cast throws; while it is measuring,
        // image loading, view recording and click binding are skipped.
        boolean isOnMeasure = ((DynamicGrapeGridview) parent).isOnMeasure;
        if (!isOnMeasure) {
            if (imageViews == null) {
                imageViews = new ImageView[dates.size()];
            }
            imageViews[position] = holder.game_icon;
            GlideImageLoader.displayImage(context, dates.get(position), R.drawable.default_game_icon, holder.game_icon, true);
            holder.game_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // context must be an Activity for this cast to succeed.
                    ImageShowActivity.startImageActivity((Activity) context, imageViews, dates, position, true);
                }
            });
        }
        return convertView;
    }

}
