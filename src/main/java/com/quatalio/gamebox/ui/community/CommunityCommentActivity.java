/*
 * Shows one comment with its replies, lets the user reply to the comment or to a single reply, and
 * supports liking, following, reporting and deleting. When the "type" extra is non-zero, initViews
 * builds the reply list and adapter and starts two requests at once: getCommentInfo fills the
 * header and commentInfoEntity, and getReplyList appends 20-row pages into list. Callbacks run on
 * the main thread and share list, page, reply_id, clickedPosition and isItemClick. Local edits are
 * mirrored into detailCommentInfo, which setBackResult hands back to the opening screen. Each
 * request's Subscription is passed to addSubscrebe.
 */
package com.quatalio.gamebox.ui.community;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.quatalio.gamebox.BaseActivity;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.adapter.CommunityCommentAdapter;
import com.quatalio.gamebox.bean.BaseParcel;
import com.quatalio.gamebox.bean.EventLoginOut;
import com.quatalio.gamebox.bean.UserDataParcel;
import com.quatalio.gamebox.bean.comment.CommentInfoEntity;
import com.quatalio.gamebox.bean.comment.CommentInfoParcel;
import com.quatalio.gamebox.bean.comment.GameCommentEntity;
import com.quatalio.gamebox.bean.comment.GameCommentListParcel;
import com.quatalio.gamebox.constant.Contants;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.ui.me.UserIndexActivity;
import com.quatalio.gamebox.utils.AppUtils;
import com.quatalio.gamebox.utils.DateUtil;
import com.quatalio.gamebox.utils.DownloadUrlCallback;
import com.quatalio.gamebox.utils.RecyclerViewNoBugLinearLayoutManager;
import com.quatalio.gamebox.utils.SPUtils;
import com.quatalio.gamebox.widget.LoadMoreFooterView;
import com.quatalio.gamebox.widget.ReplyBar;
import com.quatalio.gamebox.widget.dialog.CommonDialog;
import com.quatalio.gamebox.widget.dialog.DialogReport;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 全部回复页面
 */


public class CommunityCommentActivity extends BaseActivity implements OnLoadMoreListener {
    /**
     * Fallback for a missing "id" extra. It is also the reply_id sent when the user answers the
     * comment itself rather than one of its replies.
     */
    private static final int DEFALT_ID = 0;
    private static final int REQUEST_CODE = 1051;

    /**
     * Shown as an overlay while the reply bar is in edit mode. Tapping it closes edit mode through
     * onViewClicked.
     */
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.transparent)
    View transparent;
    @BindView(R.id.listview)
    IRecyclerView recomment_list;
    @BindView(R.id.replybar)
    ReplyBar replybar;

    /**
     * The loading view stays up until the first reply-list response. load_failure takes its place
     * only when the very first page fails.
     */
    @BindView(R.id.loading)
    LinearLayout loading;

    @BindView(R.id.faile)
    LinearLayout load_failure;

    @BindView(R.id.search_update_again)
    TextView search_update_again;

    private CommunityCommentAdapter communityCommentAdapter;
    /**
     * Comment id from the extras. It is sent as comment_id for the reply list, as the id for
     * getCommentInfo, and as the target when replying to the comment itself.
     */
    private int id;
    /**
     * Content kind, compared against Contants.GAME, COMMUNITY and DYNAMIC. It is passed to every
     * API call so the server picks the matching tables.
     */
    private int type;
    //回复的ID
    private int reply_id;
    //记录点击回复的评论的位置
    private int clickedPosition;
    /**
     * Set by the reply bar's item-click callback. It decides whether a send goes to
     * list.get(clickedPosition) or to the comment itself.
     */
    private boolean isItemClick;
    private boolean isDelete;//是否当前的评论为删除状态
    /**
     * 1-based number of the next page to request. It grows only when a non-empty page arrives, and
     * publishReply and the retry button reset it to 1.
     */
    private int page = 1;
    private UserDataParcel userDataParcel;
    /**
     * Every reply loaded so far, in arrival order. The whole list is handed to the adapter after
     * each page.
     */
    private List<GameCommentEntity> list = new ArrayList<>();

    /**
     * Copy passed in by the opener, and null when that extra is absent. Like counts, reply counts
     * and follow state are updated on it so the opener gets them back in setBackResult.
     */
    private GameCommentEntity detailCommentInfo;//评论实体类

    //评论详情
    private CommentInfoEntity commentInfoEntity;

    /**
     * Footer of the reply list. Its status (LOADING, GONE, ERROR, THE_END) gates onLoadMore
     * through canLoadMore.
     */
    private LoadMoreFooterView loadMoreFooterView;

    /**
     * @param context 上下文
     * @param id   评论ID
     * @param type 类型
     */
    public static void startActivity(Context context, int id, int type, GameCommentEntity commentParcel) {
        // Only "id", "type" and "commentinfo" are set here. A launch through this method therefore
        // always leaves the "delete" extra at its false default.
        Intent intent = new Intent(context, CommunityCommentActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("commentinfo", commentParcel);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_community_comment;
    }

    @Override
    public void initViews() {
        if (getIntent() != null) {
            id = getIntent().getIntExtra("id", DEFALT_ID);
            type = getIntent().getIntExtra("type",0);
            isDelete = getIntent().getBooleanExtra("delete", false);
            // GameCommentEntity is put as a Serializable extra and read back the same way. If it
            // is missing, detailCommentInfo stays null.
            if (getIntent().getSerializableExtra("commentinfo") != null) {
                detailCommentInfo = (GameCommentEntity) getIntent().getSerializableExtra("commentinfo");
            }
        }

        // With type 0, which is also the default for a missing extra, nothing below runs. The
        // adapter, footer and reply bar listeners stay unset and no request is made.
        if (type != 0){
            setReplybarTextShow();
            recomment_list.setHasFixedSize(true);
            RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
            layoutManager.setOrientation(RecyclerViewNoBugLinearLayoutManager.VERTICAL);
            recomment_list.setLayoutManager(layoutManager);
            // The footer is taken from the list's own load-more footer. onLoadMore and
            // getReplyList change its status later.
            loadMoreFooterView = (LoadMoreFooterView) recomment_list.getLoadMoreFooterView();
            //取消默认的动画
            recomment_list.setItemAnimator(null);
            recomment_list.setOnLoadMoreListener(this);
            // The adapter hands its own subscriptions (for example likeComment) to addSubscrebe,
            // so they are tracked with the activity's requests.
            communityCommentAdapter = new CommunityCommentAdapter(mActivity, type,isDelete).setAddAdapterCallback(new DownloadUrlCallback() {
                @Override
                public void addAdapterSubscrebe(Subscription sub) {
                    addSubscrebe(sub);
                }
            }).
                    setOnItemClickListen(new CommunityCommentAdapter.OnItemClickListen() {
                        @Override
                        public void onItemClick(int position) {
                            // The clicked position is only recorded after the login check passes,
                            // so clickedPosition keeps its previous value when a logged-out user
                            // taps a row.
                            if (isLogined(true)) {
                                clickedPosition = position;
                                replybar.showUIMode(true, true);
                            }
                        }

                        @Override
                        public void onDeleteComment(CommonDialog commonDialog, int id) {
                            cancleComment(commonDialog, id);
                        }

                        @Override
                        public void onDeleteReply(CommonDialog commonDialog, int id, int position) {
                            deleteReply(commonDialog, id, position);
                        }

                        @Override
                        public void onPraise(boolean check) {//点赞操作
                            // Keeps the reply bar's praise button and the returned copy in step.
                            // Unliking never takes agree_num below zero: 0 stays 0, while liking
                            // from 3 gives 4.
                            replybar.setStatus(false, check);
                            //更新评论的点赞数
                            if (check) {
                                detailCommentInfo.setIs_agree(1);
                                detailCommentInfo.setAgree_num(detailCommentInfo.getAgree_num() + 1);
                            } else {
                                detailCommentInfo.setIs_agree(0);
                                if (detailCommentInfo.getAgree_num() != 0) {
                                    detailCommentInfo.setAgree_num(detailCommentInfo.getAgree_num() - 1);
                                }
                            }

                        }

                        @Override
                        public void toFollow(String uid, boolean isAction) {
                            // The follow status is mirrored into the returned copy before the
                            // request is sent through setToFollow.
                            if (isAction) {
                                detailCommentInfo.getPublishUserInfo().setFollow_status(1);
                            } else {
                                detailCommentInfo.getPublishUserInfo().setFollow_status(0);
                            }
                            setToFollow(uid, isAction);
                        }

                        @Override
                        public void toReport(final int id, final boolean is_comment) {
                            new DialogReport(mActivity, new DialogReport.OperateCallback() {
                                @Override
                                public void onClickReprot(Dialog dialog, int type) {
                                    // The dialog's `type` parameter is the chosen report reason
                                    // and shadows the field, which is why the content kind is read
                                    // as CommunityCommentActivity.this.type.
                                    dialog.dismiss();
                                    int parent_type = 0;
                                    // parent_type maps GAME to 2, COMMUNITY to 1 and anything else
                                    // to 3. report_type is 2 for the comment and 3 for a reply.
                                    if (Contants.GAME == CommunityCommentActivity.this.type) {
                                        parent_type = 2;
                                    } else if (Contants.COMMUNITY == CommunityCommentActivity.this.type) {
                                        parent_type = 1;
                                    } else {
                                        parent_type = 3;
                                    }
                                    int report_type = is_comment ? 2 : 3;
                                    goReport(id, parent_type, report_type, type);
                                }
                            }).show();
                        }

                        @Override
                        public void goUserIndex(String uid) {
                            Intent intent = new Intent(mActivity, UserIndexActivity.class);
                            intent.putExtra("uid", uid);
                            // COMMUNITY_DETAIL_USER_REQUESTCODE is matched in onActivityResult to
                            // read back whether the user is now followed.
                            startActivityForResult(intent, Contants.COMMUNITY_DETAIL_USER_REQUESTCODE);
                        }
                    });
            recomment_list.setIAdapter(communityCommentAdapter);
            recomment_list.setAnimation(null);

            // The two requests run in parallel and can finish in either order. The header and the
            // title count depend only on getCommentInfo, the rows only on getReplyList.
            getCommentInfo();
            getReplyList();

            replybar.setOnBackPressListener(new ReplyBar.OnBackPressListener() {
                @Override
                public void onBackPress() {
                    // Back from inside the reply bar only leaves edit mode. It never closes the
                    // screen.
                    if (replybar.isNowEditMode()) {
                        replybar.showUIMode(false, false);
                    }
                }
            });
        }

    }

    private void setBackResult(int resultCode) {
        // detailCommentInfo is sent even if it was edited locally or is null. Follow status comes
        // from the server copy when loaded, otherwise it is put as false.
        Intent intent = new Intent();
        intent.putExtra("back_reply_detail_info", detailCommentInfo);
        if (commentInfoEntity != null && commentInfoEntity.getComment_info() != null
                && commentInfoEntity.getComment_info().getPublishUserInfo() != null) {
            intent.putExtra("isFocused", commentInfoEntity.getComment_info().getPublishUserInfo().getFollow_status());
        } else {
            intent.putExtra("isFocused", false);
        }
        setResult(resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // The first back press closes edit mode. Only a press outside edit mode sets the result
        // and leaves.
        if (replybar.isNowEditMode()) {
            replybar.showUIMode(false, false);
            return;
        }
        // PD_DETAIL_RESULTCODE is the "returned normally" result; PD_DETAIL_REMOVE_RESULTCODE in
        // cancleComment means the comment was deleted.
        setBackResult(Contants.PD_DETAIL_RESULTCODE);
        super.onBackPressed();
    }

    @Override
    public void onLoadMore() {
        // Another page is asked for only when the footer allows it and the adapter holds more than
        // 4 items. With 3 items, scrolling to the end requests nothing.
        if (loadMoreFooterView.canLoadMore() && communityCommentAdapter.getItemCount() > 4) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            getReplyList();
        }
    }

    /**
     * 删除回复
     */
    private void deleteReply(final CommonDialog commonDialog, int id, final int position) {
        // Deletes one reply. On success it adjusts counts in list, in detailCommentInfo and in the
        // header, then redraws.
        Subscription subscription = GameboxApi.getInstance().deleteReply(mActivity, id, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseParcel>() {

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
                        if (AppUtils.checkResponseCode(baseParcel.getCode(), mActivity)) {
                            AppUtils.updateToken(baseParcel.getToken(), mActivity);
                            // If the deleted row answers another row (reply_info set), every row
                            // whose id equals its reply_id loses one reply, never below zero. For
                            // example, if it points at id 12 and row 12 has reply_num 2, that
                            // becomes 1. This runs before the removal because it reads
                            // list.get(position).
                            if (!list.isEmpty()) {
                                if (list.get(position).getReply_info() != null) {
                                    for (int i = 0; i < list.size(); i++) {
                                        if (list.get(i).getId() == list.get(position).getReply_id()) {
                                            if (list.get(i).getReply_num() != 0) {
                                                list.get(i).setReply_num(list.get(i).getReply_num() - 1);
                                            }

                                        }
                                    }
                                }
                                // A row with no replies of its own is removed from list. A row
                                // that still has replies stays and is flagged isdelete 1.
                                if (list.get(position).getReply_num() == 0) {
                                    list.remove(position);
                                } else {
                                    list.get(position).setIsdelete(1);
                                }
                            }
                            if (communityCommentAdapter != null) {
                                communityCommentAdapter.updateDateChanged();
                            }

                            //刷新详情页面
                            if (detailCommentInfo.getReply_num() != 0) {
                                detailCommentInfo.setReply_num(detailCommentInfo.getReply_num() - 1);
                            }
                            detailCommentInfo.setRemoveReply(true);


                            //评论数
                            if (commentInfoEntity != null && commentInfoEntity.getComment_info() != null && commentInfoEntity.getComment_info().getReply_num() != 0) {
                                commentInfoEntity.getComment_info().setReply_num(commentInfoEntity.getComment_info().getReply_num() - 1);
                                commentNumb(commentInfoEntity, false);
                            }
                        }
                        // The server message is shown and the dialog closed for every response,
                        // whether or not the code passed.
                        Toast.makeText(mActivity, baseParcel.getMsg(), Toast.LENGTH_SHORT).show();
                        commonDialog.dismiss();
                    }
                });
        addSubscrebe(subscription);
    }

    /**
     * 删除评论
     */
    private void cancleComment(final CommonDialog commonDialog, int id) {
        // getCancle on the dialog decides whether the delete request is sent at all. Otherwise the
        // dialog is only closed.
        if (commonDialog.getCancle()) {
            Subscription subscription = GameboxApi.getInstance().cancleComment(mActivity, id, type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseParcel>() {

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
                                // The result is set before finish so the opener sees
                                // PD_DETAIL_REMOVE_RESULTCODE and can drop the deleted comment.
                                setBackResult(Contants.PD_DETAIL_REMOVE_RESULTCODE);
                                finish();
                            } else {
                                // A rejected code leaves the screen open and just shows the server
                                // message.
                                commonDialog.dismiss();
                                Toast.makeText(mActivity, baseParcel.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
            addSubscrebe(subscription);
        } else {
            commonDialog.dismiss();
        }
    }

    /**
     * 获取评论详情
     */
    private void getCommentInfo() {
        // Only a 200 response replaces commentInfoEntity and feeds the adapter header, the praise
        // button and the author uid. commentNumb still runs after any response, so with nothing
        // loaded the title shows the no-replies text.
        Subscription subscription = GameboxApi.getInstance().getCommentInfo(mActivity, id, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommentInfoParcel>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(CommentInfoParcel commentInfoParcel) {
                        if (commentInfoParcel.getCode() == 200) {
                            commentInfoEntity = commentInfoParcel.getData();
                            // setCommentText runs before setPraiseShow and setLandlord. Each of
                            // them reads commentInfoEntity, which was just assigned.
                            communityCommentAdapter.setCommentText(commentInfoEntity);
                            setPraiseShow();
                            if (communityCommentAdapter != null) {
                                communityCommentAdapter.setLandlord(commentInfoEntity.getComment_info().getUid());
                            }
                            // The server's follow status for the author is copied into the
                            // returned copy, so the opener gets the fresh value even if nothing
                            // changes here.
                            if (detailCommentInfo != null && commentInfoEntity != null) {
                                detailCommentInfo.getPublishUserInfo().setFollow_status(commentInfoEntity.getComment_info().getPublishUserInfo().getFollow_status());
                            }
                        } else {
                            Toast.makeText(mActivity, commentInfoParcel.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        commentNumb(commentInfoEntity, true);
                    }
                });
        addSubscrebe(subscription);
    }

    private void getReplyList() {
        // Requests page `page` of 20 replies for comment `id`. For example, after two non-empty
        // pages, page is 3.
        Map<String, Object> map = new HashMap<>();
        map.put("comment_id", id);
        map.put("limit", 20);
        map.put("page", page);
        Subscription subscription = GameboxApi.getInstance().getReplyList(mActivity, map, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GameCommentListParcel>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // If rows are already shown, only the footer switches to ERROR. With
                        // nothing loaded, the whole list is replaced by the failure view and its
                        // retry button.
                        if (list.size() > 0) {
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                        } else {
                            loading.setVisibility(View.GONE);
                            load_failure.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onNext(GameCommentListParcel gameCommentListParcel) {
                        if (checkResponseCode(gameCommentListParcel.getCode())) {
                            updateToken(gameCommentListParcel.getToken());
                            // A non-empty page is appended and moves page forward. A null or empty
                            // list counts as the end.
                            if (gameCommentListParcel.getData() != null && gameCommentListParcel.getData().getList() != null && !gameCommentListParcel.getData().getList().isEmpty()) {
                                page++;
                                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                                //判断评论的状态，
                                list.addAll(gameCommentListParcel.getData().getList());
                                // After a reply is published the list reloads from page 1. The
                                // target reply's count is raised locally by one, once, when the
                                // page holding it loads, to reflect the new answer.
                                for (int i = 0; i < list.size(); i++) {
                                    if (reply_id != 0) {
                                        if (reply_id == list.get(i).getId()) {
                                            list.get(i).setReply_num(list.get(i).getReply_num() + 1);
                                            reply_id = 0;
                                        }
                                    }
                                }
                                // The adapter receives the same list object each time, now holding
                                // every page loaded so far.
                                communityCommentAdapter.setCommentDatas(list);
                            } else {
                                // THE_END is shown only when earlier rows exist. An empty first
                                // page leaves the footer as it was.
                                if (list.size() > 0) {
                                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                                }

                            }
                        }
                        // The loading and failure views are hidden for every response, including
                        // codes that fail checkResponseCode.
                        loading.setVisibility(View.GONE);
                        load_failure.setVisibility(View.GONE);
                    }
                });
        addSubscrebe(subscription);
    }

    private void publishReply(String content, int reply_id, int comment_id) {
        // The target is stored so the reload in getReplyList can raise that reply's count. It
        // stays 0 when answering the comment itself.
        this.reply_id = reply_id;
        Map<String, Object> map = new HashMap<>();
        map.put("comment_id", comment_id);
        map.put("reply_id", reply_id);
        Subscription subscription = GameboxApi.getInstance().publishReply(mActivity, map, content, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseParcel>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(mActivity, "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BaseParcel baseParcel) {
                        if (checkResponseCode(baseParcel.getCode())) {
                            updateToken(baseParcel.getToken());
                            // After a successful reply, the rows are cleared and reloaded from
                            // page 1 so the new answer appears in server order.
                            list.clear();
                            page = 1;
                            getReplyList();

                            Map<String, String> map = new ArrayMap<>();
                            // The install time is read from SPUtils, defaulting to the current
                            // time in seconds, and formatted as yyyyMMdd. The event type maps
                            // DYNAMIC to "1", GAME to "3" and anything else to "2", which differs
                            // from the report mapping.
                            map.put("softinstalltime", DateUtil.getStrDateFromTimeStamp((Integer) SPUtils.get(getApplicationContext(), SPUtils.DataKey.INSATLL_TIME, (int) (System.currentTimeMillis() / 1000)), "yyyyMMdd"));
                            map.put("type", type == Contants.DYNAMIC ? "1" : type == Contants.GAME ? "3" : "2");
                            MobclickAgent.onEvent(getApplicationContext(), "reply", map);

                            //刷新详情页面
                            detailCommentInfo.setReply_num(detailCommentInfo.getReply_num() + 1);


                            //设置评论数
                            if (commentInfoEntity != null && commentInfoEntity.getComment_info() != null) {
                                commentInfoEntity.getComment_info().setReply_num(commentInfoEntity.getComment_info().getReply_num() + 1);
                                commentNumb(commentInfoEntity, false);
                            }

                        } else {
                            Toast.makeText(mActivity, baseParcel.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        addSubscrebe(subscription);
    }

    private void commentNumb(CommentInfoEntity commentParcel, boolean is) {
        // A missing entity, missing info or a count of zero shows the no-replies title and a
        // different reply bar prompt. For example, reply_num 7 gives a title of "7" followed by
        // the replies label.
        if (commentParcel != null && commentParcel.getComment_info() != null && commentParcel.getComment_info().getReply_num() != 0) {
            title.setText(commentParcel.getComment_info().getReply_num() + "条回复");
            replybar.setTextReplyShow("写回复");
        } else {
            title.setText("没有回复");
            replybar.setTextReplyShow("快来写条评论吧！");
        }
    }

    private void setRichEditHint(boolean is) {
        // Edit mode opened from a row uses that row author's nick in the hint. Otherwise the
        // generic prompt is used.
        if (is) {
            // clickedPosition must be a valid index into list here; it is set from the row click
            // before edit mode opens.
            replybar.setHintEditView("回复" + list.get(clickedPosition).getPublishUserInfo().getDetail().getNick());
        } else {
            replybar.setHintEditView("请输入您的评论");
        }
    }

    /**
     * replybar回复对象
     */
    private void setReplybarTextShow() {
        // Sets up the reply bar with the reply prompt and the collect icon hidden. It wires three
        // listeners: send, edit-mode change, and the praise button.
        replybar.setTextReplyShow("写回复");
        replybar.setIvCollectGone();
        replybar.setOnSendClickListener(new ReplyBar.onSendClickListener() {
            @Override
            public void onClick(String text) {
                // A send needs a logged-in user and non-empty text. Otherwise edit mode stays open
                // with the text.
                if (isLogined(true) && !TextUtils.isEmpty(text)) {
                    // A row reply sends that row's id as reply_id with its own comment_id. A reply
                    // to the comment sends reply_id 0 with this page's id.
                    if (isItemClick) {
                        GameCommentEntity gameCommentParcel = list.get(clickedPosition);
                        publishReply(text, gameCommentParcel.getId(), gameCommentParcel.getComment_id());
                    } else {
                        publishReply(text, DEFALT_ID, id);
                    }
                    // Edit mode closes as soon as the request is sent, before any result arrives.
                    replybar.showUIMode(false, false);
                }
            }
        }).setOnIsItemClickListener(new ReplyBar.OnIsItemClickListener() {
            @Override
            public void onClick(boolean is, boolean isItem) {//设置点击item
                // isItem records the reply target for the next send. `is` tells whether edit mode
                // is opening, which decides whether the overlay is shown.
                isItemClick = isItem;
                setRichEditHint(isItem);
                if (is) {
                    transparent.setVisibility(View.VISIBLE);
                } else {
                    transparent.setVisibility(View.GONE);
                }
            }
        }).setOnZanClickListener(new ReplyBar.OnZanClickListener() {//点赞按钮
            @Override
            public void onClick(boolean is) {
                setZan(commentInfoEntity, is);
            }
        });
    }

    private void setZan(CommentInfoEntity commentInfoEntity, boolean is) {
        // Updates locally before the server call and only does so when agree_info is present. The
        // current user is read fresh from SPUtils so it can be added to, or matched in, the praise
        // list.
        userDataParcel = SPUtils.getUserdata(mActivity);
        CommentInfoEntity.CommentInfoPraiseList agreeInfo = commentInfoEntity == null ? null : commentInfoEntity.getAgree_info();
        if (agreeInfo != null) {
            if(is){
                commentInfoEntity.getComment_info().setIs_agree(1);
                // Liking adds 1 to total and appends the user, creating the list if it is null or
                // empty. For example, total 5 becomes 6.
                agreeInfo.setTotal(agreeInfo.getTotal()+1);
                if (agreeInfo.getList() != null && !agreeInfo.getList().isEmpty()) {
                    agreeInfo.getList().add(userDataParcel);
                } else {
                    agreeInfo.setList(new ArrayList<UserDataParcel>() {{
                        add(userDataParcel);
                    }});
                }
            }else{
                commentInfoEntity.getComment_info().setIs_agree(0);
                // Unliking subtracts 1 from total without a floor and removes every entry whose
                // uid matches the current user.
                agreeInfo.setTotal(agreeInfo.getTotal()-1);
                if (agreeInfo.getList() != null && !agreeInfo.getList().isEmpty()) {
                    Iterator<UserDataParcel> iterator = agreeInfo.getList().iterator();
                    while (iterator.hasNext()) {
                        UserDataParcel userData = iterator.next();
                        if (userDataParcel.getUid().equals(userData.getUid())) {
                            iterator.remove();
                        }
                    }
                }
            }

            // The adapter redraws from the edited entity, then sends the like or unlike request
            // itself through likeComment.
            if (communityCommentAdapter != null) {
                communityCommentAdapter.updateItemShow();
                if (is) {
                    communityCommentAdapter.likeComment(commentInfoEntity.getComment_info().getId(), is, type);
                } else {
                    communityCommentAdapter.likeComment(commentInfoEntity.getComment_info().getId(), is, type);
                }
            }
            //更新评论的点赞数
            if (is) {
                // The returned copy mirrors the change, with agree_num kept at zero or above as in
                // onPraise.
                detailCommentInfo.setIs_agree(1);
                detailCommentInfo.setAgree_num(detailCommentInfo.getAgree_num() + 1);
            } else {
                detailCommentInfo.setIs_agree(0);
                if (detailCommentInfo.getAgree_num() != 0) {
                    detailCommentInfo.setAgree_num(detailCommentInfo.getAgree_num() - 1);
                }
            }
        }
    }

    /**
     * Runs on the main thread when an EventLoginOut is posted. Rows are redrawn and the praise
     * button re-read for the new login state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshReplyEvent(EventLoginOut eventLoginOut) {
        if (communityCommentAdapter != null) {
            communityCommentAdapter.updateDateChanged();
        }
        setPraiseShow();
    }

    /**
     * 设置点赞状态
     */
    private void setPraiseShow() {
        // The praise button is on when the loaded comment's is_agree is non-zero. Nothing changes
        // before the comment info arrives.
        userDataParcel = SPUtils.getUserdata(mActivity);
        if (commentInfoEntity != null) {
            replybar.setShowPraiseBtnState((commentInfoEntity.getComment_info().getIs_agree() == 0) ? false : true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // The same page name is passed to onPageStart here and onPageEnd in onPause, so the
        // analytics see matching start and end calls.
        MobclickAgent.onPageStart("社区首页");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("社区首页");
        super.onPause();
    }

    @OnClick({R.id.back, R.id.transparent,R.id.search_update_again})
    public void onViewClicked(View view) {
        // Retry resets paging, shows the loading view, clears rows and repeats both initial
        // requests. Back sets the normal result and finishes without the edit-mode check that
        // onBackPressed applies.
        switch (view.getId()) {
            case R.id.search_update_again:
                page = 1;
                loading.setVisibility(View.VISIBLE);
                load_failure.setVisibility(View.GONE);
                list.clear();
                getCommentInfo();
                getReplyList();
                break;
            case R.id.back:
                setBackResult(Contants.PD_DETAIL_RESULTCODE);
                finish();
                break;
            case R.id.transparent:
                replybar.showUIMode(false, false);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any result code that carries data, once commentInfoEntity has loaded. A missing
        // "isFocused" counts as followed.
        if (requestCode == Contants.COMMUNITY_DETAIL_USER_REQUESTCODE && data != null && commentInfoEntity != null) {//跳转页面，返回是否关注了此人
            String uid = data.getStringExtra("uid");
            boolean is_focused = data.getBooleanExtra("isFocused", true);
            // The follow status changes only when the returned uid is the comment author's. The
            // header is re-rendered in every case.
            if (TextUtils.equals(uid, commentInfoEntity.getComment_info().getPublishUserInfo().getUid())) {
                commentInfoEntity.getComment_info().getPublishUserInfo().setFollow_status(is_focused ? 1 : 0);
            }
            communityCommentAdapter.setCommentText(commentInfoEntity);
        }
    }
}
