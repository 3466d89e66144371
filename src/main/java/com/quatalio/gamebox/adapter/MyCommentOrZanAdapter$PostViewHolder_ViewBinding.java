/*
 * Binds the seven view fields of a MyCommentOrZanAdapter.PostViewHolder by looking each one up by
 * id in the given item view and casting it to the field's declared type, and clears them again in
 * unbind. The constructor must get the holder's inflated item view. unbind may run only once per
 * binding, because the first call sets target to null and any later call throws.
 */
package com.quatalio.gamebox.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quatalio.gamebox.R;
import com.quatalio.gamebox.widget.RoundImageView;
import com.shuyu.textutillib.RichTextView;

public class MyCommentOrZanAdapter$PostViewHolder_ViewBinding<T extends MyCommentOrZanAdapter.PostViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MyCommentOrZanAdapter$PostViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is a required one: if the id is missing from the layout or the view has a
    // different type, binding fails here instead of leaving the field null.
    target.comment_txt = Utils.findRequiredViewAsType(source, R.id.comment_txt, "field 'comment_txt'", RichTextView.class);
    target.tv_use_name = Utils.findRequiredViewAsType(source, R.id.tv_use_name, "field 'tv_use_name'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_use_head, "field 'ivAvatar'", RoundImageView.class);
    target.ll_zan = Utils.findRequiredViewAsType(source, R.id.ll_zan, "field 'll_zan'", LinearLayout.class);
    target.cb_zan = Utils.findRequiredViewAsType(source, R.id.cb_zan, "field 'cb_zan'", ImageView.class);
    target.tv_zan_numb = Utils.findRequiredViewAsType(source, R.id.tv_zan_numb, "field 'tv_zan_numb'", TextView.class);
    target.rlytTime = Utils.findRequiredViewAsType(source, R.id.rlyt_time, "field 'rlytTime'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy of target is used because the field itself is cleared at the end of this
    // method.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.comment_txt = null;
    target.tv_use_name = null;
    target.ivAvatar = null;
    target.ll_zan = null;
    target.cb_zan = null;
    target.tv_zan_numb = null;
    target.rlytTime = null;

    // Clearing target is the marker that the null check above tests, so a second unbind call
    // throws instead of silently running twice.
    this.target = null;
  }
}
