/*
 * Feeds a RecyclerView with posts (GameCommentEntity), optionally preceded by one header row that
 * shows a horizontal strip of recommended users. When hasHot is set, getItemViewType makes
 * position 0 the header and shifts every post by one (realPos). onCreateViewHolder inflates the
 * layout for the row type, onBindViewHolder fills it, and setIMGs picks a one-, two- or
 * three-picture grid. Data enters through the updatedata methods, which first re-read myUid so
 * that rows can tell the user's own posts apart. Clicks go to optional listeners installed by the
 * chained setters; avatar taps open UserIndexActivity directly.
 */
package com.quatalio.gamebox.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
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
import com.quatalio.gamebox.bean.ImgParcel;
import com.quatalio.gamebox.bean.RecUserParcel;
import com.quatalio.gamebox.bean.UserDataParcel;
import com.quatalio.gamebox.bean.comment.GameCommentEntity;
import com.quatalio.gamebox.ui.community.ImageShowActivity;
import com.quatalio.gamebox.ui.me.UserIndexActivity;
import com.quatalio.gamebox.utils.AppUtils;
import com.quatalio.gamebox.utils.GlideImageLoader;
import com.quatalio.gamebox.utils.NetUtils;
import com.quatalio.gamebox.utils.SPUtils;
import com.quatalio.gamebox.utils.StringUtils;
import com.quatalio.gamebox.utils.TimeUtil;
import com.quatalio.gamebox.widget.RoundImageView;
import com.quatalio.gamebox.widget.SpacesItemDecoration;
import com.quatalio.gamebox.widget.SquareImageView;
import com.shuyu.textutillib.RichTextView;

import java.util.ArrayList;
import java.util.List;

public class DynamicListAdapter extends RecyclerView.Adapter<IViewHolder> {

    /**
     * An Activity, because it starts activities, is handed to the image viewer and loader, and
     * inflates the layouts.
     */
    private Activity context;

    /**
     * Users for the header strip. It is handed whole to RecFocusListAdapter, and no row is counted
     * per entry.
     */
    List<RecUserParcel> dynamicListHot = new ArrayList<>();
    /**
     * Posts, one row each, indexed by realPos rather than by adapter position.
     */
    List<GameCommentEntity> dynamicListOther = new ArrayList<>();
    private OnItemClickListener listener;
    private DoFocusListener doFocusListener;
    private OnViewListener onViewListener;
    private DelDynamicListener delDynamicListener;
    /**
     * The current user's uid. A post whose publisher uid equals it shows the delete icon instead
     * of the follow button.
     */
    private String myUid;
    /**
     * Created on the first header bind and then reused, so layout manager, adapter and item
     * decoration are attached once per adapter.
     */
    private RecFocusListAdapter recFocusListAdapter;

    private static final int ITEM_HOT = 1;
    private static final int ITEM_DYNAMIC = 2;

    /**
     * When true, row 0 is the header and post indexes shift by one. getItemCount and
     * getItemViewType both read it, so after changing it the RecyclerView needs
     * notifyDataSetChanged.
     */
    private boolean hasHot;
    /**
     * When true, post rows use the compact user block and hide time, follow button, delete icon
     * and games row.
     */
    private boolean isFromUserCenter;

    /**
     * Reads the stored user right away, so SPUtils.getUserdata must return non-null data at
     * construction.
     */
    public DynamicListAdapter(Activity context) {
        this.context = context;
        this.myUid = SPUtils.getUserdata(context).getUid();
    }


    /**
     * The setters return this so they can be chained after the constructor.
     */
    public DynamicListAdapter setHasHot(boolean hasHot) {
        this.hasHot = hasHot;
        return this;
    }

    public DynamicListAdapter setIsFromUserCenter(boolean isFromUserCenter) {
        this.isFromUserCenter = isFromUserCenter;
        return this;
    }

    private TopUserClickListener topUserClickListener;

    public DynamicListAdapter setTopUserClickListener(TopUserClickListener topUserClickListener) {
        this.topUserClickListener = topUserClickListener;
        return this;
    }

    public DynamicListAdapter setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public DynamicListAdapter setOnViewListener(OnViewListener onViewListener) {
        this.onViewListener = onViewListener;
        return this;
    }

    /**
     * Load-more style update. The hot list is replaced only when the new one is non-empty, while
     * posts are appended: 10 existing plus 10 new gives 20. A null or empty argument leaves that
     * list as it was.
     */
    public void updatedata(List<RecUserParcel> dynamicListHot, List<GameCommentEntity> dynamicListOther) {
        this.myUid = SPUtils.getUserdata(context).getUid();
        if (dynamicListHot != null && !dynamicListHot.isEmpty()) {
            this.dynamicListHot.clear();
            this.dynamicListHot.addAll(dynamicListHot);
        }
        if (dynamicListOther != null && !dynamicListOther.isEmpty()) {
            this.dynamicListOther.addAll(dynamicListOther);
        }
        notifyDataSetChanged();
    }

    /**
     * Full replace: both lists are cleared first, so a null or empty argument leaves that list
     * empty, and the view is then fully refreshed.
     */
    public void updatedataWithClear(List<RecUserParcel> dynamicListHot, List<GameCommentEntity> dynamicListOther) {
        this.myUid = SPUtils.getUserdata(context).getUid();
        this.dynamicListHot.clear();
        this.dynamicListOther.clear();
        if (dynamicListHot != null && !dynamicListHot.isEmpty()) {
            this.dynamicListHot.addAll(dynamicListHot);
        }
        if (dynamicListOther != null && !dynamicListOther.isEmpty()) {
            this.dynamicListOther.addAll(dynamicListOther);
        }
        notifyDataSetChanged();
    }

    /**
     * Same replace as updatedataWithClear but without notifying. The caller must notify before the
     * next layout, or the row count and the shown rows disagree.
     */
    public void updatedataWithClearWithoutNotify(List<RecUserParcel> dynamicListHot, List<GameCommentEntity> dynamicListOther) {
        this.myUid = SPUtils.getUserdata(context).getUid();
        this.dynamicListHot.clear();
        this.dynamicListOther.clear();
        if (dynamicListHot != null && !dynamicListHot.isEmpty()) {
            this.dynamicListHot.addAll(dynamicListHot);
        }
        if (dynamicListOther != null && !dynamicListOther.isEmpty()) {
            this.dynamicListOther.addAll(dynamicListOther);
        }
    }

    public DynamicListAdapter setDoFocusListener(DoFocusListener doFocusListener) {
        this.doFocusListener = doFocusListener;
        return this;
    }

    public DynamicListAdapter setDelDynamicListener(DelDynamicListener delDynamicListener) {
        this.delDynamicListener = delDynamicListener;
        return this;
    }

    public void update() {
        notifyDataSetChanged();
    }

    /**
     * position is an adapter position, so with the header it is realPos + 1.
     */
    public void update(int position) {
        notifyItemChanged(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 and only with hasHot is a header. With hasHot false, position 0 is the
        // first post.
        return position == 0 && hasHot ? ITEM_HOT : ITEM_DYNAMIC;
    }

    @Override
    public int getItemCount() {
        // With hasHot the header row is always counted, even when dynamicListHot is empty; the
        // header then just hides its content. Example: hasHot and 5 posts give 6 rows, and no
        // posts give 1.
        return hasHot ? (dynamicListOther == null ? 1 : dynamicListOther.size() + 1) : (dynamicListOther == null ? 0 : dynamicListOther.size());
    }

    /**
     * Checks data rather than rows. With hasHot the adapter counts as empty only when both lists
     * are empty, although getItemCount still reports 1.
     */
    public boolean isEmpty() {
        boolean isEmpty = false;
        if (hasHot) {
            if ((dynamicListHot == null || dynamicListHot.isEmpty()) && (dynamicListOther == null || dynamicListOther.isEmpty())) {
                isEmpty = true;
            }
        } else {
            if (dynamicListOther == null || dynamicListOther.isEmpty()) {
                isEmpty = true;
            }
        }
        return isEmpty;
    }

    /**
     * viewType comes from getItemViewType. attachToRoot is false because the RecyclerView adds the
     * row itself.
     */
    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IViewHolder holder = null;
        if (viewType == ITEM_HOT) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_rec_dynamic_top_hot, parent, false);
            holder = new HotViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_rec_dynamic, parent, false);
            holder = new DynamicViewHolder(view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(IViewHolder holder, final int position) {

        if (holder instanceof HotViewHolder) {
            // An empty hot list keeps the header row but hides its container.
            if (dynamicListHot.size() > 0) {
                ((HotViewHolder) holder).llytHot.setVisibility(View.VISIBLE);
                // Setup runs only while recFocusListAdapter is null, so later header binds do not
                // stack another SpacesItemDecoration or reset the layout manager.
                if (recFocusListAdapter == null) {
                    recFocusListAdapter = new RecFocusListAdapter(context).setTopUserClickListener(topUserClickListener);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    ((HotViewHolder) holder).rvRecFocus.setLayoutManager(linearLayoutManager);
                    ((HotViewHolder) holder).rvRecFocus.setAdapter(recFocusListAdapter);
                    ((HotViewHolder) holder).rvRecFocus.addItemDecoration(new SpacesItemDecoration(AppUtils.dpToPx(1), 0));
                    ((HotViewHolder) holder).rvRecFocus.setHasFixedSize(true);
                }
                // Pushes the current hot list into the inner adapter on every header bind.
                recFocusListAdapter.updatedataWithClear(dynamicListHot);
            } else {
                ((HotViewHolder) holder).llytHot.setVisibility(View.GONE);
            }
        } else if (holder instanceof DynamicViewHolder) {
            // Converts the adapter position into an index into dynamicListOther. For example, with
            // hasHot, position 3 reads post 2.
            final int realPos = hasHot ? position - 1 : position;

            // User-center mode shows the compact user block (ivAvator1, tvNick1) and hides the
            // header block, the action buttons and the time.
            if (isFromUserCenter) {
                ((DynamicViewHolder) holder).tvFocus.setVisibility(View.GONE);
                ((DynamicViewHolder) holder).ivDel.setVisibility(View.GONE);
                ((DynamicViewHolder) holder).llytUser.setVisibility(View.VISIBLE);
                ((DynamicViewHolder) holder).rlytUser.setVisibility(View.GONE);
                ((DynamicViewHolder) holder).llytGames.setVisibility(View.GONE);
                ((DynamicViewHolder) holder).tvTime.setVisibility(View.GONE);
                ((DynamicViewHolder) holder).tvNick1.setText(dynamicListOther.get(realPos).getPublishUserInfo().getDetail().getNick());
                GlideImageLoader.displayImage(context,
                        dynamicListOther.get(realPos).getPublishUserInfo().getDetail().getHead(),
                        R.drawable.ic_user_default, ((DynamicViewHolder) holder).ivAvator1, false);

            } else {
                // Compares the publisher uid with myUid, so getUid() must be non-null. Own posts
                // get the delete icon and no follow button.
                if (dynamicListOther.get(realPos).getPublishUserInfo().getUid().equals(myUid)) {
                    ((DynamicViewHolder) holder).tvFocus.setVisibility(View.GONE);
                    ((DynamicViewHolder) holder).ivDel.setVisibility(View.VISIBLE);
                } else {
                    // follow_status 1 selects the gray text with the ic_focused background; any
                    // other value selects the blue text with the selector_add_focus background.
                    if (dynamicListOther.get(realPos).getPublishUserInfo().getFollow_status() == 1) {
                        ((DynamicViewHolder) holder).tvFocus.setVisibility(View.VISIBLE);
                        ((DynamicViewHolder) holder).ivDel.setVisibility(View.GONE);
                        ((DynamicViewHolder) holder).tvFocus.setText("已关注");
                        ((DynamicViewHolder) holder).tvFocus.setTextColor(Color.parseColor("#999999"));
                        ((DynamicViewHolder) holder).tvFocus.setBackgroundResource(R.drawable.ic_focused);
                    } else {
                        ((DynamicViewHolder) holder).tvFocus.setVisibility(View.VISIBLE);
                        ((DynamicViewHolder) holder).ivDel.setVisibility(View.GONE);
                        ((DynamicViewHolder) holder).tvFocus.setText("关注");
                        ((DynamicViewHolder) holder).tvFocus.setTextColor(Color.parseColor("#4ca7fa"));
                        ((DynamicViewHolder) holder).tvFocus.setBackgroundResource(R.drawable.selector_add_focus);
                    }
                }
                ((DynamicViewHolder) holder).llytUser.setVisibility(View.GONE);
                ((DynamicViewHolder) holder).rlytUser.setVisibility(View.VISIBLE);
                ((DynamicViewHolder) holder).llytGames.setVisibility(View.VISIBLE);
                ((DynamicViewHolder) holder).tvTime.setVisibility(View.VISIBLE);
                ((DynamicViewHolder) holder).llytGames.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                ((DynamicViewHolder) holder).tvNick.setText(dynamicListOther.get(realPos).getPublishUserInfo().getDetail().getNick());
                // ic_user_default is the placeholder shown while the head image loads or if it is
                // missing.
                GlideImageLoader.displayImage(context,
                        dynamicListOther.get(realPos).getPublishUserInfo().getDetail().getHead(),
                        R.drawable.ic_user_default, ((DynamicViewHolder) holder).ivAvator, false);

            }
            ((DynamicViewHolder) holder).tvTime.setText(TimeUtil.showTimeFormat(dynamicListOther.get(realPos).getCreate_time()));
            ((DynamicViewHolder) holder).tvReadCount.setText(StringUtils.getFormatNumb(dynamicListOther.get(realPos).getView_num()));
            ((DynamicViewHolder) holder).tvCommentCount.setText(StringUtils.getFormatNumb(dynamicListOther.get(realPos).getComment_num()));


            // The text is still set when empty, so a recycled view never keeps an older post's
            // text, even while it is hidden.
            String content = dynamicListOther.get(realPos).getContent();
            if (TextUtils.isEmpty(content)) {
                ((DynamicViewHolder) holder).tvContent.setVisibility(View.GONE);
            } else {
                ((DynamicViewHolder) holder).tvContent.setVisibility(View.VISIBLE);
            }
            ((DynamicViewHolder) holder).tvContent.setNeedHtmlFormat(false).
                    setRichTextWithMoreBtn(content, "...", 13, ContextCompat.getColor(context, R.color.black));
            // Both the network rule and the image count decide which picture grid is shown.
            setIMGs(holder, dynamicListOther.get(realPos).getImgs(), realPos);
            ((DynamicViewHolder) holder).ivAvator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both avatar views open the same profile, so whichever header block is
                    // visible behaves alike.
                    Intent intent = new Intent(context, UserIndexActivity.class);
                    intent.putExtra("uid", dynamicListOther.get(realPos).getPublishUserInfo().getUid());
                    context.startActivity(intent);
                }
            });
            ((DynamicViewHolder) holder).ivAvator1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UserIndexActivity.class);
                    intent.putExtra("uid", dynamicListOther.get(realPos).getPublishUserInfo().getUid());
                    context.startActivity(intent);
                }
            });


            ((DynamicViewHolder) holder).tvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the text and tapping the row do the same thing. onView also receives
                    // hasHot so the receiver can turn realPos back into an adapter position.
                    if (listener != null)
                        listener.onDynamic(dynamicListOther.get(realPos), realPos);
                    if (onViewListener != null)
                        onViewListener.onView(dynamicListOther.get(realPos), realPos, hasHot);
                }
            });
            ((DynamicViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onDynamic(dynamicListOther.get(realPos), realPos);
                    if (onViewListener != null)
                        onViewListener.onView(dynamicListOther.get(realPos), realPos, hasHot);
                }
            });

            ((DynamicViewHolder) holder).tvFocus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isAdd is true when the author is not yet followed (status other than 1). The
                    // adapter never changes follow_status itself, so the listener has to update
                    // the entity and rebind the row.
                    if (doFocusListener != null)
                        doFocusListener.doFocus(dynamicListOther.get(realPos).getPublishUserInfo().getFollow_status() != 1, realPos);
                }
            });

            ((DynamicViewHolder) holder).ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the index into the post list, not the adapter position.
                    if (delDynamicListener != null)
                        delDynamicListener.doDel(realPos);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // An empty payload means a full rebind. Any payload only refreshes the view and comment
        // counters, leaving images and listeners untouched.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            if (holder instanceof DynamicViewHolder) {
                // Uses the same header offset as the full bind.
                final int realPos = hasHot ? position - 1 : position;
                ((DynamicViewHolder) holder).tvReadCount.setText(StringUtils.getFormatNumb(dynamicListOther.get(realPos).getView_num()));
                ((DynamicViewHolder) holder).tvCommentCount.setText(StringUtils.getFormatNumb(dynamicListOther.get(realPos).getComment_num()));
            }
        }
    }

    /**
     * Picks a picture grid from the number of images and wires each picture to the full-screen
     * viewer. holder must be a DynamicViewHolder, since it is cast unchecked.
     */
    private void setIMGs(final IViewHolder holder, final List<ImgParcel> imgs, final int realPos) {
        // If the "only show images on Wi-Fi" preference is on and the device is not on Wi-Fi, all
        // three grids are hidden and nothing is loaded. The default is false when the key is
        // unset.
        if ((Boolean) SPUtils.get(context, SPUtils.DataKey.IS_ONLY_WIFI_SHOW_IMG, false) &&
                !NetUtils.isWifi(context)) {
            ((DynamicViewHolder) holder).llyt1.setVisibility(View.GONE);
            ((DynamicViewHolder) holder).llyt2.setVisibility(View.GONE);
            ((DynamicViewHolder) holder).llyt3.setVisibility(View.GONE);
        } else {
            if (imgs != null && !imgs.isEmpty()) {
                // 1 image uses llyt1, 2 use llyt2, and 3 or more use llyt3 with only the first
                // three shown. With 5 images, images 0 to 2 are displayed, but the viewer still
                // gets the whole list.
                if (imgs.size() == 1) {
                    ((DynamicViewHolder) holder).llyt1.setVisibility(View.VISIBLE);
                    ((DynamicViewHolder) holder).llyt2.setVisibility(View.GONE);
                    ((DynamicViewHolder) holder).llyt3.setVisibility(View.GONE);

                    GlideImageLoader.displayImage(context, imgs.get(0).getImg(), R.drawable.game_intro_pic_default,
                            ((DynamicViewHolder) holder).iv_1_1, false);
                    // The array is allocated once per holder and refilled on every bind, because
                    // recycled holders keep it.
                    if (((DynamicViewHolder) holder).imageViews_1 == null)
                        ((DynamicViewHolder) holder).imageViews_1 = new ImageView[1];
                    ((DynamicViewHolder) holder).imageViews_1[0] = ((DynamicViewHolder) holder).iv_1_1;

                    ((DynamicViewHolder) holder).iv_1_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onViewListener != null)
                                onViewListener.onView(dynamicListOther.get(realPos), realPos, hasHot);
                            // Passes the holder's views, the full image list and the tapped index,
                            // here 0.
                            ImageShowActivity.startImageActivityPaecel(context, ((DynamicViewHolder) holder).imageViews_1, imgs, 0, true);
                        }
                    });
                } else if (imgs.size() == 2) {
                    ((DynamicViewHolder) holder).llyt1.setVisibility(View.GONE);
                    ((DynamicViewHolder) holder).llyt2.setVisibility(View.VISIBLE);
                    ((DynamicViewHolder) holder).llyt3.setVisibility(View.GONE);

                    // Each picture gets game_intro_pic_default as the placeholder until its URL
                    // loads.
                    GlideImageLoader.displayImage(context, imgs.get(0).getImg(), R.drawable.game_intro_pic_default,
                            ((DynamicViewHolder) holder).iv_2_1, false);
                    GlideImageLoader.displayImage(context, imgs.get(1).getImg(), R.drawable.game_intro_pic_default,
                            ((DynamicViewHolder) holder).iv_2_2, false);
                    if (((DynamicViewHolder) holder).imageViews_2 == null)
                        ((DynamicViewHolder) holder).imageViews_2 = new ImageView[2];
                    ((DynamicViewHolder) holder).imageViews_2[0] = ((DynamicViewHolder) holder).iv_2_1;
                    ((DynamicViewHolder) holder).imageViews_2[1] = ((DynamicViewHolder) holder).iv_2_2;
                    ((DynamicViewHolder) holder).iv_2_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onViewListener != null)
                                onViewListener.onView(dynamicListOther.get(realPos), realPos, hasHot);
                            ImageShowActivity.startImageActivityPaecel(context, ((DynamicViewHolder) holder).imageViews_2, imgs, 0, true);
                        }
                    });
                    ((DynamicViewHolder) holder).iv_2_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onViewListener != null)
                                onViewListener.onView(dynamicListOther.get(realPos), realPos, hasHot);
                            // The second picture opens the viewer at index 1, matching its
                            // position in imgs.
                            ImageShowActivity.startImageActivityPaecel(context, ((DynamicViewHolder) holder).imageViews_2, imgs, 1, true);
                        }
                    });
                } else {
                    ((DynamicViewHolder) holder).llyt1.setVisibility(View.GONE);
                    ((DynamicViewHolder) holder).llyt2.setVisibility(View.GONE);
                    ((DynamicViewHolder) holder).llyt3.setVisibility(View.VISIBLE);

                    GlideImageLoader.displayImage(context, imgs.get(0).getImg(), R.drawable.game_intro_pic_default, ((DynamicViewHolder) holder).iv_3_1, false);
                    GlideImageLoader.displayImage(context, imgs.get(1).getImg(), R.drawable.game_intro_pic_default, ((DynamicViewHolder) holder).iv_3_2, false);
                    GlideImageLoader.displayImage(context, imgs.get(2).getImg(), R.drawable.game_intro_pic_default, ((DynamicViewHolder) holder).iv_3_3, false);
                    if (((DynamicViewHolder) holder).imageViews_3 == null)
                        ((DynamicViewHolder) holder).imageViews_3 = new ImageView[3];
                    ((DynamicViewHolder) holder).imageViews_3[0] = ((DynamicViewHolder) holder).iv_3_1;
                    ((DynamicViewHolder) holder).imageViews_3[1] = ((DynamicViewHolder) holder).iv_3_2;
                    ((DynamicViewHolder) holder).imageViews_3[2] = ((DynamicViewHolder) holder).iv_3_3;
                    ((DynamicViewHolder) holder).iv_3_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onViewListener != null)
                                onViewListener.onView(dynamicListOther.get(realPos), realPos, hasHot);
                            ImageShowActivity.startImageActivityPaecel(context, ((DynamicViewHolder) holder).imageViews_3, imgs, 0, true);
                        }
                    });
                    ((DynamicViewHolder) holder).iv_3_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onViewListener != null)
                                onViewListener.onView(dynamicListOther.get(realPos), realPos, hasHot);
                            ImageShowActivity.startImageActivityPaecel(context, ((DynamicViewHolder) holder).imageViews_3, imgs, 1, true);
                        }
                    });
                    ((DynamicViewHolder) holder).iv_3_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onViewListener != null)
                                onViewListener.onView(dynamicListOther.get(realPos), realPos, hasHot);
                            // The third picture opens the viewer at index 2.
                            ImageShowActivity.startImageActivityPaecel(context, ((DynamicViewHolder) holder).imageViews_3, imgs, 2, true);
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

    /**
     * The id is just the position, so a post's id changes whenever rows before it are added or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Passed to RecFocusListAdapter, so taps on users in the header strip reach the screen that
     * owns this adapter.
     */
    public interface TopUserClickListener {
        void onClick(UserDataParcel data);
    }


    /**
     * realPos is the index into the post list.
     */
    public interface DelDynamicListener {
        void doDel(int realPos);
    }

    public interface DoFocusListener {
        /**
         * isAdd true asks to follow the author; false asks to unfollow.
         */
        void doFocus(boolean isAdd, int realPos);
    }


    public interface OnViewListener {
        /**
         * i is the post index. hasHot tells whether the adapter position is i + 1.
         */
        void onView(GameCommentEntity gameCommentEntity, int i, boolean hasHot);
    }

    public interface OnItemClickListener {
        void onClick(GameCommentEntity commentEntity);

        /**
         * Receives the tapped post and its index in the post list.
         */
        void onDynamic(GameCommentEntity commentEntity, int i);
    }

    /**
     * Holder for the header row: the horizontal user strip and the container that is hidden when
     * there are no users.
     */
    public static class HotViewHolder extends IViewHolder {
        @BindView(R.id.rv_rec_focus)
        RecyclerView rvRecFocus;
        @BindView(R.id.llyt_hot)
        LinearLayout llytHot;

        public HotViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the views of both author layouts (full and compact), all three picture grids, the
     * counters and the action buttons. Binding toggles their visibility rather than inflating
     * different layouts.
     */
    public static class DynamicViewHolder extends IViewHolder {
        @BindView(R.id.iv_avator)
        RoundImageView ivAvator;
        @BindView(R.id.iv_name)
        TextView tvNick;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.iv_avator1)
        RoundImageView ivAvator1;
        @BindView(R.id.iv_name1)
        TextView tvNick1;
        @BindView(R.id.llyt_games)
        LinearLayout llytGames;
        @BindView(R.id.llyt_user)
        LinearLayout llytUser;
        @BindView(R.id.rlyt_user)
        RelativeLayout rlytUser;

        @BindView(R.id.iv_3_1)
        SquareImageView iv_3_1;
        @BindView(R.id.iv_3_2)
        SquareImageView iv_3_2;
        @BindView(R.id.iv_3_3)
        SquareImageView iv_3_3;
        @BindView(R.id.llyt_3)
        LinearLayout llyt3;
        @BindView(R.id.iv_2_1)
        SquareImageView iv_2_1;
        @BindView(R.id.iv_2_2)
        SquareImageView iv_2_2;
        @BindView(R.id.llyt_2)
        LinearLayout llyt2;
        @BindView(R.id.iv_1_1)
        SquareImageView iv_1_1;
        @BindView(R.id.llyt_1)
        LinearLayout llyt1;

        @BindView(R.id.iv_game1)
        ImageView ivGame1;
        @BindView(R.id.iv_game2)
        ImageView ivGame2;
        @BindView(R.id.iv_game3)
        ImageView ivGame3;
        @BindView(R.id.iv_game4)
        ImageView ivGame4;
        @BindView(R.id.iv_game5)
        ImageView ivGame5;

        @BindView(R.id.iv_read_count)
        ImageView ivReadCount;
        @BindView(R.id.tv_read_count)
        public TextView tvReadCount;
        @BindView(R.id.iv_comment_count)
        ImageView ivCommentCount;
        @BindView(R.id.tv_comment_count)
        TextView tvCommentCount;

        @BindView(R.id.tv_focus)
        TextView tvFocus;
        @BindView(R.id.iv_del)
        ImageView ivDel;

        @BindView(R.id.comment_txt)
        RichTextView tvContent;

        /**
         * Filled by setIMGs with the visible pictures of sizes 1, 2 and 3, so the viewer gets the
         * views in image order.
         */
        private ImageView[] imageViews_1;
        private ImageView[] imageViews_2;
        private ImageView[] imageViews_3;

        public DynamicViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Both avatars are configured once when the holder is created, not on each bind.
            ivAvator1.setRectAdius(360);
            ivAvator.setRectAdius(360);

        }
    }
}
