/*
 * Binds six views of the fragment's layout into its fields and sends clicks on ivGoPublish and
 * search_update_again to one onViewClicked handler that receives the clicked view. Each lookup
 * throws if an id is missing or has the wrong type. unbind nulls the fields, detaches both
 * listeners through this binding's references and then clears the target, so it can run only once.
 */
package com.quatalio.gamebox.ui.dynamic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.ISwipeRefreshLayout;

import com.quatalio.gamebox.R;

public class RecDyFragment_ViewBinding<T extends RecDyFragment> implements Unbinder {
  protected T target;
  private View viewIvGoPublish;
  private View viewSearchUpdateAgain;

  @UiThread
  public RecDyFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The view is found once, cast into the field and kept in viewIvGoPublish so that unbind can
    // still reach it after the field is nulled.
    view = Utils.findRequiredView(source, R.id.iv_go_publish, "field 'ivGoPublish' and method 'onViewClicked'");
    target.ivGoPublish = Utils.castView(view, R.id.iv_go_publish, "field 'ivGoPublish'", ImageView.class);
    viewIvGoPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iRecyclerView = Utils.findRequiredViewAsType(source, R.id.iRecyclerView, "field 'iRecyclerView'", IRecyclerView.class);
    // The field load_failure is read from the id faile, so renaming either one means the other
    // must change too.
    target.load_failure = Utils.findRequiredViewAsType(source, R.id.faile, "field 'load_failure'", LinearLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", ISwipeRefreshLayout.class);
    target.llytEmpty = Utils.findRequiredViewAsType(source, R.id.llyt_empty, "field 'llytEmpty'", LinearLayout.class);
    // Only a click handler is bound for search_update_again, with no target field. That makes
    // viewSearchUpdateAgain the only reference unbind can use to detach the listener.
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
    // A repeated call throws here, which keeps it from dereferencing listener references that were
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivGoPublish = null;
    target.iRecyclerView = null;
    target.load_failure = null;
    target.loading = null;
    target.swipeRefreshLayout = null;
    target.llytEmpty = null;

    // Detaching lets the views drop the anonymous callbacks, and with them the captured fragment.
    viewIvGoPublish.setOnClickListener(null);
    viewIvGoPublish = null;
    viewSearchUpdateAgain.setOnClickListener(null);
    viewSearchUpdateAgain = null;

    this.target = null;
  }
}
