/*
 * Adds two row kinds to the post list adapter, chosen from each entry's date type: pinned-post
 * rows and a more/less row. getItemViewType and onBindViewHolder read the adapter's own reference
 * to the list given to setDatas, which also passes it to the parent through setdate. Rows of other
 * types fall through to the parent's creation and binding. Tapping the more/less row rewrites the
 * show flag of every pinned entry and redraws the list.
 */
package com.quatalio.gamebox.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.irecyclerview.IViewHolder;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.comment.GameCommentEntity;
import com.quatalio.gamebox.utils.HPCommunityListener;
import com.quatalio.gamebox.utils.PDItemClickListen;

import java.util.List;

/**
 * A forum's posts: the post rows of CommutyAdapter, led by the pinned posts (date type 2) and, when
 * there are more than two of those, a row (date type 1) that opens and closes the rest. Each row
 * is the entry of the same index in the list given to setDatas; a pinned post whose show is 0 takes
 * no room.
 */
public class CommunityHomepageViewpagerAdapter extends CommutyAdapter {
    /**
     * View type numbers for pinned and more/less rows. They must differ from any type the parent
     * returns, because onCreateViewHolder checks them before falling back to the parent.
     */
    private static final int ITEM_TOP = 6;
    private static final int ITEM_TOP_MORE = 7;
    private Context context;
    private List<GameCommentEntity> datas;
    /**
     * Kept here as well as in the parent because the click handlers below read these fields.
     */
    private HPCommunityListener hpCommunityListener;
    private PDItemClickListen onItemClickListen;

    public CommunityHomepageViewpagerAdapter(Context context) {
        super(context);
        this.context = context;
        setShowTopInfo(false);
    }

    @Override
    public CommunityHomepageViewpagerAdapter setHPCommunityListener(HPCommunityListener hpCommunityListener) {
        super.setHPCommunityListener(hpCommunityListener);
        this.hpCommunityListener = hpCommunityListener;
        return this;
    }

    @Override
    public CommunityHomepageViewpagerAdapter setOnItemClickListen(PDItemClickListen onItemClickListen) {
        super.setOnItemClickListen(onItemClickListen);
        this.onItemClickListen = onItemClickListen;
        return this;
    }

    /**
     * Must be called before the list is laid out, because getItemViewType indexes this list by
     * position.
     */
    public void setDatas(List<GameCommentEntity> datas) {
        this.datas = datas;
        setdate(datas);
    }

    @Override
    public int getItemViewType(int position) {
        // Date type 2 becomes a pinned row and 1 the more/less row; any other value is left to the
        // parent.
        int dateType = datas.get(position).getDate_type();
        if (dateType == 2) {
            return ITEM_TOP;
        } else if (dateType == 1) {
            return ITEM_TOP_MORE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TOP) {
            return new TopViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_community_top_item, parent, false));
        } else if (viewType == ITEM_TOP_MORE) {
            return new TopMoreViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_community_top_more_item, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, final int position) {
        if (holder instanceof TopViewHolder) {
            final GameCommentEntity info = datas.get(position);
            // Only show equal to 1 makes the row visible.
            boolean show = info.getShow() == 1;
            // Holders are recycled, so both branches set height and visibility. A row that was
            // hidden before gets WRAP_CONTENT and VISIBLE back when it is bound to a shown entry.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            params.height = show ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
            holder.itemView.setLayoutParams(params);
            holder.itemView.setVisibility(show ? View.VISIBLE : View.GONE);
            ((TopViewHolder) holder).tv_top_title.setText(info.getTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hpCommunityListener != null) {
                        // The click hands the position captured at bind time to both listeners;
                        // pdItemClick gets it twice, along with false.
                        hpCommunityListener.addCommunityView(position);
                    }
                    if (onItemClickListen != null) {
                        onItemClickListen.pdItemClick(info, false, position, position);
                    }
                }
            });
        } else if (holder instanceof TopMoreViewHolder) {
            final GameCommentEntity more = datas.get(position);
            // open true offers to show the pinned posts beyond the first two.
            ((TopMoreViewHolder) holder).tv_top_more.setText(more.isOpen() ? "展开更多置顶" : "收起");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With five pinned entries and open true, showAll is true, so all five get
                    // show 1; open becomes false and the label reads 收起. On the next tap showAll
                    // is false, so only the first two pinned entries in list order (pinned 0 and
                    // 1) get show 1, the other three get 0, and open becomes true.
                    boolean showAll = more.isOpen();
                    int pinned = 0;
                    for (GameCommentEntity entity : datas) {
                        if (entity.getDate_type() == 2) {
                            entity.setShow(showAll || pinned < 2 ? 1 : 0);
                            // The counter rises only on pinned entries, so other rows between them
                            // don't count toward the first two.
                            pinned++;
                        }
                    }
                    // Flipped after the loop, which read the old value into showAll.
                    more.setOpen(!showAll);
                    // Rebinds every row, so pinned rows take their new heights and this row its
                    // new label.
                    notifyDataSetChanged();
                }
            });
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    /**
     * Row for one pinned post; holds its title view.
     */
    public static class TopViewHolder extends IViewHolder {
        TextView tv_top_title;

        public TopViewHolder(View itemView) {
            super(itemView);
            tv_top_title = (TextView) itemView.findViewById(R.id.tv_top_title);
        }
    }

    /**
     * Row for the more/less control; holds its label.
     */
    public static class TopMoreViewHolder extends IViewHolder {
        TextView tv_top_more;

        public TopMoreViewHolder(View itemView) {
            super(itemView);
            tv_top_more = (TextView) itemView.findViewById(R.id.tv_top_more);
        }
    }
}
