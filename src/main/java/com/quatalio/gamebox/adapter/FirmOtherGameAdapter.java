/*
 * Feeds a list view with at most six game rows, each showing an icon, a name, an optional topic
 * label and a recommendation badge. The constructor stores the caller's list, an inflater and the
 * topic flag. getCount caps the row count. getView either inflates a new row or reuses a recycled
 * one, caching its child views in a ViewHolder kept as the view's tag, then fills them from the
 * list entry at that position.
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
import com.quatalio.gamebox.bean.AppDetailInfo;
import com.quatalio.gamebox.utils.GlideImageLoader;
import com.quatalio.gamebox.utils.StringUtils;
import com.quatalio.gamebox.widget.RoundImageView;

import java.util.List;

public class FirmOtherGameAdapter extends BaseAdapter {

    /**
     * Held by reference from the caller. getView reads it by position, so it must hold at least as
     * many entries as getCount reports.
     */
    private List<AppDetailInfo> dates;
    private LayoutInflater mInflater = null;
    private Context context;

    /**
     * When true every row shows its topic label; when false the label is set to GONE and takes no
     * layout space.
     */
    private boolean isNeedTopic;

    public FirmOtherGameAdapter(Context context , List<AppDetailInfo> dates, boolean isNeedTopic) {
        mInflater = LayoutInflater.from(context);
        this.dates = dates;
        this.context = context;
        this.isNeedTopic = isNeedTopic;

    }

    @Override
    public int getCount() {

        // Caps the row count at six: a list of 10 entries gives 6 rows, a list of 4 gives 4.
        return dates.size() <= 6 ? dates.size() : 6;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A null convertView means no row is free for reuse, so a new one is inflated and its
        // children are looked up once. A recycled row gets the same holder back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.adapter_geme_detail_other_game_item, null);
            holder.game_icon = (RoundImageView) convertView
                    .findViewById(R.id.game_icon);
            holder.game_name = (TextView) convertView
                    .findViewById(R.id.game_name);
            holder.remm_icon = (ImageView) convertView
                    .findViewById(R.id.remm_icon);
            holder.topic = (TextView) convertView.findViewById(R.id.topic);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Visibility is set on every bind because a recycled row may still carry the other state.
        if (isNeedTopic) {
            holder.topic.setVisibility(View.VISIBLE);
        } else {
            holder.topic.setVisibility(View.GONE);
        }

        AppDetailInfo appInfo = dates.get(position);
        if (appInfo != null) {
            // Appending an empty string turns a null name into the text "null" instead of
            // throwing.
            holder.game_name.setText(appInfo.getGame_name()+"");
            GlideImageLoader.displayImage(context, appInfo.getGame_icon(),
                    R.drawable.default_game_icon, holder.game_icon, false);
            holder.game_icon.setRectAdius(20.0f);
            // Badge codes: "0" clears the background, "1" shows the new badge and "2" the hot
            // badge. An empty value or any other code leaves the background as this row view last
            // had it.
            if (!StringUtils.isEmpty(appInfo.getRecommend())) {
                if (appInfo.getRecommend().equals("0")) {
                    holder.remm_icon.setBackgroundResource(0);

                } else if (appInfo.getRecommend().equals("1")) {
                    holder.remm_icon
                            .setBackgroundResource(R.drawable.remmend_new_icon);

                } else if (appInfo.getRecommend().equals("2")) {
                    holder.remm_icon
                            .setBackgroundResource(R.drawable.remmend_hot_icon);

                }
            }

        }

        return convertView;
    }

    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated.
     */
    static class ViewHolder {

        public RoundImageView game_icon;
        public TextView game_name;
        public TextView topic;
        public ImageView remm_icon;

    }

}
