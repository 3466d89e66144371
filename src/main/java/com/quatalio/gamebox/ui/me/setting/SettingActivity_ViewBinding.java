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
  protected T target;
  private View view2131689655;
  private View view2131689853;
  private View view2131689854;
  private View view2131689855;
  private View view2131689857;
  private View view2131689858;
  private View view2131689859;
  private View view2131689860;
  private View view2131689861;

  @UiThread
  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.navLayout = Utils.findRequiredViewAsType(source, R.id.nav_layout, "field 'navLayout'", RelativeLayout.class);
    target.llytEditInfo = Utils.findRequiredViewAsType(source, R.id.llyt_edit_info, "field 'llytEditInfo'", LinearLayout.class);
    target.llytAccountSetting = Utils.findRequiredViewAsType(source, R.id.llyt_account_setting, "field 'llytAccountSetting'", LinearLayout.class);
    target.llytCacheClear = Utils.findRequiredViewAsType(source, R.id.llyt_cache_clear, "field 'llytCacheClear'", LinearLayout.class);
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
    target.ibtnShowImg = Utils.findRequiredViewAsType(source, R.id.ibtn_show_img, "field 'ibtnShowImg'", ImageButton.class);
    target.ibtnWifiDown = Utils.findRequiredViewAsType(source, R.id.ibtn_wifi_down, "field 'ibtnWifiDown'", ImageButton.class);
    target.ibtnRootInstall = Utils.findRequiredViewAsType(source, R.id.ibtn_root_install, "field 'ibtnRootInstall'", ImageButton.class);
    target.ibtnDelApk = Utils.findRequiredViewAsType(source, R.id.ibtn_del_apk, "field 'ibtnDelApk'", ImageButton.class);
    target.tvLogout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'tvLogout'", TextView.class);
    target.llytAccountEdit = Utils.findRequiredViewAsType(source, R.id.llyt_account_edit, "field 'llytAccountEdit'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131689655 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llyt_edit_info, "method 'onViewClicked'");
    view2131689853 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llyt_account_setting, "method 'onViewClicked'");
    view2131689854 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llyt_cache_clear, "method 'onViewClicked'");
    view2131689855 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtn_show_img, "method 'onViewClicked'");
    view2131689857 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtn_wifi_down, "method 'onViewClicked'");
    view2131689858 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtn_root_install, "method 'onViewClicked'");
    view2131689859 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtn_del_apk, "method 'onViewClicked'");
    view2131689860 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onViewClicked'");
    view2131689861 = view;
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

    view2131689655.setOnClickListener(null);
    view2131689655 = null;
    view2131689853.setOnClickListener(null);
    view2131689853 = null;
    view2131689854.setOnClickListener(null);
    view2131689854 = null;
    view2131689855.setOnClickListener(null);
    view2131689855 = null;
    view2131689857.setOnClickListener(null);
    view2131689857 = null;
    view2131689858.setOnClickListener(null);
    view2131689858 = null;
    view2131689859.setOnClickListener(null);
    view2131689859 = null;
    view2131689860.setOnClickListener(null);
    view2131689860 = null;
    view2131689861.setOnClickListener(null);
    view2131689861 = null;

    this.target = null;
  }
}
