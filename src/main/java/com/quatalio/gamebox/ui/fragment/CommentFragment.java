/*
 * Shows the paged list of player comments for one game, and lets the user filter them by star
 * rating, open a comment's detail screen or write a new comment. getInstance stores only the game
 * id, and onCreate reads it back into gid. initViews wires the list, the adapter callbacks and the
 * load-more listener, then loads page 1. getCommentList builds each request from gid, the star
 * filter in type and the page counter. On success it appends the results to gameCommentParcels,
 * the list the adapter shows. A filter change, a retry or a result returned from another screen
 * restarts at page 1 with that list cleared.
 */
package com.quatalio.gamebox.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.quatalio.gamebox.BaseFragment;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.adapter.CommentAdapter;
import com.quatalio.gamebox.bean.AppDetailInfo;
import com.quatalio.gamebox.bean.comment.GameCommentEntity;
import com.quatalio.gamebox.bean.comment.GameCommentListParcel;
import com.quatalio.gamebox.constant.Contants;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.ui.GameDetailActivity;
import com.quatalio.gamebox.ui.WriteCommentActivity;
import com.quatalio.gamebox.ui.community.CommunityCommentActivity;
import com.quatalio.gamebox.utils.RecyclerViewNoBugLinearLayoutManager;
import com.quatalio.gamebox.widget.LoadMoreFooterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommentFragment extends BaseFragment implements OnLoadMoreListener {
    @BindView(R.id.comment_rv)
    IRecyclerView comment_rv;

    private CommentAdapter commentAdapter;

    private String gid;
    /**
     * page is the next page to request: initParam resets it to 1, and it advances only after a
     * response carries a non-null list. type is the star filter sent as filter_star and compared
     * against each response.
     */
    private int page = 1, type = 1;
    private List<GameCommentEntity> gameCommentParcels = new ArrayList<>();
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * True after the user picks a star filter and false after a retry; initParam and the request's
     * onError both use it to decide how the adapter is marked.
     */
    private boolean isSelectType;

    public static CommentFragment getInstance(AppDetailInfo data) {
        CommentFragment fragment = new CommentFragment();
        Bundle args = new Bundle();
        // Only the game id is stored, as a String under "game_data"; onCreate reads it back with
        // the same key.
        args.putString("game_data", data.getId());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            gid = (String) bundle.get("game_data");
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_game_detail_comment;
    }

    @Override
    public void initViews() {
        RecyclerViewNoBugLinearLayoutManager recyclerViewNoBugLinearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(getActivity());//recyclerView创建
        recyclerViewNoBugLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        comment_rv.setHasFixedSize(true);
        comment_rv.setLayoutManager(recyclerViewNoBugLinearLayoutManager);
        // The cast assumes the IRecyclerView's footer is a LoadMoreFooterView; its status is
        // switched among LOADING, GONE, ERROR and THE_END by the paging code below.
        loadMoreFooterView = (LoadMoreFooterView) comment_rv.getLoadMoreFooterView();
        commentAdapter = new CommentAdapter(getActivity()).setOnItemClickListener(new CommentAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, boolean isDelete) {
                Intent intent = new Intent(getActivity(), CommunityCommentActivity.class);  //跳转社区详情
                // The clicked position indexes gameCommentParcels directly, so the adapter's
                // positions must line up with this list.
                intent.putExtra("id", gameCommentParcels.get(position).getId());
                intent.putExtra("type", Contants.GAME);
                intent.putExtra("delete", isDelete);
                intent.putExtra("commentinfo", gameCommentParcels.get(position));
                // The write-comment screen is started with the same request code, so
                // onActivityResult tells the two apart only by result code.
                startActivityForResult(intent, 12026);
            }

            @Override
            public void onError() {
                // A retry after a failed load clears the filter flag and reloads page 1; the
                // current type is kept.
                isSelectType = false;
                commentAdapter.isNetsuccess(true, false);
                commentAdapter.notifyDataSetChanged();
                getCommentList(true);
            }

            @Override
            public void onCommentType(int type) {
                // Picking a star filter hides the footer, stores the new type and reloads from
                // page 1.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                isSelectType = true;
                CommentFragment.this.type = type;
                getCommentList(true);
            }

            @Override
            public void writeComment() {
                // The write screen opens only when isLogined(true) returns true; otherwise nothing
                // is started from here.
                if (isLogined(true)) {
                    Intent intent = new Intent(getActivity(), WriteCommentActivity.class);
                    intent.putExtra("gid", gid);
                    startActivityForResult(intent, 12026);
                }
            }
        });
        comment_rv.setIAdapter(commentAdapter);
        // This adapter state is set before the first load; onError later reads getIsNetsuccess to
        // choose between marking the adapter and marking the footer.
        commentAdapter.isNetsuccess(true, false);
        comment_rv.setOnLoadMoreListener(this);
        comment_rv.setVisibility(View.VISIBLE);
        getCommentList(true);
    }

    private void initParam() {
        // Resets paging so the next request asks for page 1, and empties and redraws the shown
        // list before any response arrives.
        page = 1;
        if (isSelectType)
            commentAdapter.isNetsuccess(false, false);
        else
            commentAdapter.isNetsuccess(true, false);
        gameCommentParcels.clear();
        commentAdapter.notifyDataSetChanged();
    }

    private void getCommentList(boolean isAfresh) {
        // With isAfresh false the current page and list are kept, so the results are appended;
        // onLoadMore uses this path.
        if (isAfresh)
            initParam();

        Map<String, Object> map = new HashMap<>();
        map.put("gid", gid);
        map.put("filter_star", type);
        // Each request asks for 20 comments. After a refresh followed by two loads that return
        // lists, page is 3.
        map.put("limit", 20);
        map.put("page", page);
        Subscription rxSubscription = GameboxApi.getInstance().getGameComemntList(getActivity(), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GameCommentListParcel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // If getIsNetsuccess is true, or it is false but a star filter was picked,
                        // the failure is shown through the adapter. Only the unfiltered case with
                        // the flag false marks the footer ERROR, which keeps the loaded comments
                        // visible. If the adapter is null, nothing happens.
                        if (commentAdapter != null && commentAdapter.getIsNetsuccess()) {       //开始网络加载
                            commentAdapter.isNetsuccess(false, true);
                            commentAdapter.notifyDataSetChanged();
                        } else if (commentAdapter != null && !commentAdapter.getIsNetsuccess()) { //正常加载
                            if (isSelectType) {
                                commentAdapter.isNetsuccess(false, true);
                                commentAdapter.notifyDataSetChanged();
                            } else {
                                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                            }
                        }
                    }

                    @Override
                    public void onNext(GameCommentListParcel commentListParcel) {
                        // This runs on every response, before the code check, so a response whose
                        // code is rejected still updates the adapter this way.
                        commentAdapter.isNetsuccess(false, false);
                        if (checkResponseCode(commentListParcel.getCode())) {
                            // A non-empty token in the response is passed to updateToken before
                            // the data is used.
                            if (!TextUtils.isEmpty(commentListParcel.getToken()))
                                updateToken(commentListParcel.getToken());
                            // A reply whose filter_star differs from the current type is ignored,
                            // so a slow reply for an old filter does not mix into the list. For
                            // example, a type-1 reply arriving after the user switched to type 5
                            // is dropped.
                            if (commentListParcel.getData().getFilter_star() == type) {
                                if (commentListParcel.getData() != null && commentListParcel.getData().getList() != null) {
                                    // The header data and the host's rating bar are updated only
                                    // from page 1; the cast requires the host to be a
                                    // GameDetailActivity.
                                    if (page == 1) {
                                        if (getActivity() != null)
                                            ((GameDetailActivity) getActivity()).setRatingbar(commentListParcel.getData().getStar_map().getStar_avg());
                                        commentAdapter.setHeardData(commentListParcel.getData());  //设置评论头部数据
                                    }
                                    // An empty but non-null list also reaches here, so page still
                                    // advances and the footer is hidden.
                                    page++;
                                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                                    gameCommentParcels.addAll(commentListParcel.getData().getList());
                                    commentAdapter.setdate(gameCommentParcels);
                                    commentAdapter.notifyDataSetChanged();
                                } else {
                                    // A null list ends paging. The footer is hidden when nothing
                                    // was ever loaded and shows THE_END when earlier pages exist.
                                    if (page == 1) {
                                        if (getActivity() != null)
                                            ((GameDetailActivity) getActivity()).setRatingbar(commentListParcel.getData().getStar_map().getStar_avg());
                                        commentAdapter.setHeardData(commentListParcel.getData());  //设置评论头部数据
                                        commentAdapter.notifyDataSetChanged();
                                    }
                                    if (gameCommentParcels.isEmpty()) {          //之前没有评论
                                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                                    } else
                                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                                }
                            }
                        }
                    }
                });
        addSubscrebe(rxSubscription);
    }

    @Override
    public void onLoadMore() {
        // Paging runs only when the footer allows it and the adapter holds more than three items;
        // with three or fewer, reaching the end sends no request.
        if (loadMoreFooterView.canLoadMore() && commentAdapter.getItemCount() > 3) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            getCommentList(false);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12026) {
            // PD_DETAIL_RESULTCODE returns one edited comment, matched by id and replaced in place
            // without a reload.
            if (resultCode == Contants.PD_DETAIL_RESULTCODE && null != data.getSerializableExtra("back_reply_detail_info")) {
                GameCommentEntity gameCommentEntity = (GameCommentEntity) data.getSerializableExtra("back_reply_detail_info");
                // Searches from the end for the first entry with the returned id and stops after
                // it, so removing at i does not disturb the loop.
                for (int i = gameCommentParcels.size() - 1; i >= 0; i--) {
                    if (gameCommentParcels.get(i).getId() == gameCommentEntity.getId()) {
                        // For example, an entity returned with reply_num 0 after a reply removal
                        // drops the whole comment. Otherwise removeReply is cleared before the
                        // entity replaces the old one.
                        if (gameCommentEntity.isRemoveReply() && gameCommentEntity.getIsdelete() == 1) { //是删除其中一条评论回复
                            if (gameCommentEntity.getReply_num() == 0) { //回复条数等于0时移除该评论
                                gameCommentParcels.remove(i);
                            } else {
                                gameCommentEntity.setRemoveReply(false);
                                gameCommentParcels.set(i, gameCommentEntity);
                            }
                        } else {
                            gameCommentParcels.set(i, gameCommentEntity);
                        }
                        if (commentAdapter != null) {
                            commentAdapter.updateShow();  //初始化部分状态
                        }
                        break;
                    }
                }
            } else if (resultCode == Contants.PD_DETAIL_REMOVE_RESULTCODE && null != data.getSerializableExtra("back_reply_detail_info")) {
                // A removed comment and a newly written one both reload from page 1 instead of
                // editing the list, so the header data is fetched again too.
                getCommentList(true);
            } else if (resultCode == Contants.GAME_COMMENT_WRITE_RESULTCODE) {
                getCommentList(true);
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
