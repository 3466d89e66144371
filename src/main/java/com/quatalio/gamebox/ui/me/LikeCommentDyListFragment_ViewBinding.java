/*
 * Binds the fragment's single RecyclerView field from the id rv_content and clears it in unbind.
 * With no listeners there is nothing else to release, and a second unbind throws.
 */
package com.quatalio.gamebox.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quatalio.gamebox.R;

public class LikeCommentDyListFragment_ViewBinding<T extends LikeCommentDyListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LikeCommentDyListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // This throws if rv_content is absent or is not a RecyclerView.
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvContent = null;

    this.target = null;
  }
}
