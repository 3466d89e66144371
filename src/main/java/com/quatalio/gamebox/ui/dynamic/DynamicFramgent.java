/*
 * Hosts two swipeable tab pages, recommended and following, in a ViewPager driven by an
 * XTabLayout. initViews builds both child fragments under keys 0 and 1, gives each tab a custom
 * view, and links page swipes to tab selection and tab taps to page changes. The isCreated flag
 * lets later visibility changes refresh the following page only after this setup has run. Callers
 * can toggle a dot on the following tab and ask the recommended page to load its hot list.
 */
package com.quatalio.gamebox.ui.dynamic;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.androidkun.xtablayout.XTabLayout;
import com.quatalio.gamebox.BaseFragment;
import com.quatalio.gamebox.R;

public class DynamicFramgent extends BaseFragment {


    @BindView(R.id.tablayout)
    XTabLayout tablayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    private RecDyFragment recDyFragment;
    private FocusFragment focusFragment;

    private MyFragmentPagerAdapter mViewPagerAdapter;
    /**
     * Page index to fragment. The pager adapter receives this map, so keys 0 and 1 must match the
     * tab order added below.
     */
    private SparseArray<BaseFragment> mPageReferenceMap = new SparseArray<>();
    private ImageView ivFocusNew;
    /**
     * setUserVisibleHint can arrive before initViews. The flag keeps it from asking the following
     * page for new data until the pages exist.
     */
    private boolean isCreated = false;


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_dynamic;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isCreated) {
            if (focusFragment != null)
                focusFragment.getNewData();
        }
    }

    @Override
    public void initViews() {

        isCreated = true;

        recDyFragment = new RecDyFragment();
        mPageReferenceMap.put(0, recDyFragment);

        View recTabView = LayoutInflater.from(getContext()).inflate(R.layout.layout_tab_view, null);
        ((TextView) recTabView.findViewById(R.id.tv_tab)).setText("推荐");
        // Only the following tab keeps its dot, stored in ivFocusNew. The recommended tab's dot is
        // hidden and never referenced again.
        recTabView.findViewById(R.id.iv_point).setVisibility(View.GONE);
        tablayout.addTab(tablayout.newTab().setCustomView(recTabView));

        focusFragment = new FocusFragment();
        mPageReferenceMap.put(1, focusFragment);
        View focusTabView = LayoutInflater.from(getContext()).inflate(R.layout.layout_tab_view, null);
        ((TextView) focusTabView.findViewById(R.id.tv_tab)).setText("关注");
        ivFocusNew = (ImageView) focusTabView.findViewById(R.id.iv_point);
        ivFocusNew.setVisibility(View.GONE);
        tablayout.addTab(tablayout.newTab().setCustomView(focusTabView));


        mViewPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), mPageReferenceMap);
        viewpager.setAdapter(mViewPagerAdapter);
        viewpager.addOnPageChangeListener(new XTabLayout.TabLayoutOnPageChangeListener(tablayout));

        tablayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
                // The selected tab's text grows to 15 and shrinks back to 14 when it is
                // deselected.
                textView.setTextSize(15);
                viewpager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
                textView.setTextSize(14);
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });
        viewpager.setCurrentItem(0);
    }

    /**
     * Depends on initViews having run, since that is where ivFocusNew is assigned.
     */
    public void showFocusNew(boolean isShow) {
        ivFocusNew.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void init() {
        if (recDyFragment != null) {
            recDyFragment.initHotList();
        }
    }

    private class MyFragmentPagerAdapter extends MyViewPagerAdapter {
        private MyFragmentPagerAdapter(FragmentManager fm, SparseArray<BaseFragment> pageReferenceMap) {
            super(fm, pageReferenceMap);
        }
    }

}
