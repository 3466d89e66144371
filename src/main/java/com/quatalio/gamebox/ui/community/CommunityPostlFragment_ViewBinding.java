/*
 * Connects a CommunityPostlFragment's comment list, loading panel, failure panel and retry text to
 * its fields. Only the retry text gets a click listener, which calls the target's onViewClicked.
 * unbind clears these fields, removes that listener and drops the target, so a second call fails.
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

public class CommunityPostlFragment_ViewBinding<T extends CommunityPostlFragment> implements Unbinder {
  protected T target;
  /**
   * The single clicked view, kept so that unbind can detach its listener.
   */
  private View viewSearchUpdateAgain;

  @UiThread
  public CommunityPostlFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The list field recomment_list is filled from R.id.listview.
    target.recomment_list = Utils.findRequiredViewAsType(source, R.id.listview, "field 'recomment_list'", IRecyclerView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LinearLayout.class);
    target.load_failure = Utils.findRequiredViewAsType(source, R.id.faile, "field 'load_failure'", LinearLayout.class);
    // Throws with the quoted description if the layout has no search_update_again view.
    view = Utils.findRequiredView(source, R.id.search_update_again, "field 'search_update_again' and method 'onViewClicked'");
    target.search_update_again = Utils.castView(view, R.id.search_update_again, "field 'search_update_again'", TextView.class);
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
    // target is null only after a previous unbind, so a repeat call throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recomment_list = null;
    target.loading = null;
    target.load_failure = null;
    target.search_update_again = null;

    // Removing the listener releases the anonymous class that references the fragment.
    viewSearchUpdateAgain.setOnClickListener(null);
    viewSearchUpdateAgain = null;

    this.target = null;
  }
}
