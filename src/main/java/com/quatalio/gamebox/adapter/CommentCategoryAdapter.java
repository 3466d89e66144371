/*
 * Shows a list of genres as selectable rows, drawing the row at the selected index in blue with a
 * visible underline and every other row in black without it. Binding attaches a click handler that
 * reports the tapped genre to the registered listener, moves the selection there and redraws all
 * rows so the previous highlight is cleared.
 */
package com.quatalio.gamebox.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.GenreParcel;

import java.util.ArrayList;
import java.util.List;

public class CommentCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts at 0, so the first genre is highlighted before any tap.
     */
    private int selectPos = 0;
    private Context context;
    private List<GenreParcel> categoryList = new ArrayList<>();
    private OnItemClickListener listener;

    public CommentCategoryAdapter(Context context, List<GenreParcel> categoryList) {
        this.context = context;
        this.categoryList = categoryList;
    }

    /**
     * Returns the adapter itself so the call can be chained after construction.
     */
    public CommentCategoryAdapter setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_category_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).tvCategory.setText(categoryList.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap neither reports the genre nor changes the highlight.
                if (listener != null) {
                    listener.onClick(categoryList.get(position));
                    selectPos = position;
                    // A full refresh is needed because the previously highlighted row must also be
                    // rebound to black.
                    notifyDataSetChanged();
                }
            }
        });
        // Both branches set colour and visibility because a recycled holder keeps the styling of
        // the last row it showed.
        if (selectPos == position) {
            ((ViewHolder) holder).tvCategory.setTextColor(ContextCompat.getColor(context, R.color.blue));
            ((ViewHolder) holder).view.setVisibility(View.VISIBLE);
        } else {
            ((ViewHolder) holder).tvCategory.setTextColor(ContextCompat.getColor(context, R.color.black));
            ((ViewHolder) holder).view.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return categoryList == null ? 0 : categoryList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.category_text)
        TextView tvCategory;
        @BindView(R.id.category_line)
        View view;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        public void onClick(GenreParcel genre);
    }
}
