/*
 * A RecyclerView adapter that shows one comment item layout per entry in a list of AppDetailInfo.
 * The isZan flag is fixed at construction and read by every PostViewHolder when it is created, to
 * show or hide the time, comment text and like rows. The number of rows follows the list, but
 * binding does not read the list entries. Each row gets the same three user names for the rich
 * text view and one of two fixed strings, chosen by whether its position is even or odd.
 */
package com.quatalio.gamebox.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.AppDetailInfo;
import com.quatalio.gamebox.widget.RoundImageView;
import com.shuyu.textutillib.RichTextView;
import com.shuyu.textutillib.model.UserModel;

import java.util.ArrayList;
import java.util.List;

public class MyCommentOrZanAdapter extends RecyclerView.Adapter<MyCommentOrZanAdapter.PostViewHolder> {

    private final static int ITEM_HOT = 1;
    private final static int ITEM_DYNAMIC = 2;
    List<AppDetailInfo> dates;
    private Activity context;
    private OnItemClickListener listener;
    /**
     * Read only in the PostViewHolder constructor, so it decides the visibility of each holder
     * once, when the holder is created.
     */
    private boolean isZan = false;

    public MyCommentOrZanAdapter(Activity context, List<AppDetailInfo> dates, boolean isZan) {
        this.context = context;
        // The caller's list is kept by reference, so updatedata appends to that same list object.
        this.dates = dates;
        this.isZan = isZan;
    }

    public MyCommentOrZanAdapter setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }


    /**
     * 更新data
     */
    public void updatedata(List<AppDetailInfo> appDetailInfos) {
        // Appends instead of replacing, so earlier rows stay. The list passed to the constructor
        // must not be null. notifyDataSetChanged makes every visible row rebind.
        dates.addAll(appDetailInfos);
        notifyDataSetChanged();
    }


    @Override
    public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_community_comment_item, parent, false);
        return new PostViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PostViewHolder holder, final int position) {

        // A new list of three user names is built on every bind and handed to the rich text view,
        // together with the @ color, before the text is set.
        List<UserModel> userModels = new ArrayList<>();
        UserModel userModel2 = new UserModel();
        userModel2.setUser_name("小明");
        userModels.add(userModel2);
        UserModel userModel1 = new UserModel();
        userModel1.setUser_name("小明明");
        userModels.add(userModel1);
        UserModel userModel = new UserModel();
        userModel.setUser_name("阿强");
        userModels.add(userModel);
        holder.comment_txt.setNameList(userModels);
        holder.comment_txt.setAtColor(Color.BLUE);
        String content = "";
        // Position parity picks the text: positions 0, 2 and 4 get the shorter string, and
        // positions 1 and 3 get the longer one.
        if (position % 2 == 0) {
            content = "好@阿强  @阿强@阿强 ！回复@阿强牛逼\uD83D\uDCAF牛生的 afgf@小明明 gagdg小明明";
        } else {
            content = "好@阿强  @阿强@阿强 ！回复@阿强牛逼\uD83D\uDCAF牛逼大大大大大大多发大大大大多发大大大大多发大大大大多发大大大大多发大大大大多发大大大大多发的发生的 afgf@小明明 gagdg小明明";
        }
        holder.comment_txt.setRichText(content);

    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so a row's id changes whenever rows are inserted above
        // it.
        return position;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    /**
     * A non-static inner class, so that its constructor can read the enclosing adapter's isZan.
     */
    public class PostViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.comment_txt)
        RichTextView comment_txt;
        @BindView(R.id.tv_use_name)
        TextView tv_use_name;
        @BindView(R.id.iv_use_head)
        RoundImageView ivAvatar;
        @BindView(R.id.ll_zan)
        LinearLayout ll_zan;
        @BindView(R.id.cb_zan)
        ImageView cb_zan;
        @BindView(R.id.tv_zan_numb)
        TextView tv_zan_numb;
        @BindView(R.id.rlyt_time)
        RelativeLayout rlytTime;

        public PostViewHolder(View convertView) {
            super(convertView);
            // ButterKnife fills the annotated fields through the generated binding class. This
            // must come before the visibility calls below, which use those fields.
            ButterKnife.bind(this, convertView);
            // When isZan is true, the time, comment and like views are GONE. Otherwise all three
            // are made VISIBLE.
            if (isZan) {
                rlytTime.setVisibility(View.GONE);
                comment_txt.setVisibility(View.GONE);
                ll_zan.setVisibility(View.GONE);
            } else {
                rlytTime.setVisibility(View.VISIBLE);
                comment_txt.setVisibility(View.VISIBLE);
                ll_zan.setVisibility(View.VISIBLE);
            }
        }
    }

}
