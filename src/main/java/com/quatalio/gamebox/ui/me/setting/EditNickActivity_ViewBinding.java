/*
 * Wires an EditNickActivity to its layout: each view in source is looked up by id, cast to its
 * field's type and stored on target. The back, ivDel and tvRight views also get click listeners
 * that all call target.onViewClicked. unbind clears the fields and listeners, and can be called
 * only once.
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

public class EditNickActivity_ViewBinding<T extends EditNickActivity> implements Unbinder {
  protected T target;
  /**
   * The clickable views are also kept here, so unbind can remove their listeners after the
   * target's fields are nulled.
   */
  private View viewBack;
  private View viewIvDel;
  private View viewTvRight;

  @UiThread
  public EditNickActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names the field and method in the error raised when the id is absent from
    // source.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners share onViewClicked, so it must tell the views apart by p0's id.
        target.onViewClicked(p0);
      }
    });
    target.navLayout = Utils.findRequiredViewAsType(source, R.id.nav_layout, "field 'navLayout'", RelativeLayout.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.etNick = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etNick'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_del, "field 'ivDel' and method 'onViewClicked'");
    target.ivDel = Utils.castView(view, R.id.iv_del, "field 'ivDel'", ImageView.class);
    viewIvDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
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
    // target is null only after a previous unbind, so a second call throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.navLayout = null;
    target.ivRight = null;
    target.etNick = null;
    target.ivDel = null;
    target.tvTitle = null;
    target.tvRight = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewIvDel.setOnClickListener(null);
    viewIvDel = null;
    viewTvRight.setOnClickListener(null);
    viewTvRight = null;

    this.target = null;
  }
}
