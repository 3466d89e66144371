/*
 * Shows saved drafts and drives three actions on them through listeners set with chainable
 * setters. onBindViewHolder fills a row from the draft at its position and picks between the post
 * form (label, title, text taken from html) and the other form, which has no title. It then wires
 * the row, send and delete buttons to that draft. The edit flag set by seEditMode swaps which of
 * the send and delete buttons each row shows. Deletion happens here: the draft leaves storage by
 * its timestamp, then the list, and only then is the delete listener told.
 */
package com.quatalio.gamebox.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.irecyclerview.IViewHolder;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.DraftData;
import com.quatalio.gamebox.bean.ImgParcel;
import com.quatalio.gamebox.utils.DraftUtil;
import com.quatalio.gamebox.utils.GlideImageLoader;
import com.quatalio.gamebox.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved drafts, newest first: kind, title or text, first picture and date. A tap reopens the
 * draft, the send button publishes it again, and in edit mode the delete button removes it from
 * storage and from the list.
 */
public class DraftListAdapter extends RecyclerView.Adapter<IViewHolder> {

    private Context context;
    /**
     * Starts empty, so the list shows no rows until setDraftDataList is called.
     */
    private List<DraftData> dates = new ArrayList<>();
    /**
     * False by default, so rows first show the send button and hide delete.
     */
    private boolean isEditMode;
    private OnItemClickListener onItemClickListener;
    private OnDelClickListener onDelClickListener;
    private OnRetryClickListener onRetryClickListener;

    public DraftListAdapter(Context context) {
        this.context = context;
    }

    public DraftListAdapter setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public DraftListAdapter setOnDelClickListener(OnDelClickListener onDelClickListener) {
        this.onDelClickListener = onDelClickListener;
        return this;
    }

    public DraftListAdapter setOnRetryClickListener(OnRetryClickListener onRetryClickListener) {
        this.onRetryClickListener = onRetryClickListener;
        return this;
    }

    /**
     * Keeps the caller's list, so a delete here removes the draft from it too.
     */
    public void setDraftDataList(List<DraftData> draftDataList) {
        dates = draftDataList;
        notifyDataSetChanged();
    }

    public void seEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        // Rebinds all rows, since every row's buttons depend on the flag.
        notifyDataSetChanged();
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_draft_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        final DraftData draftData = dates.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // Any type other than typePost is shown in the second form, with no title.
        if (draftData.getType() == DraftData.typePost) {
            viewHolder.tv_type.setText("帖子");
            viewHolder.tv_title.setVisibility(View.VISIBLE);
            viewHolder.tv_title.setText(draftData.getTitle());
            // A post's text is the editor's html.
            viewHolder.tv_content.setText(StringUtils.Html2Text(draftData.getContent()));
        } else {
            viewHolder.tv_type.setText("动态");
            viewHolder.tv_title.setVisibility(View.GONE);
            viewHolder.tv_content.setText(draftData.getContent());
        }
        viewHolder.tv_date.setText(draftData.getDate());
        List<ImgParcel> pics = draftData.getPicList();
        // A null or empty picture list hides the image. Otherwise only the first picture is
        // loaded, with the given default drawable.
        if (pics == null || pics.isEmpty()) {
            viewHolder.iv_pic.setVisibility(View.GONE);
        } else {
            viewHolder.iv_pic.setVisibility(View.VISIBLE);
            GlideImageLoader.displayImage(context, pics.get(0).getImg(), R.drawable.game_intro_pic_default, viewHolder.iv_pic, false);
        }
        // Exactly one of delete and send is visible in each row.
        viewHolder.tv_delete.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        viewHolder.tv_retry.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
        // Listeners are set anew on each bind, so a recycled row acts on the draft it now shows,
        // held in draftData.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(draftData);
                }
            }
        });
        viewHolder.tv_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRetryClickListener != null) {
                    onRetryClickListener.onClick(draftData);
                }
            }
        });
        viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage is keyed by the timestamp as a string; for example, timestamp 12345
                // deletes key "12345".
                DraftUtil.delDraft(draftData.getTimestamp() + "");
                // Removed by object rather than by the bound position, so the right draft goes
                // even if rows have moved since this bind.
                dates.remove(draftData);
                notifyDataSetChanged();
                // Called after the list has changed, so the listener sees the new count.
                if (onDelClickListener != null) {
                    onDelClickListener.onClick();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    public interface OnItemClickListener {
        void onClick(DraftData draftData);
    }

    /**
     * Only signals that a delete happened; the draft is already gone from both storage and the
     * list.
     */
    public interface OnDelClickListener {
        void onClick();
    }

    public interface OnRetryClickListener {
        void onClick(DraftData draftData);
    }

    /**
     * Holds a row's views, looked up once for each inflated row.
     */
    public static class ViewHolder extends IViewHolder {
        TextView tv_type;
        TextView tv_title;
        TextView tv_content;
        TextView tv_date;
        ImageView iv_pic;
        TextView tv_retry;
        TextView tv_delete;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
            tv_retry = (TextView) itemView.findViewById(R.id.tv_retry);
            tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
        }
    }
}
