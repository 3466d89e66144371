/*
 * Binds the avatar, nick and fan count fields of a RecFocusListAdapter.ViewHolder by id from its
 * item view, and nulls them again in unbind. Each lookup fails if the id is missing or has another
 * type. unbind may be called only once, because it clears target and a second call throws.
 */
package com.quatalio.gamebox.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quatalio.gamebox.R;
import com.quatalio.gamebox.widget.RoundImageView;

public class RecFocusListAdapter$ViewHolder_ViewBinding<T extends RecFocusListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RecFocusListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivAvator1 = Utils.findRequiredViewAsType(source, R.id.iv_avator1, "field 'ivAvator1'", RoundImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.iv_title1, "field 'tvNick'", TextView.class);
    target.tvFansCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count1, "field 'tvFansCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivAvator1 = null;
    target.tvNick = null;
    target.tvFansCount = null;

    // Clearing target makes the check above throw on any repeated unbind.
    this.target = null;
  }
}
