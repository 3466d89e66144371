/*
 * Shows the system-message list as a paged recycler view that loads more rows as the user scrolls.
 * initViews stores the entry time through SPUtils, attaches a MsgSystemAdapter and the load-more
 * footer to the IRecyclerView, then requests the first page. Later pages are requested from
 * onLoadMore. Each response reaches getData's observer on the main thread. The observer replaces
 * the rows on the first page or appends them on later pages, in both the local datas list and the
 * adapter. It then advances mPage and sets the footer from the server's last flag.
 */
package com.quatalio.gamebox.ui.me;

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
import com.quatalio.gamebox.adapter.MsgSystemAdapter;
import com.quatalio.gamebox.bean.MsgListParcel;
import com.quatalio.gamebox.bean.MsgResponse;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.utils.SPUtils;
import com.quatalio.gamebox.widget.LoadMoreFooterView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MsgSysActivity extends BaseActivity implements OnLoadMoreListener {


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


    private MsgSystemAdapter adapter;
    /**
     * Mirrors the rows given to the adapter. A failure checks it to choose between the full-screen
     * failure view (nothing loaded yet) and an error footer under existing rows.
     */
    private List<MsgListParcel> datas = new ArrayList<>();
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * Number of the next page to request. It starts at 1 and goes up by one after each accepted
     * response, so the first page is fetched once per activity instance.
     */
    private int mPage = 1;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_msg_sys;
    }

    @Override
    public void initViews() {
        tvTitle.setText("系统消息");

        //记录进入系统消息的时间
        SPUtils.put(mActivity, SPUtils.DataKey.TIME_MSG_ENTER_SYSTEM,System.currentTimeMillis());
        //网络数据列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        iRecyclerView.setLayoutManager(layoutManager);
        adapter = new MsgSystemAdapter(mActivity);
        iRecyclerView.setIAdapter(adapter);
        // The cast assumes the layout's load-more footer is a LoadMoreFooterView. Every later
        // footer status change goes through this reference.
        loadMoreFooterView = (LoadMoreFooterView) iRecyclerView.getLoadMoreFooterView();
        iRecyclerView.setOnLoadMoreListener(this);
        // Starts the first request, with mPage still 1.
        getData(mPage);
    }


    //请求系统消息列表
    private void getData(int page) {
        // Asks for 15 messages per page, for whichever page number the caller passes.
        Observable<MsgResponse> observable = GameboxApi.getInstance().getMsgSystem(mActivity,page,15);
        // The network call runs on the io scheduler and results are delivered on the main thread,
        // so the observer can touch views directly.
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
                        // datas is created at construction and never reassigned, so in practice
                        // only the isEmpty test decides here.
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
                        // The token is only refreshed once the response code has been accepted.
                        updateToken(parcel.getToken());
                        loading.setVisibility(View.GONE);
                        faile.setVisibility(View.GONE);
                        // The empty view is hidden first and shown again only when the first page
                        // comes back with no rows.
                        llytEmpty.setVisibility(View.GONE);
                        // Branches on the field mPage rather than the page argument; both callers
                        // pass mPage, so the two agree.
                        if(mPage == 1){
                            if(parcel.getData() == null||parcel.getData().getList() == null
                                    ||parcel.getData().getList().isEmpty()){
                                //返回值异常时，显示空数据界面
                                datas.clear();
                                // setdate gets true for the first page and false for later pages,
                                // so the flag separates a full replace from an append.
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
                                // A later page with null data or a null list adds nothing, but
                                // mPage still advances below.
                                datas.addAll(parcel.getData().getList());
                                adapter.setdate(parcel.getData().getList(),false);
                            }
                        }

                            // Advances after every accepted response, including an empty first
                            // page. Example: once page 1 loads, mPage becomes 2, and the next
                            // onLoadMore asks for page 2.
                            MsgSysActivity.this.mPage++;
                            // Any last value other than 1 leaves the footer ready for another
                            // load. Null data is treated the same as the last page and shows
                            // THE_END.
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
        // A load starts only when the footer permits it and the adapter reports more than 7 items.
        // For example, a first page of 5 messages never triggers a second request.
        if (loadMoreFooterView.canLoadMore() && adapter.getItemCount()> 7) {
            // The footer shows LOADING until the observer switches it to GONE, THE_END or ERROR.
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            getData(mPage);
        }
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
