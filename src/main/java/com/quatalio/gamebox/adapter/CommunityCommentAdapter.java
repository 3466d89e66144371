/*
 * Drives a RecyclerView that shows one community comment at the top and its replies beneath it.
 * Row 0 always holds the comment, rendered from the CommentInfoEntity given to setCommentText.
 * Later rows map to datas[position - 1], or to a single placeholder row when datas is null or
 * empty. Binding attaches click handlers that update the entities and views locally, send like
 * requests through GameboxApi, and pass navigation, follow, report and delete actions to an
 * OnItemClickListen. Deletes go through one shared CommonDialog: initDialog records which comment
 * or reply is pending, and onOK reads that state to choose onDeleteComment or onDeleteReply.
 */
package com.quatalio.gamebox.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.quatalio.gamebox.bean.UserDataParcel;
import com.quatalio.gamebox.bean.comment.CommentInfoEntity;
import com.quatalio.gamebox.bean.comment.GameCommentEntity;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.utils.AppUtils;
import com.quatalio.gamebox.utils.DownloadUrlCallback;
import com.quatalio.gamebox.utils.GlideImageLoader;
import com.quatalio.gamebox.utils.SPUtils;
import com.quatalio.gamebox.utils.StringUtils;
import com.quatalio.gamebox.utils.TimeUtil;
import com.quatalio.gamebox.widget.RoundImageView;
import com.quatalio.gamebox.widget.dialog.CommonDialog;
import com.shuyu.textutillib.RichTextView;
import com.shuyu.textutillib.model.UserModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The adapter is the listener of its own delete dialog, so that dialog's OK and cancel buttons
 * arrive in onOK and onCancel below.
 */
public class CommunityCommentAdapter extends RecyclerView.Adapter<IViewHolder> implements CommonDialog.ClickListener{
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; all that
     * matters is that they are distinct.
     */
    private static final int ITEM_HEARD = 0x03;
    private static final int ITEM_COMMENT = 0x04;
    private static final int ITEM_EMPTY = 0x05;
    private Context context;
    private List<GameCommentEntity> datas = new ArrayList<>();
    private DownloadUrlCallback downloadUrlCallback;
    private OnItemClickListen onItemClickListen;
    private HRecommendInfo hRecommendInfo;
    /**
     * Forwarded unchanged as the type argument of every like request.
     */
    private int type;
    /**
     * Logged-in user's data, reloaded by updateDateChanged. The binders compare its uid with
     * authors' uids to choose delete or report. The header binder reads it directly, so it must be
     * loaded before the first bind.
     */
    private UserDataParcel userDataParcel;
    private CommentInfoEntity commentInfoEntity;
    private Set<Integer> ids=new HashSet<>();
    private String landlord_uid;
    private List<UserModel> userModels=new ArrayList<>();
    private UserModel userModel =new UserModel();
    /**
     * When true, the header shows a deleted-comment notice in place of the content and hides its
     * report or delete button.
     */
    private boolean isDelete;
    private CommentInfoEntity.CommentInfoPraiseList commentInfoPraiseList;
    /**
     * Created lazily by initDialog and shared by the header's delete and every reply's delete. It
     * stays null until the header has been bound or a reply delete has been tapped.
     */
    private CommonDialog commonDialog;
    /**
     * Pending-delete state written by initDialog and read by onOK: the target's id, its data index
     * when it is a reply, and whether it is a reply.
     */
    private int id;
    private int click_position;
    private boolean isFromReply;
    private List<UserDataParcel>list=new ArrayList<>();
    /**
     * No data is loaded here; rows appear after setCommentText or setCommentDatas.
     */
    public CommunityCommentAdapter(Context context,int type,boolean isDelete) {
        this.type=type;
        this.context = context;
        ids.clear();
        this.isDelete=isDelete;
    }

    public CommunityCommentAdapter setAddAdapterCallback(DownloadUrlCallback callback) {
        this.downloadUrlCallback = callback;
        return this;
    }
    public CommunityCommentAdapter setOnItemClickListen( OnItemClickListen onItemClickListen){
        this.onItemClickListen = onItemClickListen;
        return this;
    }

    /**
     * Replaces the header comment, re-reads the user data and refreshes every row.
     */
    public void setCommentText(CommentInfoEntity commentInfoEntity){
        this.commentInfoEntity=commentInfoEntity;
        updateDateChanged();
    }
    /**
     * The value is only stored. Reply rows compare against it for the landlord badge on their next
     * bind, so a caller needing an immediate change must refresh the adapter.
     */
    public void setLandlord(String uid){
        this.landlord_uid=uid;
    }

    /**
     * The list is kept by reference, so later changes the caller makes to it appear on the next
     * refresh.
     */
    public void setCommentDatas(List<GameCommentEntity> infos) {
        this.datas = infos;
        updateDateChanged();
    }

    /**
     * Reloads the current user through SPUtils before notifying. This way a login or logout since
     * the last refresh changes which rows offer delete instead of report.
     */
    public void updateDateChanged() {
        userDataParcel= SPUtils.getUserdata(context);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header. Any other position is the placeholder when there is no
        // reply data, and a reply otherwise. With two replies, positions 1 and 2 are ITEM_COMMENT;
        // with none, position 1 is ITEM_EMPTY.
        return position == 0 ? ITEM_HEARD : (datas == null || datas.size()==0)? ITEM_EMPTY:ITEM_COMMENT;
    }
    public void updateItemShow(){
        try{
            // Rebinds only the header row; any exception thrown by the notify call is swallowed.
            notifyItemChanged(0);
        }catch (Exception e){

        }

    }


    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type reaches one of the branches below, so the null start value is always
        // replaced.
        IViewHolder holder = null;
        if (viewType == ITEM_HEARD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_community_comment_richtextview_item, parent, false);
            holder = new HeadViewHolder(view);
        }else if (viewType == ITEM_EMPTY){
            View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_comment,parent,false);
            holder=new EmptyHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_community_comment_item, parent, false);
            holder = new PostViewHolder(view);
        }
        return holder;
    }

    /**
     * 绑定数据
     */
    @Override
    public  void onBindViewHolder(final IViewHolder holder, final int position) {
        if (holder instanceof HeadViewHolder) {
            // Until a comment entity has been set, the header row stays exactly as inflated.
            if (commentInfoEntity!=null){
                // Draws the liker avatars and counts from the current praise list without changing
                // any data, because fromCB is false.
                setLike(holder,false,false);
                final GameCommentEntity comment_info = commentInfoEntity.getComment_info();
                GlideImageLoader.display(context, comment_info.getPublishUserInfo().getDetail().getHead(), R.drawable.ic_user_default, ((HeadViewHolder) holder).iv_use_head, false);
                ((HeadViewHolder) holder).tv_use_name.setText(comment_info.getPublishUserInfo().getDetail().getNick());
                ((HeadViewHolder) holder).tv_use_time.setText(TimeUtil.showTimeFormat(comment_info.getCreate_time()));
                // This call must come before the owner branch below, which calls setContent on
                // commonDialog. initDialog creates the dialog on first use and records this
                // comment's id with isFromReply false.
                initDialog(comment_info.getId(),false,position);
                // is_agree 0 means the current user has not liked the comment. It selects the grey
                // icon and count colour; any other value selects the blue ones.
                if (comment_info.getIs_agree() == 0) {
                    ((HeadViewHolder) holder).cb_zan_comment.setImageResource(R.drawable.ic_zan_no);
                    ((HeadViewHolder) holder).tv_zan_numb_comment.setTextColor(ContextCompat.getColor(context, R.color.game_item_down_size));
                } else {
                    ((HeadViewHolder) holder).cb_zan_comment.setImageResource(R.drawable.ic_zan);
                    ((HeadViewHolder) holder).tv_zan_numb_comment.setTextColor(ContextCompat.getColor(context, R.color.blue));
                }

                // follow_status 1 shows the followed style; any other value shows the follow
                // button.
                if (comment_info.getPublishUserInfo().getFollow_status() == 1) {
                    ((HeadViewHolder) holder).follow.setText("已关注");
                    ((HeadViewHolder) holder).follow.setTextColor(Color.parseColor("#999999"));
                    ((HeadViewHolder) holder).follow.setBackgroundResource(R.drawable.ic_focused);
                } else{
                    ((HeadViewHolder) holder).follow.setText("关注");
                    ((HeadViewHolder) holder).follow.setTextColor(Color.parseColor("#4ca7fa"));
                    ((HeadViewHolder) holder). follow.setBackgroundResource(R.drawable.selector_add_focus);
                }

                // An empty uid means nobody is logged in, and such a user sees report. The click
                // handler acts only when AppUtils.isLogined(context, true) passes.
                if (TextUtils.isEmpty(userDataParcel.getUid())){
                    ((HeadViewHolder) holder).tv_report_or_cancle.setVisibility(View.VISIBLE);
                    ((HeadViewHolder) holder).tv_report_or_cancle.setText("举报");
                    ((HeadViewHolder) holder). follow.setVisibility(View.VISIBLE);
                    ((HeadViewHolder) holder).tv_report_or_cancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppUtils.isLogined(context, true)) {
                                if (onItemClickListen!=null){
                                    onItemClickListen.toReport(comment_info.getId(),true);
                                }

                            }
                        }
                    });
                }else {
                    // The current user wrote the header comment, so the row offers delete instead
                    // of report and hides the follow button.
                    if (userDataParcel.getUid().equals(comment_info.getUid())){
                        ((HeadViewHolder) holder).tv_report_or_cancle.setVisibility(View.VISIBLE);
                        ((HeadViewHolder) holder).tv_report_or_cancle.setText("删除");
                        commonDialog.setContent("是否删除评论");
                        commonDialog.setCancle(true);
                        ((HeadViewHolder) holder).follow.setVisibility(View.GONE);
                        ((HeadViewHolder) holder).tv_report_or_cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (AppUtils.isLogined(context, true)) {
                                    // a reply delete may have reconfigured the shared dialog since binding
                                    initDialog(comment_info.getId(),false,position);
                                    commonDialog.setContent("是否删除评论");
                                    commonDialog.show();

                                }
                            }
                        });
                    }else {
                        ((HeadViewHolder) holder).tv_report_or_cancle.setVisibility(View.VISIBLE);
                        ((HeadViewHolder) holder).tv_report_or_cancle.setText("举报");
                        ((HeadViewHolder) holder).ll_zan_comment.setEnabled(true);
                        ((HeadViewHolder) holder). follow.setVisibility(View.VISIBLE);
                        ((HeadViewHolder) holder).tv_report_or_cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (AppUtils.isLogined(context, true)) {
                                    if (onItemClickListen!=null){
                                        onItemClickListen.toReport(comment_info.getId(),true);
                                    }

                                }
                            }
                        });
                    }
                }

                // Applied after the branches above, so it overrides whatever visibility they gave
                // the report or delete button.
                if (isDelete) {
                    ((HeadViewHolder) holder).tv_report_or_cancle.setVisibility(View.GONE);
                    ((HeadViewHolder) holder).richTextView.setRichText("该条评论已删除");
                } else {
                    ((HeadViewHolder) holder).richTextView.setRichText(comment_info.getContent());
                }

                ((HeadViewHolder) holder).ll_zan_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppUtils.isLogined(context, true)) {
                            // The direction comes from the entity's current is_agree, which
                            // setLike flips, so repeated taps alternate between like and unlike.
                            // Example: is_agree 0 with total 4 sends a like, sets is_agree to 1
                            // and makes the total 5.
                            if (comment_info.getIs_agree() == 0) {
                                likeComment(comment_info.getId(),true,type);
                                setLike(holder,true,true);
                            } else {
                                likeComment(comment_info.getId(),false,type);
                                setLike(holder,true,false);
                            }

                        }
                    }
                });
                ((HeadViewHolder) holder).follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppUtils.isLogined(context, true)) {

                            // follow_status is flipped on the entity before the listener is told,
                            // so a rebind keeps the new state. The listener receives the state
                            // just switched to.
                            if (comment_info.getPublishUserInfo().getFollow_status() == 1) {
                                comment_info.getPublishUserInfo().setFollow_status(0);
                                ((HeadViewHolder) holder).follow.setText("关注");
                                ((HeadViewHolder) holder).follow.setTextColor(Color.parseColor("#4ca7fa"));
                                ((HeadViewHolder) holder). follow.setBackgroundResource(R.drawable.selector_add_focus);
                                if (onItemClickListen!=null){
                                    onItemClickListen.toFollow(comment_info.getPublishUserInfo().getUid(),false);
                                }
                            }else{
                                comment_info.getPublishUserInfo().setFollow_status(1);
                                ((HeadViewHolder) holder).follow.setText("已关注");
                                ((HeadViewHolder) holder).follow.setTextColor(Color.parseColor("#999999"));
                                ((HeadViewHolder) holder).follow.setBackgroundResource(R.drawable.ic_focused);
                                ((HeadViewHolder) holder).follow.setPadding(0,0,0,0);
                                if (onItemClickListen!=null){
                                    onItemClickListen.toFollow(comment_info.getPublishUserInfo().getUid(),true);
                                }
                            }
                        }
                    }
                });
                ((HeadViewHolder) holder).tv_use_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListen!=null){
                            onItemClickListen.goUserIndex(comment_info.getPublishUserInfo().getUid());
                        }
                    }
                });
                ((HeadViewHolder) holder).iv_use_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListen!=null){
                            onItemClickListen.goUserIndex(comment_info.getPublishUserInfo().getUid());
                        }
                    }
                });
            }

        }else if (holder instanceof EmptyHolder){

        }else  if (holder instanceof PostViewHolder){
            // Shift by one because row 0 is the header; row 3 shows datas[2].
            final GameCommentEntity commentParcel = datas.get(position - 1);
            // userModels and userModel are shared by all reply rows, so they are reset on every
            // bind. The list passed to setNameList holds that one reused model, set to this row's
            // name.
            userModels.clear();
            userModel.setUser_name("");
            // Isdelete 0 marks a live reply. Any other value leaves the row with only the deleted
            // notice and the reply count.
            if (commentParcel.getIsdelete()==0){
                ((PostViewHolder) holder).comment_txt.setVisibility(View.VISIBLE);
                ((PostViewHolder) holder).ll_zan.setVisibility(View.VISIBLE);
                ((PostViewHolder) holder).tv_reply_count.setVisibility(View.VISIBLE);
                ((PostViewHolder) holder).tv_delete_showdefault.setVisibility(View.GONE);
                String ss = null;
                // A reply to another reply reads as its content, the reply marker, the target's
                // nick, then the target's text or a deleted notice. Example: content "hi", nick
                // "Tom" and target text "ok" give "hi 回复@Tom ok". An empty nick prints "未知"
                // instead.
                if (commentParcel.getReplyUserInfo()!=null&&commentParcel.getReply_info()!=null){
                    String reply_nick = commentParcel.getReplyUserInfo().getDetail().getNick();
                    userModel.setUser_name(reply_nick);
                    if (commentParcel.getReply_info() == null) {
                        ss = commentParcel.getContent() + " 回复@" + (TextUtils.isEmpty(reply_nick) ? "未知" : reply_nick) + " 该评论已删除！";
                    } else {
                        ss = commentParcel.getContent() + " 回复@" + (TextUtils.isEmpty(reply_nick) ? "未知" : reply_nick) + " " + (commentParcel.getReply_info().getIsdelete() == 1 ? " 该评论已删除！" : commentParcel.getReply_info().getContent());
                    }
                }else {
                    // A plain reply shows only its own content, and its author's nick becomes the
                    // highlighted name.
                    String nick= commentParcel.getPublishUserInfo().getDetail().getNick();
                    userModel.setUser_name(nick);
                    ss = commentParcel.getContent();
                }
                if (userModel!=null){
                    userModels.add(userModel);
                    ((PostViewHolder) holder).comment_txt.setNameList(userModels);
                }
                ((PostViewHolder) holder).comment_txt.setAtColor(Color.parseColor("#4ca7fa"));
                ((PostViewHolder) holder).comment_txt.setRichText(ss);
                // Marks replies written by the uid passed to setLandlord; commentParcel.getUid()
                // must not be null here.
                if (commentParcel.getUid().equals(landlord_uid)){
                    ((PostViewHolder) holder).landlord.setVisibility(View.VISIBLE);
                }else {
                    ((PostViewHolder) holder).landlord.setVisibility(View.GONE);
                }
                ((PostViewHolder) holder).comment_txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListen!=null){
                            // position is the value captured at bind time, so the listener
                            // receives the data index the row had when it was bound.
                            onItemClickListen.onItemClick(position-1);
                        }
                    }
                });
                ((PostViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListen!=null){
                            onItemClickListen.onItemClick(position-1);
                        }
                    }
                });
                // A zero count leaves the label blank instead of showing 0.
                if (commentParcel.getAgree_num()==0){
                    ((PostViewHolder) holder).tv_zan_numb.setText("");
                }else {
                    ((PostViewHolder) holder).tv_zan_numb.setText(StringUtils.getFormatNumb(commentParcel.getAgree_num()));
                }
                if (commentParcel.getIs_agree()==0){
                    ((PostViewHolder) holder).cb_zan.setImageResource(R.drawable.ic_zan_no);
                    ((PostViewHolder) holder).tv_zan_numb.setTextColor(ContextCompat.getColor(context, R.color.game_item_down_size));
                }else {
                    ((PostViewHolder) holder).cb_zan.setImageResource(R.drawable.ic_zan);
                    ((PostViewHolder) holder).tv_zan_numb.setTextColor(ContextCompat.getColor(context, R.color.blue));
                }
                // Delete is offered only when a user is logged in and wrote this reply. Everyone
                // else, including logged-out users, sees report.
                if (userDataParcel.getUid()!=null&&!userDataParcel.getUid().isEmpty()&&userDataParcel.getUid().equals(commentParcel.getUid())){
                    ((PostViewHolder) holder).tv_delete.setVisibility(View.VISIBLE);
                    ((PostViewHolder) holder).tv_report.setVisibility(View.GONE);
                }else {
                    ((PostViewHolder) holder).tv_delete.setVisibility(View.GONE);
                    ((PostViewHolder) holder).tv_report.setVisibility(View.VISIBLE);
                }

                ((PostViewHolder) holder).tv_report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppUtils.isLogined(context, true)) {
                            if (onItemClickListen!=null){
                                onItemClickListen.toReport(commentParcel.getId(),false);
                            }

                        }
                    }
                });

                ((PostViewHolder)holder). tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppUtils.isLogined(context, true)) {
                            // Points the shared dialog at this reply and its data index and
                            // switches the text to the reply-delete prompt, so a later onOK calls
                            // onDeleteReply.
                            initDialog(commentParcel.getId(),true,position-1);
                            commonDialog.show();
                        }
                    }
                });

                ((PostViewHolder) holder).ll_zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppUtils.isLogined(context, true)) {
                            // The entity and views change before the request is sent, so the row
                            // updates at once; likeReply only handles the response code and token.
                            if (commentParcel.getIs_agree() == 0) {
                                commentParcel.setAgree_num(commentParcel.getAgree_num() + 1);
                                commentParcel.setIs_agree(1);
                                ((PostViewHolder) holder).tv_zan_numb.setText(StringUtils.getFormatNumb(commentParcel.getAgree_num()));
                                ((PostViewHolder) holder).cb_zan.setImageResource(R.drawable.ic_zan);
                                ((PostViewHolder) holder).tv_zan_numb.setTextColor(ContextCompat.getColor(context, R.color.blue));
                                likeReply(commentParcel.getId(),true,type);
                            } else {
                                // The count never drops below zero.
                                if (commentParcel.getAgree_num() != 0) {
                                    commentParcel.setAgree_num(commentParcel.getAgree_num() - 1);
                                }
                                commentParcel.setIs_agree(0);
                                if (commentParcel.getAgree_num() == 0) {
                                    ((PostViewHolder) holder).tv_zan_numb.setText("");
                                } else {
                                    ((PostViewHolder) holder).tv_zan_numb.setText(StringUtils.getFormatNumb(commentParcel.getAgree_num()));
                                }
                                ((PostViewHolder) holder).cb_zan.setImageResource(R.drawable.ic_zan_no);
                                ((PostViewHolder) holder).tv_zan_numb.setTextColor(ContextCompat.getColor(context, R.color.game_item_down_size));
                                likeReply(commentParcel.getId(),false,type);

                            }
                        }

                    }
                });

            }else {
                ((PostViewHolder) holder).itemView.setClickable(false);
                ((PostViewHolder) holder).tv_report.setVisibility(View.GONE);
                ((PostViewHolder) holder).tv_delete.setVisibility(View.GONE);
                ((PostViewHolder) holder).comment_txt.setVisibility(View.GONE);
                ((PostViewHolder) holder).ll_zan.setVisibility(View.GONE);
                ((PostViewHolder) holder).tv_reply_count.setVisibility(View.VISIBLE);
                ((PostViewHolder) holder).tv_delete_showdefault.setVisibility(View.VISIBLE);
                ((PostViewHolder) holder).tv_delete_showdefault.setText("该条回复已删除");
            }

            ((PostViewHolder) holder).tv_use_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListen!=null){
                        onItemClickListen.goUserIndex(commentParcel.getPublishUserInfo().getUid());
                    }
                }
            });
            ((PostViewHolder) holder).iv_use_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListen!=null){
                        onItemClickListen.goUserIndex(commentParcel.getPublishUserInfo().getUid());
                    }
                }
            });

            ((PostViewHolder) holder).tv_use_name.setText(commentParcel.getPublishUserInfo().getDetail().getNick());
            GlideImageLoader.display(context, commentParcel.getPublishUserInfo().getDetail().getHead(), R.drawable.ic_user_default, ((PostViewHolder) holder).iv_use_head, false);
            ((PostViewHolder) holder).tv_comment_time.setText(TimeUtil.showTimeFormat(commentParcel.getCreate_time()));
            // Zero replies shows just the label. Otherwise the count is prefixed, so 3 gives
            // "3回复".
            if (commentParcel.getReply_num()==0){
                ((PostViewHolder) holder).tv_reply_count.setText("回复");
            }else {
                ((PostViewHolder) holder).tv_reply_count.setText(commentParcel.getReply_num()+"回复");
            }


        }
    }

    @Override
    public int getItemCount() {
        // One extra row goes to the header, and with no replies a placeholder takes the second
        // slot. So 0 replies gives 2 rows and 3 replies gives 4.
        return (datas == null || datas.size() == 0) ? 2 : datas.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        // Item ids are simply the positions.
        return position;
    }

    /**
     * Holder for row 0; ButterKnife.bind fills its fields through
     * CommunityCommentAdapter$HeadViewHolder_ViewBinding.
     */
    public class HeadViewHolder extends IViewHolder {
        @BindView(R.id.tv_content)
        RichTextView richTextView;
        @BindView(R.id.im_first)
        RoundImageView im_first;
        @BindView(R.id.im_sencond)
        RoundImageView im_sencond;
        @BindView(R.id.im_third)
        RoundImageView im_third;
        @BindView(R.id.im_four)
        RoundImageView im_four;
        @BindView(R.id.im_five)
        RoundImageView im_five;
        @BindView(R.id.tv_zan_numb)
        TextView tv_zan_numb;
        @BindView(R.id.tv_report_or_cancle)
        TextView tv_report_or_cancle;
        @BindView(R.id.ll_zan_comment)
        LinearLayout ll_zan_comment;
        @BindView(R.id.cb_zan_comment)
        ImageView cb_zan_comment;
        @BindView(R.id.tv_zan_numb_comment)
        TextView tv_zan_numb_comment;
        @BindView(R.id.follow)
        TextView follow;
        @BindView(R.id.iv_use_head)
        RoundImageView iv_use_head;
        @BindView(R.id.tv_use_name)
        TextView tv_use_name;
        @BindView(R.id.tv_use_time)
        TextView tv_use_time;
        @BindView(R.id.imags)
        RelativeLayout imags;

        public HeadViewHolder(final View view) {
            super(view);
            // Binding must come before the setRectAdius calls, because the fields are null until
            // it runs.
            ButterKnife.bind(this,view);
            iv_use_head.setRectAdius(360);
            im_first.setRectAdius(360);
            im_five.setRectAdius(360);
            im_four.setRectAdius(360);
            im_sencond.setRectAdius(360);
            im_third.setRectAdius(360);
        }
    }

    /**
     * Placeholder row shown when there are no replies; it has no bound fields.
     */
    public class EmptyHolder extends IViewHolder {
        public EmptyHolder(final View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
        }
    }

    /**
     * Holder for reply rows, filled through CommunityCommentAdapter$PostViewHolder_ViewBinding.
     */
    public class PostViewHolder extends IViewHolder {
        @BindView(R.id.comment_txt)
        RichTextView comment_txt;
        @BindView(R.id.iv_use_head)
        RoundImageView iv_use_head;
        @BindView(R.id.tv_use_name)
        TextView tv_use_name;
        @BindView(R.id.ll_zan)
        LinearLayout ll_zan;
        @BindView(R.id.cb_zan)
        ImageView cb_zan;
        @BindView(R.id.tv_zan_numb)
        TextView tv_zan_numb;
        @BindView(R.id.tv_comment_time)
        TextView tv_comment_time;
        @BindView(R.id.landlord)
        ImageView landlord;
        @BindView(R.id.iv_name)
        TextView tv_reply_count;
        @BindView(R.id.tv_delete)
        TextView tv_delete;
        @BindView(R.id.tv_report)
        TextView tv_report;
        @BindView(R.id.tv_delete_showdefault)
        TextView tv_delete_showdefault;


        public PostViewHolder(final View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
            iv_use_head.setRectAdius(360);
        }
    }

    /**
     * Sends a like or unlike for the header comment on an IO thread and handles the result on the
     * main thread. A response that passes AppUtils.checkResponseCode has its token saved through
     * AppUtils.updateToken, and errors are ignored. The subscription is passed to
     * downloadUrlCallback when one is set.
     */
    public void likeComment(int id,boolean isZan,int type){
        Subscription rxSubscription = GameboxApi.getInstance().likeComment(context, id, isZan, type)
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
        if (downloadUrlCallback!=null){
            downloadUrlCallback.addAdapterSubscrebe(rxSubscription);
        }
    }

    /**
     * Same flow as likeComment, but for a reply, through GameboxApi.likeReply.
     */
    private void likeReply(int id,boolean isZan,int type){
        Subscription rxSubscription = GameboxApi.getInstance().likeReply(context, id, isZan, type)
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
        if (downloadUrlCallback!=null){
            downloadUrlCallback.addAdapterSubscrebe(rxSubscription);
        }
    }

    /**
     * With fromCB true, it first applies a like (isCheck true) or an unlike to the header's
     * entity. That means flipping is_agree, moving the praise total by one without going below
     * zero, adding or removing the current user in the praise list, and calling onPraise. Then, on
     * every call, it redraws the liker avatars and counts from the praise list.
     */
    private void setLike(IViewHolder holder,boolean fromCB,boolean isCheck){
        if (fromCB){
            commentInfoPraiseList = commentInfoEntity.getAgree_info();
            if (isCheck){
                commentInfoEntity.getComment_info().setIs_agree(1);
                ((HeadViewHolder) holder).tv_zan_numb_comment.setTextColor(ContextCompat.getColor(context, R.color.blue));
                commentInfoPraiseList.setTotal(commentInfoPraiseList.getTotal()+1);
                ((HeadViewHolder) holder).tv_zan_numb_comment.setText(StringUtils.getFormatNumb(commentInfoPraiseList.getTotal()));
                ((HeadViewHolder) holder).cb_zan_comment.setImageResource(R.drawable.ic_zan);
                if (commentInfoPraiseList.getList()!=null&&!commentInfoPraiseList.getList().isEmpty()){
                    // Appends the current user to the existing list. A null or empty list is
                    // replaced by a new one holding only that user.
                    commentInfoPraiseList.getList().add(userDataParcel);
                }else {
                    commentInfoPraiseList.setList(new ArrayList<UserDataParcel>(){{add(userDataParcel);}});
                }
            }else{
                commentInfoEntity.getComment_info().setIs_agree(0);
                ((HeadViewHolder) holder).tv_zan_numb_comment.setTextColor(ContextCompat.getColor(context, R.color.game_item_down_size));
                if (commentInfoPraiseList.getTotal()!=0){
                    commentInfoPraiseList.setTotal(commentInfoPraiseList.getTotal()-1);
                }
                if (commentInfoPraiseList.getTotal()==0){
                    ((HeadViewHolder) holder).tv_zan_numb_comment.setText("");
                }else {
                    ((HeadViewHolder) holder).tv_zan_numb_comment.setText(StringUtils.getFormatNumb(commentInfoPraiseList.getTotal()));
                }

                ((HeadViewHolder) holder).cb_zan_comment.setImageResource(R.drawable.ic_zan_no);
                // Removes every entry with the current user's uid, so duplicates are dropped too.
                // Removing through the iterator avoids a ConcurrentModificationException.
                if (commentInfoPraiseList.getList()!=null&&!commentInfoPraiseList.getList().isEmpty()){
                    Iterator<UserDataParcel> iterator=commentInfoPraiseList.getList().iterator();
                    while(iterator.hasNext()){
                        UserDataParcel userDataParcel1=iterator.next();
                        if (userDataParcel.getUid().equals(userDataParcel1.getUid())){
                            iterator.remove();
                        }
                    }
                }

            }
            if (onItemClickListen!=null){
                onItemClickListen.onPraise(isCheck);
            }
        }

        // Shows at most five avatars, in list order. Each step shows slot i and hides every later
        // slot, so a list of two leaves the first two visible and the last three hidden. The loop
        // stops after the fifth avatar.
        if (commentInfoEntity.getAgree_info().getList()!=null&&!commentInfoEntity.getAgree_info().getList().isEmpty()){
            List<UserDataParcel> list=commentInfoEntity.getAgree_info().getList();
            for (int i=0;i<list.size();i++){
                if (i==0){
                    AppUtils.visible(((HeadViewHolder) holder).im_first);
                    AppUtils.gone(((HeadViewHolder) holder).im_sencond,((HeadViewHolder) holder).im_third,((HeadViewHolder) holder).im_four,((HeadViewHolder) holder).im_five);
                    GlideImageLoader.display(context, list.get(i).getDetail().getHead(), R.drawable.ic_user_default, ((HeadViewHolder) holder).im_first, false);
                }else if (i==1){
                    AppUtils.visible(((HeadViewHolder) holder).im_sencond);
                    AppUtils.gone(((HeadViewHolder) holder).im_third,((HeadViewHolder) holder).im_four,((HeadViewHolder) holder).im_five);
                    GlideImageLoader.display(context, list.get(i).getDetail().getHead(), R.drawable.ic_user_default, ((HeadViewHolder) holder).im_sencond, false);
                }else if (i==2){
                    AppUtils.visible(((HeadViewHolder) holder).im_third);
                    AppUtils.gone(((HeadViewHolder) holder).im_four,((HeadViewHolder) holder).im_five);
                    GlideImageLoader.display(context, list.get(i).getDetail().getHead(), R.drawable.ic_user_default, ((HeadViewHolder) holder).im_third, false);
                }else if (i==3){
                    AppUtils.visible(((HeadViewHolder) holder).im_four);
                    AppUtils.gone(((HeadViewHolder) holder).im_five);
                    GlideImageLoader.display(context, list.get(i).getDetail().getHead(), R.drawable.ic_user_default, ((HeadViewHolder) holder).im_four, false);
                }else if (i==4){
                    AppUtils.visible(((HeadViewHolder) holder).im_five);
                    GlideImageLoader.display(context, list.get(i).getDetail().getHead(), R.drawable.ic_user_default, ((HeadViewHolder) holder).im_five, false);
                    break;
                }
            }

            // Both labels come from the praise total, not the list size. A total of 12 with only
            // two listed users still shows two avatars beside the formatted 12.
            AppUtils.visible(((HeadViewHolder) holder).imags);
            ((HeadViewHolder) holder).tv_zan_numb.setText(StringUtils.getFormatNumb(commentInfoEntity.getAgree_info().getTotal())+"人赞过");
            ((HeadViewHolder) holder).tv_zan_numb_comment.setText(StringUtils.getFormatNumb(commentInfoEntity.getAgree_info().getTotal()));
        }else {
            // A null or empty praise list hides the avatar row and shows a zero label, whatever
            // the total says.
            AppUtils.gone(((HeadViewHolder) holder).imags);
            ((HeadViewHolder) holder).tv_zan_numb.setText("0人赞过");
            ((HeadViewHolder) holder).tv_zan_numb_comment.setText("");
        }
    }

    /**
     * Only a reply delete changes the dialog text here; header callers set their own text after
     * this call. The stored id, position and flag overwrite any earlier pending delete, because
     * one dialog serves all rows.
     */
    private void initDialog(int id,boolean isFromReply,int position){
        if (commonDialog==null){
            commonDialog = new CommonDialog(context, "",false).setListener(this);
        }
        if (isFromReply){
            commonDialog.setContent("是否删除回复");
        }
        this.isFromReply=isFromReply;
        this.click_position=position;
        this.id=id;
    }

    @Override
    public void onCancel(Dialog dialog) {
        // Cancelling only closes the dialog. The pending-delete fields are left as they are until
        // the next initDialog overwrites them.
        dialog.dismiss();
    }

    @Override
    public void onOK(Dialog dialog, String okReturnContent) {
        // The dialog is not dismissed here. It goes to the listener together with the id recorded
        // by the last initDialog and, for replies, the data index.
        if (onItemClickListen!=null){
            if (isFromReply){
                onItemClickListen.onDeleteReply(commonDialog,id,click_position);
            }else {
                onItemClickListen.onDeleteComment(commonDialog,id);
            }
        }
    }


    /**
     * Callbacks through which the adapter passes deletes, likes, row taps, reports, profile visits
     * and follows to its owner. toReport's isMain is true for the header comment and false for a
     * reply.
     */
    public interface OnItemClickListen{
        void onDeleteComment(CommonDialog commonDialog,int id);
        void onDeleteReply(CommonDialog commonDialog,int id,int position);
        void onPraise(boolean isPraise);//点赞或取消赞
        void onItemClick(int position);
        void toReport(int id,boolean isMain);
        void goUserIndex(String uid);
        void toFollow(String uid,boolean isFollow);

    }
}
