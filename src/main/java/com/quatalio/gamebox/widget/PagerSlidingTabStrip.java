/*
 * Lets callers attach a ViewPager through setViewPager, which hands it to
 * TabLayout.setupWithViewPager; that builds one tab per adapter page title and keeps the selected
 * tab in step with the pager.
 */
package com.quatalio.gamebox.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager的标签栏：标签取自适配器的页标题，点击切换页面，指示条跟随滑动
 */
public class PagerSlidingTabStrip extends TabLayout {

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        setupWithViewPager(pager);
    }
}
