/*
 * Binds the view fields of a CollectListAdapter.DynamicViewHolder to the views of its row, and
 * clears them again. The constructor looks up each id under source and assigns it to the holder,
 * cast to the field's type. unbind sets the same fields back to null and drops the holder
 * reference, so each binding can be unbound only once.
 */
package com.quatalio.gamebox.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quatalio.gamebox.R;
import com.quatalio.gamebox.widget.RoundImageView;
import com.quatalio.gamebox.widget.SquareImageView;
import com.shuyu.textutillib.RichTextView;

public class CollectListAdapter$DynamicViewHolder_ViewBinding<T extends CollectListAdapter.DynamicViewHolder>
    implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Must run on the UI thread. findRequiredViewAsType fails if an id is absent from source or its
   * view is not of the given class, and the quoted field text goes into that error. A layout
   * missing any of these ids therefore fails as soon as the holder is created.
   */
  @UiThread
  public CollectListAdapter$DynamicViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The field tvNick1 is filled from the iv_name1 id. Because the field and id names differ,
    // renaming either side means changing this line too.
    target.tvNick1 = Utils.findRequiredViewAsType(source, R.id.iv_name1, "field 'tvNick1'", TextView.class);
    target.llytUser = Utils.findRequiredViewAsType(source, R.id.llyt_user, "field 'llytUser'", LinearLayout.class);
    target.llyt3 = Utils.findRequiredViewAsType(source, R.id.llyt_3, "field 'llyt3'", LinearLayout.class);
    target.iv_3_1 = Utils.findRequiredViewAsType(source, R.id.iv_3_1, "field 'iv_3_1'", SquareImageView.class);
    target.iv_3_2 = Utils.findRequiredViewAsType(source, R.id.iv_3_2, "field 'iv_3_2'", SquareImageView.class);
    target.iv_3_3 = Utils.findRequiredViewAsType(source, R.id.iv_3_3, "field 'iv_3_3'", SquareImageView.class);
    target.llyt2 = Utils.findRequiredViewAsType(source, R.id.llyt_2, "field 'llyt2'", LinearLayout.class);
    target.iv_2_1 = Utils.findRequiredViewAsType(source, R.id.iv_2_1, "field 'iv_2_1'", SquareImageView.class);
    target.iv_2_2 = Utils.findRequiredViewAsType(source, R.id.iv_2_2, "field 'iv_2_2'", SquareImageView.class);
    target.llyt1 = Utils.findRequiredViewAsType(source, R.id.llyt_1, "field 'llyt1'", LinearLayout.class);
    target.iv_1_1 = Utils.findRequiredViewAsType(source, R.id.iv_1_1, "field 'iv_1_1'", SquareImageView.class);
    target.ivCommentCount = Utils.findRequiredViewAsType(source, R.id.iv_comment_count, "field 'ivCommentCount'", ImageView.class);
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.comment_txt, "field 'tvContent'", RichTextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'ivAvatar'", RoundImageView.class);
    target.llytPicContent = Utils.findRequiredViewAsType(source, R.id.llyt_pic_content, "field 'llytPicContent'", LinearLayout.class);
    target.tvContentDeleted = Utils.findRequiredViewAsType(source, R.id.tv_content_deleted, "field 'tvContentDeleted'", TextView.class);
  }

  /**
   * Nulls every field the constructor assigns, in the same order. A field added above needs a
   * matching line here, or the holder keeps holding the view.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first one ended by clearing target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvNick1 = null;
    target.llytUser = null;
    target.llyt3 = null;
    target.iv_3_1 = null;
    target.iv_3_2 = null;
    target.iv_3_3 = null;
    target.llyt2 = null;
    target.iv_2_1 = null;
    target.iv_2_2 = null;
    target.llyt1 = null;
    target.iv_1_1 = null;
    target.ivCommentCount = null;
    target.tvCommentCount = null;
    target.tvContent = null;
    target.tvTime = null;
    target.ivAvatar = null;
    target.llytPicContent = null;
    target.tvContentDeleted = null;

    this.target = null;
  }
}
