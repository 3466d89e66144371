/*
 * Drives a RecyclerView that shows one post followed by its comments. Adapter position 0 is always
 * the post header. Each later position p shows datas.get(p - 1), or a single empty placeholder row
 * when there are no comments. The header is built from detailInfo and, depending on isDynamic,
 * shows either plain text with a one-image, two-image or grid picture area, or rich content split
 * at img tags into separate text and image views. Like, dislike and comment-like taps change the
 * local entities and views first, then send the change through GameboxApi on an IO thread and
 * register each Subscription with the DownloadUrlCallback. Follow taps and deletes go to
 * OnItemClickListen; a delete waits for confirmation in one shared CommonDialog.
 */
package com.quatalio.gamebox.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IViewHolder;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.BaseParcel;
import com.quatalio.gamebox.bean.HRecommendInfo;
import com.quatalio.gamebox.bean.ImgParcel;
import com.quatalio.gamebox.bean.UserDataParcel;
import com.quatalio.gamebox.bean.comment.GameCommentEntity;
import com.quatalio.gamebox.constant.Contants;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.ui.community.ImageShowActivity;
import com.quatalio.gamebox.utils.AppUtils;
import com.quatalio.gamebox.utils.DateUtil;
import com.quatalio.gamebox.utils.DownloadUrlCallback;
import com.quatalio.gamebox.utils.GlideImageLoader;
import com.quatalio.gamebox.utils.NetUtils;
import com.quatalio.gamebox.utils.SPUtils;
import com.quatalio.gamebox.utils.TimeUtil;
import com.quatalio.gamebox.widget.DynamicGrapeGridview;
import com.quatalio.gamebox.widget.RoundImageView;
import com.quatalio.gamebox.widget.SquareImageView;
import com.quatalio.gamebox.widget.dialog.CommonDialog;
import com.sendtion.xrichtext.RichTextView;
import com.sendtion.xrichtext.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 帖子详情adapter
 */

public class CommunityDetailAdapter extends RecyclerView.Adapter<IViewHolder> implements CommonDialog.ClickListener {
    /**
     * Comment rows; a row at adapter position p reads index p - 1. setCommentDatas replaces this
     * reference without copying. When it is null or empty, getItemCount reports two rows: the
     * header plus one placeholder.
     */
    private List<GameCommentEntity> datas = new ArrayList<>();
    /**
     * Receives every Subscription that like and likeDetailComment create. When no callback has
     * been set, those subscriptions are not handed to anyone.
     */
    private DownloadUrlCallback downloadUrlCallback;
    /**
     * Used as the Context for inflation, colours, preferences and API calls. It is also the
     * Activity that ImageShowActivity starts from and that CommonDialog is built on.
     */
    private Activity context;

    private HRecommendInfo hRecommendInfo;
    /**
     * Post shown in the header row. onBindViewHolder reads it and its publish user info with no
     * null checks, so it must be set before position 0 is bound. Like, dislike and follow taps
     * change its fields in place, so a later rebind shows the new state.
     */
    private GameCommentEntity detailInfo;
    /**
     * Chooses which of the two section labels the header shows. It is read only at bind time.
     */
    private boolean isHotComment;
    private boolean isEmpty = true;
    /**
     * Switches the header between the plain-text-plus-pictures layout and the rich-text layout
     * with a title. It is also sent with every like request so the server call matches the kind of
     * post.
     */
    private boolean isDynamic = false;

    /**
     * Snapshot of the logged-in user. It is re-read in the constructor and in updateShow() but not
     * in updateShow(int). Delete-versus-report and follow visibility follow the last full refresh.
     */
    private UserDataParcel userDataParcel;
    /**
     * Comment id waiting for delete confirmation. It is written by the delete tap and read in
     * onOK. Each tap overwrites it, so OK always acts on the most recently tapped comment.
     */
    private int id;
    /**
     * Data index, not adapter position, of the comment waiting for delete confirmation. It is set
     * together with id.
     */
    private int delete_position;//当前删除的位置
    /**
     * Built on the first delete tap and reused afterwards, with this adapter as its click
     * listener.
     */
    private CommonDialog commonDialog;

    /**
     * Reads the user snapshot at once so the uid comparisons in onBindViewHolder have data even
     * before any updateShow call.
     */
    public CommunityDetailAdapter(Activity context, boolean isDynamic) {
        userDataParcel = SPUtils.getUserdata(context);
        this.context = context;
        this.isDynamic = isDynamic;
    }

    /**
     * Returns this so it can be chained with setOnItemClickListen when the adapter is built.
     */
    public CommunityDetailAdapter setAddAdapterCallback(DownloadUrlCallback downloadUrlCallback) {
        this.downloadUrlCallback = downloadUrlCallback;
        return this;
    }

    /**
     * Keeps the caller's list object itself, then re-reads user data and rebinds every row through
     * updateShow.
     */
    public void setCommentDatas(List<GameCommentEntity> infos) {
        datas = infos;
        updateShow();
    }

    /**
     * Does not notify. The new label appears only the next time the header row is bound.
     */
    public void setIsHotComment(boolean isHotComment) {
        this.isHotComment = isHotComment;
    }

    /**
     * Does not notify. Call updateShow afterwards, or the header keeps showing the previous post
     * until it rebinds.
     */
    public void setDetailInfo(GameCommentEntity detailInfo) {
        this.detailInfo = detailInfo;
    }

    /**
     * Returns this for chaining. Every use of the listener is null-checked, so rows still bind
     * without one and only the callbacks are skipped.
     */
    public CommunityDetailAdapter setOnItemClickListen(OnItemClickListen onItemClickListen) {
        this.onItemClickListen = onItemClickListen;
        return this;
    }

    /**
     * The view type values only need to be distinct. onCreateViewHolder checks header, empty and
     * title, and treats any other value as a comment row.
     */
    private static final int ITEM_HEARD = 3;//头部
    private static final int ITEM_COMMENT = 4;//评论
    private static final int ITEM_EMPTY = 5;//空白
    private static final int ITEM_TITLE = 6;//标题

    @Override
    public int getItemViewType(int position) {
        // Example with three comments: position 0 is the header, and positions 1 to 3 look at
        // datas.get(0) to datas.get(2), giving a title row where isAllComment() is true and a
        // comment row otherwise. With no comments, position 1 is the empty placeholder.
        return position == 0 ? ITEM_HEARD : (datas == null || datas.size() == 0) ? ITEM_EMPTY : datas.get(position - 1).isAllComment() ? ITEM_TITLE : ITEM_COMMENT;
    }

    /**
     * Any exception from reading preferences or notifying is caught and dropped, so this call
     * never throws to the caller.
     */
    public void updateShow() {
        try {
            // Re-reading here makes a login or logout since the last refresh change delete/report
            // and follow visibility when rows are rebound.
            userDataParcel = SPUtils.getUserdata(context);
            notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    /**
     * Rebinds one row only and does not re-read the user snapshot.
     */
    public void updateShow(int position) {
        try {
            notifyItemChanged(position);
        } catch (Exception e) {

        }
    }


    /**
     * Picks a holder and layout by view type. Header, empty and title rows inflate with the
     * parent's context. The fallback comment row inflates with the Activity.
     */
    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IViewHolder holder;
        if (viewType == ITEM_HEARD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_community_richtextview_item, parent, false);

            holder = new HeadViewHolder(view);
        } else if (viewType == ITEM_EMPTY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_comment, parent, false);

            holder = new EmptyHolder(view);
        } else if (viewType == ITEM_TITLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_community_comment_title_item, parent, false);

            holder = new TitleHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_community_comment_item, parent, false);
            holder = new PostViewHolder(view);
        }
        return holder;
    }

    /**
     * Scratch list of header image URLs, shared across binds. The same object goes to setIMGs and
     * is captured by the image click listeners and the grid adapter there.
     */
    List<String> list = new ArrayList<>();

    /**
     * Header rows get full binding plus like, dislike, follow and profile listeners. Comment rows
     * read datas.get(position - 1). Empty and title rows keep their inflated layout unchanged.
     */
    @Override
    public void onBindViewHolder(final IViewHolder holder, final int position) {
        if (holder instanceof HeadViewHolder) {
            ((HeadViewHolder) holder).tvCommentSection.setText(isHotComment ? "热门评论" : "全部评论");
            // Dynamic posts hide the title and the xrichtext view and show the plain RichTextView
            // and the picture area. The other branch reverses each of these visibilities.
            if (isDynamic) {
                ((HeadViewHolder) holder).tvTitle.setVisibility(View.GONE);
                ((HeadViewHolder) holder).llytPicContent.setVisibility(View.VISIBLE);
                ((HeadViewHolder) holder).richTextView.setVisibility(View.GONE);
                ((HeadViewHolder) holder).tvContent.setVisibility(View.VISIBLE);
                // Empty content hides the text view instead of leaving a blank block.
                // setNeedHtmlFormat(false) renders the text without HTML formatting.
                if (TextUtils.isEmpty(detailInfo.getContent())) {
                    ((HeadViewHolder) holder).tvContent.setVisibility(View.GONE);
                } else {
                    ((HeadViewHolder) holder).tvContent.setVisibility(View.VISIBLE);
                    ((HeadViewHolder) holder).tvContent.setNeedHtmlFormat(false).setRichText(detailInfo.getContent());
                }

                // Turns each ImgParcel into its URL string so setIMGs can count and load plain
                // URLs.
                if (detailInfo.getImgs() != null) {
                    list.clear();
                    for (ImgParcel imgParcel : detailInfo.getImgs()) {
                        list.add(imgParcel.getImg());
                    }
                }

                // setIMGs chooses the one-image, two-image or grid layout from the size of this
                // list.
                setIMGs(holder, list);
            } else {
                ((HeadViewHolder) holder).tvTitle.setVisibility(View.VISIBLE);
                ((HeadViewHolder) holder).llytPicContent.setVisibility(View.GONE);
                ((HeadViewHolder) holder).richTextView.setVisibility(View.VISIBLE);
                ((HeadViewHolder) holder).tvContent.setVisibility(View.GONE);
                ((HeadViewHolder) holder).richTextView.clearAllLayout();
                /**
                 * 解析详情数据
                 */
                try {
                    // Splits the HTML so each img tag becomes its own segment. Segments are
                    // appended at getLastIndex in order, so the views follow the source order. The
                    // clearAllLayout call above stops a rebind from appending a second copy.
                    List<String> textList = StringUtils.cutStringByImgTag(detailInfo.getContent());
                    ((HeadViewHolder) holder).richTextView.setIMGClickListener(new RichTextView.IMGClickListener() {
                        @Override
                        public void onClick(String url, ArrayList<ImageView> imageViewArrayList) {
                            // Stays 0 when the tapped URL is not found, so the viewer then opens
                            // at the first image.
                            int postion = 0;
                            // The URL list is rebuilt from the content on every tap. The viewer is
                            // given this list with the tapped image's index and the array of image
                            // views.
                            List<String> imgList = StringUtils.getTextFromHtml(detailInfo.getContent(), true);
                            ImageView[] imageViews = imageViewArrayList.toArray(new ImageView[imageViewArrayList.size()]);
                            for (int i = 0; i < imgList.size(); i++) {
                                // Uses the first match, so a URL that appears twice always opens
                                // at its first occurrence.
                                if (url.equals(imgList.get(i))) {
                                    postion = i;
                                    break;
                                }
                            }

                            ImageShowActivity.startImageActivity(context, imageViews, imgList, postion, false);
                        }
                    });
                    // Each segment becomes an image view or a text view, keeping the order in
                    // which the content was written.
                    for (int i = 0; i < textList.size(); i++) {
                        String text = textList.get(i);
                        // A segment counts as an image only if it contains both "<img" and "src=".
                        // Any other segment, including an img tag without src, is added as text.
                        if (text.contains("<img") && text.contains("src=")) {
                            // The third argument below is true when the wifi-only preference is
                            // off or the device is on wifi. For example, with the preference on
                            // and mobile data it is false.
                            String imagePath = StringUtils.getImgSrc(text);
                            ((HeadViewHolder) holder).richTextView.addImageViewAtIndex(((HeadViewHolder) holder).richTextView.getLastIndex(),
                                    imagePath, !(boolean) SPUtils.get(context, SPUtils.DataKey.IS_ONLY_WIFI_SHOW_IMG, false) || NetUtils.isWifi(context));
                        } else {
                            // Turns paragraphs into spans followed by an explicit break. For
                            // example, "<p>a</p>" becomes "<span>a</span><br>", so each paragraph
                            // still ends on its own line.
                            text = text.replace("<p", "<span").replace("</p>", "</span><br>");
                            ((HeadViewHolder) holder).richTextView.addTextViewAtIndex(((HeadViewHolder) holder).richTextView.getLastIndex(), text);
                        }
                    }
                } catch (Exception e) {
                    // A parsing or view error is only printed, so the header can show part of the
                    // content without failing the bind.
                    e.printStackTrace();
                }
            }


            ((HeadViewHolder) holder).tvTitle.setText(detailInfo.getTitle());

            ((HeadViewHolder) holder).tv_use_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListen != null)
                        onItemClickListen.goUserIndex(detailInfo.getPublishUserInfo().getUid());
                }
            });
            ((HeadViewHolder) holder).iv_use_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListen != null)
                        onItemClickListen.goUserIndex(detailInfo.getPublishUserInfo().getUid());
                }
            });

            // Avatar, nickname, time and counts all come from detailInfo and its publish user.
            // getDetail() must not return null here.
            GlideImageLoader.displayImage(context, detailInfo.getPublishUserInfo().getDetail().getHead(), R.drawable.ic_user_default, ((HeadViewHolder) holder).iv_use_head, false);
            ((HeadViewHolder) holder).tv_use_name.setText(detailInfo.getPublishUserInfo().getDetail().getNick());
            ((HeadViewHolder) holder).tv_use_time.setText(TimeUtil.showTimeFormat(detailInfo.getCreate_time()));
            ((HeadViewHolder) holder).like_numb.setText(com.quatalio.gamebox.utils.StringUtils.getFormatNumb(detailInfo.getAgree_num()));
            ((HeadViewHolder) holder).dislike_numb.setText(com.quatalio.gamebox.utils.StringUtils.getFormatNumb(detailInfo.getUnagree_num()));
            // is_agree 0 leaves both buttons grey. 1 highlights like in blue. Any other value
            // highlights dislike.
            if (detailInfo.getIs_agree() == 0) {
                ((HeadViewHolder) holder).like.setBackgroundResource(R.drawable.ic_zan_no);
                ((HeadViewHolder) holder).like_numb.setTextColor(ContextCompat.getColor(context, R.color.game_item_down_size));
                ((HeadViewHolder) holder).dislike.setBackgroundResource(R.drawable.dislike_no);
                ((HeadViewHolder) holder).dislike_numb.setTextColor(ContextCompat.getColor(context, R.color.game_item_down_size));
                ((HeadViewHolder) holder).rl_like.setBackgroundResource(R.drawable.like_no);
                ((HeadViewHolder) holder).rl_dislike.setBackgroundResource(R.drawable.like_no);
            } else if (detailInfo.getIs_agree() == 1) {
                ((HeadViewHolder) holder).like.setBackgroundResource(R.drawable.ic_zan);
                ((HeadViewHolder) holder).like_numb.setTextColor(ContextCompat.getColor(context, R.color.blue));
                ((HeadViewHolder) holder).dislike.setBackgroundResource(R.drawable.dislike_no);
                ((HeadViewHolder) holder).dislike_numb.setTextColor(ContextCompat.getColor(context, R.color.game_item_down_size));
                ((HeadViewHolder) holder).rl_like.setBackgroundResource(R.drawable.like);
                ((HeadViewHolder) holder).rl_dislike.setBackgroundResource(R.drawable.like_no);
            } else {
                ((HeadViewHolder) holder).like.setBackgroundResource(R.drawable.ic_zan_no);
                ((HeadViewHolder) holder).like_numb.setTextColor(ContextCompat.getColor(context, R.color.game_item_down_size));
                ((HeadViewHolder) holder).dislike.setBackgroundResource(R.drawable.dislike);
                ((HeadViewHolder) holder).dislike_numb.setTextColor(ContextCompat.getColor(context, R.color.blue));
                ((HeadViewHolder) holder).rl_like.setBackgroundResource(R.drawable.like_no);
                ((HeadViewHolder) holder).rl_dislike.setBackgroundResource(R.drawable.like);
            }
            // follow_status 1 shows the followed style. Any other value shows the follow button.
            if (detailInfo.getPublishUserInfo().getFollow_status() == 1) {
                ((HeadViewHolder) holder).follow.setText("已关注");
                ((HeadViewHolder) holder).follow.setTextColor(Color.parseColor("#999999"));
                ((HeadViewHolder) holder).follow.setBackgroundResource(R.drawable.ic_focused);
            } else {
                ((HeadViewHolder) holder).follow.setText("关注");
                ((HeadViewHolder) holder).follow.setTextColor(Color.parseColor("#4ca7fa"));
                ((HeadViewHolder) holder).follow.setBackgroundResource(R.drawable.selector_add_focus);
            }

            // A guest sees the follow button, and tapping it goes through the login check. For a
            // logged-in user, the button is hidden only when their uid equals detailInfo.getUid().
            if (TextUtils.isEmpty(userDataParcel.getUid())) {
                ((HeadViewHolder) holder).follow.setVisibility(View.VISIBLE);
            } else {
                if (userDataParcel.getUid().equals(detailInfo.getUid())) {
                    ((HeadViewHolder) holder).follow.setVisibility(View.GONE);
                } else {
                    ((HeadViewHolder) holder).follow.setVisibility(View.VISIBLE);
                }
            }
            ((HeadViewHolder) holder).rl_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isLogined(context, true) returns false for a guest, and the tap is then
                    // dropped.
                    if (!AppUtils.isLogined(context, true)) return;
                    // Like transitions: 0 goes to PRAISE with agree +1. 1 goes to PRAISE_NO with
                    // agree -1. Disliked goes to PRAISE with agree +1 and unagree -1. Example:
                    // agree 5, unagree 2, disliked becomes 6 and 1, liked.
                    if (detailInfo.getIs_agree() == 0) {
                        // The request is sent before the views change. Its result never changes
                        // the counts, so the local update stands whatever the server answers.
                        like(detailInfo.getId(), Contants.PRAISE, isDynamic);
                        setLike(holder, Contants.PRAISE, true, false);
                    } else if (detailInfo.getIs_agree() == 1) {
                        like(detailInfo.getId(), Contants.PRAISE_NO, isDynamic);
                        setLike(holder, Contants.PRAISE_NO, true, false);
                    } else {
                        like(detailInfo.getId(), Contants.PRAISE, isDynamic);
                        setLike(holder, Contants.PRAISE, true, true);
                    }
                }
            });
            ((HeadViewHolder) holder).rl_dislike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppUtils.isLogined(context, true)) return;
                    // Dislike transitions: 0 goes to DISLIKE with unagree +1. Liked goes to
                    // DISLIKE with agree -1 and unagree +1. Disliked goes to PRAISE_NO with
                    // unagree -1. Example: agree 3, unagree 0, liked becomes 2 and 1.
                    if (detailInfo.getIs_agree() == 0) {
                        like(detailInfo.getId(), Contants.DISLIKE, isDynamic);
                        setLike(holder, Contants.DISLIKE, false, true);
                    } else if (detailInfo.getIs_agree() == 1) {
                        like(detailInfo.getId(), Contants.DISLIKE, isDynamic);
                        setLike(holder, Contants.DISLIKE, true, true);
                    } else {
                        like(detailInfo.getId(), Contants.PRAISE_NO, isDynamic);
                        setLike(holder, Contants.PRAISE_NO, false, true);
                    }
                }
            });
            ((HeadViewHolder) holder).follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A guest is stopped by the login check before any state changes.
                    if (!AppUtils.isLogined(context, true)) return;
                    // Flips follow_status in detailInfo so a rebind keeps the new look. The actual
                    // follow or unfollow request is left to the listener through toFollow.
                    if (detailInfo.getPublishUserInfo().getFollow_status() == 1) {
                        detailInfo.getPublishUserInfo().setFollow_status(0);
                        ((HeadViewHolder) holder).follow.setText("关注");
                        ((HeadViewHolder) holder).follow.setTextColor(Color.parseColor("#4ca7fa"));
                        ((HeadViewHolder) holder).follow.setBackgroundResource(R.drawable.selector_add_focus);
                        if (onItemClickListen != null)
                            onItemClickListen.toFollow(detailInfo.getPublishUserInfo().getUid(), false);
                    } else {
                        detailInfo.getPublishUserInfo().setFollow_status(1);
                        ((HeadViewHolder) holder).follow.setText("已关注");
                        ((HeadViewHolder) holder).follow.setTextColor(Color.parseColor("#999999"));
                        ((HeadViewHolder) holder).follow.setBackgroundResource(R.drawable.ic_focused);
                        ((HeadViewHolder) holder).follow.setPadding(0, 0, 0, 0);
                        if (onItemClickListen != null)
                            onItemClickListen.toFollow(detailInfo.getPublishUserInfo().getUid(), true);
                    }
                }
            });
        } else if (holder instanceof EmptyHolder) {

        } else if (holder instanceof TitleHolder) {

        } else if (holder instanceof PostViewHolder) {
            // Only comment rows reach here, so position is at least 1 and the data index is
            // position - 1.
            final GameCommentEntity commentParcel = datas.get(position - 1);
            // isdelete 0 is a live comment. Any other value hides content, like, delete and
            // report, shows a placeholder text, and makes taps report isDeleted true.
            if (commentParcel.getIsdelete() == 0) {

                ((PostViewHolder) holder).comment_txt.setVisibility(View.VISIBLE);
                ((PostViewHolder) holder).ll_zan.setVisibility(View.VISIBLE);
                ((PostViewHolder) holder).tv_delete_showdefault.setVisibility(View.GONE);
                ((PostViewHolder) holder).comment_txt.setRichText(commentParcel.getContent());

                // Comments have only two like states: 0 shows grey, and any other value shows the
                // blue like.
                if (commentParcel.getIs_agree() == 0) {
                    ((PostViewHolder) holder).cb_zan.setImageResource(R.drawable.ic_zan_no);
                    ((PostViewHolder) holder).tv_zan_numb.setTextColor(ContextCompat.getColor(context, R.color.game_item_down_size));
                } else {
                    ((PostViewHolder) holder).cb_zan.setImageResource(R.drawable.ic_zan);
                    ((PostViewHolder) holder).tv_zan_numb.setTextColor(ContextCompat.getColor(context, R.color.blue));
                }

                // A zero count shows blank text instead of "0".
                if (commentParcel.getAgree_num() == 0) {
                    ((PostViewHolder) holder).tv_zan_numb.setText("");
                } else {
                    ((PostViewHolder) holder).tv_zan_numb.setText(com.quatalio.gamebox.utils.StringUtils.getFormatNumb(commentParcel.getAgree_num()));
                }
                // Delete is shown only when the logged-in uid equals the comment's uid. A null or
                // empty uid, or another author, shows report instead.
                if (userDataParcel.getUid() != null && !userDataParcel.getUid().isEmpty()) {

                    if (userDataParcel.getUid().equals(commentParcel.getUid())) {
                        ((PostViewHolder) holder).tv_delete.setVisibility(View.VISIBLE);
                        ((PostViewHolder) holder).tv_report.setVisibility(View.GONE);
                    } else {
                        ((PostViewHolder) holder).tv_delete.setVisibility(View.GONE);
                        ((PostViewHolder) holder).tv_report.setVisibility(View.VISIBLE);
                    }
                } else {
                    ((PostViewHolder) holder).tv_delete.setVisibility(View.GONE);
                    ((PostViewHolder) holder).tv_report.setVisibility(View.VISIBLE);
                }
                ((PostViewHolder) holder).tv_delete.setEnabled(true);


                ((PostViewHolder) holder).tv_report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Report needs a login. The comment id goes to the listener, which handles
                        // the report itself.
                        if (!AppUtils.isLogined(context, true)) return;
                        if (onItemClickListen != null)
                            onItemClickListen.toItemReport(commentParcel.getId());
                    }
                });

                ((PostViewHolder) holder).tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!AppUtils.isLogined(context, true)) return;
                        // The id and index are kept in fields because the shared dialog's onOK
                        // callback receives no row information.
                        id = commentParcel.getId();
                        // Stores the data index, which onDeleteComment receives as its position.
                        delete_position = position - 1;
                        initDialog();
                    }
                });

                ((PostViewHolder) holder).ll_zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Guests are stopped here before the count or icon changes.
                        if (AppUtils.isLogined(context, true)) {
                            if (commentParcel.getIs_agree() == 0) {
                                // Optimistic update. For example, 4 becomes 5 and is_agree is set
                                // to 1 before the request is sent.
                                commentParcel.setAgree_num(commentParcel.getAgree_num() + 1);
                                commentParcel.setIs_agree(1);
                                ((PostViewHolder) holder).tv_zan_numb.setText(com.quatalio.gamebox.utils.StringUtils.getFormatNumb(commentParcel.getAgree_num()));
                                ((PostViewHolder) holder).cb_zan.setImageResource(R.drawable.ic_zan);
                                ((PostViewHolder) holder).tv_zan_numb.setTextColor(ContextCompat.getColor(context, R.color.blue));
                                // Sends the like with true. Only the token is refreshed from the
                                // reply.
                                likeDetailComment(commentParcel.getId(), true);
                            } else {
                                // The decrement is skipped at 0, so the count never goes negative.
                                // Going from 1 to 0 then shows blank text.
                                if (commentParcel.getAgree_num() != 0) {
                                    commentParcel.setAgree_num(commentParcel.getAgree_num() - 1);
                                }
                                commentParcel.setIs_agree(0);
                                if (commentParcel.getAgree_num() == 0) {
                                    ((PostViewHolder) holder).tv_zan_numb.setText("");
                                } else {
                                    ((PostViewHolder) holder).tv_zan_numb.setText(com.quatalio.gamebox.utils.StringUtils.getFormatNumb(commentParcel.getAgree_num()));
                                }
                                ((PostViewHolder) holder).cb_zan.setImageResource(R.drawable.ic_zan_no);
                                ((PostViewHolder) holder).tv_zan_numb.setTextColor(ContextCompat.getColor(context, R.color.game_item_down_size));
                                // Sends the unlike with false. The local decrement is not undone
                                // if the call fails.
                                likeDetailComment(commentParcel.getId(), false);
                            }

                        }
                    }
                });
                ((PostViewHolder) holder).comment_txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both the text and the whole row report the data index with isDeleted
                        // false for a live comment.
                        if (onItemClickListen != null) {
                            onItemClickListen.onItemClick(position - 1, false);
                        }
                    }
                });
                ((PostViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListen != null) {
                            onItemClickListen.onItemClick(position - 1, false);
                        }
                    }
                });
            } else {
                ((PostViewHolder) holder).comment_txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListen != null) {
                            // A deleted comment still reports taps, with isDeleted true, so the
                            // listener can tell the two cases apart.
                            onItemClickListen.onItemClick(position - 1, true);
                        }
                    }
                });
                ((PostViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListen != null) {
                            onItemClickListen.onItemClick(position - 1, true);
                        }
                    }
                });

                ((PostViewHolder) holder).tv_delete.setVisibility(View.GONE);
                ((PostViewHolder) holder).tv_report.setVisibility(View.GONE);
                ((PostViewHolder) holder).comment_txt.setVisibility(View.GONE);
                ((PostViewHolder) holder).ll_zan.setVisibility(View.GONE);
                ((PostViewHolder) holder).tv_delete_showdefault.setVisibility(View.VISIBLE);
                ((PostViewHolder) holder).tv_delete_showdefault.setText("该条评论已删除");
            }

            ((PostViewHolder) holder).tv_use_name.setText(commentParcel.getPublishUserInfo().getDetail().getNick());
            // Author name, avatar and profile taps are bound for both live and deleted comments.
            GlideImageLoader.display(context, commentParcel.getPublishUserInfo().getDetail().getHead(), R.drawable.ic_user_default, ((PostViewHolder) holder).iv_use_head, false);

            ((PostViewHolder) holder).tv_use_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListen != null)
                        onItemClickListen.goUserIndex(commentParcel.getPublishUserInfo().getUid());
                }
            });
            ((PostViewHolder) holder).iv_use_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListen != null)
                        onItemClickListen.goUserIndex(commentParcel.getPublishUserInfo().getUid());
                }
            });

            ((PostViewHolder) holder).tv_comment_time.setText(TimeUtil.showTimeFormat(commentParcel.getCreate_time()));
            // Example: reply_num 3 shows "3回复". 0 shows only the label without a number.
            if (commentParcel.getReply_num() == 0) {
                ((PostViewHolder) holder).tv_reply_count.setText("回复");
            } else {
                ((PostViewHolder) holder).tv_reply_count.setText(commentParcel.getReply_num() + "回复");
            }

        }
    }

    /**
     * The dialog is built once with a fixed message and reused for every delete tap.
     */
    private void initDialog() {
        if (commonDialog == null) {
            commonDialog = new CommonDialog(context, "是否删除评论", false).setListener(this);
        }
        // OK leads to onOK and cancel leads to onCancel, both implemented by this adapter.
        commonDialog.show();
    }

    /**
     * No images hides all three picture areas. One or two images use fixed square views that open
     * the viewer at their own index. Three or more hide those views and give the whole list to the
     * grid adapter.
     */
    private void setIMGs(final IViewHolder holder, final List<String> imgs) {
        if (imgs == null || imgs.isEmpty()) {
            ((HeadViewHolder) holder).llyt1.setVisibility(View.GONE);
            ((HeadViewHolder) holder).llyt2.setVisibility(View.GONE);
            ((HeadViewHolder) holder).commuty_gridview.setVisibility(View.GONE);
        } else if (imgs.size() == 1) {
            ((HeadViewHolder) holder).llyt1.setVisibility(View.VISIBLE);
            ((HeadViewHolder) holder).llyt2.setVisibility(View.GONE);
            ((HeadViewHolder) holder).commuty_gridview.setVisibility(View.GONE);
            // A single image fills iv_1_1 with the default picture as placeholder.
            GlideImageLoader.displayImage(context, imgs.get(0), R.drawable.game_intro_pic_default, ((HeadViewHolder) holder).iv_1_1, true);
            // The array is created once per holder. Its slot is refreshed on every bind so the
            // viewer always gets this holder's current view.
            if (((HeadViewHolder) holder).imageViews_1 == null) {
                ((HeadViewHolder) holder).imageViews_1 = new ImageView[1];
            }
            ((HeadViewHolder) holder).imageViews_1[0] = ((HeadViewHolder) holder).iv_1_1;

            ((HeadViewHolder) holder).iv_1_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageShowActivity.startImageActivity(context, ((HeadViewHolder) holder).imageViews_1, imgs, 0, true);
                }
            });
            ((HeadViewHolder) holder).iv_1_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageShowActivity.startImageActivity(context, ((HeadViewHolder) holder).imageViews_1, imgs, 0, true);
                }
            });

        } else if (imgs.size() == 2) {
            ((HeadViewHolder) holder).llyt1.setVisibility(View.GONE);
            ((HeadViewHolder) holder).llyt2.setVisibility(View.VISIBLE);
            ((HeadViewHolder) holder).commuty_gridview.setVisibility(View.GONE);
            // Both views load in list order, so index 0 and index 1 match the taps below.
            GlideImageLoader.displayImage(context, imgs.get(0), R.drawable.game_intro_pic_default, ((HeadViewHolder) holder).iv_2_1, true);
            GlideImageLoader.displayImage(context, imgs.get(1), R.drawable.game_intro_pic_default, ((HeadViewHolder) holder).iv_2_2, true);
            // Same pattern as the one-image array: allocated once, with both slots refreshed on
            // every bind.
            if (((HeadViewHolder) holder).imageViews_2 == null) {
                ((HeadViewHolder) holder).imageViews_2 = new ImageView[2];
            }
            ((HeadViewHolder) holder).imageViews_2[0] = ((HeadViewHolder) holder).iv_2_1;
            ((HeadViewHolder) holder).imageViews_2[1] = ((HeadViewHolder) holder).iv_2_2;


            ((HeadViewHolder) holder).iv_2_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first view opens the viewer at index 0.
                    ImageShowActivity.startImageActivity(context, ((HeadViewHolder) holder).imageViews_2, imgs, 0, true);
                }
            });
            ((HeadViewHolder) holder).iv_2_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The second view opens the viewer at index 1.
                    ImageShowActivity.startImageActivity(context, ((HeadViewHolder) holder).imageViews_2, imgs, 1, true);
                }
            });
        } else {
            ((HeadViewHolder) holder).llyt1.setVisibility(View.GONE);
            ((HeadViewHolder) holder).llyt2.setVisibility(View.GONE);
            ((HeadViewHolder) holder).commuty_gridview.setVisibility(View.VISIBLE);
            ((HeadViewHolder) holder).setAdapterData(imgs);
        }
    }

    @Override
    public int getItemCount() {
        // Example: no comments gives 2 rows, header and placeholder. Five comments give 6 rows.
        return (datas == null || datas.size() == 0) ? 2 : datas.size() + 1;
    }

    @Override
    public long getItemId(final int position) {
        // The id equals the position, so an item's id changes whenever rows above it are added or
        // removed.
        return position;
    }


    /**
     * Header holder. Both header layouts live in one inflated view, and onBindViewHolder switches
     * between them with visibility.
     */
    public class HeadViewHolder extends IViewHolder {
        @BindView(R.id.isHotComment)
        TextView tvCommentSection;
        @BindView(R.id.tv_content)
        RichTextView richTextView;

        @BindView(R.id.llyt_pic_content)
        LinearLayout llytPicContent;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.comment_txt)
        com.shuyu.textutillib.RichTextView tvContent;
        @BindView(R.id.tv_use_name)
        TextView tv_use_name;
        @BindView(R.id.iv_use_head)
        RoundImageView iv_use_head;
        @BindView(R.id.tv_use_time)
        TextView tv_use_time;
        @BindView(R.id.like)
        TextView like;
        @BindView(R.id.like_numb)
        TextView like_numb;
        @BindView(R.id.rl_like)
        RelativeLayout rl_like;
        @BindView(R.id.dislike)
        TextView dislike;
        @BindView(R.id.dislike_numb)
        TextView dislike_numb;
        @BindView(R.id.rl_dislike)
        RelativeLayout rl_dislike;
        @BindView(R.id.follow)
        TextView follow;

        @BindView(R.id.llyt_1)
        LinearLayout llyt1;
        @BindView(R.id.llyt_2)
        LinearLayout llyt2;
        @BindView(R.id.iv_1_1)
        SquareImageView iv_1_1;
        @BindView(R.id.iv_2_1)
        SquareImageView iv_2_1;
        @BindView(R.id.iv_2_2)
        SquareImageView iv_2_2;
        @BindView(R.id.commuty_gridview)
        DynamicGrapeGridview commuty_gridview;

        /**
         * View arrays passed to ImageShowActivity with the URL list, one for the one-image layout
         * and one for the two-image layout.
         */
        private ImageView[] imageViews_1;
        private ImageView[] imageViews_2;

        /**
         * One grid adapter per header holder, attached once in the constructor. setAdapterData
         * only replaces its data.
         */
        private DynamicPictureAdapter dynamicPictureAdapter;

        /**
         * ButterKnife.bind must run before the grid adapter is attached, because it fills
         * commuty_gridview.
         */
        public HeadViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // The Activity context comes from the outer adapter, which is why this holder is an
            // inner class.
            dynamicPictureAdapter = new DynamicPictureAdapter(context);
            commuty_gridview.setAdapter(dynamicPictureAdapter);

            iv_use_head.setRectAdius(360);
        }

        public void setAdapterData(List<String> imgs) {
            dynamicPictureAdapter.setDates(imgs);
        }
    }

    /**
     * Comment holder. tv_reply_count is bound to R.id.iv_name, so layout changes must keep that id
     * on the reply label.
     */
    public class PostViewHolder extends IViewHolder {
        @BindView(R.id.iv_use_head)
        RoundImageView iv_use_head;
        @BindView(R.id.landlord)
        ImageView landlord;
        @BindView(R.id.tv_use_name)
        TextView tv_use_name;
        @BindView(R.id.tv_comment_time)
        TextView tv_comment_time;
        @BindView(R.id.cb_zan)
        ImageView cb_zan;
        @BindView(R.id.tv_zan_numb)
        TextView tv_zan_numb;
        @BindView(R.id.tv_delete)
        TextView tv_delete;
        @BindView(R.id.tv_report)
        TextView tv_report;
        @BindView(R.id.ll_zan)
        LinearLayout ll_zan;
        @BindView(R.id.iv_name)
        TextView tv_reply_count;
        @BindView(R.id.comment_txt)
        com.shuyu.textutillib.RichTextView comment_txt;
        @BindView(R.id.tv_delete_showdefault)
        TextView tv_delete_showdefault;


        public PostViewHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
            iv_use_head.setRectAdius(360);
        }
    }

    /**
     * Holder for the placeholder row shown when there are no comments. Nothing is bound per
     * position.
     */
    public class EmptyHolder extends IViewHolder {

        public EmptyHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
        }
    }

    /**
     * onBindViewHolder never writes title, so this row shows whatever text the layout defines.
     */
    public class TitleHolder extends IViewHolder {
        @BindView(R.id.title)
        TextView title;

        public TitleHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
        }
    }


    /**
     * Writes type into is_agree, adjusts the counts as the two flags say, and repaints every
     * like/dislike view in the header. A type matching none of the three constants changes nothing
     * but still reaches onPraise.
     */
    private void setLike(IViewHolder holder, int type, boolean isChangeAgreeNunb, boolean isChangeUnAgreeNumb) {
        // The bind code reads is_agree as 0, 1 or other, so these constants' values decide which
        // state a later rebind draws.
        if (type == Contants.PRAISE_NO) {//取消赞
            Log.e("Contants.PRAISE_NO", "0");
            detailInfo.setIs_agree(type);
            // Decrements stop at zero. For example, with agree_num 0, cancelling a like leaves it
            // at 0.
            if (isChangeAgreeNunb && detailInfo.getAgree_num() != 0) {
                detailInfo.setAgree_num(detailInfo.getAgree_num() - 1);
            }
            if (isChangeUnAgreeNumb && detailInfo.getUnagree_num() != 0) {
                detailInfo.setUnagree_num(detailInfo.getUnagree_num() - 1);
            }
            ((HeadViewHolder) holder).like_numb.setText(com.quatalio.gamebox.utils.StringUtils.getFormatNumb(detailInfo.getAgree_num()));
            ((HeadViewHolder) holder).like_numb.setTextColor(ContextCompat.getColor(context, R.color.game_item_down_size));
            ((HeadViewHolder) holder).like.setBackgroundResource(R.drawable.ic_zan_no);
            ((HeadViewHolder) holder).dislike_numb.setText(com.quatalio.gamebox.utils.StringUtils.getFormatNumb(detailInfo.getUnagree_num()));
            ((HeadViewHolder) holder).dislike_numb.setTextColor(ContextCompat.getColor(context, R.color.game_item_down_size));
            ((HeadViewHolder) holder).dislike.setBackgroundResource(R.drawable.dislike_no);
            ((HeadViewHolder) holder).rl_like.setBackgroundResource(R.drawable.like_no);
            ((HeadViewHolder) holder).rl_dislike.setBackgroundResource(R.drawable.like_no);
        } else if (type == Contants.PRAISE) {//赞
            Log.e("Contants.PRAISE", "1");
            detailInfo.setIs_agree(type);
            // The increment has no upper check. The matching decrement of unagree below stops at
            // zero.
            if (isChangeAgreeNunb) {
                detailInfo.setAgree_num(detailInfo.getAgree_num() + 1);
            }
            if (isChangeUnAgreeNumb && detailInfo.getUnagree_num() != 0) {
                detailInfo.setUnagree_num(detailInfo.getUnagree_num() - 1);
            }
            ((HeadViewHolder) holder).like_numb.setText(com.quatalio.gamebox.utils.StringUtils.getFormatNumb(detailInfo.getAgree_num()));
            ((HeadViewHolder) holder).like_numb.setTextColor(ContextCompat.getColor(context, R.color.blue));
            ((HeadViewHolder) holder).like.setBackgroundResource(R.drawable.ic_zan);
            ((HeadViewHolder) holder).dislike_numb.setText(com.quatalio.gamebox.utils.StringUtils.getFormatNumb(detailInfo.getUnagree_num()));
            ((HeadViewHolder) holder).dislike_numb.setTextColor(ContextCompat.getColor(context, R.color.game_item_down_size));
            ((HeadViewHolder) holder).dislike.setBackgroundResource(R.drawable.dislike_no);
            ((HeadViewHolder) holder).rl_like.setBackgroundResource(R.drawable.like);
            ((HeadViewHolder) holder).rl_dislike.setBackgroundResource(R.drawable.like_no);
        } else if (type == Contants.DISLIKE) {//踩
            Log.e("Contants.DISLIKE", "2");
            detailInfo.setIs_agree(type);
            // When moving from like to dislike, the like count falls by one unless it is already
            // 0.
            if (isChangeAgreeNunb && detailInfo.getAgree_num() != 0) {
                detailInfo.setAgree_num(detailInfo.getAgree_num() - 1);
            }
            if (isChangeUnAgreeNumb) {
                detailInfo.setUnagree_num(detailInfo.getUnagree_num() + 1);
            }
            ((HeadViewHolder) holder).like_numb.setText(com.quatalio.gamebox.utils.StringUtils.getFormatNumb(detailInfo.getAgree_num()));
            ((HeadViewHolder) holder).like_numb.setTextColor(ContextCompat.getColor(context, R.color.game_item_down_size));
            ((HeadViewHolder) holder).like.setBackgroundResource(R.drawable.ic_zan_no);
            ((HeadViewHolder) holder).dislike_numb.setText(com.quatalio.gamebox.utils.StringUtils.getFormatNumb(detailInfo.getUnagree_num()));
            ((HeadViewHolder) holder).dislike_numb.setTextColor(ContextCompat.getColor(context, R.color.blue));
            ((HeadViewHolder) holder).dislike.setBackgroundResource(R.drawable.dislike);
            ((HeadViewHolder) holder).rl_like.setBackgroundResource(R.drawable.like_no);
            ((HeadViewHolder) holder).rl_dislike.setBackgroundResource(R.drawable.like);
        }
        // Called after the local update for every type, so the listener sees the new state value.
        if (onItemClickListen != null) {
            onItemClickListen.onPraise(type);
        }

    }


    /**
     * Sends a comment like or unlike. The request runs on the IO scheduler and the reply is
     * handled on the main thread.
     */
    private void likeDetailComment(int id, boolean like) {
        Subscription rxSubscription = GameboxApi.getInstance().likeDetailComment(context, id, like, isDynamic)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseParcel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseParcel baseParcel) {
                        // The token is refreshed only when checkResponseCode accepts the code.
                        // onError and onCompleted do nothing.
                        if (AppUtils.checkResponseCode(baseParcel.getCode(), context)) {
                            AppUtils.updateToken(baseParcel.getToken(), context);
                        }
                    }
                });
        // Handing over the subscription lets the owner unsubscribe it when needed.
        if (downloadUrlCallback != null)
            downloadUrlCallback.addAdapterSubscrebe(rxSubscription);
    }

    /**
     * Public, so the owner can send a post like too. isDynamic is a parameter here, while
     * likeDetailComment uses the field.
     */
    public void like(int id, int status, boolean isDynamic) {
        Subscription rxSubscription = GameboxApi.getInstance().likeDetail(context, id, status, isDynamic)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseParcel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseParcel baseParcel) {
                        if (AppUtils.checkResponseCode(baseParcel.getCode(), context)) {
                            AppUtils.updateToken(baseParcel.getToken(), context);
                        }
                    }
                });
        // Only status 1 records an analytics event. It sends the stored install time, in epoch
        // seconds and defaulting to now, formatted as yyyyMMdd.
        if (status == 1) {
            Map<String, String> map = new ArrayMap<>();
            map.put("softinstalltime", DateUtil.getStrDateFromTimeStamp((int) SPUtils.get(context, SPUtils.DataKey.INSATLL_TIME, (int) (System.currentTimeMillis() / 1000)), "yyyyMMdd"));
            MobclickAgent.onEvent(context, "like", map);
        }

        // The subscription is registered after the analytics event, only when a callback exists.
        if (downloadUrlCallback != null)
            downloadUrlCallback.addAdapterSubscrebe(rxSubscription);
    }

    /**
     * Null until setOnItemClickListen is called, and checked before every callback.
     */
    private OnItemClickListen onItemClickListen;

    /**
     * 点击监听
     */
    public interface OnItemClickListen {

        /**
         * Receives the shared dialog with the stored id and data index. onOK does not dismiss the
         * dialog itself.
         */
        void onDeleteComment(CommonDialog fourthDialog, int id, int position);

        /**
         * position is the data index (adapter position minus one). isDeleted is true when the
         * comment's isdelete is non-zero.
         */
        void onItemClick(int position, boolean isDeleted);

        /**
         * Called with the comment id after the login check passes.
         */
        void toItemReport(int id);

        /**
         * isFollow is the new follow state, already written to follow_status and drawn.
         */
        void toFollow(String uid, boolean isFollow);

        /**
         * Called with the publish user's uid from a header or comment name or avatar tap.
         */
        void goUserIndex(String uid);

        /**
         * Gets the type just written to detailInfo's is_agree.
         */
        void onPraise(int isLike);
    }


    /**
     * Only closes the dialog. The stored id and position stay until the next delete tap overwrites
     * them.
     */
    @Override
    public void onCancel(Dialog dialog) {
        if (commonDialog != null)
            commonDialog.dismiss();
    }

    /**
     * Forwards the most recently stored id and position. Confirming twice sends the same values
     * again.
     */
    @Override
    public void onOK(Dialog dialog, String okReturnContent) {
        if (onItemClickListen != null)
            onItemClickListen.onDeleteComment(commonDialog, id, delete_position);
    }
}
