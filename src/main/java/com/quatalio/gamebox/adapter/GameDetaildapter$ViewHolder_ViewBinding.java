/*
 * Connects the screenshot-and-gift holder's three fields to the horizontal screenshot list, the
 * welfare layout and the gift list, each found by id in the row view. Each lookup fails with an
 * exception when its view is missing. unbind sets the three fields and the target to null, and a
 * repeat call throws because the target is already cleared.
 */
package com.quatalio.gamebox.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quatalio.gamebox.R;
import com.quatalio.gamebox.widget.HorizontalListView;
import com.quatalio.gamebox.widget.ScrollListview;

public class GameDetaildapter$ViewHolder_ViewBinding<T extends GameDetaildapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GameDetaildapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.hlvCustomList = Utils.findRequiredViewAsType(source, R.id.hlvCustomList, "field 'hlvCustomList'", HorizontalListView.class);
    target.walfare_layout = Utils.findRequiredViewAsType(source, R.id.walfare_layout, "field 'walfare_layout'", LinearLayout.class);
    target.gift_detail_list = Utils.findRequiredViewAsType(source, R.id.gift_detail_list, "field 'gift_detail_list'", ScrollListview.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.hlvCustomList = null;
    target.walfare_layout = null;
    target.gift_detail_list = null;

    this.target = null;
  }
}
