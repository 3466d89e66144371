/*
 * Wires the fifteen view fields of a MsgUserAdapter.ItemUiTypeTitleContent holder to views in the
 * content row and releases them again. The set matches the title-only binding plus tvContent, a
 * RichTextView for the message text, and llytBottom, the LinearLayout the adapter makes tappable.
 * The holder's ButterKnife.bind call runs the constructor, and unbind reverses it exactly once.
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

public class MsgUserAdapter$ItemUiTypeTitleContent_ViewBinding<T extends MsgUserAdapter.ItemUiTypeTitleContent> implements Unbinder {
  /**
   * Holds the holder until unbind; null afterwards marks the binding as spent.
   */
  protected T target;

  /**
   * Each lookup throws if its id is missing from source or names a view of the wrong class, so
   * item_msg_title_content must define all fifteen.
   */
  @UiThread
  public MsgUserAdapter$ItemUiTypeTitleContent_ViewBinding(T target, View source) {
    this.target = target;

    target.ivAvator31 = Utils.findRequiredViewAsType(source, R.id.iv_avator_3_1, "field 'ivAvator31'", RoundImageView.class);
    target.ivAvator32 = Utils.findRequiredViewAsType(source, R.id.iv_avator_3_2, "field 'ivAvator32'", RoundImageView.class);
    target.ivAvator33 = Utils.findRequiredViewAsType(source, R.id.iv_avator_3_3, "field 'ivAvator33'", RoundImageView.class);
    target.rlytAvatar3 = Utils.findRequiredViewAsType(source, R.id.rlyt_avatar_3, "field 'rlytAvatar3'", RelativeLayout.class);
    target.ivAvator21 = Utils.findRequiredViewAsType(source, R.id.iv_avator_2_1, "field 'ivAvator21'", RoundImageView.class);
    target.ivAvator22 = Utils.findRequiredViewAsType(source, R.id.iv_avator_2_2, "field 'ivAvator22'", RoundImageView.class);
    target.rlytAvatar2 = Utils.findRequiredViewAsType(source, R.id.rlyt_avatar_2, "field 'rlytAvatar2'", RelativeLayout.class);
    target.ivAvator1 = Utils.findRequiredViewAsType(source, R.id.iv_avator_1, "field 'ivAvator1'", RoundImageView.class);
    target.rlytP = Utils.findRequiredViewAsType(source, R.id.rlyt_p, "field 'rlytP'", RelativeLayout.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_Pic, "field 'ivPic'", ImageView.class);
    target.ivName = Utils.findRequiredViewAsType(source, R.id.iv_name, "field 'ivName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // tvContent is looked up as RichTextView, so the view with id tv_content must be of that class
    // or a subclass.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", RichTextView.class);
    target.llytBottom = Utils.findRequiredViewAsType(source, R.id.llyt_bottom, "field 'llytBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails fast on a repeated unbind instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivAvator31 = null;
    target.ivAvator32 = null;
    target.ivAvator33 = null;
    target.rlytAvatar3 = null;
    target.ivAvator21 = null;
    target.ivAvator22 = null;
    target.rlytAvatar2 = null;
    target.ivAvator1 = null;
    target.rlytP = null;
    target.ivPic = null;
    target.ivName = null;
    target.tvDesc = null;
    target.tvTime = null;
    target.tvContent = null;
    target.llytBottom = null;

    // Set to null only after every field is cleared, arming the guard above.
    this.target = null;
  }
}
