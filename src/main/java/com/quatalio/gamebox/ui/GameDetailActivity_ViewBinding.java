/*
 * Binds the views of a GameDetailActivity's layout to its fields, and later releases them. The
 * constructor looks up each view by id inside the given root view, checks its type and assigns it
 * to the matching target field; a missing view or wrong type fails with a message naming the
 * field. unbind clears every field and the stored target, so it can be called only once per
 * binding.
 */
package com.quatalio.gamebox.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.widget.RoundImageView;

public class GameDetailActivity_ViewBinding<T extends GameDetailActivity> implements Unbinder {
    /**
     * Kept until unbind; null afterwards marks the binding as cleared.
     */
    protected T target;

    @UiThread
    public GameDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.viewpager = Utils.findRequiredViewAsType(source, R.id.gamedetail_vp_container, "field 'viewpager'", ViewPager.class);
        target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", XTabLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // The field named toolbar is filled from the ll_search view, and game_down_numb below is
        // filled from game_down_number; field and id names differ here.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'toolbar'", RelativeLayout.class);
        target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
        target.game_down_numb = Utils.findRequiredViewAsType(source, R.id.game_down_number, "field 'game_down_numb'", TextView.class);
        target.game_icon = Utils.findRequiredViewAsType(source, R.id.game_icon, "field 'game_icon'", RoundImageView.class);
        target.down_number = Utils.findRequiredViewAsType(source, R.id.down_number, "field 'down_number'", TextView.class);
        target.rl_down = Utils.findRequiredViewAsType(source, R.id.rl_down, "field 'rl_down'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.viewpager = null;
        target.tablayout = null;
        target.title = null;
        target.toolbar = null;
        target.mCollapsingToolbarLayout = null;
        target.app_bar_layout = null;
        target.game_down_numb = null;
        target.game_icon = null;
        target.down_number = null;
        target.rl_down = null;

        // Clearing target last lets the check above detect repeated calls.
        this.target = null;
    }
}
