/*
 * Shows a sequence of image URLs, one per row, choosing the row layout from a mode string when a
 * row is first inflated and the placeholder image from the same string on each bind. Separator
 * views are toggled so the first row gets a leading spacer and the last row a trailing one in
 * place of its normal divider.
 */
package com.quatalio.gamebox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.quatalio.gamebox.R;
import com.quatalio.gamebox.utils.GlideImageLoader;

import java.util.List;

public class CustomArrayAdapter extends ArrayAdapter {

    private LayoutInflater mInflater;
    String horizontal;
    private Context context;

    private List<String> urls;

    public CustomArrayAdapter(Context context, List<String> urls, String horizontal) {
        // The base adapter's own list stays empty; getCount is overridden to use urls instead.
        super(context, R.layout.custom_data_view);
        this.context = context;

        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.horizontal = horizontal;
        this.urls = urls;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder;
        View v = view;
        if (v == null) {
            // horizontal must not be null, since equals is called on it; "1" picks the horizontal
            // layout.
            if (horizontal.equals("1")) {//横着
                v = mInflater.inflate(R.layout.custom_heng_data_view, parent, false);

            } else {
                v = mInflater.inflate(R.layout.custom_data_view, parent, false);
            }
            holder = new Holder();
            holder.imageView = (ImageView) v.findViewById(R.id.imageView);
            holder.view = (View) v.findViewById(R.id.view);
            holder.view1 = (View) v.findViewById(R.id.view_1);
            holder.view2 = (View) v.findViewById(R.id.view_2);
            v.setTag(holder);
        } else {
            holder = (Holder) v.getTag();
        }
        // Mode "2" uses the portrait placeholder; "1" and any other value use the horizontal one.
        if (horizontal.equals("2")) {

            GlideImageLoader.displayImage(context, urls.get(position),
                    R.drawable.game_intro_pic_default, holder.imageView, true);
        } else {
            GlideImageLoader.displayImage(context, urls.get(position),
                    R.drawable.heng_game_intro_pic_default, holder.imageView, true);

        }
        if (position == 0) {//第一条
            holder.view1.setVisibility(View.VISIBLE);
        } else {
            holder.view1.setVisibility(View.GONE);
        }
        // With three URLs, row 2 hides the divider and shows view2; with a single URL, row 0 shows
        // both view1 and view2.
        if (position ==urls.size()-1 ){
            holder.view.setVisibility(View.GONE);
            holder.view2.setVisibility(View.VISIBLE);

        } else {
            holder.view.setVisibility(View.VISIBLE);
            holder.view2.setVisibility(View.GONE);
        }
        return v;
    }

    @Override
    public int getCount() {
        return urls.size() ;
    }

    private static class Holder {
        public ImageView imageView;
        public  View view; public  View view1; public  View view2;
    }
}
