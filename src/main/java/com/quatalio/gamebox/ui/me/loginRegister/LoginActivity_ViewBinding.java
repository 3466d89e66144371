package com.quatalio.gamebox.ui.me.loginRegister;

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

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;
  private View viewIvBack;
  private View viewTvGoLogin;
  private View viewTvForgetPass;
  private View viewTvGoRegister;
  private View viewIvLoginQq;
  private View viewIvLoginWechat;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etPass = Utils.findRequiredViewAsType(source, R.id.et_pass, "field 'etPass'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_forget_pass, "field 'tvForgetPass' and method 'onViewClicked'");
    target.tvForgetPass = Utils.castView(view, R.id.tv_forget_pass, "field 'tvForgetPass'", TextView.class);
    viewTvForgetPass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_login, "field 'tvGoLogin' and method 'onViewClicked'");
    target.tvGoLogin = Utils.castView(view, R.id.tv_go_login, "field 'tvGoLogin'", TextView.class);
    viewTvGoLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_wechat, "field 'ivLoginWechat' and method 'onViewClicked'");
    target.ivLoginWechat = Utils.castView(view, R.id.iv_login_wechat, "field 'ivLoginWechat'", ImageView.class);
    viewIvLoginWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_qq, "field 'ivLoginQq' and method 'onViewClicked'");
    target.ivLoginQq = Utils.castView(view, R.id.iv_login_qq, "field 'ivLoginQq'", ImageView.class);
    viewIvLoginQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_register, "field 'tvGoRegister' and method 'onViewClicked'");
    target.tvGoRegister = Utils.castView(view, R.id.tv_go_register, "field 'tvGoRegister'", TextView.class);
    viewTvGoRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlytUser = Utils.findRequiredViewAsType(source, R.id.rlyt_user, "field 'rlytUser'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvNick = null;
    target.etPhone = null;
    target.etPass = null;
    target.tvForgetPass = null;
    target.tvGoLogin = null;
    target.ivLoginWechat = null;
    target.ivLoginQq = null;
    target.tvGoRegister = null;
    target.rlytUser = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvGoLogin.setOnClickListener(null);
    viewTvGoLogin = null;
    viewTvForgetPass.setOnClickListener(null);
    viewTvForgetPass = null;
    viewTvGoRegister.setOnClickListener(null);
    viewTvGoRegister = null;
    viewIvLoginQq.setOnClickListener(null);
    viewIvLoginQq = null;
    viewIvLoginWechat.setOnClickListener(null);
    viewIvLoginWechat = null;

    this.target = null;
  }
}
