/*
 * Connects the user index screen's layout to its activity. The constructor looks up each required
 * view under the given root and stores it in the matching field of the target. For ten clickable
 * views it also installs a debounced listener that forwards the click to target.onViewClicked.
 * Those ten views are kept in private fields of the binding, because unbind needs them to detach
 * the listeners after the target's fields are cleared. The constructor runs once on the UI thread,
 * and unbind clears the thirty-five target fields, the listeners and the target reference, and may
 * be called only once.
 */
package com.quatalio.gamebox.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatalio.gamebox.R;
import com.quatalio.gamebox.widget.PagerSlidingTabStrip;
import com.quatalio.gamebox.widget.RoundImageView;

/**
 * The generic bound lets a subclass of UserIndexActivity use this binding, since every field
 * written here is declared on UserIndexActivity.
 */
public class UserIndexActivity_ViewBinding<T extends UserIndexActivity> implements Unbinder {
    /**
     * Held until unbind; a null value here means the bindings were already cleared.
     */
    protected T target;

    /**
     * Each of these ten fields keeps the exact view that received a click listener, apart from the
     * target's own fields, so unbind can still remove the listener after nulling those.
     */
    private View viewDingyue;
    private View viewDongtai;
    private View viewFatie;
    private View viewMoreGame;
    private View viewGame1;
    private View viewGame2;
    private View viewGame3;
    private View viewGame4;
    private View viewBack;
    private View viewSearchUpdateAgain;

    /**
     * Must run on the main thread after the layout under source exists, since every lookup is
     * required: a missing id or a view of the wrong class makes Butter Knife throw, and the quoted
     * description names the field or method in that error.
     */
    @UiThread
    public UserIndexActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.ivAvator = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'ivAvator'", RoundImageView.class);
        target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
        target.tvSubscribe = Utils.findRequiredViewAsType(source, R.id.tv_subscribe, "field 'tvSubscribe'", TextView.class);
        // For clickable views the lookup and the cast are split: the untyped view is fetched once,
        // cast for the target's field, then reused for the listener and the private field.
        View view = Utils.findRequiredView(source, R.id.llyt_dingyue, "field 'llytDingyue' and method 'onViewClicked'");
        target.llytDingyue = Utils.castView(view, R.id.llyt_dingyue, "field 'llytDingyue'", LinearLayout.class);
        viewDingyue = view;
        // DebouncingOnClickListener shares one enable flag across all such listeners, so in a
        // burst of taps on any of these views only the first reaches onViewClicked until the main
        // thread re-enables it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // All clickable views share this one handler, and it receives the clicked view so
                // it can branch on which one was tapped.
                target.onViewClicked(clickedView);
            }
        });
        target.tvDynamic = Utils.findRequiredViewAsType(source, R.id.tv_dynamic, "field 'tvDynamic'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llyt_dongtai, "field 'llytDongtai' and method 'onViewClicked'");
        target.llytDongtai = Utils.castView(view, R.id.llyt_dongtai, "field 'llytDongtai'", LinearLayout.class);
        viewDongtai = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvPost = Utils.findRequiredViewAsType(source, R.id.tv_post, "field 'tvPost'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llyt_fatie, "field 'llytFatie' and method 'onViewClicked'");
        target.llytFatie = Utils.castView(view, R.id.llyt_fatie, "field 'llytFatie'", LinearLayout.class);
        viewFatie = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvGameHistory = Utils.findRequiredViewAsType(source, R.id.tv_game_history, "field 'tvGameHistory'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llyt_more_game, "field 'llytMoreGame' and method 'onViewClicked'");
        target.llytMoreGame = Utils.castView(view, R.id.llyt_more_game, "field 'llytMoreGame'", LinearLayout.class);
        viewMoreGame = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The four game icons are clickable and bound as ImageView, while their captions stay
        // plain bound TextViews without listeners.
        view = Utils.findRequiredView(source, R.id.iv_game1, "field 'ivGame1' and method 'onViewClicked'");
        target.ivGame1 = Utils.castView(view, R.id.iv_game1, "field 'ivGame1'", ImageView.class);
        viewGame1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvGame1 = Utils.findRequiredViewAsType(source, R.id.tv_game1, "field 'tvGame1'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_game2, "field 'ivGame2' and method 'onViewClicked'");
        target.ivGame2 = Utils.castView(view, R.id.iv_game2, "field 'ivGame2'", ImageView.class);
        viewGame2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvGame2 = Utils.findRequiredViewAsType(source, R.id.tv_game2, "field 'tvGame2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_game3, "field 'ivGame3' and method 'onViewClicked'");
        target.ivGame3 = Utils.castView(view, R.id.iv_game3, "field 'ivGame3'", ImageView.class);
        viewGame3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvGame3 = Utils.findRequiredViewAsType(source, R.id.tv_game3, "field 'tvGame3'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_game4, "field 'ivGame4' and method 'onViewClicked'");
        target.ivGame4 = Utils.castView(view, R.id.iv_game4, "field 'ivGame4'", ImageView.class);
        viewGame4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvGame4 = Utils.findRequiredViewAsType(source, R.id.tv_game4, "field 'tvGame4'", TextView.class);
        target.llytGame = Utils.findRequiredViewAsType(source, R.id.llyt_game, "field 'llytGame'", LinearLayout.class);
        target.llytGameHistory = Utils.findRequiredViewAsType(source, R.id.llyt_game_history, "field 'llytGameHistory'", LinearLayout.class);
        target.llytTopTotalInfo = Utils.findRequiredViewAsType(source, R.id.llyt_top_total_info, "field 'llytTopTotalInfo'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        // The view with id back is cast to LinearLayout here, so the layout's back element must be
        // that class or castView throws.
        target.back = Utils.castView(view, R.id.back, "field 'back'", LinearLayout.class);
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", PagerSlidingTabStrip.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", CoordinatorLayout.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LinearLayout.class);
        // Field load_failure is bound to id faile; the names differ, so search for both when
        // editing the layout.
        target.load_failure = Utils.findRequiredViewAsType(source, R.id.faile, "field 'load_failure'", LinearLayout.class);
        target.rlytTopBar = Utils.findRequiredViewAsType(source, R.id.rlyt_top_bar, "field 'rlytTopBar'", RelativeLayout.class);
        target.llytTopAvator = Utils.findRequiredViewAsType(source, R.id.llyt_top_avator, "field 'llytTopAvator'", LinearLayout.class);
        target.ivAvator2 = Utils.findRequiredViewAsType(source, R.id.iv_avator2, "field 'ivAvator2'", RoundImageView.class);
        target.llytGoFocus = Utils.findRequiredViewAsType(source, R.id.llyt_go_focus, "field 'llytGoFocus'", LinearLayout.class);
        target.tvGoFocus = Utils.findRequiredViewAsType(source, R.id.tv_go_focus, "field 'tvGoFocus'", TextView.class);
        // This view gets only a click listener and no target field, so the activity can't reach it
        // as a field; it is held solely through viewSearchUpdateAgain.
        view = Utils.findRequiredView(source, R.id.search_update_again, "method 'onViewClicked'");
        viewSearchUpdateAgain = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading target into a local first lets the null check reject a second unbind with
        // IllegalStateException before any field is touched.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the target's view fields lets the views be collected even if the activity object
        // outlives its layout.
        target.ivAvator = null;
        target.tvNick = null;
        target.tvSubscribe = null;
        target.llytDingyue = null;
        target.tvDynamic = null;
        target.llytDongtai = null;
        target.tvPost = null;
        target.llytFatie = null;
        target.tvGameHistory = null;
        target.llytMoreGame = null;
        target.ivGame1 = null;
        target.tvGame1 = null;
        target.ivGame2 = null;
        target.tvGame2 = null;
        target.ivGame3 = null;
        target.tvGame3 = null;
        target.ivGame4 = null;
        target.tvGame4 = null;
        target.llytGame = null;
        target.llytGameHistory = null;
        target.llytTopTotalInfo = null;
        target.back = null;
        target.toolbar = null;
        target.collapsingToolbarLayout = null;
        target.tabLayout = null;
        target.appBarLayout = null;
        target.viewpager = null;
        target.rootLayout = null;
        target.loading = null;
        target.load_failure = null;
        target.rlytTopBar = null;
        target.llytTopAvator = null;
        target.ivAvator2 = null;
        target.llytGoFocus = null;
        target.tvGoFocus = null;

        // Each anonymous listener holds the target, so detaching them keeps the activity from
        // staying reachable through the views.
        viewDingyue.setOnClickListener(null);
        viewDingyue = null;
        viewDongtai.setOnClickListener(null);
        viewDongtai = null;
        viewFatie.setOnClickListener(null);
        viewFatie = null;
        viewMoreGame.setOnClickListener(null);
        viewMoreGame = null;
        viewGame1.setOnClickListener(null);
        viewGame1 = null;
        viewGame2.setOnClickListener(null);
        viewGame2 = null;
        viewGame3.setOnClickListener(null);
        viewGame3 = null;
        viewGame4.setOnClickListener(null);
        viewGame4 = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewSearchUpdateAgain.setOnClickListener(null);
        viewSearchUpdateAgain = null;

        // Clearing target last arms the check above, so any later unbind call fails at once.
        this.target = null;
    }
}
