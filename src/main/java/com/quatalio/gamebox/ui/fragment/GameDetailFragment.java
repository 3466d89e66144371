/*
 * Fetches full details for one game by id and shows them in a RecyclerView, switching among the
 * loading, failure and content panels. It also reports the outcome to the host GameDetailActivity.
 * The game info arrives serialized through getInstance and is read in onCreate; initViews sets the
 * layout manager and starts getData. On success the fetched object replaces appDetailInfo and goes
 * to a new adapter and to the activity's initDate. The retry button returns to the loading panel
 * and calls getData again.
 */
package com.quatalio.gamebox.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.quatalio.gamebox.BaseFragment;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.adapter.GameDetaildapter;
import com.quatalio.gamebox.bean.AppDetailInfo;
import com.quatalio.gamebox.net.GameboxApi;
import com.quatalio.gamebox.ui.GameDetailActivity;
import com.quatalio.gamebox.utils.RecyclerViewNoBugLinearLayoutManager;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GameDetailFragment extends BaseFragment {

    private AppDetailInfo appDetailInfo;
    private GameDetaildapter gameDetaildapter;

    @BindView(R.id.gamedeitail_rv)
    RecyclerView recyclerView;
    @BindView(R.id.loading)
    LinearLayout loading;
    @BindView(R.id.failure)
    LinearLayout failure;
    @BindView(R.id.search_update_again)
    TextView search_update_again;


    public static GameDetailFragment getInstance(AppDetailInfo data) {
        GameDetailFragment fragment = new GameDetailFragment();
        Bundle args = new Bundle();
        // The whole info object is serialized under "game_data", but only its id is used to build
        // the request.
        args.putSerializable("game_data", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            appDetailInfo = (AppDetailInfo) bundle.getSerializable("game_data");
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_game_detail;
    }

    @Override
    public void initViews() {
        RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(getActivity());//recyclerView创建
        recyclerView.setLayoutManager(linearLayoutManager);
        // Nested scrolling is turned off, so this list does not dispatch nested scroll events to a
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        getData();
    }

    public void getData() {
        // Without an id, no request is sent: a toast is shown and the panels keep their current
        // visibility.
        if (appDetailInfo == null || TextUtils.isEmpty(appDetailInfo.getId())) {
            Toast.makeText(getActivity(), "获取游戏信息失败!", Toast.LENGTH_SHORT).show();
            return;
        }
        // The query goes as one string, so an id of "57" is sent as "id=57".
        Subscription rxSubscription = GameboxApi.getInstance().getDowninfo("id=" + appDetailInfo.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AppDetailInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("error", e.toString() + "");
                        // Only the failure panel stays visible, and the host is told through
                        // loadFailure only while the fragment is still attached.
                        failure.setVisibility(View.VISIBLE);
                        loading.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        if (getActivity() != null)
                            ((GameDetailActivity) getActivity()).loadFailure();
                    }

                    @Override
                    public void onNext(AppDetailInfo response) {
                        if (getActivity() != null) {
                            ((GameDetailActivity) getActivity()).loadSuccess();
                        }
                        recyclerView.setVisibility(View.VISIBLE);
                        failure.setVisibility(View.GONE);
                        loading.setVisibility(View.GONE);
                        // The panels switch to content on any response, but the adapter is rebuilt
                        // only when the response has an id. A later retry then requests by the
                        // fetched object's id.
                        if (response != null && !TextUtils.isEmpty(response.getId())) {
                            appDetailInfo = response;
                            gameDetaildapter = new GameDetaildapter(appDetailInfo, getActivity());
                            recyclerView.setAdapter(gameDetaildapter);
                            ((GameDetailActivity) getActivity()).initDate(appDetailInfo);
                        }
                    }
                });
        addSubscrebe(rxSubscription);
    }

    @OnClick({R.id.search_update_again})
    public void viewOnClick(View view) {
        switch (view.getId()) {
            case R.id.search_update_again:
                // Retry hides the list and failure panels and shows loading before getData runs
                // again.
                recyclerView.setVisibility(View.GONE);
                failure.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
                getData();
                break;
        }
    }
}
