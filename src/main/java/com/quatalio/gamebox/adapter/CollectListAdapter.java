/*
 * Displays GameCommentEntity items, each row showing the publisher's avatar, nick and time, the
 * item text, a comment count and up to three images. Callers fill the backing list with
 * updatedata, which appends, or updatedataWithClear, which replaces; both refresh the whole list.
 * onBindViewHolder chooses between a deleted-item look and a content look. For content, the
 * constructor's type decides whether text and images come from HTML fields through setIMGsStr or
 * from plain text and ImgParcel lists through setIMGs. Row and text taps go to the
 * OnItemClickListener, avatar taps open UserIndexActivity, and image taps open ImageShowActivity.
 */
package com.quatalio.gamebox.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IViewHolder;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.ImgParcel;
import com.quatalio.gamebox.bean.comment.GameCommentEntity;
import com.quatalio.gamebox.ui.community.ImageShowActivity;
import com.quatalio.gamebox.ui.me.UserIndexActivity;
import com.quatalio.gamebox.utils.GlideImageLoader;
import com.quatalio.gamebox.utils.NetUtils;
import com.quatalio.gamebox.utils.SPUtils;
import com.quatalio.gamebox.utils.StringUtils;
import com.quatalio.gamebox.utils.TimeUtil;
import com.quatalio.gamebox.widget.RoundImageView;
import com.quatalio.gamebox.widget.SquareImageView;
import com.shuyu.textutillib.RichTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * getItemViewType is not overridden, so every row uses the same item_collect layout and
 * DynamicViewHolder.
 */
public class CollectListAdapter extends RecyclerView.Adapter<IViewHolder> {

    /**
     * An Activity rather than a plain context, because the click listeners call startActivity on
     * it. It also serves layout inflation, image loading and preference reads.
     */
    private Activity context;
    /**
     * Fixed at construction. The value 2 selects HTML mode, whose count adds replies to comments;
     * any other value selects plain-text mode, which counts comments only.
     */
    private int type;

    public CollectListAdapter(Activity context, int type) {
        this.context = context;
        this.type = type;
    }

    /**
     * Row views for one item. The three imageViews arrays are created on first need by setIMGs or
     * setIMGsStr and are reused across binds of the same holder. They are handed to
     * ImageShowActivity together with the image list.
     */
    public static class DynamicViewHolder extends IViewHolder {

        /**
         * These arrays are sized 1, 2 and 3, matching the image views of llyt1, llyt2 and llyt3.
         * Each stays null until a row with that many images is bound.
         */
        private ImageView[] imageViews_1;
        private ImageView[] imageViews_2;
        private ImageView[] imageViews_3;
        /**
         * Package-private rather than private, because the binding class assigns these fields
         * directly.
         */
        @BindView(R.id.iv_name1)
        TextView tvNick1;

        @BindView(R.id.llyt_user)
        LinearLayout llytUser;

        @BindView(R.id.iv_comment_count)
        ImageView ivCommentCount;
        @BindView(R.id.tv_comment_count)
        TextView tvCommentCount;

        @BindView(R.id.llyt_pic_content)
        LinearLayout llytPicContent;
        @BindView(R.id.llyt_3)
        LinearLayout llyt3;
        @BindView(R.id.iv_3_1)
        SquareImageView iv_3_1;
        @BindView(R.id.iv_3_2)
        SquareImageView iv_3_2;
        @BindView(R.id.iv_3_3)
        SquareImageView iv_3_3;

        @BindView(R.id.llyt_2)
        LinearLayout llyt2;
        @BindView(R.id.iv_2_1)
        SquareImageView iv_2_1;
        @BindView(R.id.iv_2_2)
        SquareImageView iv_2_2;

        @BindView(R.id.llyt_1)
        LinearLayout llyt1;
        @BindView(R.id.iv_1_1)
        SquareImageView iv_1_1;

        @BindView(R.id.comment_txt)
        RichTextView tvContent;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.iv_avator)
        RoundImageView ivAvatar;
        @BindView(R.id.tv_content_deleted)
        TextView tvContentDeleted;

        /**
         * ButterKnife.bind must come first, because ivAvatar is null until it runs. The avatar
         * radius is set once here and kept when the holder is recycled.
         */
        public DynamicViewHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
            ivAvatar.setRectAdius(360f);
        }
    }

    /**
     * Backing list for all rows. The positions given to onBindViewHolder and to the click listener
     * index into it.
     */
    List<GameCommentEntity> dynamicListOther = new ArrayList<>();

    /**
     * Replaces any earlier listener and returns this for chaining. Passing null silences row
     * clicks, since every callback checks for null first.
     */
    public CollectListAdapter setOnItemClickListener(final OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Both methods receive the position the row had when it was last bound.
     */
    public interface OnItemClickListener {
        void onClick(int position);

        void onLongClick(int position);
    }

    private OnItemClickListener listener;

    /**
     * Appends without removing duplicates, so 10 items plus 5 gives 15 rows. A null or empty list
     * leaves the data unchanged but still triggers notifyDataSetChanged.
     */
    public void updatedata(List<GameCommentEntity> list) {
        if (list != null && !list.isEmpty()) {
            this.dynamicListOther.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the data. A null or empty list leaves it empty, so the view then shows no rows.
     */
    public void updatedataWithClear(List<GameCommentEntity> list) {
        this.dynamicListOther.clear();
        if (list != null && !list.isEmpty()) {
            this.dynamicListOther.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * An item's id is its index, so after updatedataWithClear the same id can refer to a different
     * entity.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Returns 0 for an empty list, so a cleared adapter shows no rows.
        return dynamicListOther == null ? 0 : dynamicListOther.size();
    }

    /**
     * viewType is ignored. attachToRoot is false because the RecyclerView adds the returned view
     * itself; parent is passed only for its layout parameters.
     */
    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View viewMyself = LayoutInflater.from(context).inflate(
                R.layout.item_collect, parent, false);
        return new DynamicViewHolder(viewMyself);
    }

    /**
     * Fills the nick, time and avatar first, then sets content visibility. Each branch assigns
     * visibility to all four of llytPicContent, tvContentDeleted, ivCommentCount and
     * tvCommentCount, because a recycled holder still carries whatever the previous item set.
     * Listeners are attached again on every bind and capture this call's position; they read the
     * entity from dynamicListOther only when tapped.
     */
    @Override
    public void onBindViewHolder(final IViewHolder holder, final int position) {

        ((DynamicViewHolder) holder).tvNick1.setText(dynamicListOther.get(position).getPublishUserInfo().getDetail().getNick());
        ((DynamicViewHolder) holder).tvTime.setText(TimeUtil.showTimeFormat(dynamicListOther.get(position).getCreate_time()));
        GlideImageLoader.display(context, dynamicListOther.get(position).getPublishUserInfo().getDetail().getHead(), R.drawable.ic_user_default, ((DynamicViewHolder) holder).ivAvatar, false);

        // Only the value 1 counts as deleted. Any other value, including 0, takes the content
        // branch.
        if (dynamicListOther.get(position).getIsdelete() == 1) {
            ((DynamicViewHolder) holder).llytPicContent.setVisibility(View.GONE);
            ((DynamicViewHolder) holder).tvContentDeleted.setVisibility(View.VISIBLE);
            ((DynamicViewHolder) holder).ivCommentCount.setVisibility(View.GONE);
            ((DynamicViewHolder) holder).tvCommentCount.setVisibility(View.GONE);

        } else {
            ((DynamicViewHolder) holder).ivCommentCount.setVisibility(View.VISIBLE);
            ((DynamicViewHolder) holder).tvCommentCount.setVisibility(View.VISIBLE);
            ((DynamicViewHolder) holder).llytPicContent.setVisibility(View.VISIBLE);
            ((DynamicViewHolder) holder).tvContentDeleted.setVisibility(View.GONE);
            // In HTML mode the count is comment_num plus reply_num, so 3 comments and 4 replies
            // show getFormatNumb(7).
            if (type == 2){
                ((DynamicViewHolder) holder).tvCommentCount.setText(StringUtils.getFormatNumb(dynamicListOther.get(position).getComment_num()+dynamicListOther.get(position).getReply_num()));
                // Only the first text segment is shown, with remaining markup stripped by
                // replaceHtml. An empty or null result clears the text as well as hiding it, so a
                // recycled row cannot show the previous item's text.
                List<String> list = com.sendtion.xrichtext.StringUtils.getTextFromHtml(dynamicListOther.get(position).getContent_text(), false);
                if (list != null && !list.isEmpty()) {
                    ((DynamicViewHolder) holder).tvContent.setVisibility(View.VISIBLE);
                    ((DynamicViewHolder) holder).tvContent.setRichTextWithMoreBtn(StringUtils.replaceHtml(list.get(0)),"...",13,ContextCompat.getColor(context,R.color.black));
                } else {
                    ((DynamicViewHolder) holder).tvContent.setText("");
                    ((DynamicViewHolder) holder).tvContent.setVisibility(View.GONE);
                }
                ((DynamicViewHolder) holder).tvContent.setTextColor(Color.parseColor("#666666"));
                // The same parser is applied to getContent with true, and setIMGsStr loads the
                // strings it returns as image addresses.
                List<String> listImg = com.sendtion.xrichtext.StringUtils.getTextFromHtml(dynamicListOther.get(position).getContent(), true);
                setIMGsStr(holder, listImg, position);

            }else {
                ((DynamicViewHolder) holder).tvCommentCount.setText(StringUtils.getFormatNumb(dynamicListOther.get(position).getComment_num()));
                // In plain mode, an empty or null text hides tvContent, but the text is still
                // handed to setRichTextWithMoreBtn with HTML formatting off.
                String strText = dynamicListOther.get(position).getContent();
                if (TextUtils.isEmpty(strText)){
                    ((DynamicViewHolder) holder).tvContent.setVisibility(View.GONE);
                }else {
                    ((DynamicViewHolder) holder).tvContent.setVisibility(View.VISIBLE);
                }
                ((DynamicViewHolder) holder).tvContent.setNeedHtmlFormat(false).setRichTextWithMoreBtn(strText,"...",13,ContextCompat.getColor(context,R.color.black));

                // Images come from getImgs as ImgParcel objects rather than from parsed HTML.
                setIMGs(holder, dynamicListOther.get(position).getImgs(), position);
            }

        }

        ((DynamicViewHolder) holder).ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the publisher's page, passing their uid under the key uid. The entity is
                // looked up at tap time using the bound position.
                Intent intent = new Intent(context, UserIndexActivity.class);
                intent.putExtra("uid", dynamicListOther.get(position).getPublishUserInfo().getUid());
                context.startActivity(intent);
            }
        });
        ((DynamicViewHolder) holder).tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps on the text and taps on the rest of the row report the same position to
                // onClick.
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
        ((DynamicViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
        ((DynamicViewHolder) holder).tvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null)
                    listener.onLongClick(position);
                // Returning false leaves the long press unconsumed. Lifting the finger can then
                // still deliver a click, so the listener may get onLongClick followed by onClick.
                return false;
            }
        });
        ((DynamicViewHolder) holder).itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null)
                    listener.onLongClick(position);
                return false;
            }
        });
    }

    /**
     * Shows images given as strings in one of three containers, chosen by count: 1 uses llyt1, 2
     * uses llyt2, and 3 or more use llyt3. With 5 strings, only indices 0 to 2 are loaded, yet
     * each tap hands all 5 to the viewer, starting at the tapped index.
     */
    private void setIMGsStr(final IViewHolder holder, final List<String> indexImg, final int realPos) {
        // The wifi-only preference is read with false as the default. When it is set and the
        // device is not on wifi, all three containers are hidden and no image is loaded.
        if ((boolean) SPUtils.get(context, SPUtils.DataKey.IS_ONLY_WIFI_SHOW_IMG, false)) {
            if (!NetUtils.isWifi(context)) {
                ((DynamicViewHolder) holder).llyt1.setVisibility(View.GONE);
                ((DynamicViewHolder) holder).llyt2.setVisibility(View.GONE);
                ((DynamicViewHolder) holder).llyt3.setVisibility(View.GONE);
                return;
            }
        }
        // Every branch sets all three containers and hides the two it does not use, so a recycled
        // row that showed a different count is reset.
        if (indexImg != null && indexImg.size() > 0) {
            if (indexImg.size() == 1) {
                ((DynamicViewHolder) holder).llyt1.setVisibility(View.VISIBLE);
                ((DynamicViewHolder) holder).llyt2.setVisibility(View.GONE);
                ((DynamicViewHolder) holder).llyt3.setVisibility(View.GONE);
                GlideImageLoader.displayImage(context, indexImg.get(0), R.drawable.game_intro_pic_default, ((DynamicViewHolder) holder).iv_1_1, false);
                // Allocated on first use and kept on the holder; its entries are reassigned on
                // every bind.
                if (((DynamicViewHolder) holder).imageViews_1 == null) {
                    ((DynamicViewHolder) holder).imageViews_1 = new ImageView[1];
                }
                ((DynamicViewHolder) holder).imageViews_1[0] = ((DynamicViewHolder) holder).iv_1_1;

                ((DynamicViewHolder) holder).iv_1_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The viewer gets this holder's view array, the full string list and the
                        // tapped index, here 0.
                        ImageShowActivity.startImageActivity(context, ((DynamicViewHolder) holder).imageViews_1, indexImg, 0, true);
                    }
                });
            } else if (indexImg.size() == 2) {
                ((DynamicViewHolder) holder).llyt1.setVisibility(View.GONE);
                ((DynamicViewHolder) holder).llyt2.setVisibility(View.VISIBLE);
                ((DynamicViewHolder) holder).llyt3.setVisibility(View.GONE);
                GlideImageLoader.displayImage(context, indexImg.get(0), R.drawable.game_intro_pic_default, ((DynamicViewHolder) holder).iv_2_1, false);
                GlideImageLoader.displayImage(context, indexImg.get(1), R.drawable.game_intro_pic_default, ((DynamicViewHolder) holder).iv_2_2, false);

                if (((DynamicViewHolder) holder).imageViews_2 == null) {
                    ((DynamicViewHolder) holder).imageViews_2 = new ImageView[2];
                }
                ((DynamicViewHolder) holder).imageViews_2[0] = ((DynamicViewHolder) holder).iv_2_1;
                ((DynamicViewHolder) holder).imageViews_2[1] = ((DynamicViewHolder) holder).iv_2_2;

                ((DynamicViewHolder) holder).iv_2_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageShowActivity.startImageActivity(context, ((DynamicViewHolder) holder).imageViews_2, indexImg, 0, true);
                    }
                });
                ((DynamicViewHolder) holder).iv_2_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Index 1 opens the viewer at the second image.
                        ImageShowActivity.startImageActivity(context, ((DynamicViewHolder) holder).imageViews_2, indexImg, 1, true);
                    }
                });

            } else {
                ((DynamicViewHolder) holder).llyt1.setVisibility(View.GONE);
                ((DynamicViewHolder) holder).llyt2.setVisibility(View.GONE);
                ((DynamicViewHolder) holder).llyt3.setVisibility(View.VISIBLE);
                // This branch takes every count of 3 or more; entries past index 2 are not loaded
                // into any view.
                GlideImageLoader.displayImage(context, indexImg.get(0), R.drawable.game_intro_pic_default, ((DynamicViewHolder) holder).iv_3_1, false);
                GlideImageLoader.displayImage(context, indexImg.get(1), R.drawable.game_intro_pic_default, ((DynamicViewHolder) holder).iv_3_2, false);
                GlideImageLoader.displayImage(context, indexImg.get(2), R.drawable.game_intro_pic_default, ((DynamicViewHolder) holder).iv_3_3, false);

                if (((DynamicViewHolder) holder).imageViews_3 == null) {
                    ((DynamicViewHolder) holder).imageViews_3 = new ImageView[3];
                }
                ((DynamicViewHolder) holder).imageViews_3[0] = ((DynamicViewHolder) holder).iv_3_1;
                ((DynamicViewHolder) holder).imageViews_3[1] = ((DynamicViewHolder) holder).iv_3_2;
                ((DynamicViewHolder) holder).imageViews_3[2] = ((DynamicViewHolder) holder).iv_3_3;

                ((DynamicViewHolder) holder).iv_3_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageShowActivity.startImageActivity(context, ((DynamicViewHolder) holder).imageViews_3, indexImg, 0, true);
                    }
                });
                ((DynamicViewHolder) holder).iv_3_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageShowActivity.startImageActivity(context, ((DynamicViewHolder) holder).imageViews_3, indexImg, 1, true);
                    }
                });
                ((DynamicViewHolder) holder).iv_3_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageShowActivity.startImageActivity(context, ((DynamicViewHolder) holder).imageViews_3, indexImg, 2, true);
                    }
                });
            }
        } else {
            ((DynamicViewHolder) holder).llyt1.setVisibility(View.GONE);
            ((DynamicViewHolder) holder).llyt2.setVisibility(View.GONE);
            ((DynamicViewHolder) holder).llyt3.setVisibility(View.GONE);
        }
    }

    /**
     * Follows the same layout rules as setIMGsStr, including the wifi-only check and the choice of
     * 1, 2, or 3-or-more. Here each entry is an ImgParcel: getImg supplies the address to load,
     * and the ImgParcel list itself goes to startImageActivityPaecel.
     */
    private void setIMGs(final IViewHolder holder, final List<ImgParcel> indexImg, final int realPos) {
        if ((boolean) SPUtils.get(context, SPUtils.DataKey.IS_ONLY_WIFI_SHOW_IMG, false)) {
            if (!NetUtils.isWifi(context)) {
                ((DynamicViewHolder) holder).llyt1.setVisibility(View.GONE);
                ((DynamicViewHolder) holder).llyt2.setVisibility(View.GONE);
                ((DynamicViewHolder) holder).llyt3.setVisibility(View.GONE);
                return;
            }
        }
        // A null or empty list falls to the final else, which hides all three containers.
        if (indexImg != null && indexImg.size() > 0) {
            if (indexImg.size() == 1) {
                ((DynamicViewHolder) holder).llyt1.setVisibility(View.VISIBLE);
                ((DynamicViewHolder) holder).llyt2.setVisibility(View.GONE);
                ((DynamicViewHolder) holder).llyt3.setVisibility(View.GONE);
                GlideImageLoader.displayImage(context, indexImg.get(0).getImg(), R.drawable.game_intro_pic_default, ((DynamicViewHolder) holder).iv_1_1, false);
                if (((DynamicViewHolder) holder).imageViews_1 == null) {
                    ((DynamicViewHolder) holder).imageViews_1 = new ImageView[1];
                }
                ((DynamicViewHolder) holder).imageViews_1[0] = ((DynamicViewHolder) holder).iv_1_1;

                ((DynamicViewHolder) holder).iv_1_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same arguments as the string version's viewer call, except that
                        // startImageActivityPaecel receives the ImgParcel list.
                        ImageShowActivity.startImageActivityPaecel(context, ((DynamicViewHolder) holder).imageViews_1, indexImg, 0, true);
                    }
                });
            } else if (indexImg.size() == 2) {
                ((DynamicViewHolder) holder).llyt1.setVisibility(View.GONE);
                ((DynamicViewHolder) holder).llyt2.setVisibility(View.VISIBLE);
                ((DynamicViewHolder) holder).llyt3.setVisibility(View.GONE);
                GlideImageLoader.displayImage(context, indexImg.get(0).getImg(), R.drawable.game_intro_pic_default, ((DynamicViewHolder) holder).iv_2_1, false);
                GlideImageLoader.displayImage(context, indexImg.get(1).getImg(), R.drawable.game_intro_pic_default, ((DynamicViewHolder) holder).iv_2_2, false);

                if (((DynamicViewHolder) holder).imageViews_2 == null) {
                    ((DynamicViewHolder) holder).imageViews_2 = new ImageView[2];
                }
                ((DynamicViewHolder) holder).imageViews_2[0] = ((DynamicViewHolder) holder).iv_2_1;
                ((DynamicViewHolder) holder).imageViews_2[1] = ((DynamicViewHolder) holder).iv_2_2;

                ((DynamicViewHolder) holder).iv_2_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageShowActivity.startImageActivityPaecel(context, ((DynamicViewHolder) holder).imageViews_2, indexImg, 0, true);
                    }
                });
                ((DynamicViewHolder) holder).iv_2_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageShowActivity.startImageActivityPaecel(context, ((DynamicViewHolder) holder).imageViews_2, indexImg, 1, true);
                    }
                });

            } else {
                ((DynamicViewHolder) holder).llyt1.setVisibility(View.GONE);
                ((DynamicViewHolder) holder).llyt2.setVisibility(View.GONE);
                ((DynamicViewHolder) holder).llyt3.setVisibility(View.VISIBLE);
                GlideImageLoader.displayImage(context, indexImg.get(0).getImg(), R.drawable.game_intro_pic_default, ((DynamicViewHolder) holder).iv_3_1, false);
                GlideImageLoader.displayImage(context, indexImg.get(1).getImg(), R.drawable.game_intro_pic_default, ((DynamicViewHolder) holder).iv_3_2, false);
                // With 4 parcels, the fourth is never loaded here but is still in the list the
                // viewer receives.
                GlideImageLoader.displayImage(context, indexImg.get(2).getImg(), R.drawable.game_intro_pic_default, ((DynamicViewHolder) holder).iv_3_3, false);

                if (((DynamicViewHolder) holder).imageViews_3 == null) {
                    ((DynamicViewHolder) holder).imageViews_3 = new ImageView[3];
                }
                ((DynamicViewHolder) holder).imageViews_3[0] = ((DynamicViewHolder) holder).iv_3_1;
                ((DynamicViewHolder) holder).imageViews_3[1] = ((DynamicViewHolder) holder).iv_3_2;
                ((DynamicViewHolder) holder).imageViews_3[2] = ((DynamicViewHolder) holder).iv_3_3;

                ((DynamicViewHolder) holder).iv_3_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageShowActivity.startImageActivityPaecel(context, ((DynamicViewHolder) holder).imageViews_3, indexImg, 0, true);
                    }
                });
                ((DynamicViewHolder) holder).iv_3_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageShowActivity.startImageActivityPaecel(context, ((DynamicViewHolder) holder).imageViews_3, indexImg, 1, true);
                    }
                });
                ((DynamicViewHolder) holder).iv_3_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Index 2 opens the viewer at the third parcel.
                        ImageShowActivity.startImageActivityPaecel(context, ((DynamicViewHolder) holder).imageViews_3, indexImg, 2, true);
                    }
                });
            }
        } else {
            ((DynamicViewHolder) holder).llyt1.setVisibility(View.GONE);
            ((DynamicViewHolder) holder).llyt2.setVisibility(View.GONE);
            ((DynamicViewHolder) holder).llyt3.setVisibility(View.GONE);
        }
    }
}
