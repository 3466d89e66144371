/*
 * Binds four views of the fragment's layout and hooks a click on search_update_again to
 * onViewClicked, without a field for that view. unbind clears the four fields and then removes the
 * listener through viewSearchUpdateAgain, the only reference left to that view. Last it clears the
 * target, so a repeat call throws.
 */
package com.quatalio.gamebox.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.aspsine.irecyclerview.IRecyclerView;

import com.quatalio.gamebox.R;

public class CollectFragment_ViewBinding<T extends CollectFragment> implements Unbinder {
  protected T target;
  private View viewSearchUpdateAgain;

  @UiThread
  public CollectFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.iRecyclerView = Utils.findRequiredViewAsType(source, R.id.iRecyclerView, "field 'iRecyclerView'", IRecyclerView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LinearLayout.class);
    // The field load_failure is read from the id faile.
    target.load_failure = Utils.findRequiredViewAsType(source, R.id.faile, "field 'load_failure'", LinearLayout.class);
    target.llytEmpty = Utils.findRequiredViewAsType(source, R.id.llyt_empty, "field 'llytEmpty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.search_update_again, "method 'onViewClicked'");
    viewSearchUpdateAgain = view;
    // The debouncing listener passes the clicked view on and drops a second tap that lands before
    // the main thread re-enables clicks.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iRecyclerView = null;
    target.loading = null;
    target.load_failure = null;
    target.llytEmpty = null;

    // This runs after the fields are nulled, so it must go through the binding's own reference.
    viewSearchUpdateAgain.setOnClickListener(null);
    viewSearchUpdateAgain = null;

    this.target = null;
  }
}
