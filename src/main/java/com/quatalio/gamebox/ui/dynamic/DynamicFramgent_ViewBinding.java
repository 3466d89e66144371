/*
 * Connects a DynamicFramgent's tab strip and view pager to its fields. No click listeners are set,
 * so unbind only nulls the two fields and the target.
 */
package com.quatalio.gamebox.ui.dynamic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.androidkun.xtablayout.XTabLayout;

import com.quatalio.gamebox.R;

public class DynamicFramgent_ViewBinding<T extends DynamicFramgent> implements Unbinder {
  protected T target;

  @UiThread
  public DynamicFramgent_ViewBinding(final T target, View source) {
    this.target = target;

    // The tab strip must be an XTabLayout, otherwise the lookup throws.
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", XTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails on a second unbind, because target is null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tablayout = null;
    target.viewpager = null;

    this.target = null;
  }
}
