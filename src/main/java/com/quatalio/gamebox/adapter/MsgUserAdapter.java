/*
 * Shows a list of user messages in a RecyclerView, using one of three row layouts picked per item
 * from the message's type string. setdate fills or extends the shared dates list. getItemViewType
 * maps each type string to one of three view-type ints, onCreateViewHolder inflates the matching
 * layout and holder, and onBindViewHolder casts the holder back by the same mapping. setAvatarNick
 * fills the avatars, joined nicknames and date common to all rows; onBindViewHolder then sets the
 * description, quoted text, cover image and click targets. Click handlers read dates at tap time
 * and pass notices about deleted content to an optional ContentDeledListener.
 */
package com.quatalio.gamebox.adapter;

import android.content.Context;
import android.content.Intent;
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

import com.aspsine.irecyclerview.IViewHolder;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.ImgParcel;
import com.quatalio.gamebox.bean.MsgListParcel;
import com.quatalio.gamebox.bean.UserDataParcel;
import com.quatalio.gamebox.constant.Contants;
import com.quatalio.gamebox.ui.community.CommunityCommentActivity;
import com.quatalio.gamebox.ui.community.CommunityDetailActivity;
import com.quatalio.gamebox.ui.me.UserIndexActivity;
import com.quatalio.gamebox.utils.DateUtil;
import com.quatalio.gamebox.utils.GlideImageLoader;
import com.quatalio.gamebox.widget.RoundImageView;
import com.sendtion.xrichtext.StringUtils;
import com.shuyu.textutillib.RichTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * desc ：消息里用户类型message的adapter
 */
public class MsgUserAdapter extends RecyclerView.Adapter<IViewHolder> {
    /**
     * View-type codes returned by getItemViewType and tested in onCreateViewHolder and
     * onBindViewHolder. The three values must stay distinct, because the holder class and layout
     * are chosen from this value alone.
     */
    private int ITEM_UI_TYPE_TITLE = 0;
    private int ITEM_UI_TYPE_TITLE_CONTENT = 1;
    private int ITEM_UI_TYPE_TITLE_CONTENT_PARENT = 2;
    /**
     * Backing list for every row. Only setdate changes it, by appending or replacing, and click
     * handlers index into it by position when tapped.
     */
    private List<MsgListParcel> dates = new ArrayList<>();
    /**
     * Used to inflate rows, load images and start activities for as long as the adapter lives.
     */
    private Context context;
    /**
     * Optional; while it is null, taps on content flagged as deleted do nothing.
     */
    private ContentDeledListener contentDeledListener;

    /**
     * Only stores the context; the list stays empty until setdate is called.
     */
    public MsgUserAdapter(Context context) {
        this.context = context;
    }

    /**
     * Ignores a null list completely, even when isRefresh is true, so the old rows stay. Otherwise
     * isRefresh first empties the list, then the new items are appended and every row is redrawn.
     * Example: 10 existing rows plus 5 new ones give 15 without refresh and 5 with it.
     */
    public void setdate(List<MsgListParcel> dates, boolean isRefresh) {
        if (dates != null) {
            if (isRefresh) {
                this.dates.clear();
            }
            this.dates.addAll(dates);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns this so the call can be chained right after the constructor.
     */
    public MsgUserAdapter setContentDeledListener(ContentDeledListener contentDeledListener) {
        this.contentDeledListener = contentDeledListener;
        return this;
    }

    /**
     * Chooses the row layout from getMessage().getType(). Note and topic likes, favourites and
     * follows get the title-only row; comments and likes on comments or replies get the content
     * row; the three reply types get the row with quoted parent text. A null type string makes the
     * string switch throw NullPointerException.
     */
    @Override
    public int getItemViewType(int position) {
        //根据消息的type来判断是属于哪个item类型
        switch (dates.get(position).getMessage().getType()) {
            //点赞帖子、点赞动态、收藏、关注 返回ITEM_UI_TYPE_TITLE
            case "forum_note_agree":
            case "topic_topic_agree":
            case "user_user_fav":
            case "user_user_follow":
                return ITEM_UI_TYPE_TITLE;
            //评论及对评论、回复的点赞 返回ITEM_UI_TYPE_TITLE_CONTENT
            case "forum_comment_publish":
            case "forum_comment_agree":
            case "forum_reply_agree":
            case "topic_comment_publish":
            case "topic_comment_agree":
            case "game_comment_agree":
            case "game_reply_agree":
            case "topic_reply_agree":
                return ITEM_UI_TYPE_TITLE_CONTENT;
            //回复 返回ITEM_UI_TYPE_TITLE_CONTENT_PARENT
            case "forum_reply_publish":
            case "topic_reply_publish":
            case "game_reply_publish":
                return ITEM_UI_TYPE_TITLE_CONTENT_PARENT;
            // Unknown type strings also land on the parent row. For them onBindViewHolder matches
            // no case, so only the header and the cover visibility are set and the texts and
            // listeners stay as an earlier bind left them.
            default:
                return ITEM_UI_TYPE_TITLE_CONTENT_PARENT;
        }
    }

    /**
     * Inflates with attachToRoot false so that RecyclerView attaches the row itself while the
     * parent still supplies the layout params. Any viewType other than the first two gets the
     * parent layout, matching the default in getItemViewType.
     */
    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Typed as the shared IViewHolder so that one return serves all three holder classes;
        // onBindViewHolder casts it back.
        IViewHolder viewHolder;
        //viewType == ITEM_UI_TYPE_TITLE 返回title类型的viewholder，强转成其父类IViewHolder 抽取共同方法
        if (viewType == ITEM_UI_TYPE_TITLE) {
            // item_msg_title pairs with ItemUiTypeTitle, so the layout must contain every id that
            // holder binds, or the bind in its constructor throws.
            View view = LayoutInflater.from(context).inflate(R.layout.item_msg_title, parent, false);
            viewHolder = new ItemUiTypeTitle(view);
            //viewType == ITEM_UI_TYPE_TITLE_CONTENT 返回title_content类型的viewholder
        } else if (viewType == ITEM_UI_TYPE_TITLE_CONTENT) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_msg_title_content, parent, false);
            viewHolder = new ItemUiTypeTitleContent(view);
        } else {
            //返回title_content_parent类型的viewholder
            View view = LayoutInflater.from(context).inflate(R.layout.item_msg_title_content_parent, parent, false);
            viewHolder = new ItemUiTypeTitleContentParent(view);
        }

        return viewHolder;
    }

    /**
     * Fills the parts shared by all rows: the joined nickname line, the create time formatted with
     * an MM-dd pattern, and one, two or three avatars. The three branches differ only in the
     * holder class they cast to. That class follows getItemViewType(position), the same mapping
     * that chose the holder in onCreateViewHolder, and a mismatch would throw ClassCastException.
     */
    private void setAvatarNick(IViewHolder holder, int position) {
        if (getItemViewType(position) == ITEM_UI_TYPE_TITLE) {
            //遍历用户数量
            String nick = "";
            // With an empty action_user list the loop never runs and ivName keeps its previous
            // text. Each call to getDetail().getNick() assumes a non-null detail.
            for (int i = 0; i < dates.get(position).getMessage().getAction_user().size(); i++) {
                //内容布局+=用户名nick
                nick += dates.get(position).getMessage().getAction_user().get(i).getDetail().getNick();
                // Fires only at i == 2 with more than three users, so at most three names are
                // shown. The text is set here because break skips the setText at the end of the
                // loop body.
                if (i == 2 && dates.get(position).getMessage().getAction_user().size() > 3) {
                    nick += "等" + dates.get(position).getMessage().getAction_user().size() + "位用户";
                    ((ItemUiTypeTitle) holder).ivName.setText(nick);
                    break;
                }
                // Adds the separator after every shown name except the last one in the list.
                if ((i + 1) != dates.get(position).getMessage().getAction_user().size()) {
                    nick += "、";
                }
                ((ItemUiTypeTitle) holder).ivName.setText(nick);
            }
            //时间
            ((ItemUiTypeTitle) holder).tvTime.setText(DateUtil.timeStamp2Date(dates.get(position).getCreate_time() + "", "MM-dd"));
            //根据用户数量决定头像展示个数
            switch (dates.get(position).getMessage().getAction_user().size()) {
                case 0:
                    break;
                // Only the single-user case makes the avatar and the name open UserIndexActivity,
                // each passing the first user's uid as the uid extra.
                case 1:
                    ((ItemUiTypeTitle) holder).ivAvator1.setVisibility(View.VISIBLE);
                    ((ItemUiTypeTitle) holder).rlytAvatar2.setVisibility(View.GONE);
                    ((ItemUiTypeTitle) holder).rlytAvatar3.setVisibility(View.GONE);
                    //用户信息的头像，id 设置点击事件
                    ((ItemUiTypeTitle) holder).ivAvator1.setOnClickListener(new View.OnClickListener() {
                        // Reads dates through the captured position when tapped, so it opens the
                        // user at that index at tap time rather than the one present when bound.
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, UserIndexActivity.class);
                            intent.putExtra("uid", dates.get(position).getMessage().getAction_user().get(0).getUid());
                            context.startActivity(intent);
                        }
                    });

                    //用户信息的用户名，id 设置点击事件
                    ((ItemUiTypeTitle) holder).ivName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, UserIndexActivity.class);
                            intent.putExtra("uid", dates.get(position).getMessage().getAction_user().get(0).getUid());
                            context.startActivity(intent);
                        }
                    });
                    //加载图片，ImageView ivAvator1 设置用户头像
                    GlideImageLoader.displayImage(context, dates.get(position).getMessage().getAction_user().get(0).getDetail().getHead(),
                            R.drawable.ic_user_default, ((ItemUiTypeTitle) holder).ivAvator1, false);
                    break;
                // ivAvator1 may keep a listener from an earlier single-user bind, but it is hidden
                // here and cannot be tapped. The name gets a do-nothing listener, which replaces
                // any single-user listener left on a reused holder.
                case 2:
                    ((ItemUiTypeTitle) holder).ivAvator1.setVisibility(View.GONE);
                    ((ItemUiTypeTitle) holder).rlytAvatar2.setVisibility(View.VISIBLE);
                    ((ItemUiTypeTitle) holder).rlytAvatar3.setVisibility(View.GONE);
                    //用户信息的用户名，id 设置点击事件

                    ((ItemUiTypeTitle) holder).ivName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //不跳转
                        }
                    });

                    // Two users: the first head goes to ivAvator21 and the second to ivAvator22,
                    // each with ic_user_default passed as the default drawable.
                    GlideImageLoader.displayImage(context, dates.get(position).getMessage().getAction_user().get(0).getDetail().getHead(),
                            R.drawable.ic_user_default, ((ItemUiTypeTitle) holder).ivAvator21, false);
                    GlideImageLoader.displayImage(context, dates.get(position).getMessage().getAction_user().get(1).getDetail().getHead(),
                            R.drawable.ic_user_default, ((ItemUiTypeTitle) holder).ivAvator22, false);
                    break;
                // Three or more users: only indexes 0 to 2 are read, whatever the list size, and
                // the name is made inert just as in the two-user case.
                default:
                    //用户信息的用户名，id 设置点击事件
                    ((ItemUiTypeTitle) holder).ivName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //不跳转
                        }
                    });

                    ((ItemUiTypeTitle) holder).ivAvator1.setVisibility(View.GONE);
                    ((ItemUiTypeTitle) holder).rlytAvatar2.setVisibility(View.GONE);
                    ((ItemUiTypeTitle) holder).rlytAvatar3.setVisibility(View.VISIBLE);
                    GlideImageLoader.displayImage(context, dates.get(position).getMessage().getAction_user().get(0).getDetail().getHead(),
                            R.drawable.ic_user_default, ((ItemUiTypeTitle) holder).ivAvator31, false);
                    GlideImageLoader.displayImage(context, dates.get(position).getMessage().getAction_user().get(1).getDetail().getHead(),
                            R.drawable.ic_user_default, ((ItemUiTypeTitle) holder).ivAvator32, false);
                    GlideImageLoader.displayImage(context, dates.get(position).getMessage().getAction_user().get(2).getDetail().getHead(),
                            R.drawable.ic_user_default, ((ItemUiTypeTitle) holder).ivAvator33, false);
                    break;
            }
        } else if (getItemViewType(position) == ITEM_UI_TYPE_TITLE_CONTENT) {
            String nick = "";
            for (int i = 0; i < dates.get(position).getMessage().getAction_user().size(); i++) {
                //内容布局+=用户名nick
                nick += dates.get(position).getMessage().getAction_user().get(i).getDetail().getNick();
                // The same cut after the third name: four users give three names plus the suffix
                // carrying 4.
                if (i == 2 && dates.get(position).getMessage().getAction_user().size() > 3) {
                    nick += "等" + dates.get(position).getMessage().getAction_user().size() + "位用户";
                    ((ItemUiTypeTitleContent) holder).ivName.setText(nick);
                    break;
                }
                if ((i + 1) != dates.get(position).getMessage().getAction_user().size()) {
                    nick += "、";
                }
                ((ItemUiTypeTitleContent) holder).ivName.setText(nick);
            }
            //时间
            ((ItemUiTypeTitleContent) holder).tvTime.setText(DateUtil.timeStamp2Date(dates.get(position).getCreate_time() + "", "MM-dd"));
            // Content-row avatars follow the same counts: 1 single, 2 pair, 3 or more triple, 0
            // untouched.
            switch (dates.get(position).getMessage().getAction_user().size()) {
                case 0:
                    break;
                // As in the title row, only one acting user makes the avatar and the name open
                // that user's page.
                case 1:
                    ((ItemUiTypeTitleContent) holder).ivAvator1.setVisibility(View.VISIBLE);
                    ((ItemUiTypeTitleContent) holder).rlytAvatar2.setVisibility(View.GONE);
                    ((ItemUiTypeTitleContent) holder).rlytAvatar3.setVisibility(View.GONE);
                    //用户信息的头像，id 设置点击事件
                    ((ItemUiTypeTitleContent) holder).ivAvator1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, UserIndexActivity.class);
                            intent.putExtra("uid", dates.get(position).getMessage().getAction_user().get(0).getUid());
                            context.startActivity(intent);
                        }
                    });

                    //用户信息的用户名，id 设置点击事件
                    ((ItemUiTypeTitleContent) holder).ivName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, UserIndexActivity.class);
                            intent.putExtra("uid", dates.get(position).getMessage().getAction_user().get(0).getUid());
                            context.startActivity(intent);
                        }
                    });
                    //加载图片，ImageView ivAvator1 设置用户头像
                    GlideImageLoader.displayImage(context, dates.get(position).getMessage().getAction_user().get(0).getDetail().getHead(),
                            R.drawable.ic_user_default, ((ItemUiTypeTitleContent) holder).ivAvator1, false);
                    break;
                // The pair layout leaves name taps inert, because there is no single user to open.
                case 2:
                    ((ItemUiTypeTitleContent) holder).ivAvator1.setVisibility(View.GONE);
                    ((ItemUiTypeTitleContent) holder).rlytAvatar2.setVisibility(View.VISIBLE);
                    ((ItemUiTypeTitleContent) holder).rlytAvatar3.setVisibility(View.GONE);
                    //用户信息的用户名，id 设置点击事件
                    ((ItemUiTypeTitleContent) holder).ivName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //不跳转
                        }
                    });

                    GlideImageLoader.displayImage(context, dates.get(position).getMessage().getAction_user().get(0).getDetail().getHead(),
                            R.drawable.ic_user_default, ((ItemUiTypeTitleContent) holder).ivAvator21, false);
                    GlideImageLoader.displayImage(context, dates.get(position).getMessage().getAction_user().get(1).getDetail().getHead(),
                            R.drawable.ic_user_default, ((ItemUiTypeTitleContent) holder).ivAvator22, false);
                    break;
                // Again only the first three heads are loaded, into ivAvator31 to ivAvator33.
                default:
                    //用户信息的用户名，id 设置点击事件
                    ((ItemUiTypeTitleContent) holder).ivName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //不跳转
                        }
                    });

                    ((ItemUiTypeTitleContent) holder).ivAvator1.setVisibility(View.GONE);
                    ((ItemUiTypeTitleContent) holder).rlytAvatar2.setVisibility(View.GONE);
                    ((ItemUiTypeTitleContent) holder).rlytAvatar3.setVisibility(View.VISIBLE);
                    GlideImageLoader.displayImage(context, dates.get(position).getMessage().getAction_user().get(0).getDetail().getHead(),
                            R.drawable.ic_user_default, ((ItemUiTypeTitleContent) holder).ivAvator31, false);
                    GlideImageLoader.displayImage(context, dates.get(position).getMessage().getAction_user().get(1).getDetail().getHead(),
                            R.drawable.ic_user_default, ((ItemUiTypeTitleContent) holder).ivAvator32, false);
                    GlideImageLoader.displayImage(context, dates.get(position).getMessage().getAction_user().get(2).getDetail().getHead(),
                            R.drawable.ic_user_default, ((ItemUiTypeTitleContent) holder).ivAvator33, false);
                    break;
            }
        } else {
            //遍历用户数量
            String nick = "";
            // Parent-row variant of the nickname loop, cast to ItemUiTypeTitleContentParent; an
            // empty user list again leaves ivName untouched.
            for (int i = 0; i < dates.get(position).getMessage().getAction_user().size(); i++) {
                //内容布局+=用户名nick
                nick += dates.get(position).getMessage().getAction_user().get(i).getDetail().getNick();
                if (i == 2 && dates.get(position).getMessage().getAction_user().size() > 3) {
                    nick += "等" + dates.get(position).getMessage().getAction_user().size() + "位用户";
                    ((ItemUiTypeTitleContentParent) holder).ivName.setText(nick);
                    break;
                }
                if ((i + 1) != dates.get(position).getMessage().getAction_user().size()) {
                    nick += "、";
                }
                ((ItemUiTypeTitleContentParent) holder).ivName.setText(nick);
            }
            //时间
            ((ItemUiTypeTitleContentParent) holder).tvTime.setText(DateUtil.timeStamp2Date(dates.get(position).getCreate_time() + "", "MM-dd"));
            // Avatar group selection for parent rows, with the same counts as the other two rows.
            switch (dates.get(position).getMessage().getAction_user().size()) {
                case 0:
                    break;
                // The single acting user's uid is read again at tap time, from index 0 of the list
                // at that position.
                case 1:
                    ((ItemUiTypeTitleContentParent) holder).ivAvator1.setVisibility(View.VISIBLE);
                    ((ItemUiTypeTitleContentParent) holder).rlytAvatar2.setVisibility(View.GONE);
                    ((ItemUiTypeTitleContentParent) holder).rlytAvatar3.setVisibility(View.GONE);
                    //用户信息的头像，id 设置点击事件
                    ((ItemUiTypeTitleContentParent) holder).ivAvator1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, UserIndexActivity.class);
                            intent.putExtra("uid", dates.get(position).getMessage().getAction_user().get(0).getUid());
                            context.startActivity(intent);
                        }
                    });

                    //用户信息的用户名，id 设置点击事件
                    ((ItemUiTypeTitleContentParent) holder).ivName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, UserIndexActivity.class);
                            intent.putExtra("uid", dates.get(position).getMessage().getAction_user().get(0).getUid());
                            context.startActivity(intent);
                        }
                    });
                    //加载图片，ImageView ivAvator1 设置用户头像
                    GlideImageLoader.displayImage(context, dates.get(position).getMessage().getAction_user().get(0).getDetail().getHead(),
                            R.drawable.ic_user_default, ((ItemUiTypeTitleContentParent) holder).ivAvator1, false);
                    break;
                // Two users: the pair layout is shown and name taps do nothing.
                case 2:
                    ((ItemUiTypeTitleContentParent) holder).ivAvator1.setVisibility(View.GONE);
                    ((ItemUiTypeTitleContentParent) holder).rlytAvatar2.setVisibility(View.VISIBLE);
                    ((ItemUiTypeTitleContentParent) holder).rlytAvatar3.setVisibility(View.GONE);
                    //用户信息的用户名，id 设置点击事件
                    ((ItemUiTypeTitleContentParent) holder).ivName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //不跳转
                        }
                    });

                    GlideImageLoader.displayImage(context, dates.get(position).getMessage().getAction_user().get(0).getDetail().getHead(),
                            R.drawable.ic_user_default, ((ItemUiTypeTitleContentParent) holder).ivAvator21, false);
                    GlideImageLoader.displayImage(context, dates.get(position).getMessage().getAction_user().get(1).getDetail().getHead(),
                            R.drawable.ic_user_default, ((ItemUiTypeTitleContentParent) holder).ivAvator22, false);
                    break;
                // Three or more users: the triple layout with the first three heads, and the name
                // is inert.
                default:
                    //用户信息的用户名，id 设置点击事件
                    ((ItemUiTypeTitleContentParent) holder).ivName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //不跳转
                        }
                    });

                    ((ItemUiTypeTitleContentParent) holder).ivAvator1.setVisibility(View.GONE);
                    ((ItemUiTypeTitleContentParent) holder).rlytAvatar2.setVisibility(View.GONE);
                    ((ItemUiTypeTitleContentParent) holder).rlytAvatar3.setVisibility(View.VISIBLE);
                    GlideImageLoader.displayImage(context, dates.get(position).getMessage().getAction_user().get(0).getDetail().getHead(),
                            R.drawable.ic_user_default, ((ItemUiTypeTitleContentParent) holder).ivAvator31, false);
                    GlideImageLoader.displayImage(context, dates.get(position).getMessage().getAction_user().get(1).getDetail().getHead(),
                            R.drawable.ic_user_default, ((ItemUiTypeTitleContentParent) holder).ivAvator32, false);
                    GlideImageLoader.displayImage(context, dates.get(position).getMessage().getAction_user().get(2).getDetail().getHead(),
                            R.drawable.ic_user_default, ((ItemUiTypeTitleContentParent) holder).ivAvator33, false);
                    break;
            }
        }
    }


    /**
     * Picks the row kind again with getItemViewType, fills the shared header through
     * setAvatarNick, then sets the description, quoted text, cover and click listeners for the
     * message type. Every listener calls dates.get(position) when tapped instead of capturing the
     * message now, so it acts on whatever sits at that index at tap time.
     */
    @Override
    public void onBindViewHolder(final IViewHolder holder, final int position) {
        // Stays empty unless a case loads a cover; each case overwrites it before use.
        String coverUrl = "";
        //头像和用户名的填充
        //类型是标题样式
        if (getItemViewType(position) == ITEM_UI_TYPE_TITLE) {
            // After the header, ivPic is made visible again, because the follow case hides it and
            // this holder may come from such a row.
            setAvatarNick(holder, position);
            //底部信息
            ((ItemUiTypeTitle) holder).ivPic.setVisibility(View.VISIBLE);
            //填充值
            switch (dates.get(position).getMessage().getType()) {
                //加载图片，根据值决定加载哪个；set underInfo
                case "forum_note_agree"://点赞的帖子
                    ((ItemUiTypeTitle) holder).tvDesc.setText("赞了您的帖子");
                    //获取帖子第一张图片链接地址 coverUrl
                    coverUrl = StringUtils.getFirstImgSrc(dates.get(position).getMessage().getNote_info().getContent());
                    //加载图片
                    GlideImageLoader.displayImage(context, coverUrl, R.drawable.ic_msg_def, ((ItemUiTypeTitle) holder).ivPic, false);
                    //给图片设置点击，如果值为1被删除则提示；否则跳转到帖子详情
                    ((ItemUiTypeTitle) holder).ivPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Checks the note's isdelete flag at tap time. A value of 1 sends a
                            // notice through the listener; any other value opens
                            // CommunityDetailActivity.
                            if (dates.get(position).getMessage().getNote_info().getIsdelete() == 1) {
                                // Without a listener, tapping a deleted note gives no response at
                                // all.
                                if (contentDeledListener != null)
                                    contentDeledListener.showDialog("该条帖子已被删除，无法查看");
                            } else {
                                //跳转到帖子详情页
                                Intent intent = new Intent(context, CommunityDetailActivity.class);
                                // detail_info carries the note info object itself, and is_dynamic
                                // false marks it as a note; the topic cases send true.
                                intent.putExtra("detail_info", dates.get(position).getMessage().getNote_info());
                                intent.putExtra("is_dynamic", false);
                                context.startActivity(intent);
                            }
                        }
                    });
                    break;
                // Topic likes take the cover from the topic's first image, or an empty string when
                // imgs is null or empty, and open the detail page with the topic info and
                // is_dynamic true.
                case "topic_topic_agree"://点赞动态
                    ((ItemUiTypeTitle) holder).tvDesc.setText("赞了您的动态");
                    //动态获取图片 coverUrl
                    coverUrl = dates.get(position).getMessage().getTopic_info().getImgs() == null || (dates.get(position).getMessage().getTopic_info().getImgs().isEmpty()) ? "" : dates.get(position).getMessage().getTopic_info().getImgs().get(0).getImg();
                    //加载
                    GlideImageLoader.displayImage(context, coverUrl, R.drawable.ic_msg_def, ((ItemUiTypeTitle) holder).ivPic, false);
                    //点击事件
                    ((ItemUiTypeTitle) holder).ivPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The deletion check reads the topic's flag, not the note's, so
                            // topic_info must be non-null at tap time.
                            if (dates.get(position).getMessage().getTopic_info().getIsdelete() == 1) {
                                if (contentDeledListener != null)
                                    contentDeledListener.showDialog("该条动态已被删除，无法查看");
                            } else {
                                Intent intent = new Intent(context, CommunityDetailActivity.class);
                                intent.putExtra("detail_info", dates.get(position).getMessage().getTopic_info());
                                intent.putExtra("is_dynamic", true);
                                context.startActivity(intent);
                            }
                        }
                    });
                    break;
                // Favourites split on fav_type: note behaves like a note like and topic like a
                // topic like. equals is called on fav_type, so it must be non-null. Any other
                // value leaves tvDesc, the cover image and its listener untouched.
                case "user_user_fav"://收藏
                    //fav_type为"note"：收藏了帖子
                    if (dates.get(position).getMessage().getFav_type().equals("note")) {
                        ((ItemUiTypeTitle) holder).tvDesc.setText("收藏了您的帖子");
                        // Note favourites get their cover from the note content through
                        // StringUtils.getFirstImgSrc, the same way as note likes.
                        coverUrl = StringUtils.getFirstImgSrc(dates.get(position).getMessage().getNote_info().getContent());
                        GlideImageLoader.displayImage(context, coverUrl, R.drawable.ic_msg_def, ((ItemUiTypeTitle) holder).ivPic, false);
                        ((ItemUiTypeTitle) holder).ivPic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A deleted favourited note shows the same notice as a deleted
                                // liked note.
                                if (dates.get(position).getMessage().getNote_info().getIsdelete() == 1) {

                                    if (contentDeledListener != null)
                                        contentDeledListener.showDialog("该条帖子已被删除，无法查看");
                                } else {
                                    Intent intent = new Intent(context, CommunityDetailActivity.class);
                                    intent.putExtra("detail_info", dates.get(position).getMessage().getNote_info());
                                    intent.putExtra("is_dynamic", false);
                                    context.startActivity(intent);

                                }
                            }
                        });
                    } else if (dates.get(position).getMessage().getFav_type().equals("topic")) {
                        ((ItemUiTypeTitle) holder).tvDesc.setText("收藏了您的动态");
                        // Topic favourites use the topic's first image, or an empty string when
                        // there is none.
                        coverUrl = dates.get(position).getMessage().getTopic_info().getImgs() == null || (dates.get(position).getMessage().getTopic_info().getImgs().isEmpty()) ? "" : dates.get(position).getMessage().getTopic_info().getImgs().get(0).getImg();
                        GlideImageLoader.displayImage(context, coverUrl, R.drawable.ic_msg_def, ((ItemUiTypeTitle) holder).ivPic, false);
                        ((ItemUiTypeTitle) holder).ivPic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The deleted check for a favourited topic reads topic_info at tap
                                // time.
                                if (dates.get(position).getMessage().getTopic_info().getIsdelete() == 1) {
                                    if (contentDeledListener != null)
                                        contentDeledListener.showDialog("该条动态已被删除，无法查看");
                                } else {
                                    Intent intent = new Intent(context, CommunityDetailActivity.class);
                                    intent.putExtra("detail_info", dates.get(position).getMessage().getTopic_info());
                                    intent.putExtra("is_dynamic", true);
                                    context.startActivity(intent);
                                }
                            }
                        });
                    }
                    break;
                // Follows have nothing to preview, so the cover is hidden. Its old listener stays
                // but cannot be tapped while ivPic is gone.
                case "user_user_follow"://关注
                    ((ItemUiTypeTitle) holder).tvDesc.setText("关注了您");
                    ((ItemUiTypeTitle) holder).ivPic.setVisibility(View.GONE);
                    break;
            }
        } else if (getItemViewType(position) == ITEM_UI_TYPE_TITLE_CONTENT) {
            // Content rows: tvContent shows the rich text of the comment or reply, ivPic previews
            // the note or topic, and llytBottom opens the comment page. ivPic is again made
            // visible first, because the two game cases hide it.
            setAvatarNick(holder, position);
            //底部信息
            ((ItemUiTypeTitleContent) holder).ivPic.setVisibility(View.VISIBLE);
            //填充值
            switch (dates.get(position).getMessage().getType()) {
                //加载图片，根据值决定加载哪个；set underInfo
                //type= forum_comment_publish forum_comment_agree forum_reply_agree topic_comment_publish
                // topic_comment_agree game_comment_agree game_reply_agree topic_reply_agree
                case "forum_comment_publish"://评论了您的帖子
                    ((ItemUiTypeTitleContent) holder).tvDesc.setText("评论了您的帖子");
                    ((ItemUiTypeTitleContent) holder).tvContent.setRichText(dates.get(position).getMessage().getComment_info().getContent());
                    //获取帖子第一张图片链接地址 coverUrl
                    coverUrl = StringUtils.getFirstImgSrc(dates.get(position).getMessage().getNote_info().getContent());
                    //加载图片
                    GlideImageLoader.displayImage(context, coverUrl, R.drawable.ic_msg_def, ((ItemUiTypeTitleContent) holder).ivPic, false);
                    //给图片设置点击，如果值为1被删除则提示；否则跳转到帖子详情
                    ((ItemUiTypeTitleContent) holder).ivPic.setOnClickListener(new View.OnClickListener() {
                        // The note cover behaves as in the title row: a deleted note gives a
                        // notice, otherwise the detail page opens with is_dynamic false.
                        @Override
                        public void onClick(View view) {
                            // The note's deleted flag is read when tapped, so a row can start
                            // showing the notice once the list at that index holds a deleted note.
                            if (dates.get(position).getMessage().getNote_info().getIsdelete() == 1) {
                                if (contentDeledListener != null)
                                    contentDeledListener.showDialog("该条帖子已被删除，无法查看");
                            } else {
                                //跳转到帖子详情页
                                Intent intent = new Intent(context, CommunityDetailActivity.class);
                                intent.putExtra("detail_info", dates.get(position).getMessage().getNote_info());
                                intent.putExtra("is_dynamic", false);
                                context.startActivity(intent);
                            }
                        }
                    });

                    //底部区域点击
                    ((ItemUiTypeTitleContent) holder).llytBottom.setOnClickListener(new View.OnClickListener() {
                        // Bottom taps check the comment's isdelete flag. Otherwise
                        // CommunityCommentActivity starts with the comment id, Contants.COMMUNITY
                        // as the source and the comment info, so comment_info must be non-null at
                        // tap time.
                        @Override
                        public void onClick(View view) {
                            //该条评论是否已经被删除
                            if (dates.get(position).getMessage().getComment_info().getIsdelete() == 1) {
                                // A deleted comment shows a notice about the comment rather than
                                // about the note.
                                if (contentDeledListener != null)
                                    contentDeledListener.showDialog("该条评论已被删除，无法查看");
                            } else {
                                //不是，才可进入详情页；动态/帖子评论
                                CommunityCommentActivity.startActivity(context, dates.get(position).getMessage().getComment_info().getId(), Contants.COMMUNITY, dates.get(position).getMessage().getComment_info());
                            }

                        }
                    });
                    break;
                //点赞了您的评论
                case "forum_comment_agree":
                    ((ItemUiTypeTitleContent) holder).tvDesc.setText("赞了您的评论");
                    //评论内容
                    ((ItemUiTypeTitleContent) holder).tvContent.setRichText(dates.get(position).getMessage().getComment_info().getContent());
                    //引用部分的帖子封面图片
                    coverUrl = StringUtils.getFirstImgSrc(dates.get(position).getMessage().getNote_info().getContent());
                    // Comment likes on a note share the note cover and detail navigation with new
                    // comments; only the description text differs.
                    GlideImageLoader.displayImage(context, coverUrl, R.drawable.ic_msg_def, ((ItemUiTypeTitleContent) holder).ivPic, false);
                    //监听点击事件
                    ((ItemUiTypeTitleContent) holder).ivPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (dates.get(position).getMessage().getNote_info().getIsdelete() == 1) {
                                if (contentDeledListener != null)
                                    contentDeledListener.showDialog("该条帖子已被删除，无法查看");
                            } else {
                                Intent intent = new Intent(context, CommunityDetailActivity.class);
                                intent.putExtra("detail_info", dates.get(position).getMessage().getNote_info());
                                intent.putExtra("is_dynamic", false);
                                context.startActivity(intent);
                            }
                        }
                    });

                    //底部区域点击
                    ((ItemUiTypeTitleContent) holder).llytBottom.setOnClickListener(new View.OnClickListener() {
                        // The bottom tap of a liked comment opens the same comment page, with
                        // Contants.COMMUNITY.
                        @Override
                        public void onClick(View view) {
                            //该条评论是否已经被删除
                            if (dates.get(position).getMessage().getComment_info().getIsdelete() == 1) {
                                if (contentDeledListener != null)
                                    contentDeledListener.showDialog("该条评论已被删除，无法查看");
                            } else {
                                //不是，才可进入详情页；动态/帖子评论
                                CommunityCommentActivity.startActivity(context, dates.get(position).getMessage().getComment_info().getId(), Contants.COMMUNITY, dates.get(position).getMessage().getComment_info());
                            }

                        }
                    });
                    break;
                //点赞了您的回复
                case "forum_reply_agree":
                    ((ItemUiTypeTitleContent) holder).tvDesc.setText("赞了您的回复");
                    //回复内容
                    ((ItemUiTypeTitleContent) holder).tvContent.setRichText(dates.get(position).getMessage().getReply_info().getContent());
                    //引用部分的帖子封面图片
                    coverUrl = StringUtils.getFirstImgSrc(dates.get(position).getMessage().getNote_info().getContent());
                    // A liked forum reply shows the reply_info content but the note cover.
                    // reply_info must be non-null at bind time, and comment_info at tap time,
                    // because the bottom area still opens the comment.
                    GlideImageLoader.displayImage(context, coverUrl, R.drawable.ic_msg_def, ((ItemUiTypeTitleContent) holder).ivPic, false);
                    //监听点击事件
                    ((ItemUiTypeTitleContent) holder).ivPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (dates.get(position).getMessage().getNote_info().getIsdelete() == 1) {
                                if (contentDeledListener != null)
                                    contentDeledListener.showDialog("该条帖子已被删除，无法查看");
                            } else {
                                Intent intent = new Intent(context, CommunityDetailActivity.class);
                                intent.putExtra("detail_info", dates.get(position).getMessage().getNote_info());
                                intent.putExtra("is_dynamic", false);
                                context.startActivity(intent);
                            }
                        }
                    });

                    //底部区域点击
                    ((ItemUiTypeTitleContent) holder).llytBottom.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //该条评论是否已经被删除
                            if (dates.get(position).getMessage().getComment_info().getIsdelete() == 1) {
                                // Even for a liked reply, the deletion notice and the comment page
                                // are both driven by comment_info.
                                if (contentDeledListener != null)
                                    contentDeledListener.showDialog("该条评论已被删除，无法查看");
                            } else {
                                //不是，才可进入详情页；动态/帖子评论
                                CommunityCommentActivity.startActivity(context, dates.get(position).getMessage().getComment_info().getId(), Contants.COMMUNITY, dates.get(position).getMessage().getComment_info());
                            }

                        }
                    });
                    break;
                //评论了您的动态
                case "topic_comment_publish":
                    ((ItemUiTypeTitleContent) holder).tvDesc.setText("评论了您的动态");
                    //设置内容
                    ((ItemUiTypeTitleContent) holder).tvContent.setRichText(dates.get(position).getMessage().getComment_info().getContent());
                    //动态获取图片 coverUrl
                    coverUrl = dates.get(position).getMessage().getTopic_info().getImgs() == null || (dates.get(position).getMessage().getTopic_info().getImgs().isEmpty()) ? "" : dates.get(position).getMessage().getTopic_info().getImgs().get(0).getImg();
                    //加载
                    GlideImageLoader.displayImage(context, coverUrl, R.drawable.ic_msg_def, ((ItemUiTypeTitleContent) holder).ivPic, false);
                    //点击事件
                    ((ItemUiTypeTitleContent) holder).ivPic.setOnClickListener(new View.OnClickListener() {
                        // Topic comments swap in the topic cover and topic detail page, with
                        // is_dynamic true.
                        @Override
                        public void onClick(View view) {
                            if (dates.get(position).getMessage().getTopic_info().getIsdelete() == 1) {
                                if (contentDeledListener != null)
                                    contentDeledListener.showDialog("该条动态已被删除，无法查看");
                            } else {
                                Intent intent = new Intent(context, CommunityDetailActivity.class);
                                intent.putExtra("detail_info", dates.get(position).getMessage().getTopic_info());
                                intent.putExtra("is_dynamic", true);
                                context.startActivity(intent);
                            }
                        }
                    });
                    //底部区域点击
                    ((ItemUiTypeTitleContent) holder).llytBottom.setOnClickListener(new View.OnClickListener() {
                        // Bottom taps for topic comments pass Contants.DYNAMIC instead of the
                        // COMMUNITY used by the forum cases.
                        @Override
                        public void onClick(View view) {
                            //该条评论是否已经被删除
                            if (dates.get(position).getMessage().getComment_info().getIsdelete() == 1) {
                                if (contentDeledListener != null)
                                    contentDeledListener.showDialog("该条评论已被删除，无法查看");
                            } else {
                                //不是，才可进入详情页；动态/帖子评论
                                CommunityCommentActivity.startActivity(context, dates.get(position).getMessage().getComment_info().getId(), Contants.DYNAMIC, dates.get(position).getMessage().getComment_info());
                            }

                        }
                    });
                    break;
                //点赞了您的评论
                case "topic_comment_agree":
                    ((ItemUiTypeTitleContent) holder).tvDesc.setText("赞了您的评论");
                    //评论内容
                    ((ItemUiTypeTitleContent) holder).tvContent.setRichText(dates.get(position).getMessage().getComment_info().getContent());
                    //引用部分的动态封面图片
                    coverUrl = dates.get(position).getMessage().getTopic_info().getImgs() == null || dates.get(position).getMessage().getTopic_info().getImgs().isEmpty() ? "" : dates.get(position).getMessage().getTopic_info().getImgs().get(0).getImg();
                    // Same topic cover rule: the first entry of imgs, or an empty string when the
                    // list is null or empty.
                    GlideImageLoader.displayImage(context, coverUrl, R.drawable.ic_msg_def, ((ItemUiTypeTitleContent) holder).ivPic, false);
                    //监听点击事件
                    ((ItemUiTypeTitleContent) holder).ivPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (dates.get(position).getMessage().getTopic_info().getIsdelete() == 1) {
                                if (contentDeledListener != null)
                                    contentDeledListener.showDialog("该条动态已被删除，无法查看");
                            } else {
                                // Opens the liked comment's topic with is_dynamic true, passing
                                // topic_info as detail_info.
                                Intent intent = new Intent(context, CommunityDetailActivity.class);
                                intent.putExtra("detail_info", dates.get(position).getMessage().getTopic_info());
                                intent.putExtra("is_dynamic", true);
                                context.startActivity(intent);

                            }
                        }
                    });

                    //底部区域点击
                    ((ItemUiTypeTitleContent) holder).llytBottom.setOnClickListener(new View.OnClickListener() {
                        // The comment page opens with Contants.DYNAMIC, keyed by the comment id.
                        @Override
                        public void onClick(View view) {
                            //该条评论是否已经被删除
                            if (dates.get(position).getMessage().getComment_info().getIsdelete() == 1) {
                                if (contentDeledListener != null)
                                    contentDeledListener.showDialog("该条评论已被删除，无法查看");
                            } else {
                                //不是，才可进入详情页；动态/帖子评论
                                CommunityCommentActivity.startActivity(context, dates.get(position).getMessage().getComment_info().getId(), Contants.DYNAMIC, dates.get(position).getMessage().getComment_info());
                            }

                        }
                    });
                    break;
                //点赞了您的评论
                case "game_comment_agree":
                    ((ItemUiTypeTitleContent) holder).tvDesc.setText("赞了您的评论");
                    //评论内容
                    ((ItemUiTypeTitleContent) holder).tvContent.setRichText(dates.get(position).getMessage().getComment_info().getContent());
                    //评论隐藏图片
                    ((ItemUiTypeTitleContent) holder).ivPic.setVisibility(View.GONE);
                    ((ItemUiTypeTitleContent) holder).llytBottom.setOnClickListener(null);
                    // The game comment case ends after hiding ivPic and passing null to the bottom
                    // area's setter, which drops any listener from a reused row, so bottom taps do
                    // nothing here.
                    break;
                //点赞了您的回复
                case "game_reply_agree":
                    ((ItemUiTypeTitleContent) holder).tvDesc.setText("赞了您的回复");
                    //回复内容
                    ((ItemUiTypeTitleContent) holder).tvContent.setRichText(dates.get(position).getMessage().getReply_info().getContent());
                    //评论隐藏图片
                    ((ItemUiTypeTitleContent) holder).ivPic.setVisibility(View.GONE);
                    ((ItemUiTypeTitleContent) holder).llytBottom.setOnClickListener(null);
                    // Game reply likes do the same, reading reply_info, which must be non-null.
                    break;
                //点赞了您的回复
                case "topic_reply_agree":
                    ((ItemUiTypeTitleContent) holder).tvDesc.setText("赞了您的回复");
                    //回复内容
                    ((ItemUiTypeTitleContent) holder).tvContent.setRichText(dates.get(position).getMessage().getReply_info().getContent());
                    //设置图片
                    coverUrl = dates.get(position).getMessage().getTopic_info().getImgs() == null || (dates.get(position).getMessage().getTopic_info().getImgs().isEmpty()) ? "" : dates.get(position).getMessage().getTopic_info().getImgs().get(0).getImg();
                    //加载
                    GlideImageLoader.displayImage(context, coverUrl, R.drawable.ic_msg_def, ((ItemUiTypeTitleContent) holder).ivPic, false);
                    //点击事件
                    ((ItemUiTypeTitleContent) holder).ivPic.setOnClickListener(new View.OnClickListener() {
                        // A liked topic reply previews the topic and opens its detail page when it
                        // is not deleted.
                        @Override
                        public void onClick(View view) {
                            if (dates.get(position).getMessage().getTopic_info().getIsdelete() == 1) {
                                if (contentDeledListener != null)
                                    contentDeledListener.showDialog("该条动态已被删除，无法查看");
                            } else {
                                Intent intent = new Intent(context, CommunityDetailActivity.class);
                                intent.putExtra("detail_info", dates.get(position).getMessage().getTopic_info());
                                intent.putExtra("is_dynamic", true);
                                context.startActivity(intent);
                            }
                        }
                    });

                    //底部区域点击
                    ((ItemUiTypeTitleContent) holder).llytBottom.setOnClickListener(new View.OnClickListener() {
                        // As with the other replies, the bottom tap uses comment_info and
                        // Contants.DYNAMIC rather than reply_info.
                        @Override
                        public void onClick(View view) {
                            //该条评论是否已经被删除
                            if (dates.get(position).getMessage().getComment_info().getIsdelete() == 1) {
                                if (contentDeledListener != null)
                                    contentDeledListener.showDialog("该条评论已被删除，无法查看");
                            } else {
                                //不是，才可进入详情页；动态/帖子评论
                                CommunityCommentActivity.startActivity(context, dates.get(position).getMessage().getComment_info().getId(), Contants.DYNAMIC, dates.get(position).getMessage().getComment_info());
                            }

                        }
                    });
                    break;

            }
        } else {
            //头像和用户名的填充
            setAvatarNick(holder, position);

            //底部信息
            ((ItemUiTypeTitleContentParent) holder).ivPic.setVisibility(View.VISIBLE);
            // Parent rows fill the text in this switch and the cover and listeners in the next
            // one. Both switches list the same three reply types, so other types fall through both
            // untouched.
            switch (dates.get(position).getMessage().getType()) {
                //forum_reply_publish topic_reply_publish game_reply_publish
                case "forum_reply_publish":
                case "topic_reply_publish":
                // A non-null parent means a reply to a reply. If other_uid is present, tvDesc0 and
                // tvDesc1 appear and tvDesc1 holds that user's nick padded with one space on each
                // side; otherwise both are hidden and tvDesc alone carries the text. tvParent then
                // quotes the parent's reply content.
                case "game_reply_publish":
                    //有父回复：回复的是回复
                    if (dates.get(position).getMessage().getParent() != null) {
                        //回复了某人的回复
                        if (dates.get(position).getMessage().getOther_uid() != null) {
                            ((ItemUiTypeTitleContentParent) holder).tvDesc0.setVisibility(View.VISIBLE);
                            ((ItemUiTypeTitleContentParent) holder).tvDesc1.setVisibility(View.VISIBLE);
                            ((ItemUiTypeTitleContentParent) holder).tvDesc0.setText("回复了");
                            ((ItemUiTypeTitleContentParent) holder).tvDesc1.setText(" " + dates.get(position).getMessage().getOther_uid().getDetail().getNick() + " ");
                            ((ItemUiTypeTitleContentParent) holder).tvDesc.setText("的回复");
                        } else {//回复的是自己
                            //如果回复的是自己的内容就不用Desc0；Desc1的东西
                            ((ItemUiTypeTitleContentParent) holder).tvDesc0.setVisibility(View.GONE);
                            ((ItemUiTypeTitleContentParent) holder).tvDesc1.setVisibility(View.GONE);
                            ((ItemUiTypeTitleContentParent) holder).tvDesc.setText("回复了您的回复");


                        }
                        //当前回复信息
                        ((ItemUiTypeTitleContentParent) holder).tvContent.setRichText(dates.get(position).getMessage().getReply_info().getContent());
                        ((ItemUiTypeTitleContentParent) holder).tvParent.setRichText(dates.get(position).getMessage().getParent().getReply_info().getContent());

                        //无父回复时，回复的是评论
                    } else if (dates.get(position).getMessage().getComment_info() != null) {
                        // Without a parent but with comment_info, the reply targets a comment. The
                        // same two text layouts apply with the comment wording, and tvParent
                        // quotes the comment content.
                        if (dates.get(position).getMessage().getOther_uid() != null) {
                            ((ItemUiTypeTitleContentParent) holder).tvDesc0.setVisibility(View.VISIBLE);
                            ((ItemUiTypeTitleContentParent) holder).tvDesc1.setVisibility(View.VISIBLE);
                            ((ItemUiTypeTitleContentParent) holder).tvDesc0.setText("回复了");
                            ((ItemUiTypeTitleContentParent) holder).tvDesc1.setText(" " + dates.get(position).getMessage().getOther_uid().getDetail().getNick() + " ");
                            ((ItemUiTypeTitleContentParent) holder).tvDesc.setText("的评论");
                        } else {//回复的是自己
                            //如果回复的是自己的内容就不用Desc0；Desc1的东西
                            ((ItemUiTypeTitleContentParent) holder).tvDesc0.setVisibility(View.GONE);
                            ((ItemUiTypeTitleContentParent) holder).tvDesc1.setVisibility(View.GONE);
                            ((ItemUiTypeTitleContentParent) holder).tvDesc.setText("回复了您的评论");

                        }
                        //当前回复信息
                        ((ItemUiTypeTitleContentParent) holder).tvContent.setRichText(dates.get(position).getMessage().getReply_info().getContent());
                        ((ItemUiTypeTitleContentParent) holder).tvParent.setRichText(dates.get(position).getMessage().getComment_info().getContent());

                    }
                    // With neither a parent nor comment_info, no text is set, and tvDesc0,
                    // tvDesc1, tvContent and tvParent keep what an earlier bind left.
                    break;
            }
            //填充图片和点击事件
            switch (dates.get(position).getMessage().getType()) {
                // Forum replies get the note cover and Contants.COMMUNITY on the bottom tap. The
                // tap still reads comment_info, even when the reply answered another reply.
                case "forum_reply_publish"://帖子下的回复
                    //帖子封面图片
                    coverUrl = StringUtils.getFirstImgSrc(dates.get(position).getMessage().getNote_info().getContent());
                    //加载
                    GlideImageLoader.displayImage(context, coverUrl, R.drawable.ic_msg_def, ((ItemUiTypeTitleContentParent) holder).ivPic, false);
                    //点击事件
                    ((ItemUiTypeTitleContentParent) holder).ivPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The deletion flag of the note is read at tap time from the message
                            // at this position.
                            if (dates.get(position).getMessage().getNote_info().getIsdelete() == 1) {
                                if (contentDeledListener != null)
                                    contentDeledListener.showDialog("该条帖子已被删除，无法查看");
                            } else {
                                Intent intent = new Intent(context, CommunityDetailActivity.class);
                                intent.putExtra("detail_info", dates.get(position).getMessage().getNote_info());
                                intent.putExtra("is_dynamic", false);
                                context.startActivity(intent);

                            }
                        }
                    });

                    //底部区域点击
                    ((ItemUiTypeTitleContentParent) holder).llytBottom.setOnClickListener(new View.OnClickListener() {
                        // The comment id and comment info go to CommunityCommentActivity unless
                        // the comment is flagged deleted.
                        @Override
                        public void onClick(View view) {
                            //该条评论是否已经被删除
                            if (dates.get(position).getMessage().getComment_info().getIsdelete() == 1) {
                                if (contentDeledListener != null)
                                    contentDeledListener.showDialog("该条评论已被删除，无法查看");
                            } else {
                                //不是，才可进入详情页；动态/帖子评论
                                CommunityCommentActivity.startActivity(context, dates.get(position).getMessage().getComment_info().getId(), Contants.COMMUNITY, dates.get(position).getMessage().getComment_info());
                            }

                        }
                    });

                    break;
                // Topic replies get the topic cover, the detail page with is_dynamic true, and
                // Contants.DYNAMIC for the comment page.
                case "topic_reply_publish"://动态下的回复
                    //设置图片
                    coverUrl = dates.get(position).getMessage().getTopic_info().getImgs() == null || (dates.get(position).getMessage().getTopic_info().getImgs().isEmpty()) ? "" : dates.get(position).getMessage().getTopic_info().getImgs().get(0).getImg();
                    //加载
                    GlideImageLoader.displayImage(context, coverUrl, R.drawable.ic_msg_def, ((ItemUiTypeTitleContentParent) holder).ivPic, false);
                    //点击事件
                    ((ItemUiTypeTitleContentParent) holder).ivPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (dates.get(position).getMessage().getTopic_info().getIsdelete() == 1) {
                                if (contentDeledListener != null)
                                    contentDeledListener.showDialog("该条动态已被删除，无法查看");
                            } else {
                                // Passes topic_info as detail_info, the same object the topic
                                // cases above send.
                                Intent intent = new Intent(context, CommunityDetailActivity.class);
                                intent.putExtra("detail_info", dates.get(position).getMessage().getTopic_info());
                                intent.putExtra("is_dynamic", true);
                                context.startActivity(intent);
                            }
                        }
                    });
                    //底部区域点击
                    ((ItemUiTypeTitleContentParent) holder).llytBottom.setOnClickListener(new View.OnClickListener() {
                        // If the comment is not deleted, the bottom area opens the comment page
                        // for the topic context.
                        @Override
                        public void onClick(View view) {
                            //该条评论是否已经被删除
                            if (dates.get(position).getMessage().getComment_info().getIsdelete() == 1) {
                                if (contentDeledListener != null)
                                    contentDeledListener.showDialog("该条评论已被删除，无法查看");
                            } else {
                                //不是，才可进入详情页；动态/帖子评论
                                CommunityCommentActivity.startActivity(context, dates.get(position).getMessage().getComment_info().getId(), Contants.DYNAMIC, dates.get(position).getMessage().getComment_info());
                            }

                        }
                    });
                    break;
                // Game replies hide the cover and use Contants.GAME as the source for the comment
                // page.
                case "game_reply_publish"://游戏评论下的回复
                    //评论隐藏图片
                    ((ItemUiTypeTitleContentParent) holder).ivPic.setVisibility(View.GONE);
                    ((ItemUiTypeTitleContentParent) holder).llytBottom.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });

                    //底部区域点击
                    ((ItemUiTypeTitleContentParent) holder).llytBottom.setOnClickListener(new View.OnClickListener() {
                        // Checks the comment's isdelete flag when tapped; otherwise it opens the
                        // comment page with Contants.GAME and the comment info.
                        @Override
                        public void onClick(View view) {
                            //该条评论是否已经被删除
                            if (dates.get(position).getMessage().getComment_info().getIsdelete() == 1) {
                                if (contentDeledListener != null)
                                    contentDeledListener.showDialog("该条评论已被删除，无法查看");
                            } else {
                                //不是，才可进入详情页；游戏评论
                                CommunityCommentActivity.startActivity(context, dates.get(position).getMessage().getComment_info().getId(), Contants.GAME, dates.get(position).getMessage().getComment_info());
                            }

                        }
                    });
                    break;
            }

        }
    }

    /**
     * Reports the current size of dates, the list that setdate clears or appends to.
     */
    @Override
    public int getItemCount() {
        return dates == null ? 0 : dates.size();
    }

    /**
     * Uses the position as the id, so an item's id shifts whenever rows before it are added or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Callback for taps on content flagged as deleted. The adapter passes the notice text to show,
     * with separate wording for a deleted note, topic or comment.
     */
    public interface ContentDeledListener {
        void showDialog(String string);
    }


    /**
     * Holder for the reply row. Its fields are package-private, not private, because the matching
     * _ViewBinding class in this package assigns them directly. Besides the shared header views,
     * it holds tvContent, tvParent for the quoted reply or comment, the tvDesc0 and tvDesc1 pair
     * for the other user's name, and llytBottom.
     */
    public static class ItemUiTypeTitleContentParent extends IViewHolder {
        @BindView(R.id.iv_avator_1)
        RoundImageView ivAvator1;
        @BindView(R.id.iv_avator_2_1)
        RoundImageView ivAvator21;
        @BindView(R.id.iv_avator_2_2)
        RoundImageView ivAvator22;
        @BindView(R.id.iv_avator_3_1)
        RoundImageView ivAvator31;
        @BindView(R.id.iv_avator_3_2)
        RoundImageView ivAvator32;
        @BindView(R.id.iv_avator_3_3)
        RoundImageView ivAvator33;
        @BindView(R.id.iv_name)
        TextView ivName;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.tv_desc0)
        TextView tvDesc0;
        @BindView(R.id.tv_desc1)
        TextView tvDesc1;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.iv_Pic)
        ImageView ivPic;
        @BindView(R.id.tv_content)
        RichTextView tvContent;
        @BindView(R.id.tv_parent)
        RichTextView tvParent;
        @BindView(R.id.rlyt_avatar_2)
        RelativeLayout rlytAvatar2;
        @BindView(R.id.rlyt_avatar_3)
        RelativeLayout rlytAvatar3;
        @BindView(R.id.llyt_bottom)
        LinearLayout llytBottom;
        @BindView(R.id.rlyt_p)
        RelativeLayout rlytP;


        /**
         * ButterKnife.bind must run first: until it returns, every bound field is null and calling
         * setRectAdius on an avatar would throw NullPointerException. All six avatars then get
         * 360.
         */
        public ItemUiTypeTitleContentParent(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
            ivAvator1.setRectAdius(360);
            ivAvator21.setRectAdius(360);
            ivAvator22.setRectAdius(360);
            ivAvator31.setRectAdius(360);
            ivAvator32.setRectAdius(360);
            ivAvator33.setRectAdius(360);

        }
    }

    /**
     * Holder for the content row: the shared header views plus tvContent and llytBottom, without
     * the second description pair or the quoted text.
     */
    public static class ItemUiTypeTitleContent extends IViewHolder {
        @BindView(R.id.iv_avator_1)
        RoundImageView ivAvator1;
        @BindView(R.id.iv_avator_2_1)
        RoundImageView ivAvator21;
        @BindView(R.id.iv_avator_2_2)
        RoundImageView ivAvator22;
        @BindView(R.id.iv_avator_3_1)
        RoundImageView ivAvator31;
        @BindView(R.id.iv_avator_3_2)
        RoundImageView ivAvator32;
        @BindView(R.id.iv_avator_3_3)
        RoundImageView ivAvator33;
        @BindView(R.id.iv_name)
        TextView ivName;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.iv_Pic)
        ImageView ivPic;
        @BindView(R.id.tv_content)
        RichTextView tvContent;
        @BindView(R.id.rlyt_avatar_2)
        RelativeLayout rlytAvatar2;
        @BindView(R.id.rlyt_avatar_3)
        RelativeLayout rlytAvatar3;
        @BindView(R.id.llyt_bottom)
        LinearLayout llytBottom;
        @BindView(R.id.rlyt_p)
        RelativeLayout rlytP;


        /**
         * Binds first and then applies the same setRectAdius(360) to all six avatars as the other
         * holders do.
         */
        public ItemUiTypeTitleContent(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
            ivAvator1.setRectAdius(360);
            ivAvator21.setRectAdius(360);
            ivAvator22.setRectAdius(360);
            ivAvator31.setRectAdius(360);
            ivAvator32.setRectAdius(360);
            ivAvator33.setRectAdius(360);

        }
    }

    /**
     * Holder for the title-only row: header, description, time and cover, with no content text or
     * bottom area.
     */
    public static class ItemUiTypeTitle extends IViewHolder {

        @BindView(R.id.iv_avator_1)
        RoundImageView ivAvator1;
        @BindView(R.id.iv_avator_2_1)
        RoundImageView ivAvator21;
        @BindView(R.id.iv_avator_2_2)
        RoundImageView ivAvator22;
        @BindView(R.id.iv_avator_3_1)
        RoundImageView ivAvator31;
        @BindView(R.id.iv_avator_3_2)
        RoundImageView ivAvator32;
        @BindView(R.id.iv_avator_3_3)
        RoundImageView ivAvator33;
        @BindView(R.id.iv_name)
        TextView ivName;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.rlyt_avatar_2)
        RelativeLayout rlytAvatar2;
        @BindView(R.id.rlyt_avatar_3)
        RelativeLayout rlytAvatar3;
        @BindView(R.id.rlyt_p)
        RelativeLayout rlytP;
        @BindView(R.id.iv_Pic)
        ImageView ivPic;


        /**
         * Same bind-then-configure order as the other holders. All six avatars are bound even
         * though a given message shows one, two or three of them.
         */
        public ItemUiTypeTitle(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
            ivAvator1.setRectAdius(360);
            ivAvator21.setRectAdius(360);
            ivAvator22.setRectAdius(360);
            ivAvator31.setRectAdius(360);
            ivAvator32.setRectAdius(360);
            ivAvator33.setRectAdius(360);

        }
    }
}
