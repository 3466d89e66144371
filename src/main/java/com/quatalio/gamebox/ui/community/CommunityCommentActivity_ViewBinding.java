/*
 * Connects a CommunityCommentActivity's title, transparent overlay, comment list, reply bar,
 * loading panel, failure panel and retry text to its fields. Clicks on the overlay, the retry text
 * and the back control go to the target's onViewClicked, each through a debounced listener. unbind
 * nulls the target's fields, detaches the three listeners and then drops the target, so it can
 * only succeed once per binding.
 */
package com.quatalio.gamebox.ui.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.aspsine.irecyclerview.IRecyclerView;

import com.quatalio.gamebox.R;
import com.quatalio.gamebox.widget.ReplyBar;

public class CommunityCommentActivity_ViewBinding<T extends CommunityCommentActivity> implements Unbinder {
  protected T target;
  private View viewBack;
  /**
   * Kept so that unbind can remove the overlay's listener. The target's own field is nulled
   * separately.
   */
  private View viewTransparent;
  private View viewSearchUpdateAgain;

  @UiThread
  public CommunityCommentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The description names both the field and the method, so a missing R.id.transparent reports
    // both in the exception.
    view = Utils.findRequiredView(source, R.id.transparent, "field 'transparent' and method 'onViewClicked'");
    // The cast is to plain View, so any view class placed under R.id.transparent passes.
    target.transparent = Utils.castView(view, R.id.transparent, "field 'transparent'", View.class);
    viewTransparent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The list comes from R.id.listview even though the field is named recomment_list. Renaming
    // the layout id breaks this lookup at runtime.
    target.recomment_list = Utils.findRequiredViewAsType(source, R.id.listview, "field 'recomment_list'", IRecyclerView.class);
    target.replybar = Utils.findRequiredViewAsType(source, R.id.replybar, "field 'replybar'", ReplyBar.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LinearLayout.class);
    target.load_failure = Utils.findRequiredViewAsType(source, R.id.faile, "field 'load_failure'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.search_update_again, "field 'search_update_again' and method 'onViewClicked'");
    target.search_update_again = Utils.castView(view, R.id.search_update_again, "field 'search_update_again'", TextView.class);
    viewSearchUpdateAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Back has only a listener and no field, so viewBack is its sole stored reference.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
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
    // Fails on a repeat call, because target is cleared at the end of this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.transparent = null;
    target.recomment_list = null;
    target.replybar = null;
    target.loading = null;
    target.load_failure = null;
    target.search_update_again = null;

    // Each stored view's listener is cleared before its reference is nulled, since the call needs
    // the reference.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewTransparent.setOnClickListener(null);
    viewTransparent = null;
    viewSearchUpdateAgain.setOnClickListener(null);
    viewSearchUpdateAgain = null;

    this.target = null;
  }
}
