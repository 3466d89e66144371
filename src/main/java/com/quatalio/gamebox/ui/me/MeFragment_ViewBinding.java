/*
 * Binds the fragment's avatar, counters and menu rows into 36 fields of the target and routes
 * clicks on 17 of those views to one onViewClicked handler, which receives the clicked view and
 * must tell them apart from it. Every lookup goes through the source view and throws if an id is
 * missing or the view is of another type, so the layout and these ids must stay in step. unbind
 * ends by clearing the target, so calling it again throws.
 */
package com.quatalio.gamebox.ui.me;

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
import com.quatalio.gamebox.widget.RoundImageView;

public class MeFragment_ViewBinding<T extends MeFragment> implements Unbinder {
  /**
   * Set in the constructor and cleared last in unbind, its null state is how unbind detects a
   * repeated call.
   */
  protected T target;
  /**
   * There is one reference per clickable view, 17 in all. They are held only so unbind can remove
   * listeners after the target's matching fields are already null.
   */
  private View viewRlytUser;
  private View viewTvGoLogin;
  private View viewTvNick;
  private View viewLlytShoucang;
  private View viewLlytLoginQq;
  private View viewLlytGuanzhu;
  private View viewLlytLoginWechat;
  private View viewLlytFensi;
  private View viewLlytLoginPhone;
  private View viewRlytLibao;
  private View viewRlytXiaoxi;
  private View viewRlytLuntan;
  private View viewRlytYingyong;
  private View viewRlytCaogao;
  private View viewRlytFankui;
  private View viewRlytGuanyv;
  private View viewRlytShezhi;

  /**
   * Must run on the UI thread, after the layout holding every bound id has been inflated into
   * source.
   */
  @UiThread
  public MeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // This scratch reference is reused for each clickable view, so the same object is cast into
    // the target field, stored here and given its listener.
    View view;
    // ivAvatar must be the app's RoundImageView, and any other view type under iv_avatar makes
    // this throw.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", RoundImageView.class);
    // The description names both the field and the handler. It appears only in the exception
    // message when tv_nick is missing.
    view = Utils.findRequiredView(source, R.id.tv_nick, "field 'tvNick' and method 'onViewClicked'");
    target.tvNick = Utils.castView(view, R.id.tv_nick, "field 'tvNick'", TextView.class);
    viewTvNick = view;
    // Each debouncing listener forwards the clicked view to onViewClicked. A tap on any debounced
    // view that arrives before the main thread re-enables clicks is dropped, so a fast double tap
    // is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llyt_shoucang, "field 'llytShoucang' and method 'onViewClicked'");
    target.llytShoucang = Utils.castView(view, R.id.llyt_shoucang, "field 'llytShoucang'", LinearLayout.class);
    viewLlytShoucang = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The login rows llytLoginQq, llytLoginWechat and llytLoginPhone share the handler with every
    // other clickable view here, so the handler must branch on the view it receives.
    view = Utils.findRequiredView(source, R.id.llyt_login_qq, "field 'llytLoginQq' and method 'onViewClicked'");
    target.llytLoginQq = Utils.castView(view, R.id.llyt_login_qq, "field 'llytLoginQq'", LinearLayout.class);
    viewLlytLoginQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llyt_guanzhu, "field 'llytGuanzhu' and method 'onViewClicked'");
    target.llytGuanzhu = Utils.castView(view, R.id.llyt_guanzhu, "field 'llytGuanzhu'", LinearLayout.class);
    viewLlytGuanzhu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llyt_login_wechat, "field 'llytLoginWechat' and method 'onViewClicked'");
    target.llytLoginWechat = Utils.castView(view, R.id.llyt_login_wechat, "field 'llytLoginWechat'", LinearLayout.class);
    viewLlytLoginWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llyt_fensi, "field 'llytFensi' and method 'onViewClicked'");
    target.llytFensi = Utils.castView(view, R.id.llyt_fensi, "field 'llytFensi'", LinearLayout.class);
    viewLlytFensi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llyt_login_phone, "field 'llytLoginPhone' and method 'onViewClicked'");
    target.llytLoginPhone = Utils.castView(view, R.id.llyt_login_phone, "field 'llytLoginPhone'", LinearLayout.class);
    viewLlytLoginPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The counter text views get no listeners. They are only fields, so unbind merely nulls them.
    target.tvCollectNum = Utils.findRequiredViewAsType(source, R.id.tv_collect_num, "field 'tvCollectNum'", TextView.class);
    target.tvFocusNum = Utils.findRequiredViewAsType(source, R.id.tv_focus_num, "field 'tvFocusNum'", TextView.class);
    target.tvFansNum = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'tvFansNum'", TextView.class);
    // Each menu row below is bound as an icon, a count text and a clickable RelativeLayout. Only
    // the RelativeLayout gets a listener from this binding.
    target.ivLibao = Utils.findRequiredViewAsType(source, R.id.iv_libao, "field 'ivLibao'", ImageView.class);
    target.tvLibaoNum = Utils.findRequiredViewAsType(source, R.id.tv_libao_num, "field 'tvLibaoNum'", TextView.class);
    // rlytLibao is looked up after its icon and count fields, and it alone in its row is stored in
    // a binding-side field for unbind.
    view = Utils.findRequiredView(source, R.id.rlyt_libao, "field 'rlytLibao' and method 'onViewClicked'");
    target.rlytLibao = Utils.castView(view, R.id.rlyt_libao, "field 'rlytLibao'", RelativeLayout.class);
    viewRlytLibao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivXiaoxi = Utils.findRequiredViewAsType(source, R.id.iv_xiaoxi, "field 'ivXiaoxi'", ImageView.class);
    target.tvXiaoxiNum = Utils.findRequiredViewAsType(source, R.id.tv_xiaoxi_num, "field 'tvXiaoxiNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlyt_xiaoxi, "field 'rlytXiaoxi' and method 'onViewClicked'");
    target.rlytXiaoxi = Utils.castView(view, R.id.rlyt_xiaoxi, "field 'rlytXiaoxi'", RelativeLayout.class);
    viewRlytXiaoxi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivLuntan = Utils.findRequiredViewAsType(source, R.id.iv_luntan, "field 'ivLuntan'", ImageView.class);
    target.tvLuntanNum = Utils.findRequiredViewAsType(source, R.id.tv_luntan_num, "field 'tvLuntanNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlyt_luntan, "field 'rlytLuntan' and method 'onViewClicked'");
    target.rlytLuntan = Utils.castView(view, R.id.rlyt_luntan, "field 'rlytLuntan'", RelativeLayout.class);
    viewRlytLuntan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivYingyong = Utils.findRequiredViewAsType(source, R.id.iv_yingyong, "field 'ivYingyong'", ImageView.class);
    target.tvYingyongNum = Utils.findRequiredViewAsType(source, R.id.tv_yingyong_num, "field 'tvYingyongNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlyt_yingyong, "field 'rlytYingyong' and method 'onViewClicked'");
    target.rlytYingyong = Utils.castView(view, R.id.rlyt_yingyong, "field 'rlytYingyong'", RelativeLayout.class);
    viewRlytYingyong = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivCaogao = Utils.findRequiredViewAsType(source, R.id.iv_caogao, "field 'ivCaogao'", ImageView.class);
    target.tvCaogaoNum = Utils.findRequiredViewAsType(source, R.id.tv_caogao_num, "field 'tvCaogaoNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlyt_caogao, "field 'rlytCaogao' and method 'onViewClicked'");
    target.rlytCaogao = Utils.castView(view, R.id.rlyt_caogao, "field 'rlytCaogao'", RelativeLayout.class);
    viewRlytCaogao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivFankui = Utils.findRequiredViewAsType(source, R.id.iv_fankui, "field 'ivFankui'", ImageView.class);
    target.tvFankuiNum = Utils.findRequiredViewAsType(source, R.id.tv_fankui_num, "field 'tvFankuiNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlyt_fankui, "field 'rlytFankui' and method 'onViewClicked'");
    target.rlytFankui = Utils.castView(view, R.id.rlyt_fankui, "field 'rlytFankui'", RelativeLayout.class);
    viewRlytFankui = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivGuanyv = Utils.findRequiredViewAsType(source, R.id.iv_guanyv, "field 'ivGuanyv'", ImageView.class);
    target.tvGuanyvNum = Utils.findRequiredViewAsType(source, R.id.tv_guanyv_num, "field 'tvGuanyvNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlyt_guanyv, "field 'rlytGuanyv' and method 'onViewClicked'");
    target.rlytGuanyv = Utils.castView(view, R.id.rlyt_guanyv, "field 'rlytGuanyv'", RelativeLayout.class);
    viewRlytGuanyv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The rlytShezhi row binds only an icon and its row layout, with no count text field.
    target.ivShezhi = Utils.findRequiredViewAsType(source, R.id.iv_shezhi, "field 'ivShezhi'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlyt_shezhi, "field 'rlytShezhi' and method 'onViewClicked'");
    target.rlytShezhi = Utils.castView(view, R.id.rlyt_shezhi, "field 'rlytShezhi'", RelativeLayout.class);
    viewRlytShezhi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rlytUser and tvGoLogin are bound last, out of step with the field order above. Each lookup
    // is independent, so the order only decides which missing id is reported first.
    view = Utils.findRequiredView(source, R.id.rlyt_user, "field 'rlytUser' and method 'onViewClicked'");
    target.rlytUser = Utils.castView(view, R.id.rlyt_user, "field 'rlytUser'", RelativeLayout.class);
    viewRlytUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvGoLogin is a clickable text view routed to the same handler as the rows.
    view = Utils.findRequiredView(source, R.id.tv_go_login, "field 'tvGoLogin' and method 'onViewClicked'");
    target.tvGoLogin = Utils.castView(view, R.id.tv_go_login, "field 'tvGoLogin'", TextView.class);
    viewTvGoLogin = view;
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
    // A repeated unbind finds target already null and throws here, rather than calling
    // setOnClickListener on the nulled view references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All 36 fields are nulled, so the fragment no longer references these views once unbind
    // returns.
    target.ivAvatar = null;
    target.tvNick = null;
    target.llytShoucang = null;
    target.llytLoginQq = null;
    target.llytGuanzhu = null;
    target.llytLoginWechat = null;
    target.llytFensi = null;
    target.llytLoginPhone = null;
    target.tvCollectNum = null;
    target.tvFocusNum = null;
    target.tvFansNum = null;
    target.ivLibao = null;
    target.tvLibaoNum = null;
    target.rlytLibao = null;
    target.ivXiaoxi = null;
    target.tvXiaoxiNum = null;
    target.rlytXiaoxi = null;
    target.ivLuntan = null;
    target.tvLuntanNum = null;
    target.rlytLuntan = null;
    target.ivYingyong = null;
    target.tvYingyongNum = null;
    target.rlytYingyong = null;
    target.ivCaogao = null;
    target.tvCaogaoNum = null;
    target.rlytCaogao = null;
    target.ivFankui = null;
    target.tvFankuiNum = null;
    target.rlytFankui = null;
    target.ivGuanyv = null;
    target.tvGuanyvNum = null;
    target.rlytGuanyv = null;
    target.ivShezhi = null;
    target.rlytShezhi = null;
    target.rlytUser = null;
    target.tvGoLogin = null;

    // Listeners are removed here, after the target's fields are gone, through the binding's own
    // references. Each listener captured the target, so leaving one in place would keep the
    // fragment reachable from that view.
    viewRlytUser.setOnClickListener(null);
    viewRlytUser = null;
    viewTvGoLogin.setOnClickListener(null);
    viewTvGoLogin = null;
    viewTvNick.setOnClickListener(null);
    viewTvNick = null;
    viewLlytShoucang.setOnClickListener(null);
    viewLlytShoucang = null;
    viewLlytLoginQq.setOnClickListener(null);
    viewLlytLoginQq = null;
    viewLlytGuanzhu.setOnClickListener(null);
    viewLlytGuanzhu = null;
    viewLlytLoginWechat.setOnClickListener(null);
    viewLlytLoginWechat = null;
    viewLlytFensi.setOnClickListener(null);
    viewLlytFensi = null;
    viewLlytLoginPhone.setOnClickListener(null);
    viewLlytLoginPhone = null;
    viewRlytLibao.setOnClickListener(null);
    viewRlytLibao = null;
    viewRlytXiaoxi.setOnClickListener(null);
    viewRlytXiaoxi = null;
    viewRlytLuntan.setOnClickListener(null);
    viewRlytLuntan = null;
    viewRlytYingyong.setOnClickListener(null);
    viewRlytYingyong = null;
    viewRlytCaogao.setOnClickListener(null);
    viewRlytCaogao = null;
    viewRlytFankui.setOnClickListener(null);
    viewRlytFankui = null;
    viewRlytGuanyv.setOnClickListener(null);
    viewRlytGuanyv = null;
    viewRlytShezhi.setOnClickListener(null);
    viewRlytShezhi = null;

    // This is cleared last, so the guard above trips only once unbind has finished.
    this.target = null;
  }
}
