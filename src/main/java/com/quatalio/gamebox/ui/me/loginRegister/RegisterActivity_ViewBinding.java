package com.quatalio.gamebox.ui.me.loginRegister;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatalio.gamebox.R;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;
  private View viewBack;
  private View viewTvSendPhoneCode;
  private View viewTvCountdown;
  private View viewTvGoRegister;
  private View viewCboxXieyi;
  private View viewTvXieyi;

  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.navLayout = Utils.findRequiredViewAsType(source, R.id.nav_layout, "field 'navLayout'", RelativeLayout.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etPhoneCode = Utils.findRequiredViewAsType(source, R.id.et_phone_code, "field 'etPhoneCode'", EditText.class);
    target.etPass = Utils.findRequiredViewAsType(source, R.id.et_pass, "field 'etPass'", EditText.class);
    target.etPass2 = Utils.findRequiredViewAsType(source, R.id.et_pass_2, "field 'etPass2'", EditText.class);
    target.tvGoRegister = Utils.findRequiredViewAsType(source, R.id.tv_go_register, "field 'tvGoRegister'", TextView.class);
    target.cboxXieyi = Utils.findRequiredViewAsType(source, R.id.cbox_xieyi, "field 'cboxXieyi'", CheckBox.class);
    target.tvXieyi = Utils.findRequiredViewAsType(source, R.id.tv_xieyi, "field 'tvXieyi'", TextView.class);
    target.llytXieyi = Utils.findRequiredViewAsType(source, R.id.llyt_xieyi, "field 'llytXieyi'", LinearLayout.class);
    target.tvSendPhoneCode = Utils.findRequiredViewAsType(source, R.id.tv_send_phone_code, "field 'tvSendPhoneCode'", TextView.class);
    target.tvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tvCountdown'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_phone_code, "method 'onViewClicked'");
    viewTvSendPhoneCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_countdown, "method 'onViewClicked'");
    viewTvCountdown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_register, "method 'onViewClicked'");
    viewTvGoRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cbox_xieyi, "method 'onViewClicked'");
    viewCboxXieyi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xieyi, "method 'onViewClicked'");
    viewTvXieyi = view;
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
    target.navLayout = null;
    target.ivRight = null;
    target.tvTitle = null;
    target.etPhone = null;
    target.etPhoneCode = null;
    target.etPass = null;
    target.etPass2 = null;
    target.tvGoRegister = null;
    target.cboxXieyi = null;
    target.tvXieyi = null;
    target.llytXieyi = null;
    target.tvSendPhoneCode = null;
    target.tvCountdown = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewTvSendPhoneCode.setOnClickListener(null);
    viewTvSendPhoneCode = null;
    viewTvCountdown.setOnClickListener(null);
    viewTvCountdown = null;
    viewTvGoRegister.setOnClickListener(null);
    viewTvGoRegister = null;
    viewCboxXieyi.setOnClickListener(null);
    viewCboxXieyi = null;
    viewTvXieyi.setOnClickListener(null);
    viewTvXieyi = null;

    this.target = null;
  }
}
