/*
 * Connects a FansFocusListActivity's back icon, title, right icon, navigation bar, list, failure
 * panel, loading panel and empty panel to its fields. Clicks on the back icon and on the retry
 * view go to the target's onViewClicked through debounced listeners. unbind nulls the eight
 * fields, detaches both listeners and drops the target, after which a repeat call fails.
 */
package com.quatalio.gamebox.ui.dynamic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.aspsine.irecyclerview.IRecyclerView;

import com.quatalio.gamebox.R;

public class FansFocusListActivity_ViewBinding<T extends FansFocusListActivity> implements Unbinder {
  protected T target;
  /**
   * The back icon is also a target field, but this separate reference is what unbind uses to
   * remove its listener.
   */
  private View viewBack;
  private View viewSearchUpdateAgain;

  @UiThread
  public FansFocusListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Back must be an ImageView here, otherwise castView throws with the 'back' description.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The right icon is bound as a field only, with no listener.
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    // The navigation bar must be a RelativeLayout.
    target.navLayout = Utils.findRequiredViewAsType(source, R.id.nav_layout, "field 'navLayout'", RelativeLayout.class);
    target.iRecyclerView = Utils.findRequiredViewAsType(source, R.id.iRecyclerView, "field 'iRecyclerView'", IRecyclerView.class);
    target.load_failure = Utils.findRequiredViewAsType(source, R.id.faile, "field 'load_failure'", LinearLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LinearLayout.class);
    target.llytEmpty = Utils.findRequiredViewAsType(source, R.id.llyt_empty, "field 'llytEmpty'", LinearLayout.class);
    // The retry view gets a listener but no field, so viewSearchUpdateAgain is the only reference
    // to it.
    view = Utils.findRequiredView(source, R.id.search_update_again, "method 'onViewClicked'");
    viewSearchUpdateAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.navLayout = null;
    target.iRecyclerView = null;
    target.load_failure = null;
    target.loading = null;
    target.llytEmpty = null;

    // Listeners are removed through the stored views, including the retry view, which has no
    // target field.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSearchUpdateAgain.setOnClickListener(null);
    viewSearchUpdateAgain = null;

    this.target = null;
  }
}
