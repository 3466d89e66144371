/*
 * Binds CommunityHomepageActivity's views. The constructor fills the activity's nine view fields
 * and attaches debouncing click listeners to the subscribe, publish and back views, and each of
 * them forwards to viewOnclick. unbind clears those fields and listeners, and it throws if the
 * binding was already cleared, so it runs once per binding.
 */
package com.quatalio.gamebox.ui.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.widget.RoundImageView;

public class CommunityHomepageActivity_ViewBinding<T extends CommunityHomepageActivity> implements Unbinder {
    protected T target;

    /**
     * The three clicked views are held so unbind can remove their listeners; the subscribe and
     * publish views are also stored in the activity's fields.
     */
    private View viewGameDetailDivision;

    private View viewIvGoPublish;

    private View viewBack;

    @UiThread
    public CommunityHomepageActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails if the id is absent from the layout or the view has a
        // different type, so layout and fields must match.
        target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", XTabLayout.class);
        target.community_viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'community_viewpager'", ViewPager.class);
        target.forumLogo = Utils.findRequiredViewAsType(source, R.id.game_icon, "field 'forumLogo'", RoundImageView.class);
        target.forumName = Utils.findRequiredViewAsType(source, R.id.game_name, "field 'forumName'", TextView.class);
        target.ubscribe_number = Utils.findRequiredViewAsType(source, R.id.ubscribe_number, "field 'ubscribe_number'", TextView.class);
        target.moderator = Utils.findRequiredViewAsType(source, R.id.Moderator, "field 'moderator'", TextView.class);
        // The same view serves as both the tvSubscribe field and a click target, so it is looked up
        // once and cast afterwards.
        view = Utils.findRequiredView(source, R.id.game_detail_division, "field 'tvSubscribe' and method 'viewOnclick'");
        target.tvSubscribe = Utils.castView(view, R.id.game_detail_division, "field 'tvSubscribe'", TextView.class);
        viewGameDetailDivision = view;
        // The debouncing listener drops rapid repeat taps, so a fast double tap on subscribe does
        // not flip the state twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewOnclick(p0);
            }
        });
        // The same single lookup as for the subscribe view: the publish button is both a field and
        // a click target.
        view = Utils.findRequiredView(source, R.id.iv_go_publish, "field 'ivGoPublish' and method 'viewOnclick'");
        target.ivGoPublish = Utils.castView(view, R.id.iv_go_publish, "field 'ivGoPublish'", ImageView.class);
        viewIvGoPublish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewOnclick(p0);
            }
        });
        // The title is only a field, so the plain typed lookup is enough.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // Back has no field and is looked up only for its click.
        view = Utils.findRequiredView(source, R.id.back, "method 'viewOnclick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewOnclick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, since this.target is null afterwards.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Once these fields are null, the null checks in onAlpha and onshow make those callbacks
        // skip their work.
        target.tablayout = null;
        target.community_viewpager = null;
        target.forumLogo = null;
        target.forumName = null;
        target.ubscribe_number = null;
        target.moderator = null;
        target.tvSubscribe = null;
        target.ivGoPublish = null;
        target.title = null;

        // Detaching the listeners stops stray clicks from reaching viewOnclick after the fields
        // are cleared.
        viewGameDetailDivision.setOnClickListener(null);
        viewGameDetailDivision = null;
        viewIvGoPublish.setOnClickListener(null);
        viewIvGoPublish = null;
        viewBack.setOnClickListener(null);
        viewBack = null;

        this.target = null;
    }
}
