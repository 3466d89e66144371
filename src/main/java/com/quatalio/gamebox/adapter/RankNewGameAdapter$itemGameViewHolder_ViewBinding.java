/*
 * Binds fourteen views of a ranked-game row layout into the fields of an itemGameViewHolder, then
 * later clears them. The constructor looks up each view by resource id inside the given source
 * view and writes it straight into the holder's fields. unbind nulls every one of those fields and
 * drops the holder reference. unbind must come after construction and only once, because a second
 * call finds the reference already cleared.
 */
package com.quatalio.gamebox.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quatalio.gamebox.R;
import com.quatalio.gamebox.widget.RoundImageView;

public class RankNewGameAdapter$itemGameViewHolder_ViewBinding<T extends RankNewGameAdapter.itemGameViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RankNewGameAdapter$itemGameViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup fails with an exception when the id is absent from source or the view
    // has a different type; the quoted field text only serves to name the field in that error.
    target.game_icon = Utils.findRequiredViewAsType(source, R.id.game_icon, "field 'game_icon'", RoundImageView.class);
    target.game_name = Utils.findRequiredViewAsType(source, R.id.game_name, "field 'game_name'", TextView.class);
    target.tag_gc = Utils.findRequiredViewAsType(source, R.id.tag_gc, "field 'tag_gc'", TextView.class);
    target.tag_poj = Utils.findRequiredViewAsType(source, R.id.tag_poj, "field 'tag_poj'", TextView.class);
    target.tag_lib = Utils.findRequiredViewAsType(source, R.id.tag_lib, "field 'tag_lib'", TextView.class);
    target.tag_dax = Utils.findRequiredViewAsType(source, R.id.tag_dax, "field 'tag_dax'", TextView.class);
    target.game_down_number = Utils.findRequiredViewAsType(source, R.id.game_down_number, "field 'game_down_number'", TextView.class);
    target.game_down_size = Utils.findRequiredViewAsType(source, R.id.game_down_size, "field 'game_down_size'", TextView.class);
    target.game_intro = Utils.findRequiredViewAsType(source, R.id.game_intro, "field 'game_intro'", TextView.class);
    target.game_down = Utils.findRequiredViewAsType(source, R.id.game_down, "field 'game_down'", TextView.class);
    target.remm_icon = Utils.findRequiredViewAsType(source, R.id.remm_icon, "field 'remm_icon'", ImageView.class);
    // The game_numb field is filled from the rank_numb id, so the field name and the id name
    // differ here.
    target.game_numb = Utils.findRequiredViewAsType(source, R.id.rank_numb, "field 'game_numb'", TextView.class);
    // line is fetched as a plain View, so no type check is made for it.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a repeated call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.game_icon = null;
    target.game_name = null;
    target.tag_gc = null;
    target.tag_poj = null;
    target.tag_lib = null;
    target.tag_dax = null;
    target.game_down_number = null;
    target.game_down_size = null;
    target.game_intro = null;
    target.game_down = null;
    target.remm_icon = null;
    target.game_numb = null;
    target.line = null;
    target.progress = null;

    // Clearing the reference is what makes the guard above reject any later call.
    this.target = null;
  }
}
