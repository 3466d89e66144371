/*
 * Connects DynamicListAdapter.HotViewHolder's two views, the inner RecyclerView rvRecFocus and its
 * container llytHot, to the item layout. Binding fails if either id is missing or has another
 * type. unbind nulls both fields and then the target, so a second unbind throws.
 */
package com.quatalio.gamebox.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quatalio.gamebox.R;

public class DynamicListAdapter$HotViewHolder_ViewBinding<T extends DynamicListAdapter.HotViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DynamicListAdapter$HotViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.rvRecFocus = Utils.findRequiredViewAsType(source, R.id.rv_rec_focus, "field 'rvRecFocus'", RecyclerView.class);
    target.llytHot = Utils.findRequiredViewAsType(source, R.id.llyt_hot, "field 'llytHot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvRecFocus = null;
    target.llytHot = null;

    this.target = null;
  }
}
