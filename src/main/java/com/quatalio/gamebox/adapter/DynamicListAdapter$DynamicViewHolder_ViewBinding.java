/*
 * Connects each view field of a DynamicListAdapter.DynamicViewHolder to the matching child of the
 * inflated post layout, and releases those references again. The constructor looks up every id in
 * source with Utils.findRequiredViewAsType. That call fails, naming the quoted field, if a view is
 * missing or has another type, so the layout must contain all 29 ids with the listed view classes.
 * unbind nulls the same fields and then drops target. It can therefore succeed only once per
 * binding; a second call throws.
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
import com.quatalio.gamebox.widget.SquareImageView;
import com.shuyu.textutillib.RichTextView;

/**
 * The bound parameter T lets one binding serve DynamicViewHolder or any subclass of it.
 */
public class DynamicListAdapter$DynamicViewHolder_ViewBinding<T extends DynamicListAdapter.DynamicViewHolder> implements Unbinder {
  /**
   * The holder being filled. It is set to null by unbind, and the guard in unbind tests that to
   * detect a repeated call.
   */
  protected T target;

  /**
   * Must run on the UI thread after the item view is inflated. source is the root that every id is
   * searched under.
   */
  @UiThread
  public DynamicListAdapter$DynamicViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivAvator = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'ivAvator'", RoundImageView.class);
    // tvNick is found under the id iv_name, and tvNick1 under iv_name1, so renaming those ids in
    // the layout breaks these two lookups.
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.iv_name, "field 'tvNick'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivAvator1 = Utils.findRequiredViewAsType(source, R.id.iv_avator1, "field 'ivAvator1'", RoundImageView.class);
    target.tvNick1 = Utils.findRequiredViewAsType(source, R.id.iv_name1, "field 'tvNick1'", TextView.class);
    target.llytGames = Utils.findRequiredViewAsType(source, R.id.llyt_games, "field 'llytGames'", LinearLayout.class);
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
    target.ivGame1 = Utils.findRequiredViewAsType(source, R.id.iv_game1, "field 'ivGame1'", ImageView.class);
    target.ivGame2 = Utils.findRequiredViewAsType(source, R.id.iv_game2, "field 'ivGame2'", ImageView.class);
    target.ivGame3 = Utils.findRequiredViewAsType(source, R.id.iv_game3, "field 'ivGame3'", ImageView.class);
    target.ivGame4 = Utils.findRequiredViewAsType(source, R.id.iv_game4, "field 'ivGame4'", ImageView.class);
    target.ivGame5 = Utils.findRequiredViewAsType(source, R.id.iv_game5, "field 'ivGame5'", ImageView.class);
    target.ivReadCount = Utils.findRequiredViewAsType(source, R.id.iv_read_count, "field 'ivReadCount'", ImageView.class);
    target.tvReadCount = Utils.findRequiredViewAsType(source, R.id.tv_read_count, "field 'tvReadCount'", TextView.class);
    target.ivCommentCount = Utils.findRequiredViewAsType(source, R.id.iv_comment_count, "field 'ivCommentCount'", ImageView.class);
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
    target.tvFocus = Utils.findRequiredViewAsType(source, R.id.tv_focus, "field 'tvFocus'", TextView.class);
    target.ivDel = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'ivDel'", ImageView.class);
    // tvContent is looked up under comment_txt and must be a RichTextView. A plain TextView there
    // fails the type check, because the adapter calls RichTextView methods on it.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.comment_txt, "field 'tvContent'", RichTextView.class);
    target.rlytUser = Utils.findRequiredViewAsType(source, R.id.rlyt_user, "field 'rlytUser'", RelativeLayout.class);
  }

  /**
   * Clears every field set by the constructor, so the holder no longer points at views of a
   * released layout.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Once target has been cleared, a second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivAvator = null;
    target.tvNick = null;
    target.tvTime = null;
    target.ivAvator1 = null;
    target.tvNick1 = null;
    target.llytGames = null;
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
    target.ivGame1 = null;
    target.ivGame2 = null;
    target.ivGame3 = null;
    target.ivGame4 = null;
    target.ivGame5 = null;
    target.ivReadCount = null;
    target.tvReadCount = null;
    target.ivCommentCount = null;
    target.tvCommentCount = null;
    target.tvFocus = null;
    target.ivDel = null;
    target.tvContent = null;
    target.rlytUser = null;

    // Cleared last, so the guard above fires on any later call.
    this.target = null;
  }
}
