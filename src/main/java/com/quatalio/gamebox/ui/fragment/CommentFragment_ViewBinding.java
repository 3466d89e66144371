/*
 * Binds and clears the comment_rv field of a CommentFragment. The constructor finds the
 * IRecyclerView with id comment_rv under source and stores it on the target; unbind nulls that
 * field and the target reference.
 */
package com.quatalio.gamebox.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.quatalio.gamebox.R;

public class CommentFragment_ViewBinding<T extends CommentFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CommentFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.comment_rv = Utils.findRequiredViewAsType(source, R.id.comment_rv, "field 'comment_rv'", IRecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.comment_rv = null;

    this.target = null;
  }
}
