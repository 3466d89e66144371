/*
 * Connects each widget field of a MsgUserAdapter.ItemUiTypeTitleContentParent holder to its view
 * in the inflated reply row, and later cuts those links. The constructor runs from the holder's
 * own ButterKnife.bind call. It looks up eighteen views by resource id inside source and writes
 * them straight into the holder's package-visible fields. unbind nulls the same eighteen fields
 * and then drops the target, so it must follow construction and can succeed only once.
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

/**
 * The type bound lets one binding serve ItemUiTypeTitleContentParent or any subclass, since every
 * field written here is declared on that class.
 */
public class MsgUserAdapter$ItemUiTypeTitleContentParent_ViewBinding<T extends MsgUserAdapter.ItemUiTypeTitleContentParent> implements Unbinder {
  /**
   * The bound holder; it is non-null from construction until unbind, which then uses null as its
   * already-unbound marker.
   */
  protected T target;

  /**
   * Expected on the main thread because it reads the view tree. If source lacks any of the ids, or
   * an id maps to a view of another class, the lookup throws IllegalStateException, so the layout
   * must hold all eighteen.
   */
  @UiThread
  public MsgUserAdapter$ItemUiTypeTitleContentParent_ViewBinding(T target, View source) {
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
    target.tvDesc0 = Utils.findRequiredViewAsType(source, R.id.tv_desc0, "field 'tvDesc0'", TextView.class);
    target.tvDesc1 = Utils.findRequiredViewAsType(source, R.id.tv_desc1, "field 'tvDesc1'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", RichTextView.class);
    target.tvParent = Utils.findRequiredViewAsType(source, R.id.tv_parent, "field 'tvParent'", RichTextView.class);
    target.llytBottom = Utils.findRequiredViewAsType(source, R.id.llyt_bottom, "field 'llytBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws rather than passing silently.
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
    target.tvDesc0 = null;
    target.tvDesc1 = null;
    target.tvTime = null;
    target.tvContent = null;
    target.tvParent = null;
    target.llytBottom = null;

    // Cleared last, so the guard above rejects every later call.
    this.target = null;
  }
}
