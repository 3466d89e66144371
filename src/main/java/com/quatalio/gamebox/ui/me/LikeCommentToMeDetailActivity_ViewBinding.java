/*
 * Binds nine views of the activity's layout into its fields, including an XTabLayout and a
 * ViewPager, and sends clicks on back to the target's no-argument onViewClicked. The constructor
 * must run on the UI thread. A missing id or a wrong view type throws and leaves the binding half
 * done. unbind clears every field, detaches the back listener and then clears the target, so a
 * second call throws.
 */
package com.quatalio.gamebox.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.androidkun.xtablayout.XTabLayout;

import com.quatalio.gamebox.R;
import com.quatalio.gamebox.widget.RoundImageView;

public class LikeCommentToMeDetailActivity_ViewBinding<T extends LikeCommentToMeDetailActivity> implements Unbinder {
  protected T target;
  private View viewBack;

  @UiThread
  public LikeCommentToMeDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    // The handler takes no view, so p0 is not passed on. Debouncing drops a repeat tap that
    // arrives before the main thread re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.navLayout = Utils.findRequiredViewAsType(source, R.id.nav_layout, "field 'navLayout'", RelativeLayout.class);
    // ivAvator requires the app's RoundImageView, so any other view type under iv_avator makes
    // this throw.
    target.ivAvator = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'ivAvator'", RoundImageView.class);
    // tvName is read from the id iv_name, and the view found there must be a TextView.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.iv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", XTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.navLayout = null;
    target.ivAvator = null;
    target.tvName = null;
    target.tvTime = null;
    target.tablayout = null;
    target.viewpager = null;

    // Detaching releases the callback that captured the activity. The binding's reference is used
    // because the field was nulled above.
    viewBack.setOnClickListener(null);
    viewBack = null;

    this.target = null;
  }
}
