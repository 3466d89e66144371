/*
 * Wires the five shortcut containers of a header row holder to their views and releases them
 * again. The constructor looks each id up inside the source view and stores the result in the
 * matching holder field. unbind nulls those fields and then drops the holder reference. The holder
 * must therefore be bound before unbind, and unbind can only run once.
 */
package com.quatalio.gamebox.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quatalio.gamebox.R;

public class GameAdapter$HeardHolder_ViewBinding<T extends GameAdapter.HeardHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GameAdapter$HeardHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails right away if the id is absent from source or the view is not a
    // LinearLayout, so the header layout must hold all five.
    target.game_gif = Utils.findRequiredViewAsType(source, R.id.game_gif, "field 'game_gif'", LinearLayout.class);
    target.game_album = Utils.findRequiredViewAsType(source, R.id.game_album, "field 'game_album'", LinearLayout.class);
    target.game_classify = Utils.findRequiredViewAsType(source, R.id.game_classify, "field 'game_classify'", LinearLayout.class);
    target.game_crack = Utils.findRequiredViewAsType(source, R.id.game_crack, "field 'game_crack'", LinearLayout.class);
    target.game_ranking = Utils.findRequiredViewAsType(source, R.id.game_ranking, "field 'game_ranking'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.game_gif = null;
    target.game_album = null;
    target.game_classify = null;
    target.game_crack = null;
    target.game_ranking = null;

    this.target = null;
  }
}
