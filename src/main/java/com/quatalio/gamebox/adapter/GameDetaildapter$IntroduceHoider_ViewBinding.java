/*
 * Connects the introduction holder's expandable text field to the view with id expand_text_view,
 * failing with an exception if that view is absent. unbind nulls the field and the target, and a
 * second call throws IllegalStateException.
 */
package com.quatalio.gamebox.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quatalio.gamebox.R;
import com.quatalio.gamebox.widget.ExpandableTextView;

public class GameDetaildapter$IntroduceHoider_ViewBinding<T extends GameDetaildapter.IntroduceHoider> implements Unbinder {
  protected T target;

  @UiThread
  public GameDetaildapter$IntroduceHoider_ViewBinding(T target, View source) {
    this.target = target;

    target.gameIntro = Utils.findRequiredViewAsType(source, R.id.expand_text_view, "field 'gameIntro'", ExpandableTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gameIntro = null;

    this.target = null;
  }
}
