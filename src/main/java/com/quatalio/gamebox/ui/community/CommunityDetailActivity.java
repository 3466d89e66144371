/*
 * Shows one community post or dynamic, passed in through the Intent, with its paged comment list
 * and a ReplyBar for replying, liking, collecting and sharing. The post object infoDate is the
 * shared state. ReplyBar callbacks, adapter callbacks and results coming back from the
 * reply-detail and user pages all change it in place. It is handed back to the caller through
 * setBackResult when the screen is left. Comments load page by page through getPostComentList and
 * mPage, and page 1 rebuilds the whole list. Each server call runs a GameboxApi observable on the
 * io scheduler, handles the result on the main thread, and registers its Subscription with
 * addSubscrebe.
 */
package com.quatalio.gamebox.ui.community;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.quatalio.gamebox.BaseActivity;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.adapter.CommunityDetailAdapter;
import com.quatalio.gamebox.bean.BaseParcel;
import com.quatalio.gamebox.bean.EventLoginOut;
import com.quatalio.gamebox.bean.EventRefreshList;
import com.quatalio.gamebox.bean.ImgParcel;
import com.quatalio.gamebox.bean.UserDataParcel;
import com.quatalio.gamebox.bean.comment.GameCommentEntity;
import com.quatalio.gamebox.bean.comment.GameCommentListParcel;
import com.quatalio.gamebox.constant.Contants;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.ui.me.CollectFragment;
import com.quatalio.gamebox.ui.me.UserIndexActivity;
import com.quatalio.gamebox.utils.AppUtils;
import com.quatalio.gamebox.utils.DateUtil;
import com.quatalio.gamebox.utils.DownloadUrlCallback;
import com.quatalio.gamebox.utils.RecyclerViewNoBugLinearLayoutManager;
import com.quatalio.gamebox.utils.SPUtils;
import com.quatalio.gamebox.utils.UMengUtils;
import com.quatalio.gamebox.widget.LoadMoreFooterView;
import com.quatalio.gamebox.widget.ReplyBar;
import com.quatalio.gamebox.widget.dialog.CommonDialog;
import com.quatalio.gamebox.widget.dialog.DialogReport;
import com.quatalio.gamebox.widget.dialog.DialogShare;
import com.sendtion.xrichtext.StringUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements OnLoadMoreListener so the IRecyclerView calls onLoadMore when the list is scrolled to
 * its end; the activity is registered as that listener in initViews.
 */
public class CommunityDetailActivity extends BaseActivity implements OnLoadMoreListener {

    @BindView(R.id.right)
    LinearLayout llytRight;
    @BindView(R.id.loading)
    LinearLayout loading;
    @BindView(R.id.faile)
    LinearLayout load_failure;
    @BindView(R.id.search_update_again)
    TextView search_update_again;
    @BindView(R.id.listview)
    IRecyclerView recomment_list;
    @BindView(R.id.transparent)
    View transparent;
    @BindView(R.id.replybar)
    ReplyBar replybar;

    /**
     * The post being shown, read from the "detail_info" extra. Follow, like and favourite changes
     * are written onto this object, so the caller sees them when it is returned under
     * "back_detail_info".
     */
    private GameCommentEntity infoDate;
    private CommunityDetailAdapter communityDetailAdapter;
    private UserDataParcel userDataParcel;
    /**
     * Number of the next comment page to request. It starts at 1, grows only after a non-empty
     * page arrives, and is reset to 1 before each full reload: retry, after publishing and after
     * deleting a comment.
     */
    private int mPage = 1;
    /**
     * Backing list handed to the adapter. After page 1 it may begin with the hot comments followed
     * by one marker entity whose allComment flag is true. Later pages are appended after those
     * entries.
     */
    private List<GameCommentEntity> gameCommentEntities = new ArrayList<>();
    /**
     * From the "is_dynamic" extra, false when absent. It picks the dynamic or community variant
     * for every API call, the report and collect types, the delete dialog text and the share
     * content.
     */
    private boolean isDynamic;
    private LoadMoreFooterView loadMoreFooterView;

    private PopupWindow mPopupWindow;
    /**
     * Created on the first delete tap from the menu and reused afterwards; its content text is set
     * again before every show.
     */
    private CommonDialog commonDialog;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_community_detail;
    }

    @Override
    public void initViews() {
        // The extras are read first because setPraiseShow, setCollecte and the adapter below all
        // read infoDate.
        isDynamic = getIntent().getBooleanExtra("is_dynamic", false);
        infoDate = (GameCommentEntity) getIntent().getSerializableExtra("detail_info");

        // Listeners are attached before the bar's praise and collect buttons are set from
        // infoDate's current state.
        setReplybarTextShow();
        setPraiseShow();
        setCollecte();

        recomment_list.setHasFixedSize(true);
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerViewNoBugLinearLayoutManager.VERTICAL);
        recomment_list.setLayoutManager(layoutManager);

        // The subscription callback given to the adapter is empty, so subscriptions the adapter
        // reports through it are not added to this activity's list.
        communityDetailAdapter = new CommunityDetailAdapter(mActivity, isDynamic).setAddAdapterCallback(new DownloadUrlCallback() {
            @Override
            public void addAdapterSubscrebe(Subscription subscription) {
            }
        }).setOnItemClickListen(new CommunityDetailAdapter.OnItemClickListen() {
            @Override
            public void onItemClick(int position, boolean isDelete) {   //选中，进入回复页
                // The clicked position is used directly as an index into gameCommentEntities, so
                // it counts the hot comments and the marker entry too. For example, with 2 hot
                // comments, position 3 is the first regular comment.
                Intent intent = new Intent(mActivity, CommunityCommentActivity.class);
                intent.putExtra("id", gameCommentEntities.get(position).getId());
                intent.putExtra("type", isDynamic ? Contants.DYNAMIC : Contants.COMMUNITY);
                intent.putExtra("delete", isDelete);
                intent.putExtra("commentinfo", gameCommentEntities.get(position));
                // The request codes PD_DETAIL_REQUESTCODE and COMMUNITY_DETAIL_USER_REQUESTCODE
                // are the ones matched in onActivityResult. Change them together.
                startActivityForResult(intent, Contants.PD_DETAIL_REQUESTCODE);
            }

            @Override
            public void onPraise(int type) {
                // Type 1 passes true as the second setStatus argument; every other type passes
                // false.
                if (type == 1) {
                    replybar.setStatus(false, true);
                } else {
                    replybar.setStatus(false, false);
                }
            }

            @Override
            public void onDeleteComment(CommonDialog commonDialog, int id, int position) {
                cancleComment(commonDialog, id, position);
            }

            @Override
            public void toFollow(String uid, boolean isFollow) {
                // Written onto infoDate first so the new follow state is in the object returned to
                // the caller, even before setToFollow's request finishes.
                infoDate.getPublishUserInfo().setFollow_status(isFollow ? 1 : 0);  //回写楼主关注状态
                setToFollow(uid, isFollow);
            }

            @Override
            public void toItemReport(final int id) {
                new DialogReport(mActivity, new DialogReport.OperateCallback() {
                    @Override
                    public void onClickReprot(Dialog dialog, int tag) {
                        dialog.dismiss();
                        // Dynamics are reported with type 3 and posts with 1. The third argument
                        // is 2 here for a single comment, while the menu's report of the whole
                        // post passes 1.
                        int type = isDynamic ? 3 : 1;
                        goReport(id, type, 2, tag);
                    }
                }).show();
            }

            @Override
            public void goUserIndex(String uid) {
                Intent intent = new Intent(mActivity, UserIndexActivity.class);
                intent.putExtra("uid", uid);
                // The result comes back in onActivityResult, which reads the "uid" and "isFocused"
                // extras to refresh the author's follow status.
                startActivityForResult(intent, Contants.COMMUNITY_DETAIL_USER_REQUESTCODE);
            }
        });

        /**帖子详情*/
        communityDetailAdapter.setDetailInfo(infoDate);
        // The adapter already holds the post from setDetailInfo before it is attached, so the
        // first layout can show the post before any comments arrive.
        recomment_list.setIAdapter(communityDetailAdapter);
        loadMoreFooterView = (LoadMoreFooterView) recomment_list.getLoadMoreFooterView();
        // Removing the item animator means updateShow refreshes redraw rows at once, with no
        // change animation.
        recomment_list.setItemAnimator(null);
        recomment_list.setOnLoadMoreListener(this);

        // Loads page 1 as soon as the views are set up; mPage is still at its starting value of 1.
        getPostComentList(true);

        replybar.setOnBackPressListener(new ReplyBar.OnBackPressListener() {
            @Override
            public void onBackPress() {
                // The reply bar's own back press only leaves edit mode and never closes the
                // screen.
                if (replybar.isNowEditMode()) {
                    replybar.showUIMode(false, false);
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        // A new page is requested only while the footer allows loading and the adapter holds more
        // than 5 items. A short list of 5 or fewer items therefore never pages. The footer shows
        // LOADING until the response sets it to GONE, THE_END or ERROR.
        if (loadMoreFooterView.canLoadMore() && communityDetailAdapter.getItemCount() > 5) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            getPostComentList(false);
        }
    }

    /**
     * 帖子列表 数据请求
     **/
    private void getPostComentList(final boolean isShowKeyBoard) {
        // Fetches comments for the post id at the current mPage. The dynamic or community endpoint
        // is chosen by isDynamic.
        Subscription rxSubscription = GameboxApi.getInstance().getPostComentList(mActivity, infoDate.getId(), mPage, isDynamic).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<GameCommentListParcel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(GameCommentListParcel listParcel) {
                        // Only a page-1 response refreshes the author's follow status, copied from
                        // the server's copy of the post. Each link of the chain is null-checked
                        // first, so a partial response just skips the copy.
                        if (mPage == 1 && listParcel != null && listParcel.getData() != null && listParcel.getData().getInfo() != null && listParcel.getData().getInfo().getPublishUserInfo() != null && infoDate != null) {
                            infoDate.getPublishUserInfo().setFollow_status(listParcel.getData().getInfo().getPublishUserInfo().getFollow_status());
                        }
                        // 评论
                        if (listParcel.getData().getList() == null || listParcel.getData().getList().isEmpty()) {
                            // An empty page after page 1 marks the end of the list. An empty page
                            // 1 clears the list and redraws, and mPage stays at 1.
                            if (mPage != 1) {
                                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                            } else {
                                gameCommentEntities.clear();
                                communityDetailAdapter.updateShow();
                            }
                        } else {
                            // Page 1 rebuilds the list: hot comments first, then one blank entity
                            // flagged allComment as a divider, then the regular comments. For
                            // example, 2 hot and 10 regular comments give 13 entries: indices 0-1
                            // are hot, 2 is the marker and 3-12 are regular.
                            if (mPage == 1) {
                                gameCommentEntities.clear();
                                // 精选评论
                                if (listParcel.getData().getHot_comment_list() != null && !listParcel.getData().getHot_comment_list().isEmpty()) {
                                    communityDetailAdapter.setIsHotComment(true);
                                    gameCommentEntities.addAll(listParcel.getData().getHot_comment_list());
                                    GameCommentEntity gameCommentEntity = new GameCommentEntity();
                                    gameCommentEntity.setAllComment(true);
                                    gameCommentEntities.add(gameCommentEntity);
                                }
                            }
                            // mPage moves on only after a non-empty page, so an empty or failed
                            // request is retried with the same number.
                            mPage++;
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                            gameCommentEntities.addAll(listParcel.getData().getList());
                            // The same list instance is passed on every page, so the adapter
                            // always receives the full accumulated list.
                            communityDetailAdapter.setCommentDatas(gameCommentEntities);
                        }
                        // The placeholder text depends on the list size, which includes hot
                        // comments and the marker.
                        commentNumb();

                        loading.setVisibility(View.GONE);
                        load_failure.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading.setVisibility(View.GONE);
                        // When comments are already shown, they stay and only the footer shows
                        // ERROR. When nothing is shown yet, the full failure view appears with its
                        // retry button.
                        if (gameCommentEntities != null && gameCommentEntities.size() > 0) {
                            load_failure.setVisibility(View.GONE);
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                        } else {
                            load_failure.setVisibility(View.VISIBLE);
                        }
                        Log.e("onError: ", e.toString());

                    }
                });
        addSubscrebe(rxSubscription);
    }

    /**
     * 发表评论 数据请求
     **/
    private void publishPostComment(final String content) {
        // Posts a new comment on infoDate's id; the content has already been checked as non-empty
        // by the send listener.
        Subscription rxSubscription = GameboxApi.getInstance().publishPostComment(mActivity, infoDate.getId(), content, isDynamic).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<BaseParcel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(BaseParcel baseParcel) {
                        // On success the token is refreshed, and page 1 is reloaded so the new
                        // comment appears in a rebuilt list. On failure the server's message is
                        // shown and the list is left as it is.
                        if (checkResponseCode(baseParcel.getCode())) {
                            updateToken(baseParcel.getToken());
                            mPage = 1;
                            getPostComentList(false);
                        } else {
                            Toast.makeText(mActivity, baseParcel.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("onError: ", e.toString());
                        Toast.makeText(mActivity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
        addSubscrebe(rxSubscription);
    }


    /**
     * The current infoDate is always returned to the caller. The result code RESULTCODE means a
     * plain return and REMOVE_RESULTCODE means the post was deleted.
     */
    private void setBackResult(int resultCode) {
        // Called right before finish or super.onBackPressed so the result is in place when the
        // activity closes.
        Intent intent = new Intent();
        intent.putExtra("back_detail_info", infoDate);
        setResult(resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes the reply editor; a second one returns RESULTCODE and
        // leaves.
        if (replybar.isNowEditMode()) {
            replybar.showUIMode(false, false);
        } else {
            setBackResult(Contants.RESULTCODE);
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        // Page timing for analytics is started here and ended in onPause under the same page name.
        MobclickAgent.onPageStart("帖子详情");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("帖子详情");
        super.onPause();
    }

    private void commentNumb() {
        // Chooses between the "write the first comment" prompt and the plain "write a comment"
        // prompt for the reply bar.
        if (gameCommentEntities.size() == 0) {
            replybar.setTextReplyShow("快来写条评论吧！");
        } else {
            replybar.setTextReplyShow("写评论");
        }
    }

    //--------------------------------itemclicker----------------------------------------------

    private void setReplybarTextShow() {
        replybar.setOnSendClickListener(new ReplyBar.onSendClickListener() {
            @Override
            public void onClick(String content) {
                // Sending requires a login. Empty text is ignored. The bar collapses right after
                // the request is sent, without waiting for the response.
                if (!isLogined(true)) {
                    return;
                }
                if (!TextUtils.isEmpty(content)) {
                    publishPostComment(content);
                    replybar.showUIMode(false, false);
                }
            }

        }).setOnIsItemClickListener(new ReplyBar.OnIsItemClickListener() {
            @Override
            public void onClick(boolean isEditMode, boolean isItem) {
                // The transparent overlay is shown only while editing; tapping it goes through
                // onViewClicked and closes the editor.
                if (isEditMode) {
                    transparent.setVisibility(View.VISIBLE);
                } else {
                    transparent.setVisibility(View.GONE);
                }
            }
        }).setOnZanClickListener(new ReplyBar.OnZanClickListener() {
            @Override
            public void onClick(boolean isGoZan) {
                setZan(isGoZan);    //点赞
            }
        }).setOnCollectClickListener(new ReplyBar.OnCollectClickListener() {
            @Override
            public void onClick(boolean isGoCollected) {
                // fav_status is changed locally before the request is sent and is not changed back
                // when the request fails.
                if (isGoCollected) {
                    infoDate.setFav_status(1);
                } else {
                    infoDate.setFav_status(0);
                }
                goCollect(isGoCollected);
            }
        }).setOnShareClickListener(new ReplyBar.OnShareClickListener() {
            @Override
            public void onClick() {
                toShare();
            }
        });
    }

    //---------------------------------------------------------------------------------------------------

    private void goCollect(final boolean isGoCollect) {
        // Collect type is TYPE_DYNAMIC or TYPE_POST; status 1 collects and 0 removes the
        // collection.
        final int type = isDynamic ? CollectFragment.TYPE_DYNAMIC : CollectFragment.TYPE_POST;
        final int type_id = infoDate.getId();
        final int status = isGoCollect ? 1 : 0;
        Observable<BaseParcel> observable = GameboxApi.getInstance().goCollect(mActivity, type, type_id, status);
        Subscription rxSubscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseParcel>() {
                    @Override
                    public void onCompleted() {
                        Log.e("onCompleted: ", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("onError: ", e.toString());
                        Toast.makeText(mActivity, "操作失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BaseParcel data) {
                        // The "favorite" analytics event is logged for every response, before the
                        // code is checked. The install time comes from preferences, defaults to
                        // the current time in seconds, and is formatted as yyyyMMdd.
                        Map<String, String> map = new ArrayMap<>();
                        String time = DateUtil.getStrDateFromTimeStamp((int) SPUtils.get(getApplicationContext(), SPUtils.DataKey.INSATLL_TIME, (int) (System.currentTimeMillis() / 1000)), "yyyyMMdd");
                        map.put("softinstalltime", time);
                        MobclickAgent.onEvent(getApplicationContext(), "favorite", map);
                        // Nothing more is needed on success, because the button and fav_status
                        // were already updated when the user tapped.
                        if (checkResponseCode(data.getCode())) {
                            // 收藏 选中
                        } else {
                            if (TextUtils.isEmpty(data.getMsg())) {
                                Toast.makeText(mActivity, "操作失败", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mActivity, data.getMsg(), Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                });
        addSubscrebe(rxSubscription);
    }

    /**
     * 点赞
     */
    private void setZan(boolean isCheck) {
        // is_agree holds 0 for no vote, 1 for liked, and 2 for the state counted in unagree_num.
        // Liking from 2 moves one count from unagree_num to agree_num. For example, agree 5 and
        // unagree 3 become 6 and 2. Liking when already at 1 changes nothing. Counts are never
        // decremented below 0.
        userDataParcel = SPUtils.getUserdata(mActivity);
        if (isCheck) {
            if (infoDate.getIs_agree() == 0) {
                infoDate.setIs_agree(1);
                infoDate.setAgree_num(infoDate.getAgree_num() + 1);
            } else if (infoDate.getIs_agree() == 2) {
                infoDate.setIs_agree(1);
                infoDate.setAgree_num(infoDate.getAgree_num() + 1);
                if (infoDate.getUnagree_num() != 0) {
                    infoDate.setUnagree_num(infoDate.getUnagree_num() - 1);
                }
            }
        } else {
            if (infoDate.getIs_agree() == 1) {
                infoDate.setIs_agree(0);
                if (infoDate.getAgree_num() != 0) {
                    infoDate.setAgree_num(infoDate.getAgree_num() - 1);
                }
            } else if (infoDate.getIs_agree() == 2) {
                infoDate.setIs_agree(0);
                if (infoDate.getUnagree_num() != 0) {
                    infoDate.setUnagree_num(infoDate.getUnagree_num() - 1);
                }
            }
        }
        // After the local counts change, the adapter is redrawn and asked to send the like (1) or
        // unlike (0). The "like" analytics event is logged only for a like.
        if (communityDetailAdapter != null) {
            communityDetailAdapter.updateShow();
            if (isCheck) {
                Map<String, String> map = new ArrayMap<>();
                String time = DateUtil.getStrDateFromTimeStamp((int) SPUtils.get(getApplicationContext(), SPUtils.DataKey.INSATLL_TIME, (int) (System.currentTimeMillis() / 1000)), "yyyyMMdd");
                map.put("softinstalltime", time);
                MobclickAgent.onEvent(this, "like", map);
                communityDetailAdapter.like(infoDate.getId(), 1, isDynamic);
            } else {
                communityDetailAdapter.like(infoDate.getId(), 0, isDynamic);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The user page returns "uid" and "isFocused", defaulting to true. The follow status is
        // copied only when that uid is the post's author; the adapter is redrawn either way.
        if (requestCode == Contants.COMMUNITY_DETAIL_USER_REQUESTCODE) {    //用户详情返回
            String uid = data.getStringExtra("uid");
            boolean isFocused = data.getBooleanExtra("isFocused", true);
            if (TextUtils.equals(uid, infoDate.getPublishUserInfo().getUid())) {
                infoDate.getPublishUserInfo().setFollow_status(isFocused ? 1 : 0);
            }
            if (communityDetailAdapter != null) {
                communityDetailAdapter.updateShow();
            }
        } else if (requestCode == Contants.PD_DETAIL_REQUESTCODE) {   //回复详情返回
            // The reply page returns the updated comment. The list is searched from the end by id
            // and the first match is updated or removed. If an id occurs twice, for example as
            // both a hot and a regular comment, only the later entry changes.
            if (resultCode == Contants.PD_DETAIL_RESULTCODE) {
                if (data.getSerializableExtra("back_reply_detail_info") == null) {
                    return;
                }
                GameCommentEntity gameCommentEntity = (GameCommentEntity) data.getSerializableExtra("back_reply_detail_info");
                for (int i = gameCommentEntities.size() - 1; i >= 0; i--) {
                    if (gameCommentEntities.get(i).getId() == gameCommentEntity.getId()) {
                        if (infoDate.getPublishUserInfo().getUid().equals(gameCommentEntity.getPublishUserInfo().getUid())) {
                            infoDate.getPublishUserInfo().setFollow_status(gameCommentEntity.getPublishUserInfo().getFollow_status());  //回写楼主关注状态
                        }

                        // A comment the user removed with isdelete 1 leaves the list only when it
                        // has no replies. Otherwise it stays, with its removeReply flag cleared.
                        if (gameCommentEntity.isRemoveReply() && gameCommentEntity.getIsdelete() == 1) {
                            if (gameCommentEntity.getReply_num() == 0) {
                                gameCommentEntities.remove(i);
                            } else {       //有子评论 保留该条
                                gameCommentEntity.setRemoveReply(false);
                                gameCommentEntities.set(i, gameCommentEntity);
                            }
                        } else {
                            gameCommentEntities.set(i, gameCommentEntity);
                        }

                        if (communityDetailAdapter != null) {
                            communityDetailAdapter.updateShow();
                        }
                        break;
                    }
                }
                // After the loop, the author's follow status is overwritten from the "isFocused"
                // extra when the comment is the author's own. When that extra is absent the
                // default of 1 marks the author as followed.
                int isFocused = data.getIntExtra("isFocused", 1);
                if (TextUtils.equals(gameCommentEntity.getPublishUserInfo().getUid(), infoDate.getPublishUserInfo().getUid())) {
                    infoDate.getPublishUserInfo().setFollow_status(isFocused);  //回写楼主关注状态
                }
                if (communityDetailAdapter != null) {
                    communityDetailAdapter.updateShow();
                }
            } else if (resultCode == Contants.PD_DETAIL_REMOVE_RESULTCODE) {
                // A deleted comment returned with no replies is dropped. One with replies stays,
                // marked isdelete 1, so its replies remain reachable.
                if (data.getSerializableExtra("back_reply_detail_info") == null) {
                    return;
                }
                GameCommentEntity commentEntity = (GameCommentEntity) data.getSerializableExtra("back_reply_detail_info");

                for (int i = gameCommentEntities.size() - 1; i >= 0; i--) {
                    if (gameCommentEntities.get(i).getId() == commentEntity.getId()) {
                        if (commentEntity.getReply_num() == 0) {
                            gameCommentEntities.remove(i);//无子评论 列表也删除
                        } else {
                            commentEntity.setIsdelete(1);
                            gameCommentEntities.set(i, commentEntity);
                        }
                        if (communityDetailAdapter != null) {
                            communityDetailAdapter.updateShow();
                        }
                        break;
                    }
                }
            }
        }
    }

    //登录后刷新UI状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshReplyEvent(EventLoginOut eventLoginOut) {
        // Runs on the main thread when an EventLoginOut is posted, redrawing the adapter and the
        // praise button for the new login state.
        if (communityDetailAdapter != null) {
            communityDetailAdapter.updateShow();
        }
        setPraiseShow();
    }

    /**
     * 点赞状态
     */
    private void setPraiseShow() {
        // The praise button shows as pressed only when is_agree is 1; both 0 and 2 show it
        // unpressed.
        userDataParcel = SPUtils.getUserdata(mActivity);
        if (infoDate != null) {
            if (infoDate.getIs_agree() == 0 || infoDate.getIs_agree() == 2) {
                replybar.setShowPraiseBtnState(false);
            } else {
                replybar.setShowPraiseBtnState(true);
            }

        }
    }

    private void setCollecte() {
        userDataParcel = SPUtils.getUserdata(mActivity);
        // The collect button is hidden when the logged-in user wrote the post. Otherwise it shows
        // fav_status. With no logged-in uid it is shown without setting its state.
        if (infoDate != null && !TextUtils.isEmpty(userDataParcel.getUid())) {
            if (userDataParcel.getUid().equals(infoDate.getUid())) {
                replybar.setShowCollectedBtn(false);
            } else {
                if (infoDate != null) {
                    if (infoDate.getFav_status() == 0) {
                        replybar.setCollectedBtnState(false);
                    } else {
                        replybar.setCollectedBtnState(true);
                    }
                }
            }
        } else {
            replybar.setShowCollectedBtn(true);
        }
    }

    @OnClick({R.id.back, R.id.right, R.id.transparent, R.id.search_update_again})
    public void onViewClicked(View view) {
        // back returns RESULTCODE like the system back key. The transparent overlay closes the
        // editor. search_update_again retries from page 1.
        switch (view.getId()) {
            case R.id.right:
                showMenuPopWindow(llytRight);
                break;
            case R.id.back:
                setBackResult(Contants.RESULTCODE);
                finish();
                break;
            //透明遮盖点击
            case R.id.transparent:
                replybar.showUIMode(false, false);
                break;
            case R.id.search_update_again:
                mPage = 1;//重置page 重新加载
                getPostComentList(true);
                break;
        }
    }

    /**
     * 右上角菜单
     */
    private void showMenuPopWindow(View v) {
        // The menu always offers share (llyt_1). It offers delete (llyt_3) only when the logged-in
        // uid matches the post's uid, and report (llyt_2) in every other case, including when no
        // user is logged in.
        final View view = LayoutInflater.from(this).inflate(R.layout.menu_popup, null, false);
        LinearLayout llyt1 = (LinearLayout) view.findViewById(R.id.llyt_1);
        LinearLayout llyt2 = (LinearLayout) view.findViewById(R.id.llyt_2);
        LinearLayout llyt3 = (LinearLayout) view.findViewById(R.id.llyt_3);
        userDataParcel = SPUtils.getUserdata(mActivity);
        if (infoDate != null && !TextUtils.isEmpty(userDataParcel.getUid())) {
            if (userDataParcel.getUid().equals(infoDate.getUid())) {
                llyt2.setVisibility(View.GONE);
                llyt3.setVisibility(View.VISIBLE);
            } else {
                llyt2.setVisibility(View.VISIBLE);
                llyt3.setVisibility(View.GONE);
            }
        } else {
            llyt2.setVisibility(View.VISIBLE);
            llyt3.setVisibility(View.GONE);
        }

        llyt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                toShare();
            }
        });
        llyt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Report needs a login; the popup is dismissed only when the login check passes.
                if (isLogined(true)) {
                    mPopupWindow.dismiss();
                    new DialogReport(mActivity, new DialogReport.OperateCallback() {
                        @Override
                        public void onClickReprot(Dialog dialog, int tag) {
                            dialog.dismiss();
                            int id = infoDate.getId();
                            int type = isDynamic ? 3 : 1;
                            goReport(id, type, 1, tag);
                        }
                    }).show();
                }
            }
        });
        llyt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogined(true)) {
                    mPopupWindow.dismiss();
                    //删除帖子
                    if (commonDialog == null) {
                        // The dialog's OK listener reads infoDate when tapped, so it always
                        // deletes the post currently shown.
                        commonDialog = new CommonDialog(mActivity, "", false)
                                .setListener(new CommonDialog.ClickListener() {
                                    @Override
                                    public void onCancel(Dialog dialog) {
                                        commonDialog.dismiss();
                                    }

                                    @Override
                                    public void onOK(Dialog dialog, String okReturnContent) {
                                        delDynamic(infoDate.getId() + "");
                                        dialog.dismiss();
                                    }
                                });
                    }
                    if (isDynamic) {
                        commonDialog.setContent("是否删除动态");
                    } else {
                        commonDialog.setContent("是否删除帖子");
                    }
                    commonDialog.show();
                }
            }
        });

        // A focusable popup that also closes on outside touches; the transparent background
        // drawable is set together with that.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.update();
        // 弹出时背景变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window is dimmed to alpha 0.6 while the menu is open; the dismiss listener below
        // restores it to 1.
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        mPopupWindow.setBackgroundDrawable(dw);
        // The position is worked out from the anchor and the popup view, then shifted 24 pixels to
        // the left before showing.
        int[] windowPos = AppUtils.calculatePopWindowPos(v, view);
        int xOff = 24;// 可以自己调整偏移
        windowPos[0] -= xOff;
        mPopupWindow.showAtLocation(v, Gravity.START | Gravity.TOP, windowPos[0], windowPos[1]);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                lp.alpha = 1f;
                mActivity.getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 删除帖子或动态
     */
    private void delDynamic(String id) {
        // Deletes the post or dynamic by its id as a string. On success an EventRefreshList is
        // posted with the type and forum id so lists elsewhere can refresh. The caller then
        // receives REMOVE_RESULTCODE and the screen finishes.
        Subscription rxSubscription = GameboxApi.getInstance().delDynamic(mActivity, id, isDynamic).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<BaseParcel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("onError: ", e.toString());
                        Toast.makeText(mActivity, "删除失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BaseParcel parcel) {
                        if (checkResponseCode(parcel.getCode())) {
                            EventBus.getDefault().post(new EventRefreshList(isDynamic ? EventRefreshList.type_dynamic : EventRefreshList.type_community, infoDate.getForum_id()));
                            updateToken(parcel.getToken());
                            Toast.makeText(mActivity, "删除成功", Toast.LENGTH_SHORT).show();
                            setBackResult(Contants.REMOVE_RESULTCODE);
                            finish();
                        } else {
                            Toast.makeText(mActivity, parcel.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                });
        addSubscrebe(rxSubscription);
    }

    /**
     * 删除评论
     */
    private void cancleComment(final CommonDialog commonDialog, int id, final int pos) {
        // Deletes one comment chosen in the adapter. The dialog passed in is dismissed on success,
        // on a failure code and on a network error.
        Subscription rxSubscription = GameboxApi.getInstance()
                .cancleComment(mActivity, id, isDynamic ? Contants.DYNAMIC : Contants.COMMUNITY).
                        subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Observer<BaseParcel>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                commonDialog.dismiss();
                                Toast.makeText(mActivity, "删除失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNext(BaseParcel baseParcel) {
                                if (checkResponseCode(baseParcel.getCode())) {
                                    updateToken(baseParcel.getToken());
                                    Toast.makeText(mActivity, baseParcel.getMsg(), Toast.LENGTH_SHORT).show();
                                    commonDialog.dismiss();
                                    // The list is rebuilt from page 1 instead of removing the row
                                    // by position, so the hot comments and the divider come
                                    // straight from the server again.
                                    mPage = 1;//删除后 重置page 重新加载
                                    getPostComentList(false);
                                } else {
                                    commonDialog.dismiss();
                                    Toast.makeText(mActivity, baseParcel.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
        addSubscrebe(rxSubscription);
    }

    /******************* share START **********************/
    private void toShare() {
        // Sharing requires a login. The image is the first of imgs for a dynamic, or the first
        // image found in the HTML content of a post. It stays an empty string when there is none.
        if (!isLogined(true)) {
            return;
        }
        String imgPath = "";
        if (isDynamic) {
            if (!infoDate.getImgs().isEmpty()) {
                ImgParcel imgParcel = infoDate.getImgs().get(0);
                imgPath = imgParcel.getImg();
            }
        } else {
            List<String> imgList = StringUtils.getTextFromHtml(infoDate.getContent(), true);
            if (!imgList.isEmpty()) {
                imgPath = imgList.get(0);
            }
        }
        final String finalImgPath = imgPath;
        new DialogShare(mActivity, new DialogShare.OperateCallback() {
            @Override
            public void onClickShare(SHARE_MEDIA share_media, Dialog dialog) {
                dialog.dismiss();
                // The share link is built from the post id on a different path for dynamics and
                // posts. A dynamic uses its content for both title and text. A post uses its
                // title, with a fixed bracketed tag in front of the first one.
                UMengUtils.share(mActivity,
                        isDynamic ? "http://h5.community.example/share/topic?id=" + infoDate.getId() : "http://h5.community.example/share/note?id=" + infoDate.getId(),
                        isDynamic ? infoDate.getContent() : "【星趣乐园】" + infoDate.getTitle(),
                        isDynamic ? infoDate.getContent() : infoDate.getTitle(),
                        finalImgPath,
                        R.drawable.logo_share,
                        share_media);
            }
        }).show();
    }
    /******************* share END **********************/

}
