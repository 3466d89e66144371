/*
 * Connects the horizontal recommendation holder to its grid and its floor title view, then
 * releases both on unbind. Binding must come first, and a second unbind throws because the target
 * reference is cleared last.
 */
package com.quatalio.gamebox.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quatalio.gamebox.R;
import com.quatalio.gamebox.widget.GrapeGridview;

public class GameAdapter$ViewHolder_ViewBinding<T extends GameAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GameAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup fails if the id is missing from source or the view is not of the requested class.
    target.tj_gridview = Utils.findRequiredViewAsType(source, R.id.tj_gridview, "field 'tj_gridview'", GrapeGridview.class);
    target.floor_name = Utils.findRequiredViewAsType(source, R.id.floor_name, "field 'floor_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tj_gridview = null;
    target.floor_name = null;

    this.target = null;
  }
}
