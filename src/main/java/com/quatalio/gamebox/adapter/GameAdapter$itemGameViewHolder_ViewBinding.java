/*
 * Binds the twelve views of a single game row onto its holder and later nulls them: the icon, the
 * name, four tag labels, download count, size, intro, action button, recommendation badge and
 * progress bar. The constructor resolves every id inside the row's source view with a type check,
 * so any missing id or wrong view class stops construction of the row. unbind clears each field
 * and then the target, so calling it twice throws.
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

public class GameAdapter$itemGameViewHolder_ViewBinding<T extends GameAdapter.itemGameViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GameAdapter$itemGameViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The icon must be the custom rounded image view class in the row layout. A plain ImageView
    // there fails the type check.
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
    // The badge only needs to be an ImageView, unlike the icon above, which must be the custom
    // rounded class.
    target.remm_icon = Utils.findRequiredViewAsType(source, R.id.remm_icon, "field 'remm_icon'", ImageView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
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
    target.progress = null;

    // Clearing target last is what lets the null check above reject a repeated unbind.
    this.target = null;
  }
}
