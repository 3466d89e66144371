/*
 * Wires the views of a community detail head row into the fields of a HeadViewHolder, then clears
 * them again. The constructor looks each view up by id in source and stores it, typed, on the
 * holder. unbind nulls the same fields and drops the holder, and it can succeed only once. The
 * constructor is marked to run on the UI thread.
 */
package com.quatalio.gamebox.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.sendtion.xrichtext.RichTextView;

import com.quatalio.gamebox.R;
import com.quatalio.gamebox.widget.DynamicGrapeGridview;
import com.quatalio.gamebox.widget.RoundImageView;
import com.quatalio.gamebox.widget.SquareImageView;

public class CommunityDetailAdapter$HeadViewHolder_ViewBinding<T extends CommunityDetailAdapter.HeadViewHolder> implements Unbinder {
  /**
   * The holder whose fields are filled. The constructor sets it, and unbind clears it, which is
   * how a second unbind is caught.
   */
  protected T target;

  @UiThread
  public CommunityDetailAdapter$HeadViewHolder_ViewBinding(final T target, View source) {
    // Stored before the lookups so unbind can reach the holder. If any lookup throws, the binding
    // object is never returned.
    this.target = target;

    // Each lookup throws if source has no view with the id, or if that view is not of the given
    // class; the quoted text names the field in the message. The field name and the id differ
    // here, so the layout must keep the isHotComment id for this field.
    target.tvCommentSection = Utils.findRequiredViewAsType(source, R.id.isHotComment, "field 'tvCommentSection'", TextView.class);
    // Two rich text types are in use: this field takes the xrichtext view at tv_content, while
    // tvContent below takes the textutillib view at comment_txt.
    target.richTextView = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'richTextView'", RichTextView.class);
    target.llytPicContent = Utils.findRequiredViewAsType(source, R.id.llyt_pic_content, "field 'llytPicContent'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.comment_txt, "field 'tvContent'", com.shuyu.textutillib.RichTextView.class);
    target.tv_use_name = Utils.findRequiredViewAsType(source, R.id.tv_use_name, "field 'tv_use_name'", TextView.class);
    target.iv_use_head = Utils.findRequiredViewAsType(source, R.id.iv_use_head, "field 'iv_use_head'", RoundImageView.class);
    target.tv_use_time = Utils.findRequiredViewAsType(source, R.id.tv_use_time, "field 'tv_use_time'", TextView.class);
    target.like = Utils.findRequiredViewAsType(source, R.id.like, "field 'like'", TextView.class);
    target.like_numb = Utils.findRequiredViewAsType(source, R.id.like_numb, "field 'like_numb'", TextView.class);
    target.rl_like = Utils.findRequiredViewAsType(source, R.id.rl_like, "field 'rl_like'", RelativeLayout.class);
    target.dislike = Utils.findRequiredViewAsType(source, R.id.dislike, "field 'dislike'", TextView.class);
    target.dislike_numb = Utils.findRequiredViewAsType(source, R.id.dislike_numb, "field 'dislike_numb'", TextView.class);
    target.rl_dislike = Utils.findRequiredViewAsType(source, R.id.rl_dislike, "field 'rl_dislike'", RelativeLayout.class);
    target.follow = Utils.findRequiredViewAsType(source, R.id.follow, "field 'follow'", TextView.class);
    target.llyt1 = Utils.findRequiredViewAsType(source, R.id.llyt_1, "field 'llyt1'", LinearLayout.class);
    target.llyt2 = Utils.findRequiredViewAsType(source, R.id.llyt_2, "field 'llyt2'", LinearLayout.class);
    target.iv_1_1 = Utils.findRequiredViewAsType(source, R.id.iv_1_1, "field 'iv_1_1'", SquareImageView.class);
    target.iv_2_1 = Utils.findRequiredViewAsType(source, R.id.iv_2_1, "field 'iv_2_1'", SquareImageView.class);
    target.iv_2_2 = Utils.findRequiredViewAsType(source, R.id.iv_2_2, "field 'iv_2_2'", SquareImageView.class);
    target.commuty_gridview = Utils.findRequiredViewAsType(source, R.id.commuty_gridview, "field 'commuty_gridview'", DynamicGrapeGridview.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind stops here with an IllegalStateException rather than nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each bound field lets the holder outlive its views without keeping them alive. This
    // list must match the constructor's field for field.
    target.tvCommentSection = null;
    target.richTextView = null;
    target.llytPicContent = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tv_use_name = null;
    target.iv_use_head = null;
    target.tv_use_time = null;
    target.like = null;
    target.like_numb = null;
    target.rl_like = null;
    target.dislike = null;
    target.dislike_numb = null;
    target.rl_dislike = null;
    target.follow = null;
    target.llyt1 = null;
    target.llyt2 = null;
    target.iv_1_1 = null;
    target.iv_2_1 = null;
    target.iv_2_2 = null;
    target.commuty_gridview = null;

    // Cleared last, so the check above fails on any later call.
    this.target = null;
  }
}
