/*
 * Shows a list of comments or likes ("zan") for the "me" section, chosen by the "is_zan" argument
 * that getInstance stores in the fragment's arguments. initViews reads that flag and sets up a
 * vertical list with a fixed size and auto-measuring. It then builds MyCommentOrZanAdapter over
 * the dates list and adds four AppDetailInfo entries that carry only a game name, followed by
 * notifyDataSetChanged.
 */
package com.quatalio.gamebox.ui.me;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.quatalio.gamebox.BaseFragment;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.adapter.MyCommentOrZanAdapter;
import com.quatalio.gamebox.bean.AppDetailInfo;
import com.quatalio.gamebox.utils.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看评论或赞fragment
 */

public class ShowCommentZanFragment extends BaseFragment {


    @BindView(R.id.listview)
    RecyclerView recomment_list;

    private List<AppDetailInfo> dates = new ArrayList<>();
    private MyCommentOrZanAdapter myCommentOrZanAdapter;
    private boolean isZan;

    /**
     * Puts the flag in the arguments bundle rather than a field, so Android restores it when it
     * recreates the fragment.
     */
    public static ShowCommentZanFragment getInstance(boolean isZan) {
        ShowCommentZanFragment showViewpagerFragment = new ShowCommentZanFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_zan", isZan);
        showViewpagerFragment.setArguments(bundle);
        return showViewpagerFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragement_me_comment_zan_viewpager;
    }

    @Override
    public void initViews() {
        Bundle bundle = getArguments();
        // Without arguments, isZan keeps its default of false, so the list is built in comment
        // mode.
        if (bundle != null) {
            isZan = bundle.getBoolean("is_zan");
        }
        recomment_list.setHasFixedSize(true);
        RecyclerViewNoBugLinearLayoutManager round_manager = new RecyclerViewNoBugLinearLayoutManager(getActivity());
        round_manager.setOrientation(LinearLayoutManager.VERTICAL);
        round_manager.setAutoMeasureEnabled(true);
        recomment_list.setLayoutManager(round_manager);
        myCommentOrZanAdapter = new MyCommentOrZanAdapter(getActivity(), dates, isZan);
        recomment_list.setAdapter(myCommentOrZanAdapter);
        // The entries are added after the adapter is attached, which is why notifyDataSetChanged
        // follows.
        for (int i = 0; i < 4; i++) {
            AppDetailInfo appDetailInfo = new AppDetailInfo();
            appDetailInfo.setGame_name("结果点击是点击啊");
            dates.add(appDetailInfo);
        }
        myCommentOrZanAdapter.notifyDataSetChanged();
    }
}
