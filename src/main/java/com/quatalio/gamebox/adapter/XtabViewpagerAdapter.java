/*
 * Supplies tab titles to the base pager adapter from an array set with setTitles. getPageTitle
 * indexes that array directly, so titles must be set first, with one entry for each page.
 */
package com.quatalio.gamebox.adapter;

import android.support.v4.app.FragmentManager;
import android.util.SparseArray;

import com.quatalio.gamebox.BaseFragment;
import com.quatalio.gamebox.ui.dynamic.MyViewPagerAdapter;

public class XtabViewpagerAdapter extends MyViewPagerAdapter {
    private String[] tabTitles;

    public XtabViewpagerAdapter(FragmentManager fm, SparseArray<BaseFragment> pageReferenceMap) {
        super(fm, pageReferenceMap);

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    public XtabViewpagerAdapter setTitles(String[] strings) {
        this.tabTitles = strings;
        return this;
    }
}
