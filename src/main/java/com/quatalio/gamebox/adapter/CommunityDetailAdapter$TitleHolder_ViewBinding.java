/*
 * Binds the single title TextView of a title row in the community detail list to a TitleHolder,
 * and clears it on unbind, which throws if run a second time.
 */
package com.quatalio.gamebox.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quatalio.gamebox.R;

public class CommunityDetailAdapter$TitleHolder_ViewBinding<T extends CommunityDetailAdapter.TitleHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CommunityDetailAdapter$TitleHolder_ViewBinding(final T target, View source) {
    this.target = target;

    // Throws if the layout lacks a TextView with id title.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;

    this.target = null;
  }
}
