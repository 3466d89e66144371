package com.quatalio.gamebox.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;

import com.quatalio.gamebox.ui.dynamic.MyViewPagerAdapter;

/**
 * Pager adapter with a title per page; pages are added in title order with addFragment before the
 * adapter is given to the pager.
 */
public class SortViewPagerAdapter extends MyViewPagerAdapter {
    private SparseArray<Fragment> fragments;
    private String[] titles;

    public SortViewPagerAdapter(FragmentManager fm, String[] titles) {
        this(fm, new SparseArray<Fragment>(), titles);
    }

    /**
     * The same SparseArray is given to the superclass and kept here, so pages added later are seen
     * by both.
     */
    private SortViewPagerAdapter(FragmentManager fm, SparseArray<Fragment> fragments, String[] titles) {
        super(fm, fragments);
        this.fragments = fragments;
        this.titles = titles;
    }

    public void addFragment(Fragment fragment) {
        // Keys run 0, 1, 2 in call order. The third page added gets key 2 and shows titles[2].
        fragments.put(fragments.size(), fragment);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least as many entries as there are pages.
        return titles[position];
    }
}
