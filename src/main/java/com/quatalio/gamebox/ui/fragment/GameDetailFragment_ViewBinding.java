/*
 * Binds four views of the fragment's layout into its fields and sends taps on search_update_again
 * to the target's viewOnClick, passing the tapped view. unbind clears the four fields, then
 * removes that listener through the binding's own reference, then drops the target. After that,
 * any further unbind throws.
 */
package com.quatalio.gamebox.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatalio.gamebox.R;

public class GameDetailFragment_ViewBinding<T extends GameDetailFragment> implements Unbinder {
  protected T target;
  private View viewSearchUpdateAgain;

  @UiThread
  public GameDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.gamedeitail_rv, "field 'recyclerView'", RecyclerView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LinearLayout.class);
    target.failure = Utils.findRequiredViewAsType(source, R.id.failure, "field 'failure'", LinearLayout.class);
    // The view is found once and cast into the field, so the field and the listener refer to the
    // same object. A copy is also kept in viewSearchUpdateAgain for unbind.
    view = Utils.findRequiredView(source, R.id.search_update_again, "field 'search_update_again' and method 'viewOnClick'");
    target.search_update_again = Utils.castView(view, R.id.search_update_again, "field 'search_update_again'", TextView.class);
    viewSearchUpdateAgain = view;
    // The debouncing listener ignores a tap that comes before the main thread re-enables clicks,
    // so viewOnClick runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.loading = null;
    target.failure = null;
    target.search_update_again = null;

    // This runs after the field is nulled, which is why the binding keeps its own reference.
    // Removing the listener releases the callback that captured the fragment.
    viewSearchUpdateAgain.setOnClickListener(null);
    viewSearchUpdateAgain = null;

    this.target = null;
  }
}
