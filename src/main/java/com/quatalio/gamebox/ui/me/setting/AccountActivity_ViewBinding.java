/*
 * Connects an account-settings layout to an AccountActivity: twelve views are looked up by id and
 * stored in its fields, and five of them (the back button and the phone, password, QQ and WeChat
 * rows) send taps to the activity's onViewClicked. Lookups happen once in the constructor, on the
 * UI thread, and stop with an exception at the first missing or mistyped view. unbind clears the
 * fields and listeners and marks the binding as spent, so it may be called only once.
 */
package com.quatalio.gamebox.ui.me.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatalio.gamebox.R;

public class AccountActivity_ViewBinding<T extends AccountActivity> implements Unbinder {
  /**
   * Null once unbind has run; unbind checks it first to reject a second call.
   */
  protected T target;
  /**
   * These five references exist only for unbind, which needs the clickable views to remove their
   * listeners after the target's fields are cleared.
   */
  private View viewBack;
  private View viewLlytPhone;
  private View viewLlytPass;
  private View viewLlytLinkQq;
  private View viewLlytLinkWechat;

  @UiThread
  public AccountActivity_ViewBinding(final T target, View source) {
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
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.navLayout = Utils.findRequiredViewAsType(source, R.id.nav_layout, "field 'navLayout'", RelativeLayout.class);
    // The description string goes into the exception message if llyt_phone is absent; a layout
    // without that row fails here with the text 'field 'llytPhone' and method 'onViewClicked''.
    view = Utils.findRequiredView(source, R.id.llyt_phone, "field 'llytPhone' and method 'onViewClicked'");
    target.llytPhone = Utils.castView(view, R.id.llyt_phone, "field 'llytPhone'", LinearLayout.class);
    viewLlytPhone = view;
    // All five listeners call the same onViewClicked with the tapped view, so the handler has to
    // branch on which view it received; the debouncing base drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llyt_pass, "field 'llytPass' and method 'onViewClicked'");
    target.llytPass = Utils.castView(view, R.id.llyt_pass, "field 'llytPass'", LinearLayout.class);
    viewLlytPass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llyt_link_qq, "field 'llytLinkQq' and method 'onViewClicked'");
    target.llytLinkQq = Utils.castView(view, R.id.llyt_link_qq, "field 'llytLinkQq'", LinearLayout.class);
    viewLlytLinkQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llyt_link_wechat, "field 'llytLinkWechat' and method 'onViewClicked'");
    target.llytLinkWechat = Utils.castView(view, R.id.llyt_link_wechat, "field 'llytLinkWechat'", LinearLayout.class);
    viewLlytLinkWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These text views get no listener, so unbind nulls their fields but has nothing to detach for
    // them.
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvLinkQq = Utils.findRequiredViewAsType(source, R.id.tv_link_qq, "field 'tvLinkQq'", TextView.class);
    target.tvLinkWechat = Utils.findRequiredViewAsType(source, R.id.tv_link_wechat, "field 'tvLinkWechat'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here rather than calling setOnClickListener on view references that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.tvRight = null;
    target.navLayout = null;
    target.llytPhone = null;
    target.llytPass = null;
    target.llytLinkQq = null;
    target.llytLinkWechat = null;
    target.tvPhone = null;
    target.tvLinkQq = null;
    target.tvLinkWechat = null;

    // The listeners were built with target captured, so removing them is what releases the views'
    // hold on the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewLlytPhone.setOnClickListener(null);
    viewLlytPhone = null;
    viewLlytPass.setOnClickListener(null);
    viewLlytPass = null;
    viewLlytLinkQq.setOnClickListener(null);
    viewLlytLinkQq = null;
    viewLlytLinkWechat.setOnClickListener(null);
    viewLlytLinkWechat = null;

    // Cleared last, so the null check above only passes before a complete unbind.
    this.target = null;
  }
}
