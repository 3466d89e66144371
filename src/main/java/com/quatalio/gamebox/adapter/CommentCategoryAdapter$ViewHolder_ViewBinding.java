/*
 * Binds the holder's category text and underline views from an inflated row, and clears those
 * references on unbind; a second unbind throws because the target is nulled after the first.
 */
package com.quatalio.gamebox.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quatalio.gamebox.R;

public class CommentCategoryAdapter$ViewHolder_ViewBinding<T extends CommentCategoryAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CommentCategoryAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the layout lacks that id.
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.category_text, "field 'tvCategory'", TextView.class);
    target.view = Utils.findRequiredView(source, R.id.category_line, "field 'view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCategory = null;
    target.view = null;

    this.target = null;
  }
}
