/*
 * Looks up the views of a change-password form in a layout root and stores them on a
 * ChangePassActivity, wiring the back and OK views to its onViewClicked. The constructor must run
 * on the UI thread and throws at the first id that is missing or of the wrong widget type. unbind
 * undoes this once: it nulls nine fields, detaches both listeners and clears target, and any later
 * call throws.
 */
package com.quatalio.gamebox.ui.me.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatalio.gamebox.R;

public class ChangePassActivity_ViewBinding<T extends ChangePassActivity> implements Unbinder {
  /**
   * Becomes null after unbind; that null is the signal for the already-cleared check.
   */
  protected T target;
  /**
   * Kept so unbind can strip the listeners from the back and OK views.
   */
  private View viewBack;
  private View viewTvOk;

  @UiThread
  public ChangePassActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.navLayout = Utils.findRequiredViewAsType(source, R.id.nav_layout, "field 'navLayout'", RelativeLayout.class);
    // The three EditTexts are bound as fields only; none of them gets a listener here.
    target.etOldPwd = Utils.findRequiredViewAsType(source, R.id.et_old_pwd, "field 'etOldPwd'", EditText.class);
    target.etPass = Utils.findRequiredViewAsType(source, R.id.et_pass, "field 'etPass'", EditText.class);
    target.etPass2 = Utils.findRequiredViewAsType(source, R.id.et_pass_2, "field 'etPass2'", EditText.class);
    // The OK view is both a field and a click source, so a single lookup feeds both castView and
    // the listener.
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
    viewTvOk = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.ivRight = null;
    target.navLayout = null;
    target.etOldPwd = null;
    target.etPass = null;
    target.etPass2 = null;
    target.tvOk = null;

    // Detaching the listeners breaks the link from the views back to the captured target.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewTvOk.setOnClickListener(null);
    viewTvOk = null;

    this.target = null;
  }
}
