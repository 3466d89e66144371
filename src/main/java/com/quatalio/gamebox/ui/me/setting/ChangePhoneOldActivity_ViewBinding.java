/*
 * Maps a layout with a phone field, a code field, send-code and OK controls and a countdown text
 * onto the fields of a ChangePhoneOldActivity, and makes three views (back, send-code and OK)
 * forward taps to its onViewClicked. The constructor runs on the UI thread and throws at the first
 * required id that is missing or has an unexpected widget class. unbind reverses the binding once
 * and throws if it is called again.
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

public class ChangePhoneOldActivity_ViewBinding<T extends ChangePhoneOldActivity> implements Unbinder {
  /**
   * Cleared by unbind; the null check at the top of unbind relies on it.
   */
  protected T target;
  /**
   * Together with the two fields below, these exist only so unbind can take the listeners off the
   * clickable views.
   */
  private View viewBack;
  private View viewTvOk;
  private View viewTvSendPhoneCode;

  @UiThread
  public ChangePhoneOldActivity_ViewBinding(final T target, View source) {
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
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etPhoneCode = Utils.findRequiredViewAsType(source, R.id.et_phone_code, "field 'etPhoneCode'", EditText.class);
    // Used as a field and a listener host from a single lookup; castView throws if
    // tv_send_phone_code is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_send_phone_code, "field 'tvSendPhoneCode' and method 'onViewClicked'");
    target.tvSendPhoneCode = Utils.castView(view, R.id.tv_send_phone_code, "field 'tvSendPhoneCode'", TextView.class);
    viewTvSendPhoneCode = view;
    // Each tap, after debouncing drops rapid repeats, passes the view itself to onViewClicked,
    // which serves all three clickable views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
    viewTvOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound without a listener, so it appears in unbind's field clearing but not in its listener
    // removal.
    target.tvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tvCountdown'", TextView.class);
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
    target.etPhone = null;
    target.etPhoneCode = null;
    target.tvSendPhoneCode = null;
    target.tvOk = null;
    target.tvCountdown = null;

    // Detaching the listeners drops the views' references to the anonymous listeners that hold
    // target.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewTvOk.setOnClickListener(null);
    viewTvOk = null;
    viewTvSendPhoneCode.setOnClickListener(null);
    viewTvSendPhoneCode = null;

    this.target = null;
  }
}
