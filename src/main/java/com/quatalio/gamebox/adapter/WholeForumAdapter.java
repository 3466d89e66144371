/*
 * Shows a list of forums backed by the list the caller passes in, which appendToList and
 * clearAndAdd change in place. Neither method redraws, so callers follow them with updateShow.
 * Each row shows the forum's logo, name, formatted subscriber count and a role label. Row clicks
 * go to the WholeForumItemClick listener when one is set.
 */
package com.quatalio.gamebox.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IViewHolder;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.AppDetailInfo;
import com.quatalio.gamebox.bean.comment.RecommendForumParcel;
import com.quatalio.gamebox.utils.GlideImageLoader;
import com.quatalio.gamebox.utils.StringUtils;
import com.quatalio.gamebox.widget.RoundImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 全部论坛
 */
public class WholeForumAdapter extends RecyclerView.Adapter<IViewHolder> {

    private Set<String> ids = new HashSet<>();

    private Context context;
    private List<RecommendForumParcel> dates;
    private List<AppDetailInfo> apps = new ArrayList<>();
    private WholeForumItemClick wholeForumItemClick;

    public WholeForumAdapter(Context context, List<RecommendForumParcel> dates) {
        this.context = context;
        this.dates = dates;
        ids.clear();
    }

    /**
     * Adds to the caller's list, so that list must be non-null and modifiable. A null argument
     * changes nothing.
     */
    public void appendToList(List<RecommendForumParcel> date) {
        if (date != null) {
            dates.addAll(date);
        }
    }

    /**
     * A null argument leaves the current rows in place rather than emptying the list.
     */
    public void clearAndAdd(List<RecommendForumParcel> date) {
        if (date != null) {
            dates.clear();
            dates.addAll(date);
        }
    }

    public void updateShow() {
        try {
            // Any exception thrown while notifying is printed and swallowed, so the view may not
            // redraw.
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent for layout params but not attached, because the
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_whole_forum_item, parent, false);
        return new itemGameViewHolder(view);
    }

    /**
     * Returns the adapter so the setter can be chained after the constructor.
     */
    public WholeForumAdapter setWholeForumItemClick(WholeForumItemClick wholeForumItemClick) {
        this.wholeForumItemClick = wholeForumItemClick;
        return this;
    }

    @Override
    public void onBindViewHolder(final IViewHolder holder, final int position) {
        final RecommendForumParcel forumParcel = dates.get(position);

        // The logo falls back to the default game icon. The label reads "管理员" when the forum has
        // no owner and "版主" otherwise.
        GlideImageLoader.displayImage(context, forumParcel.getLogo(), R.drawable.default_game_icon, ((itemGameViewHolder) holder).game_icon, false);
        ((itemGameViewHolder) holder).game_icon.setRectAdius(20);
        ((itemGameViewHolder) holder).game_name.setText(forumParcel.getName() + "");
        ((itemGameViewHolder) holder).ubscribe_number.setText(StringUtils.getFormatNumb(forumParcel.getSubscrible_num()));
        ((itemGameViewHolder) holder).Moderator.setText(forumParcel.getOwner() == null ? "管理员" : "版主");
        ((itemGameViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            // The listener captures the forum and position as they were at bind time.
            @Override
            public void onClick(View v) {
                // Clicks are ignored until a listener has been set.
                if (wholeForumItemClick != null) {
                    wholeForumItemClick.onForumItemClick(forumParcel, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return dates == null ? 0 : dates.size();
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change when rows are inserted above.
        return position;
    }

    class itemGameViewHolder extends IViewHolder {

        @BindView(R.id.game_icon)
        RoundImageView game_icon;
        @BindView(R.id.game_name)
        TextView game_name;
        @BindView(R.id.ubscribe_number)
        TextView ubscribe_number;
        @BindView(R.id.Moderator)
        TextView Moderator;
        @BindView(R.id.head_layout)
        RelativeLayout head_layout;


        public itemGameViewHolder(View convertView) {
            super(convertView);
            // Fills the annotated fields from the row view.
            ButterKnife.bind(this, convertView);
        }
    }


    public interface WholeForumItemClick {
        void onForumItemClick(RecommendForumParcel recommendForumParcel, int position);
    }
}
