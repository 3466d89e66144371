/*
 * Connects a CommunitylFragment's empty panel, list, failure panel, loading panel, swipe-refresh
 * container and bar to its fields. A debounced click listener on the retry view calls the target's
 * onViewClicked. unbind nulls the six fields, detaches that listener and drops the target.
 */
package com.quatalio.gamebox.ui.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.ISwipeRefreshLayout;

import com.quatalio.gamebox.R;

public class CommunitylFragment_ViewBinding<T extends CommunitylFragment> implements Unbinder {
  protected T target;
  /**
   * This is the only stored view. unbind needs it because the retry view has no field on the
   * target.
   */
  private View viewSearchUpdateAgain;

  @UiThread
  public CommunitylFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The empty panel comes from R.id.llyt_empty and must be a LinearLayout.
    target.empty = Utils.findRequiredViewAsType(source, R.id.llyt_empty, "field 'empty'", LinearLayout.class);
    target.commuty_irv = Utils.findRequiredViewAsType(source, R.id.commuty_irv, "field 'commuty_irv'", IRecyclerView.class);
    target.load_failure = Utils.findRequiredViewAsType(source, R.id.faile, "field 'load_failure'", LinearLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LinearLayout.class);
    // The swipe-refresh container must be an ISwipeRefreshLayout, otherwise the lookup throws.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", ISwipeRefreshLayout.class);
    target.rlytBar = Utils.findRequiredViewAsType(source, R.id.rlyt_bar, "field 'rlytBar'", RelativeLayout.class);
    // The retry view is bound for its click only. The description says "method" alone, and no
    // target field is set.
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
    // Fails on a second call, because target is set to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.empty = null;
    target.commuty_irv = null;
    target.load_failure = null;
    target.loading = null;
    target.swipeRefreshLayout = null;
    target.rlytBar = null;

    // The listener is cleared through the stored reference, since the target never held this view.
    viewSearchUpdateAgain.setOnClickListener(null);
    viewSearchUpdateAgain = null;

    this.target = null;
  }
}
