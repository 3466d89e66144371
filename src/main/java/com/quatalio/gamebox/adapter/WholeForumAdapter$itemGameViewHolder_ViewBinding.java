/*
 * Binds the five view fields of a forum row holder by id when it is constructed, and sets them
 * back to null in unbind. A binding object can be unbound only once: it drops its target, and a
 * second call throws IllegalStateException.
 */
package com.quatalio.gamebox.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quatalio.gamebox.R;
import com.quatalio.gamebox.widget.RoundImageView;

public class WholeForumAdapter$itemGameViewHolder_ViewBinding<T extends WholeForumAdapter.itemGameViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public WholeForumAdapter$itemGameViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception that names the field when the id is absent from the row
    // layout or has another view type.
    target.head_layout = Utils.findRequiredViewAsType(source, R.id.head_layout, "field 'head_layout'", RelativeLayout.class);
    target.game_icon = Utils.findRequiredViewAsType(source, R.id.game_icon, "field 'game_icon'", RoundImageView.class);
    target.game_name = Utils.findRequiredViewAsType(source, R.id.game_name, "field 'game_name'", TextView.class);
    target.ubscribe_number = Utils.findRequiredViewAsType(source, R.id.ubscribe_number, "field 'ubscribe_number'", TextView.class);
    target.Moderator = Utils.findRequiredViewAsType(source, R.id.Moderator, "field 'Moderator'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.head_layout = null;
    target.game_icon = null;
    target.game_name = null;
    target.ubscribe_number = null;
    target.Moderator = null;

    this.target = null;
  }
}
