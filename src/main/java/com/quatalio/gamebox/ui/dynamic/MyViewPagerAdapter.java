package com.quatalio.gamebox.ui.dynamic;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

/**
 * Pager adapter whose pages are the fragments of a map from page position to fragment; the map
 * must hold positions 0 to size - 1.
 */
public class MyViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * The map is kept by reference, so changes made to it later by the caller are what the pager
     * reads.
     */
    private SparseArray<? extends Fragment> pageReferenceMap;

    public MyViewPagerAdapter(FragmentManager fm, SparseArray<? extends Fragment> pageReferenceMap) {
        super(fm);
        this.pageReferenceMap = pageReferenceMap;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null for a position with no entry. For example, keys 0 and 2 give a count of 2,
        // so position 1 is null and position 2 is never shown.
        return pageReferenceMap.get(position);
    }

    @Override
    public int getCount() {
        return pageReferenceMap.size();
    }
}
