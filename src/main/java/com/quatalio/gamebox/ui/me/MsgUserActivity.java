/*
 * Shows the notice list as a paged recycler view and lets a row open a confirmation dialog.
 * initViews stores the entry time through SPUtils and builds a MsgUserAdapter whose listener shows
 * a CommonDialog with the text the adapter supplies. It attaches the adapter and load-more footer,
 * then requests the first page. getData's observer runs on the main thread and replaces rows on
 * the first page or appends them on later pages, in both datas and the adapter. It then advances
 * mPage and sets the footer from the server's last flag. Failures show the full-screen failure
 * view when nothing is loaded, otherwise an error footer.
 */
package com.quatalio.gamebox.ui.me;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.quatalio.gamebox.BaseActivity;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.adapter.MsgUserAdapter;
import com.quatalio.gamebox.bean.MsgListParcel;
import com.quatalio.gamebox.bean.MsgResponse;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.utils.SPUtils;
import com.quatalio.gamebox.widget.LoadMoreFooterView;
import com.quatalio.gamebox.widget.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MsgUserActivity extends BaseActivity implements OnLoadMoreListener{


    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.nav_layout)
    RelativeLayout navLayout;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.search_load)
    LinearLayout searchLoad;
    @BindView(R.id.loading)
    LinearLayout loading;
    @BindView(R.id.faile)
    LinearLayout faile;
    @BindView(R.id.search_update_again)
    TextView searchUpdateAgain;
    @BindView(R.id.llyt_empty)
    LinearLayout llytEmpty;
    @BindView(R.id.iRecyclerView)
    IRecyclerView iRecyclerView;

    private MsgUserAdapter adapter;
    /**
     * Mirrors the rows given to the adapter. Failure handling uses it to choose between the
     * full-screen failure view and an error footer.
     */
    private List<MsgListParcel> datas = new ArrayList<>();

    private LoadMoreFooterView loadMoreFooterView;
    /**
     * Next page to request. It starts at 1 and goes up by one after each accepted response.
     */
    private int mPage = 1;

    @Override
    public int getLayoutResID() {
        // Reuses the system-message layout, so this screen has the same view IDs as the system
        // list.
        return R.layout.activity_msg_sys;
    }

    @Override
    public void initViews() {
        tvTitle.setText("通知");
        SPUtils.put(mActivity,SPUtils.DataKey.TIME_MSG_ENTER_NOTICE,System.currentTimeMillis());
        //网络数据列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        iRecyclerView.setLayoutManager(layoutManager);

        // setContentDeledListener returns the adapter, which lets the listener be set in the same
        // expression that creates it. The adapter calls showDialog with the text to display.
        adapter = new MsgUserAdapter(mActivity).setContentDeledListener(new MsgUserAdapter.ContentDeledListener() {
            @Override
            public void showDialog(String content) {
                /*
                 * 使用content:content
                 * 构造Dialog
                 * */
                CommonDialog commonDialog = new CommonDialog(mActivity,content,true);
                // Only the OK path does anything here; onCancel is left without any action.
                commonDialog.setListener(new CommonDialog.ClickListener() {
                    @Override
                    public void onCancel(Dialog dialog) {

                    }

                    @Override
                    public void onOK(Dialog dialog, String okReturnContent) {
                        // OK dismisses the dialog passed to the callback, and okReturnContent is
                        // not read.
                        dialog.dismiss();
                    }
                });
                commonDialog.show();
            }
        });


        iRecyclerView.setIAdapter(adapter);
        loadMoreFooterView = (LoadMoreFooterView) iRecyclerView.getLoadMoreFooterView();
        iRecyclerView.setOnLoadMoreListener(this);

        // Starts the first request, with mPage still 1.
        getData(mPage);
        // These lines run right after the request is subscribed. The response arrives later on the
        // main thread, so they set the initial state and the observer may show the empty view
        // afterwards.
        iRecyclerView.setVisibility(View.VISIBLE);
        llytEmpty.setVisibility(View.GONE);
    }




    //请求通知列表
    private void getData(int page) {
        // Asks for 15 notices per page, for the page number the caller passes.
        Observable<MsgResponse> observable = GameboxApi.getInstance().getMsgNotice(mActivity,page,15);
        // The network work runs on the io scheduler and results are observed on the main thread,
        // so views can be updated inside the observer.
        Subscription rxSubscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MsgResponse>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        loading.setVisibility(View.GONE);
                        // datas is never reassigned, so only the isEmpty test decides between the
                        // failure screen and the error footer.
                        if (datas == null || datas.isEmpty()) {
                            faile.setVisibility(View.VISIBLE);
                        } else {
                            faile.setVisibility(View.GONE);
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                        }
                        Log.e("onError: ",e.toString());
                    }
                    @Override
                    public void onNext(MsgResponse parcel) {
                        // A rejected response code is handled like onError and leaves mPage
                        // unchanged.
                        if (!checkResponseCode(parcel.getCode())) {
                            loading.setVisibility(View.GONE);
                            if (datas == null || datas.isEmpty()) {
                                faile.setVisibility(View.VISIBLE);
                            } else {
                                faile.setVisibility(View.GONE);
                                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                            }
                            return;
                        }
                        // The token is only refreshed after the response code has been accepted.
                        updateToken(parcel.getToken());
                        loading.setVisibility(View.GONE);
                        faile.setVisibility(View.GONE);
                        // This observer never hides llytEmpty; it only shows it, when the first
                        // page has no rows. The branch uses mPage, which matches the page argument
                        // because both callers pass mPage.
                        if(mPage == 1){
                            if(parcel.getData() == null||parcel.getData().getList() == null
                                    ||parcel.getData().getList().isEmpty()){
                                //返回值异常时，显示空数据界面
                                datas.clear();
                                // setdate gets true for the first page and false for later pages,
                                // so the flag separates a replace from an append.
                                adapter.setdate(datas,true);
                                llytEmpty.setVisibility(View.VISIBLE);
                            }else{
                                if(parcel.getData().getList()!= null){
                                    datas.clear();
                                    datas.addAll(parcel.getData().getList());
                                    adapter.setdate(parcel.getData().getList(),true);
                                }
                            }
                        }else{
                            //当前页大于1
                            if(parcel.getData() != null && parcel.getData().getList()!= null){
                                // A later page with a null list adds nothing, but mPage still
                                // advances.
                                datas.addAll(parcel.getData().getList());
                                adapter.setdate(parcel.getData().getList(),false);
                            }
                        }

                        // Goes up after every accepted response. Example: after the first page,
                        // mPage is 2, and the next onLoadMore requests page 2.
                        MsgUserActivity.this.mPage++;
                        // Any last value other than 1 keeps loading possible. Null data counts as
                        // the end and shows THE_END.
                        if(parcel.getData()!= null && parcel.getData().getLast()!= 1 ){
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                        }else{
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                        }

                    }
                });
        // Registers the subscription with the base activity.
        addSubscrebe(rxSubscription);
    }

    @Override
    public void onLoadMore() {
        // Loads only when the footer permits it and the adapter reports more than 7 items. A first
        // page of 5 notices therefore never loads page 2.
        if (loadMoreFooterView.canLoadMore() && adapter.getItemCount()> 7) {
            // LOADING stays until the observer sets GONE, THE_END or ERROR.
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            getData(mPage);
        }
    }

    @OnClick(R.id.back)
    public void onViewClicked(){
        finish();
    }
}
