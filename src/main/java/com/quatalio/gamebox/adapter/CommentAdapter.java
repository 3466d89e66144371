/*
 * Renders a game's comment screen from state the caller sets: the comment list, the header entity,
 * and the loading and error flags. The setters only store values, and the caller redraws through
 * updateShow or its own notify call. Item count and view type both derive from showState(), so any
 * of those setters must be followed by a notify before the list is next laid out. Taps on the
 * header button, the retry row, the star filters and each comment all go to one
 * OnItemClickListener, which may be unset.
 */
package com.quatalio.gamebox.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.aspsine.irecyclerview.IViewHolder;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.GenreParcel;
import com.quatalio.gamebox.bean.comment.GameCommentEntity;
import com.quatalio.gamebox.bean.comment.GameCommentListEntity;
import com.quatalio.gamebox.utils.GlideImageLoader;
import com.quatalio.gamebox.utils.StringUtils;
import com.quatalio.gamebox.utils.TimeUtil;
import com.quatalio.gamebox.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A game's comments. Position 0 is the header: the average score, the star filters and the button
 * to write a comment. While loading, after a failure or with no comments, position 1 is one row
 * that says so; otherwise each later position is the comment of the index one less.
 */
public class CommentAdapter extends RecyclerView.Adapter<IViewHolder> {
    private static final int ITEM_HEAD = 0;
    private static final int ITEM_STATE = 1;
    private static final int ITEM_COMMENT = 2;
    /**
     * The star filters in the order of their filter_star values 1 to 4.
     */
    private static final String[] TYPES = {"全部", "好评", "中评", "差评"};

    private Context context;
    /**
     * Starts empty, so the empty row shows before setdate is called. It is replaced by the
     * caller's list, which must not be null because showState and getItemCount use it directly.
     */
    private List<GameCommentEntity> dates = new ArrayList<>();
    /**
     * May stay null. The header then leaves the score text as laid out or as last bound.
     */
    private GameCommentListEntity heardData;
    private OnItemClickListener listener;
    /**
     * Built once and attached to every new header holder, so the filter row keeps one list and one
     * click handler for the adapter's life.
     */
    private CommentCategoryAdapter categoryAdapter;
    private boolean isLoading;
    private boolean isError;

    public CommentAdapter(Context context) {
        this.context = context;
        List<GenreParcel> categoryList = new ArrayList<>();
        for (String type : TYPES) {
            categoryList.add(new GenreParcel(type));
        }
        categoryAdapter = new CommentCategoryAdapter(context, categoryList).setOnItemClickListener(new CommentCategoryAdapter.OnItemClickListener() {
            @Override
            public void onClick(GenreParcel genre) {
                if (listener != null) {
                    // The tapped genre's index plus one gives the filter_star value. For example,
                    // tapping the third filter, at index 2, sends 3.
                    listener.onCommentType(categoryList.indexOf(genre) + 1);
                }
            }
        });
    }

    public CommentAdapter setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * isLoading true shows the loading row, isError true the failure row with its retry; both false
     * show the comments. Callers notify afterwards.
     */
    public void isNetsuccess(boolean isLoading, boolean isError) {
        this.isLoading = isLoading;
        this.isError = isError;
    }

    public boolean getIsNetsuccess() {
        // Returns only the loading flag; the error flag has no getter.
        return isLoading;
    }

    public void setHeardData(GameCommentListEntity heardData) {
        this.heardData = heardData;
    }

    /**
     * Keeps the caller's list; callers notify afterwards.
     */
    public void setdate(List<GameCommentEntity> dates) {
        this.dates = dates;
    }

    public void updateShow() {
        notifyDataSetChanged();
    }

    private boolean showState() {
        // True while loading, after a failure, or with no comments. In each of these cases the
        // list shows exactly one status row under the header.
        return isLoading || isError || dates.isEmpty();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ITEM_HEAD;
        }
        // Every position after 0 shares one type, so when showState is true only position 1
        // exists.
        return showState() ? ITEM_STATE : ITEM_COMMENT;
    }

    @Override
    public int getItemCount() {
        // Example: five comments, not loading and no error, give 6 items. While loading there are
        // 2 items, whatever the list holds.
        return 1 + (showState() ? 1 : dates.size());
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == ITEM_HEAD) {
            HeadViewHolder holder = new HeadViewHolder(inflater.inflate(R.layout.adapter_game_comment_head_item, parent, false));
            holder.rv_category.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // Each new header holder gets the same categoryAdapter instance.
            holder.rv_category.setAdapter(categoryAdapter);
            return holder;
        } else if (viewType == ITEM_STATE) {
            return new StateViewHolder(inflater.inflate(R.layout.adapter_game_comment_state_item, parent, false));
        }
        return new CommentViewHolder(inflater.inflate(R.layout.adapter_game_comment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        if (holder instanceof HeadViewHolder) {
            HeadViewHolder head = (HeadViewHolder) holder;
            if (heardData != null && heardData.getStar_map() != null) {
                // The score text is the average as returned, followed by 分.
                head.tv_score.setText(heardData.getStar_map().getStar_avg() + "分");
            }
            // Listeners are set on every bind, replacing the one from the holder's previous use.
            head.tv_write_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.writeComment();
                    }
                }
            });
        } else if (holder instanceof StateViewHolder) {
            StateViewHolder state = (StateViewHolder) holder;
            // Loading takes priority, so with both flags true only the loading view shows. With
            // neither flag set the list was empty, so the empty text shows.
            state.loading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            state.faile.setVisibility(!isLoading && isError ? View.VISIBLE : View.GONE);
            state.empty.setVisibility(!isLoading && !isError ? View.VISIBLE : View.GONE);
            // The retry tap only calls onError. The flags change only through isNetsuccess.
            state.search_update_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onError();
                    }
                }
            });
        } else {
            // Position 0 is the header, so row 3 shows dates.get(2). The same index goes to
            // onClick.
            final int dataPosition = position - 1;
            final GameCommentEntity comment = dates.get(dataPosition);
            CommentViewHolder item = (CommentViewHolder) holder;
            // Name and avatar are set only when both the user info and its detail exist.
            if (comment.getPublishUserInfo() != null && comment.getPublishUserInfo().getDetail() != null) {
                item.tv_use_name.setText(comment.getPublishUserInfo().getDetail().getNick());
                GlideImageLoader.display(context, comment.getPublishUserInfo().getDetail().getHead(), R.drawable.ic_user_default, item.iv_use_head, false);
            }
            item.tv_use_time.setText(TimeUtil.showTimeFormat(comment.getCreate_time()));
            // Stars are scored out of 10, two to a star.
            item.rb_star.setRating(comment.getStar() / 2f);
            // Only the value 1 marks a deleted comment. Its text is replaced, but stars, counts
            // and clicks still apply, and isDelete is passed to onClick.
            final boolean isDelete = comment.getIsdelete() == 1;
            item.tv_content.setText(isDelete ? "该评论已删除" : comment.getContent());
            item.tv_zan_numb.setText(StringUtils.getFormatNumb(comment.getAgree_num()));
            item.tv_reply_numb.setText(StringUtils.getFormatNumb(comment.getReply_num()));
            item.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dataPosition, isDelete);
                    }
                }
            });
        }
    }

    /**
     * Every call site checks for a null listener first, so leaving it unset only drops the taps.
     */
    public interface OnItemClickListener {
        /**
         * position is the index of the comment in the list given to setdate.
         */
        void onClick(int position, boolean isDelete);

        void onError();

        /**
         * type is the filter_star value: 1 all, 2 good, 3 middling, 4 poor.
         */
        void onCommentType(int type);

        void writeComment();
    }

    public static class HeadViewHolder extends IViewHolder {
        TextView tv_score;
        TextView tv_write_comment;
        RecyclerView rv_category;

        public HeadViewHolder(View itemView) {
            super(itemView);
            tv_score = (TextView) itemView.findViewById(R.id.tv_score);
            tv_write_comment = (TextView) itemView.findViewById(R.id.tv_write_comment);
            rv_category = (RecyclerView) itemView.findViewById(R.id.rv_category);
        }
    }

    /**
     * Holds all three status views; onBindViewHolder shows one and hides the others.
     */
    public static class StateViewHolder extends IViewHolder {
        LinearLayout loading;
        LinearLayout faile;
        TextView search_update_again;
        TextView empty;

        public StateViewHolder(View itemView) {
            super(itemView);
            loading = (LinearLayout) itemView.findViewById(R.id.loading);
            faile = (LinearLayout) itemView.findViewById(R.id.faile);
            search_update_again = (TextView) itemView.findViewById(R.id.search_update_again);
            empty = (TextView) itemView.findViewById(R.id.empty);
        }
    }

    public static class CommentViewHolder extends IViewHolder {
        RoundImageView iv_use_head;
        TextView tv_use_name;
        TextView tv_use_time;
        RatingBar rb_star;
        TextView tv_content;
        TextView tv_zan_numb;
        TextView tv_reply_numb;

        public CommentViewHolder(View itemView) {
            super(itemView);
            iv_use_head = (RoundImageView) itemView.findViewById(R.id.iv_use_head);
            tv_use_name = (TextView) itemView.findViewById(R.id.tv_use_name);
            tv_use_time = (TextView) itemView.findViewById(R.id.tv_use_time);
            rb_star = (RatingBar) itemView.findViewById(R.id.rb_star);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_zan_numb = (TextView) itemView.findViewById(R.id.tv_zan_numb);
            tv_reply_numb = (TextView) itemView.findViewById(R.id.tv_reply_numb);
            iv_use_head.setRectAdius(360);
        }
    }
}
