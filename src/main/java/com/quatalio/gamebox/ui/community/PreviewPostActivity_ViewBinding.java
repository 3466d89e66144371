/*
 * Connects a PreviewPostActivity's cancel text, title, rich-text content view and OK text to its
 * fields. Clicks on cancel and OK go to the target's onViewClicked through debounced listeners.
 * unbind nulls the four fields, removes both listeners and drops the target, so it works once.
 */
package com.quatalio.gamebox.ui.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.sendtion.xrichtext.RichTextView;

import com.quatalio.gamebox.R;

public class PreviewPostActivity_ViewBinding<T extends PreviewPostActivity> implements Unbinder {
  protected T target;
  /**
   * Stored so that unbind can detach the OK listener. viewTvCancel serves the same role for
   * cancel.
   */
  private View viewTvOk;
  private View viewTvCancel;

  @UiThread
  public PreviewPostActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws with this description if R.id.tv_cancel is missing, or if castView finds that it is
    // not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The content view must be a RichTextView from the xrichtext library.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", RichTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
    viewTvOk = view;
    // Debounced, so a quick second tap on OK before the first is released does not reach
    // onViewClicked again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared below, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCancel = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvOk = null;

    // Listeners are detached through the stored views, then those references are dropped.
    viewTvOk.setOnClickListener(null);
    viewTvOk = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;

    this.target = null;
  }
}
