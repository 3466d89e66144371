/*
 * Binds MyCommentActivity's view fields. The constructor looks up each view by ID in source and
 * assigns it to the target's field. unbind sets the same fields and the stored target to null, so
 * the binder can be used only once.
 */
package com.quatalio.gamebox.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.quatalio.gamebox.R;
import com.quatalio.gamebox.widget.SquareImageView;

public class MyCommentActivity_ViewBinding<T extends MyCommentActivity> implements Unbinder {
  /**
   * Activity whose fields are filled. It becomes null after unbind.
   */
  protected T target;

  @UiThread
  public MyCommentActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the ID is missing or the view is not the given class. The
    // quoted field name identifies the field in that failure.
    target.llyt3 = Utils.findRequiredViewAsType(source, R.id.llyt_3, "field 'llyt3'", LinearLayout.class);
    target.iv_3_1 = Utils.findRequiredViewAsType(source, R.id.iv_3_1, "field 'iv_3_1'", SquareImageView.class);
    target.iv_3_2 = Utils.findRequiredViewAsType(source, R.id.iv_3_2, "field 'iv_3_2'", SquareImageView.class);
    target.iv_3_3 = Utils.findRequiredViewAsType(source, R.id.iv_3_3, "field 'iv_3_3'", SquareImageView.class);
    target.llyt2 = Utils.findRequiredViewAsType(source, R.id.llyt_2, "field 'llyt2'", LinearLayout.class);
    target.iv_2_1 = Utils.findRequiredViewAsType(source, R.id.iv_2_1, "field 'iv_2_1'", SquareImageView.class);
    target.iv_2_2 = Utils.findRequiredViewAsType(source, R.id.iv_2_2, "field 'iv_2_2'", SquareImageView.class);
    target.llyt1 = Utils.findRequiredViewAsType(source, R.id.llyt_1, "field 'llyt1'", LinearLayout.class);
    target.iv_1_1 = Utils.findRequiredViewAsType(source, R.id.iv_1_1, "field 'iv_1_1'", SquareImageView.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", XTabLayout.class);
    target.community_viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'community_viewpager'", ViewPager.class);
    target.community = Utils.findRequiredViewAsType(source, R.id.community, "field 'community'", LinearLayout.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", LinearLayout.class);
    target.ll_view = Utils.findRequiredViewAsType(source, R.id.ll_view, "field 'll_view'", LinearLayout.class);
    // ll_bottomview is declared as a plain View, so it is looked up without a type argument.
    target.ll_bottomview = Utils.findRequiredView(source, R.id.ll_bottomview, "field 'll_bottomview'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llyt3 = null;
    target.iv_3_1 = null;
    target.iv_3_2 = null;
    target.iv_3_3 = null;
    target.llyt2 = null;
    target.iv_2_1 = null;
    target.iv_2_2 = null;
    target.llyt1 = null;
    target.iv_1_1 = null;
    target.tablayout = null;
    target.community_viewpager = null;
    target.community = null;
    target.comment = null;
    target.ll_view = null;
    target.ll_bottomview = null;

    // Dropping the reference releases the activity and makes later unbind calls fail at the check
    // above.
    this.target = null;
  }
}
