/*
 * A callback for a pager's scroll state changes.
 */
package com.quatalio.gamebox.utils;

public interface ViewPagerStateListener {
    public void onPageScrollStateChanged(int state);
}
