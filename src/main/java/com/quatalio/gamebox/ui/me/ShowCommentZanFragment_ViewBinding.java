package com.quatalio.gamebox.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quatalio.gamebox.R;

public class ShowCommentZanFragment_ViewBinding<T extends ShowCommentZanFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ShowCommentZanFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.recomment_list = Utils.findRequiredViewAsType(source, R.id.listview, "field 'recomment_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recomment_list = null;

    this.target = null;
  }
}
