/*
 * Binds fifteen views of a profile-editing layout onto an EditInfoActivity, including a
 * RoundImageView avatar, and wires seven of them (the back button, the avatar, nick, sex, birthday
 * and location rows, and tvRight) to the activity's onViewClicked. The constructor looks
 * everything up once, on the UI thread, and throws at the first id that is missing or holds an
 * unexpected type. unbind then nulls all fifteen fields, removes the seven listeners and clears
 * the target; a second unbind throws.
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
import com.quatalio.gamebox.widget.RoundImageView;

public class EditInfoActivity_ViewBinding<T extends EditInfoActivity> implements Unbinder {
  /**
   * Null after unbind; that state is what makes a repeated unbind throw.
   */
  protected T target;
  /**
   * These seven references exist only so unbind can remove the listeners from the clickable views.
   */
  private View viewBack;
  private View viewLlytAvatar;
  private View viewLlytNick;
  private View viewLlytSex;
  private View viewLlytBirthday;
  private View viewLlytLocation;
  private View viewTvRight;

  @UiThread
  public EditInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // If back is missing, findRequiredView throws with this description, and castView throws if
    // the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    // Debounced, so a rapid second tap is dropped; the same onViewClicked gets every tap and must
    // branch on the view it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.navLayout = Utils.findRequiredViewAsType(source, R.id.nav_layout, "field 'navLayout'", RelativeLayout.class);
    // findRequiredViewAsType casts to the class given, so iv_avatar must be a RoundImageView or a
    // subclass of it; a plain ImageView there throws.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", RoundImageView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    // These four text views get no listener; taps are taken by the llyt rows bound below.
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    // Each row is stored as a LinearLayout and made clickable from the same lookup, so the cast
    // and the listener refer to one view.
    view = Utils.findRequiredView(source, R.id.llyt_avatar, "field 'llytAvatar' and method 'onViewClicked'");
    target.llytAvatar = Utils.castView(view, R.id.llyt_avatar, "field 'llytAvatar'", LinearLayout.class);
    viewLlytAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llyt_nick, "field 'llytNick' and method 'onViewClicked'");
    target.llytNick = Utils.castView(view, R.id.llyt_nick, "field 'llytNick'", LinearLayout.class);
    viewLlytNick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llyt_sex, "field 'llytSex' and method 'onViewClicked'");
    target.llytSex = Utils.castView(view, R.id.llyt_sex, "field 'llytSex'", LinearLayout.class);
    viewLlytSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llyt_birthday, "field 'llytBirthday' and method 'onViewClicked'");
    target.llytBirthday = Utils.castView(view, R.id.llyt_birthday, "field 'llytBirthday'", LinearLayout.class);
    viewLlytBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llyt_location, "field 'llytLocation' and method 'onViewClicked'");
    target.llytLocation = Utils.castView(view, R.id.llyt_location, "field 'llytLocation'", LinearLayout.class);
    viewLlytLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // tvRight is a click source here, so it is found with findRequiredView and then cast, rather
    // than looked up by type alone.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    viewTvRight = view;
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
    // Rejects a second unbind, since this.target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All fifteen fields are cleared before the listeners are removed; the order between these two
    // groups does not matter.
    target.back = null;
    target.navLayout = null;
    target.ivAvatar = null;
    target.ivRight = null;
    target.tvNick = null;
    target.tvSex = null;
    target.tvBirthday = null;
    target.tvLocation = null;
    target.llytAvatar = null;
    target.llytNick = null;
    target.llytSex = null;
    target.llytBirthday = null;
    target.llytLocation = null;
    target.tvTitle = null;
    target.tvRight = null;

    // Each listener captured target, so removing it ends the views' hold on the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewLlytAvatar.setOnClickListener(null);
    viewLlytAvatar = null;
    viewLlytNick.setOnClickListener(null);
    viewLlytNick = null;
    viewLlytSex.setOnClickListener(null);
    viewLlytSex = null;
    viewLlytBirthday.setOnClickListener(null);
    viewLlytBirthday = null;
    viewLlytLocation.setOnClickListener(null);
    viewLlytLocation = null;
    viewTvRight.setOnClickListener(null);
    viewTvRight = null;

    // Cleared last, marking the binding as spent.
    this.target = null;
  }
}
