/*
 * Feeds a RecyclerView list of community posts, which can be topped by two header rows. When
 * showTopInfo is true, row 0 shows forum history chips read from CacheManager and a grid of hot
 * forums, and row 1 is a static title. Post rows then start at adapter position 2, and
 * getItemViewType, getItemCount and both bind methods apply that same offset. Callers supply data
 * through setdate and setForumList and listeners through the chained setters. updateShow and
 * upForumDates refresh the cached history flag before they notify the list.
 */
package com.quatalio.gamebox.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IViewHolder;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.UserDataParcel;
import com.quatalio.gamebox.bean.comment.GameCommentEntity;
import com.quatalio.gamebox.bean.comment.RecommendForumParcel;
import com.quatalio.gamebox.ui.community.ImageShowActivity;
import com.quatalio.gamebox.ui.community.WholeForumActivity;
import com.quatalio.gamebox.ui.me.UserIndexActivity;
import com.quatalio.gamebox.utils.AppUtils;
import com.quatalio.gamebox.utils.CacheManager;
import com.quatalio.gamebox.utils.GlideImageLoader;
import com.quatalio.gamebox.utils.HPCommunityListener;
import com.quatalio.gamebox.utils.NetUtils;
import com.quatalio.gamebox.utils.PDItemClickListen;
import com.quatalio.gamebox.utils.SPUtils;
import com.quatalio.gamebox.utils.StringUtils;
import com.quatalio.gamebox.widget.GrapeGridview;
import com.quatalio.gamebox.widget.LimitLineWrapLayout;
import com.quatalio.gamebox.widget.RoundImageView;
import com.quatalio.gamebox.widget.SquareImageView;
import com.shuyu.textutillib.RichTextView;

import java.util.List;

public class CommutyAdapter extends RecyclerView.Adapter<IViewHolder> {
    /**
     * View type ids returned by getItemViewType and tested in onCreateViewHolder. Any value other
     * than the history and title types inflates a post row.
     */
    private static final int ITEM_HISTORY = 3;
    private static final int ITEM_TITLE = 4;
    private static final int ITEM_SELECT = 5;
    private Context context;
    /**
     * Posts shown after the header rows. It may be null, which getItemCount treats as no posts.
     */
    private List<GameCommentEntity> dates;
    /**
     * Cached result of the last isHaveHistory() call. The history row reads it during binding
     * instead of querying the cache each time.
     */
    private boolean isHaveHistory;
    /**
     * Defaults to true, which adds the two header rows and shifts every post index by 2.
     */
    private boolean showTopInfo = true;
    /**
     * List handed to the hot-forum grid adapter and indexed by grid taps. It is not checked for
     * null here.
     */
    private List<RecommendForumParcel> hotForumList;
    private PDItemClickListen onItemClickListen;
    private ForumClickListener forumClickListener;
    private HPCommunityListener hpCommunityListener;

    public CommutyAdapter(Context context) {
        this.context = context;
    }

    public CommutyAdapter setForumClickListener(ForumClickListener forumClickListener) {
        this.forumClickListener = forumClickListener;
        return this;
    }

    public CommutyAdapter setOnItemClickListen(PDItemClickListen onItemClickListen) {
        this.onItemClickListen = onItemClickListen;
        return this;
    }

    /**
     * Counts a non-null history list as history, even when that list is empty. It must run before
     * a rebind for the history row to reflect cache changes.
     */
    public void isHaveHistory() {
        if (CacheManager.getInstance().getForumHistory() != null) {
            isHaveHistory = true;
        } else {
            isHaveHistory = false;
        }
    }

    public CommutyAdapter setShowTopInfo(boolean showTopInfo) {
        this.showTopInfo = showTopInfo;
        return this;
    }

    public CommutyAdapter setHPCommunityListener(HPCommunityListener hpCommunityListener) {
        this.hpCommunityListener = hpCommunityListener;
        return this;
    }

    /**
     * Recomputes the history flag and then rebinds every row, header rows included.
     */
    public void updateShow() {
        isHaveHistory();
        notifyDataSetChanged();
    }

    /**
     * Takes an adapter position, so a post's index in dates needs the +2 offset when showTopInfo
     * is true. Exceptions from the notify call are printed and not rethrown.
     */
    public void updateShow(int position) {
        try {
            notifyItemChanged(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the history flag and rebinds row 0 only. Row 0 is the history header only when
     * showTopInfo is true. Exceptions are ignored.
     */
    public void upForumDates() {
        try {
            isHaveHistory();
            notifyItemChanged(0);
        } catch (Exception e) {
        }
    }

    /**
     * Keeps the caller's list reference and triggers a full refresh. Later edits to that list show
     * up on the next bind.
     */
    public void setdate(List<GameCommentEntity> dates) {
        this.dates = dates;
        updateShow();
    }

    /**
     * Does not notify the list, so a new forum list appears only when row 0 is bound again.
     */
    public void setForumList(List<RecommendForumParcel> hotForumList) {
        this.hotForumList = hotForumList;
    }

    /**
     * With showTopInfo true, position 0 gives 3 (history), 1 gives 4 (title) and 2 onward gives 5
     * (post). With it false, every position gives 5.
     */
    @Override
    public int getItemViewType(int position) {
        int type = ITEM_SELECT;
        if (showTopInfo) {
            if (position == 0) {
                type = ITEM_HISTORY;
            } else if (position == 1) {
                type = ITEM_TITLE;
            }
        }
        return type;
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row view itself.
     */
    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IViewHolder holder;
        if (viewType == ITEM_HISTORY) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_forum_history_item, parent, false);
            holder = new CommutyHistoryViewHolder(view);
        } else if (viewType == ITEM_TITLE) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_forum_title_item, parent, false);
            holder = new CommutyTitleViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_forum_select_item, parent, false);
            holder = new CommutySelectViewHolder(view);
        }
        return holder;
    }

    /**
     * Branches on the holder's class, not on position. The history and post branches re-set every
     * view and listener because holders are recycled between rows.
     */
    @Override
    public void onBindViewHolder(final IViewHolder holder, final int position) {
        if (holder instanceof CommutyHistoryViewHolder) {
            // removeAllViews clears the old chips first. Without it, each rebind of row 0 (for
            // example from upForumDates) would append a second set.
            if (isHaveHistory) {
                ((CommutyHistoryViewHolder) holder).commuty_forum_history.removeAllViews();
                ((CommutyHistoryViewHolder) holder).histroy_ll.setVisibility(View.VISIBLE);
                // The history list is read again from the cache, so it can differ from the list
                // that set isHaveHistory. The null check below covers that case.
                final List<RecommendForumParcel> historyList = CacheManager.getInstance().getForumHistory();
                if (historyList != null) {
                    for (int i = 0; i < historyList.size(); i++) {
                        TextView textView = new TextView(context);
                        // The forum name is shortened by cutString with a limit of 24. The
                        // single-line setting with an end ellipsis handles any remaining overflow.
                        textView.setText(StringUtils.cutString(historyList.get(i).getName(), 24));
                        textView.setGravity(Gravity.CENTER);
                        textView.setSingleLine();
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                        textView.setTextColor(Color.parseColor("#0085ff"));
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        textView.setBackgroundResource(R.drawable.search_hotwords_bg);
                        // The anonymous listener can only capture an effectively final copy of the
                        // loop index. Each chip therefore opens its own history entry.
                        final int finalI = i;
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (forumClickListener != null) {
                                    forumClickListener.toForm(historyList.get(finalI));
                                }
                            }
                        });
                        ((CommutyHistoryViewHolder) holder).commuty_forum_history.addView(textView);
                    }
                }
            } else {
                ((CommutyHistoryViewHolder) holder).histroy_ll.setVisibility(View.GONE);
            }
            ((CommutyHistoryViewHolder) holder).more_game.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The subscribed-forums screen opens only when isLogined passes. After that,
                    // the stored user data supplies the uid.
                    if (AppUtils.isLogined(context, true)) {
                        UserDataParcel userDataParcel = SPUtils.getUserdata(context);
                        Intent intent = new Intent(context, WholeForumActivity.class);
                        intent.putExtra("is_subscribe", true);
                        intent.putExtra("user_uid",userDataParcel.getUid());
                        context.startActivity(intent);
                    }
                }
            });
            ((CommutyHistoryViewHolder) holder).more_recomment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The recommended-forums screen needs no login and sends no uid.
                    Intent intent = new Intent(context, WholeForumActivity.class);
                    intent.putExtra("is_subscribe", false);
                    context.startActivity(intent);
                }
            });
            ((CommutyHistoryViewHolder) holder).commuty_gridview.setAdapter(new FirmOtherForumAdapter(context, hotForumList, true));
            ((CommutyHistoryViewHolder) holder).commuty_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // This position is the grid item index, which shadows the row position, and it
                // indexes hotForumList.
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (forumClickListener != null) {
                        forumClickListener.toForm(hotForumList.get(position));
                    }
                }
            });
        } else if (holder instanceof CommutyTitleViewHolder) {
            // the title row has nothing to bind
        } else if (holder instanceof CommutySelectViewHolder) {
            // Converts the adapter position to an index in dates. With the headers shown, position
            // 2 maps to dates[0] and position 7 to dates[5].
            final int realPos = showTopInfo ? position - 2 : position;
            // getItemCount keeps realPos within dates.size(), because it only counts posts when
            // dates is non-null.
            final GameCommentEntity info = dates.get(realPos);
            // A post without forum info shows a fixed placeholder label. The click handler below
            // still passes that null forum info to the listener.
            if (info.getForum_info() == null) {
                ((CommutySelectViewHolder) holder).forum_name.setText("未知");
            } else {
                ((CommutySelectViewHolder) holder).forum_name.setText(info.getForum_info().getName());
            }
            ((CommutySelectViewHolder) holder).forum_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (forumClickListener != null) {
                        forumClickListener.toForm(info.getForum_info());
                    }
                }
            });
            ((CommutySelectViewHolder) holder).commuty_mg_name.setText(info.getTitle());
            ((CommutySelectViewHolder) holder).iv_name.setText(info.getPublishUserInfo().getDetail().getNick());
            // The author's avatar loads with ic_user_default as its placeholder.
            GlideImageLoader.display(context, info.getPublishUserInfo().getDetail().getHead(), R.drawable.ic_user_default, ((CommutySelectViewHolder) holder).iv_avator, false);
            ((CommutySelectViewHolder) holder).browse_numb.setText(StringUtils.getFormatNumb(info.getView_num()));
            ((CommutySelectViewHolder) holder).comment_numb.setText(StringUtils.getFormatNumb(info.getComment_num() + info.getReply_num()));
            // The emptiness test uses the raw content text. The shown text is first run through
            // replaceHtml, then getTextContentHtml, and is displayed with a trailing "..." more
            // button.
            if (TextUtils.isEmpty(com.sendtion.xrichtext.StringUtils.getTextContentHtml(info.getContent_text()))) {
                ((CommutySelectViewHolder) holder).comment_txt.setVisibility(View.GONE);
            } else {
                ((CommutySelectViewHolder) holder).comment_txt.setVisibility(View.VISIBLE);
                ((CommutySelectViewHolder) holder).comment_txt.setRichTextWithMoreBtn(com.sendtion.xrichtext.StringUtils.getTextContentHtml(
                        StringUtils.replaceHtml(info.getContent_text())), "...", 13, ContextCompat.getColor(context, R.color.black));
            }
            // Images come from the full content HTML, not from the content text above. realPos is
            // passed so image taps report the data index.
            setIMGs(holder, com.sendtion.xrichtext.StringUtils.getTextFromHtml(info.getContent(), true), realPos);
            ((CommutySelectViewHolder) holder).comment_txt.setOnClickListener(new View.OnClickListener() {
                // Tapping the text and tapping the whole row behave the same way.
                // hpCommunityListener receives the data index, and pdItemClick receives both the
                // data index and the adapter position.
                @Override
                public void onClick(View v) {
                    if (hpCommunityListener != null) {
                        hpCommunityListener.addCommunityView(realPos);
                    }
                    if (onItemClickListen != null) {
                        onItemClickListen.pdItemClick(info, false, realPos, position);
                    }
                }
            });
            ((CommutySelectViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hpCommunityListener != null) {
                        hpCommunityListener.addCommunityView(realPos);
                    }
                    if (onItemClickListen != null) {
                        onItemClickListen.pdItemClick(info, false, realPos, position);
                    }
                }
            });
            ((CommutySelectViewHolder) holder).iv_avator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The author's uid from the post goes to the user profile screen under the
                    // "uid" key. A tap on the author's name does the same.
                    Intent intent=new Intent(context,UserIndexActivity.class);
                    intent.putExtra("uid",info.getPublishUserInfo().getUid());
                    context.startActivity(intent);
                }
            });
            ((CommutySelectViewHolder) holder).iv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context,UserIndexActivity.class);
                    intent.putExtra("uid",info.getPublishUserInfo().getUid());
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * With empty payloads this runs the full two-argument bind. With payloads present, post rows
     * have their view and comment counts re-read from dates and re-set.
     */
    @Override
    public void onBindViewHolder(IViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else if (holder instanceof CommutySelectViewHolder) {
            // Uses the same header offset as the full bind, so the payload path and the full bind
            // show the same post.
            final int realPos = showTopInfo ? position - 2 : position;
            GameCommentEntity info = dates.get(realPos);
            ((CommutySelectViewHolder) holder).browse_numb.setText(StringUtils.getFormatNumb(info.getView_num()));
            ((CommutySelectViewHolder) holder).comment_numb.setText(StringUtils.getFormatNumb(info.getComment_num() + info.getReply_num()));
        }
    }

    /**
     * Picks one of three image layouts by image count. One image uses llyt1, two use llyt2, and
     * three or more use llyt3 with the first three images. All three layouts are hidden when the
     * list is null or empty, or when the wifi-only preference is set and the device is not on
     * wifi. For example, 5 images show the first 3, and tapping the third opens the viewer at
     * index 2 with all 5 URLs.
     */
    private void setIMGs(IViewHolder holder, final List<String> imgs, final int position) {
        // The stored preference comes back as an Object and is cast to Boolean. It defaults to
        // false, so images show unless that setting is on.
        if ((Boolean) SPUtils.get(context, SPUtils.DataKey.IS_ONLY_WIFI_SHOW_IMG, false) && (!NetUtils.isWifi(context))) {
            ((CommutySelectViewHolder) holder).llyt1.setVisibility(View.GONE);
            ((CommutySelectViewHolder) holder).llyt2.setVisibility(View.GONE);
            ((CommutySelectViewHolder) holder).llyt3.setVisibility(View.GONE);
        } else {
            if ((imgs == null) || (imgs.isEmpty())) {
                ((CommutySelectViewHolder) holder).llyt1.setVisibility(View.GONE);
                ((CommutySelectViewHolder) holder).llyt2.setVisibility(View.GONE);
                ((CommutySelectViewHolder) holder).llyt3.setVisibility(View.GONE);
            } else if (imgs.size() == 1) {
                ((CommutySelectViewHolder) holder).llyt1.setVisibility(View.VISIBLE);
                ((CommutySelectViewHolder) holder).llyt2.setVisibility(View.GONE);
                ((CommutySelectViewHolder) holder).llyt3.setVisibility(View.GONE);
                // Placeholder game_intro_pic_default is shown until the image loads.
                GlideImageLoader.displayImage(context, imgs.get(0), R.drawable.game_intro_pic_default, ((CommutySelectViewHolder) holder).iv_1_1, false);
                // The holder creates this array once and refills it on every bind, because the
                // same holder can show a different post later.
                if (((CommutySelectViewHolder) holder).imageViews_1 == null) {
                    ((CommutySelectViewHolder) holder).imageViews_1 = new ImageView[1];
                }
                ((CommutySelectViewHolder) holder).imageViews_1[0] = ((CommutySelectViewHolder) holder).iv_1_1;
                ((CommutySelectViewHolder) holder).iv_1_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hpCommunityListener != null) {
                            hpCommunityListener.addCommunityView(position);
                        }
                        // The context is cast to Activity, so the adapter must be built with an
                        // Activity context for image taps to work. The index argument selects
                        // which image the viewer opens on.
                        ImageShowActivity.startImageActivity((Activity) context, ((CommutySelectViewHolder) holder).imageViews_1, imgs, 0, true);
                    }
                });
            } else if (imgs.size() == 2) {
                ((CommutySelectViewHolder) holder).llyt1.setVisibility(View.GONE);
                ((CommutySelectViewHolder) holder).llyt2.setVisibility(View.VISIBLE);
                ((CommutySelectViewHolder) holder).llyt3.setVisibility(View.GONE);
                // The two-image layout maps image 0 to iv_2_1 and image 1 to iv_2_2.
                GlideImageLoader.displayImage(context, imgs.get(0), R.drawable.game_intro_pic_default, ((CommutySelectViewHolder) holder).iv_2_1, false);
                GlideImageLoader.displayImage(context, imgs.get(1), R.drawable.game_intro_pic_default, ((CommutySelectViewHolder) holder).iv_2_2, false);

                // Both slots are written on every bind, so a reused array always points at this
                // holder's views.
                if (((CommutySelectViewHolder) holder).imageViews_2 == null) {
                    ((CommutySelectViewHolder) holder).imageViews_2 = new ImageView[2];
                }
                ((CommutySelectViewHolder) holder).imageViews_2[0] = ((CommutySelectViewHolder) holder).iv_2_1;
                ((CommutySelectViewHolder) holder).imageViews_2[1] = ((CommutySelectViewHolder) holder).iv_2_2;
                ((CommutySelectViewHolder) holder).iv_2_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hpCommunityListener != null) {
                            hpCommunityListener.addCommunityView(position);
                        }
                        // Opens the viewer on image 0 of the two.
                        ImageShowActivity.startImageActivity((Activity) context, ((CommutySelectViewHolder) holder).imageViews_2, imgs, 0, true);
                    }
                });
                ((CommutySelectViewHolder) holder).iv_2_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hpCommunityListener != null) {
                            hpCommunityListener.addCommunityView(position);
                        }
                        // Opens the viewer on image 1, and passes the same array and URL list as
                        // the first image.
                        ImageShowActivity.startImageActivity((Activity) context, ((CommutySelectViewHolder) holder).imageViews_2, imgs, 1, true);
                    }
                });

            } else {
                ((CommutySelectViewHolder) holder).llyt1.setVisibility(View.GONE);
                ((CommutySelectViewHolder) holder).llyt2.setVisibility(View.GONE);
                ((CommutySelectViewHolder) holder).llyt3.setVisibility(View.VISIBLE);
                // This branch also covers more than three images; images beyond index 2 get no
                // view in this row.
                GlideImageLoader.displayImage(context, imgs.get(0), R.drawable.game_intro_pic_default, ((CommutySelectViewHolder) holder).iv_3_1, false);
                GlideImageLoader.displayImage(context, imgs.get(1), R.drawable.game_intro_pic_default, ((CommutySelectViewHolder) holder).iv_3_2, false);
                GlideImageLoader.displayImage(context, imgs.get(2), R.drawable.game_intro_pic_default, ((CommutySelectViewHolder) holder).iv_3_3, false);

                // The three-slot array is filled in the same order as the image list indices 0 to
                // 2.
                if (((CommutySelectViewHolder) holder).imageViews_3 == null) {
                    ((CommutySelectViewHolder) holder).imageViews_3 = new ImageView[3];
                }
                ((CommutySelectViewHolder) holder).imageViews_3[0] = ((CommutySelectViewHolder) holder).iv_3_1;
                ((CommutySelectViewHolder) holder).imageViews_3[1] = ((CommutySelectViewHolder) holder).iv_3_2;
                ((CommutySelectViewHolder) holder).imageViews_3[2] = ((CommutySelectViewHolder) holder).iv_3_3;
                ((CommutySelectViewHolder) holder).iv_3_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hpCommunityListener != null) {
                            hpCommunityListener.addCommunityView(position);
                        }
                        // Tapping each of the three images opens the viewer at that image's own
                        // index, 0, 1 or 2.
                        ImageShowActivity.startImageActivity((Activity) context, ((CommutySelectViewHolder) holder).imageViews_3, imgs, 0, true);
                    }
                });
                ((CommutySelectViewHolder) holder).iv_3_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hpCommunityListener != null) {
                            hpCommunityListener.addCommunityView(position);
                        }
                        ImageShowActivity.startImageActivity((Activity) context, ((CommutySelectViewHolder) holder).imageViews_3, imgs, 1, true);
                    }
                });
                ((CommutySelectViewHolder) holder).iv_3_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hpCommunityListener != null) {
                            hpCommunityListener.addCommunityView(position);
                        }
                        // The full URL list is passed, so with more than three images the viewer
                        // can receive more URLs than image views.
                        ImageShowActivity.startImageActivity((Activity) context, ((CommutySelectViewHolder) holder).imageViews_3, imgs, 2, true);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // With showTopInfo true, 10 posts give 12 rows and null dates give 2. With it false, null
        // dates give 0.
        return showTopInfo ? (dates == null ? 2 : 2 + dates.size()) : (dates == null ? 0 : dates.size());
    }

    @Override
    public long getItemId(int position) {
        // The id is the adapter position, so it changes whenever rows shift.
        return position;
    }

    /**
     * Holder for a post row. Its views are found by ButterKnife.bind through the generated binding
     * class.
     */
    public static class CommutySelectViewHolder extends IViewHolder {

        @BindView(R.id.commuty_mg_name)
        TextView commuty_mg_name;
        @BindView(R.id.iv_name)
        TextView iv_name;
        @BindView(R.id.iv_avator)
        RoundImageView iv_avator;
        @BindView(R.id.comment_numb)
        TextView comment_numb;
        /**
         * The field is named browse_numb, but it is bound to id zan_numb and shows the view count.
         */
        @BindView(R.id.zan_numb)
        TextView browse_numb;
        @BindView(R.id.forum_name)
        TextView forum_name;
        @BindView(R.id.llyt_1)
        LinearLayout llyt1;
        @BindView(R.id.iv_1_1)
        SquareImageView iv_1_1;
        @BindView(R.id.llyt_2)
        LinearLayout llyt2;
        @BindView(R.id.iv_2_1)
        SquareImageView iv_2_1;
        @BindView(R.id.iv_2_2)
        SquareImageView iv_2_2;
        @BindView(R.id.llyt_3)
        LinearLayout llyt3;
        @BindView(R.id.iv_3_1)
        SquareImageView iv_3_1;
        @BindView(R.id.iv_3_2)
        SquareImageView iv_3_2;
        @BindView(R.id.iv_3_3)
        SquareImageView iv_3_3;
        @BindView(R.id.comment_txt)
        RichTextView comment_txt;
        /**
         * Created lazily in setIMGs, one per layout size, and handed to the image viewer.
         */
        private ImageView[] imageViews_1;
        private ImageView[] imageViews_2;
        private ImageView[] imageViews_3;


        /**
         * Binding happens first because the lines below use the bound views. The radius and text
         * color are set once per holder, and binds do not change them.
         */
        public CommutySelectViewHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
            iv_avator.setRectAdius(360);
            comment_txt.setTextColor(Color.parseColor("#666666"));
        }
    }

    /**
     * Holder for the history header. Its fields are found by ButterKnife.bind, so all five ids
     * must exist in the history layout.
     */
    public static class CommutyHistoryViewHolder extends IViewHolder {

        @BindView(R.id.more_game)
        RelativeLayout more_game;
        @BindView(R.id.commuty_forum_history)
        LimitLineWrapLayout commuty_forum_history;
        @BindView(R.id.commuty_gridview)
        GrapeGridview commuty_gridview;
        @BindView(R.id.histroy_ll)
        LinearLayout histroy_ll;
        @BindView(R.id.more_recomment)
        RelativeLayout more_recomment;

        public CommutyHistoryViewHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
        }
    }

    /**
     * The title row has no bound views, and onBindViewHolder does nothing for it.
     */
    public static class CommutyTitleViewHolder extends IViewHolder {

        public CommutyTitleViewHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
        }
    }

    /**
     * Receives the forum picked from a history chip, a hot-forum grid item or a post's forum
     * label. For a post whose forum info is missing, the argument can be null.
     */
    public interface ForumClickListener {
        void toForm(RecommendForumParcel info);
    }
}
