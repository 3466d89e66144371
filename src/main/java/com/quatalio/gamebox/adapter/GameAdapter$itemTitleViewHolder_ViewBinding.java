/*
 * Binds the floor title holder's title text, more-games area, spacer view and cover image to views
 * in the row, and nulls them on unbind. Binding must come before unbind, and unbind works only
 * once.
 */
package com.quatalio.gamebox.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quatalio.gamebox.R;

public class GameAdapter$itemTitleViewHolder_ViewBinding<T extends GameAdapter.itemTitleViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GameAdapter$itemTitleViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The title field is filled from the floor_name id, not from an id named after the field, so
    // the title layout must carry floor_name.
    target.title_name = Utils.findRequiredViewAsType(source, R.id.floor_name, "field 'title_name'", TextView.class);
    target.more_game = Utils.findRequiredViewAsType(source, R.id.more_game, "field 'more_game'", RelativeLayout.class);
    // The spacer is fetched without a type check because its field is a plain View.
    target.null_view = Utils.findRequiredView(source, R.id.null_view, "field 'null_view'");
    target.floor_fm = Utils.findRequiredViewAsType(source, R.id.floor_fm, "field 'floor_fm'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title_name = null;
    target.more_game = null;
    target.null_view = null;
    target.floor_fm = null;

    this.target = null;
  }
}
