/*
 * Wires a SettingActivity to its layout in two passes. First, fourteen views are looked up in
 * source, type-checked and stored on target. Then nine of them are looked up again by the same id
 * and given click listeners that all call target.onViewClicked. unbind reverses both steps once:
 * it nulls the target's fields, then detaches each listener through the view references kept here.
 */
package com.quatalio.gamebox.ui.me.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatalio.gamebox.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a repeated call.
   */
  protected T target;
  /**
   * One reference per clickable view, separate from target's fields, because unbind nulls those
   * fields before it removes the listeners.
   */
  private View viewBack;
  private View viewLlytEditInfo;
  private View viewLlytAccountSetting;
  private View viewLlytCacheClear;
  private View viewIbtnShowImg;
  private View viewIbtnWifiDown;
  private View viewIbtnRootInstall;
  private View viewIbtnDelApk;
  private View viewTvLogout;

  /**
   * Must run on the UI thread, as it reads views and sets listeners on them.
   */
  @UiThread
  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing from source or the view is not of the
    // given class, and names the field from its description.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.navLayout = Utils.findRequiredViewAsType(source, R.id.nav_layout, "field 'navLayout'", RelativeLayout.class);
    target.llytEditInfo = Utils.findRequiredViewAsType(source, R.id.llyt_edit_info, "field 'llytEditInfo'", LinearLayout.class);
    target.llytAccountSetting = Utils.findRequiredViewAsType(source, R.id.llyt_account_setting, "field 'llytAccountSetting'", LinearLayout.class);
    target.llytCacheClear = Utils.findRequiredViewAsType(source, R.id.llyt_cache_clear, "field 'llytCacheClear'", LinearLayout.class);
    // tvCacheSize and llytAccountEdit get fields only and no click listener.
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
    target.ibtnShowImg = Utils.findRequiredViewAsType(source, R.id.ibtn_show_img, "field 'ibtnShowImg'", ImageButton.class);
    target.ibtnWifiDown = Utils.findRequiredViewAsType(source, R.id.ibtn_wifi_down, "field 'ibtnWifiDown'", ImageButton.class);
    target.ibtnRootInstall = Utils.findRequiredViewAsType(source, R.id.ibtn_root_install, "field 'ibtnRootInstall'", ImageButton.class);
    target.ibtnDelApk = Utils.findRequiredViewAsType(source, R.id.ibtn_del_apk, "field 'ibtnDelApk'", ImageButton.class);
    target.tvLogout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'tvLogout'", TextView.class);
    target.llytAccountEdit = Utils.findRequiredViewAsType(source, R.id.llyt_account_edit, "field 'llytAccountEdit'", LinearLayout.class);
    // The view is looked up again rather than taken from target.back. Its description names only
    // the method, so a missing view is reported against onViewClicked.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
    // ButterKnife's debouncing listener ignores a click that comes right after another, so a
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Each of the nine listeners routes here, and onViewClicked picks the action from p0's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llyt_edit_info, "method 'onViewClicked'");
    viewLlytEditInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llyt_account_setting, "method 'onViewClicked'");
    viewLlytAccountSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The cache row is clickable, while tvCacheSize inside the same screen is only displayed.
    view = Utils.findRequiredView(source, R.id.llyt_cache_clear, "method 'onViewClicked'");
    viewLlytCacheClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtn_show_img, "method 'onViewClicked'");
    viewIbtnShowImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtn_wifi_down, "method 'onViewClicked'");
    viewIbtnWifiDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtn_root_install, "method 'onViewClicked'");
    viewIbtnRootInstall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtn_del_apk, "method 'onViewClicked'");
    viewIbtnDelApk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onViewClicked'");
    viewTvLogout = view;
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
    // This is reached with null only after a previous unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields keeps the activity from holding views after unbind.
    target.back = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.navLayout = null;
    target.llytEditInfo = null;
    target.llytAccountSetting = null;
    target.llytCacheClear = null;
    target.tvCacheSize = null;
    target.ibtnShowImg = null;
    target.ibtnWifiDown = null;
    target.ibtnRootInstall = null;
    target.ibtnDelApk = null;
    target.tvLogout = null;
    target.llytAccountEdit = null;

    // Listeners are detached through the saved views, since target's fields were nulled above.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewLlytEditInfo.setOnClickListener(null);
    viewLlytEditInfo = null;
    viewLlytAccountSetting.setOnClickListener(null);
    viewLlytAccountSetting = null;
    viewLlytCacheClear.setOnClickListener(null);
    viewLlytCacheClear = null;
    viewIbtnShowImg.setOnClickListener(null);
    viewIbtnShowImg = null;
    viewIbtnWifiDown.setOnClickListener(null);
    viewIbtnWifiDown = null;
    viewIbtnRootInstall.setOnClickListener(null);
    viewIbtnRootInstall = null;
    viewIbtnDelApk.setOnClickListener(null);
    viewIbtnDelApk = null;
    viewTvLogout.setOnClickListener(null);
    viewTvLogout = null;

    // Marks the bindings cleared, so any later unbind throws.
    this.target = null;
  }
}
