/*
 * Connects the detail row holder's six fields to views found by id in the row view, and clears
 * them again. The constructor looks up each view, and the lookup fails with an exception if an id
 * is absent or has another type. unbind nulls every field and drops the target, so it can succeed
 * only once per binding.
 */
package com.quatalio.gamebox.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quatalio.gamebox.R;

public class GameDetaildapter$DetailHoider_ViewBinding<T extends GameDetaildapter.DetailHoider> implements Unbinder {
  protected T target;

  @UiThread
  public GameDetaildapter$DetailHoider_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field description is what the lookup reports in its error when the view cannot be
    // found.
    target.ll_game_company = Utils.findRequiredViewAsType(source, R.id.ll_game_company, "field 'll_game_company'", LinearLayout.class);
    target.game_language = Utils.findRequiredViewAsType(source, R.id.game_language, "field 'game_language'", TextView.class);
    target.game_nature = Utils.findRequiredViewAsType(source, R.id.game_nature, "field 'game_nature'", TextView.class);
    target.game_isnet = Utils.findRequiredViewAsType(source, R.id.game_isnet, "field 'game_isnet'", TextView.class);
    target.game_update_time = Utils.findRequiredViewAsType(source, R.id.game_update_time, "field 'game_update_time'", TextView.class);
    target.game_company = Utils.findRequiredViewAsType(source, R.id.game_company, "field 'game_company'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_game_company = null;
    target.game_language = null;
    target.game_nature = null;
    target.game_isnet = null;
    target.game_update_time = null;
    target.game_company = null;

    this.target = null;
  }
}
