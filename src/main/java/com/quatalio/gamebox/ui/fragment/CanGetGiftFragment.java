/*
 * Shows a paged list of gifts that can still be claimed, fetching each page over the network and
 * appending it to one shared list that the adapter draws. initView registers a broadcast receiver,
 * wires up the list and adapter, and starts the first fetch only when a connection exists. Later
 * pages come from onLoadMore, and the retry button starts again from page 1. The page counter and
 * the date list are shared by the fetch, the retry and the receiver, and the receiver registered
 * in initView is unregistered in onDestroy.
 */
package com.quatalio.gamebox.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.quatalio.gamebox.PreviousBaseFragment;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.adapter.CanGetGiftAdapter;
import com.quatalio.gamebox.bean.GiftInfo;
import com.quatalio.gamebox.db.DBOperate;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.utils.DownloadUrlCallback;
import com.quatalio.gamebox.utils.MyLog;
import com.quatalio.gamebox.utils.NetUtils;
import com.quatalio.gamebox.utils.RecyclerViewNoBugLinearLayoutManager;
import com.quatalio.gamebox.utils.TimeUtil;
import com.quatalio.gamebox.widget.LoadMoreFooterView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CanGetGiftFragment extends PreviousBaseFragment implements View.OnClickListener, OnLoadMoreListener {

    private IRecyclerView listView;
    private LinearLayout load_failure;
    private LinearLayout loading;

    private View view;
    private LoadMoreFooterView loadMoreFooterView;
    private CanGetGiftAdapter giftAdapter;
    /**
     * The one list this fragment owns: the adapter is built around it and is handed it again after
     * each page, and the receiver edits its entries in place.
     */
    private List<GiftInfo> date = new ArrayList<>();
    /**
     * Scratch value that getDeleteDate writes from a gift's end time.
     */
    private String timedate;
    /**
     * Next page to request, starting at 1; it only advances after a non-empty page arrives, so an
     * error or an empty reply leads to the same page being requested again.
     */
    private int page = 1;
    private String id = null;
    private String numb = null;
    /**
     * Listens for "ACTION_NAME" broadcasts and copies the "numb" extra into the used field of
     * every loaded gift whose id equals the "id" extra. An
     * empty or missing id changes nothing and skips the redraw.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("ACTION_NAME")) {
                    id = intent.getStringExtra("id");
                    MyLog.e("id", "" + id);
                    numb = intent.getStringExtra("numb");
                    MyLog.e("numb", "" + numb);
                    if (id != null && id.length() > 0) {
                        if (date != null && date.size() > 0) {
                            for (int i = 0; i < date.size(); i++) {
                                if (id.equals(date.get(i).getId())) {
                                    date.get(i).setUsed(numb);
                                }
                            }
                        }
                        // Redraws the whole list whenever a non-empty id arrives, even when no
                        // loaded gift matched it.
                        giftAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("ACTION_NAME");
        // The receiver is registered on the host activity, so it stays active until onDestroy
        // unregisters it; getActivity must be non-null at this point.
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sort_all, container, false);
        initView(view);
        return view;
    }

    public void initView(View view) {
        registerBoradcastReceiver();
        view.findViewById(R.id.search_update_again).setOnClickListener(this);
        listView = (IRecyclerView) view.findViewById(R.id.game_list);
        loading = (LinearLayout) view.findViewById(R.id.loading);
        load_failure = (LinearLayout) view.findViewById(R.id.faile);

        listView.setHasFixedSize(true);
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayout.VERTICAL);
        listView.setLayoutManager(layoutManager);
        loadMoreFooterView = (LoadMoreFooterView) listView.getLoadMoreFooterView();

        listView.setItemAnimator(null);
        listView.setOnLoadMoreListener(this);
        // The callback passes each subscription the adapter creates to addSubscrebe, the same hook
        // getData uses for its own requests.
        giftAdapter = new CanGetGiftAdapter(getActivity(), date).setAddAdapterCallback(new DownloadUrlCallback() {
            @Override
            public void addAdapterSubscrebe(Subscription s) {
                addSubscrebe(s);
            }
        });
        listView.setIAdapter(giftAdapter);

        // Without a connection no request is made and only the failure panel shows; the retry
        // button then starts loading.
        if(NetUtils.isConnected(getActivity())) {
            loading.setVisibility(View.VISIBLE);
            load_failure.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            getData();
        }else {
            loading.setVisibility(View.GONE);
            load_failure.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onLoadMore() {
        // A scroll to the end is ignored unless the footer allows loading and the adapter reports
        // more than 7 items, so a short first page never asks for a second.
        if (loadMoreFooterView.canLoadMore() && (giftAdapter.getItemCount() > 7)) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            getData();
        }
    }

    /**
     * Keeps gifts whose used value is "0" or whose converted end time equals "已过期", but only when
     * DBOperate has no stored record for their id. Example: a gift with used "0" and no stored
     * record is kept, and the same gift with a stored record is dropped.
     */
    public List<GiftInfo> getDeleteDate(List<GiftInfo> refresh) {
        List<GiftInfo> data = new ArrayList<>();
        for (GiftInfo giftInfo : refresh) {
            if (giftInfo.getEndtime() != null) {
                timedate = TimeUtil.converTime(Long.parseLong(giftInfo.getEndtime()));
            }
            GiftInfo qury = DBOperate.getInstance().queryGift(giftInfo.getId());
            if (((giftInfo.getUsed() != null && giftInfo.getUsed().equals("0")) ||
                    (timedate != null && timedate.equals("已过期"))) && (qury == null)) {
                data.add(giftInfo);
            }
        }
        return data;
    }


    public void getData() {
        // Requests the current page on an io thread and handles the reply on the main thread,
        // because the callbacks change view visibility and the adapter.
        final Subscription rxSubscription = GameboxApi.getInstance().getGiftinfos(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GiftInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading.setVisibility(View.GONE);
                        // If items are already shown, a failed page keeps the list visible and
                        // marks only the footer as ERROR; if nothing is loaded, the failure panel
                        // replaces the list.
                        if (date != null && date.size() > 0) {
                            load_failure.setVisibility(View.GONE);
                            loading.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                        } else {
                            load_failure.setVisibility(View.VISIBLE);
                            loading.setVisibility(View.GONE);
                            listView.setVisibility(View.GONE);
                        }
                        MyLog.e("onError: ", e.toString());
                    }

                    @Override
                    public void onNext(List<GiftInfo> response) {
                        loading.setVisibility(View.GONE);
                        load_failure.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);

                        // Example: page 1 returns 10 gifts, so date holds 10 and page becomes 2;
                        // if page 2 returns nothing, the footer shows THE_END and page stays 2.
                        if (response != null && !response.isEmpty()) {
                            page++;
                            date.addAll(response);
                            giftAdapter.setdate(date);
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                        } else {
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                        }
                    }
                });
        addSubscrebe(rxSubscription);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_update_again:
                load_failure.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                // Resetting page and clearing date before the fetch keeps the first page from
                // being appended after stale entries.
                page = 1;
                date.clear();
                getData();
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration done in initView.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start here and the page end in onPause use the same label, so the two analytics
        // calls match.
        MobclickAgent.onPageStart("可领取礼包");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("可领取礼包");
    }
}
