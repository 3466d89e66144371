/*
 * Binds eight views of the activity's layout into its fields and routes clicks on four of them
 * (ivBack, tvWeb, tvQQ and llyytCheckUpdate) to one onViewClicked handler that receives the
 * clicked view. Each clickable view is held both in the target's field and in this binding,
 * because unbind nulls the target's fields before it detaches the listeners. Lookups throw on a
 * missing id or a wrong view type, and unbind throws if called a second time.
 */
package com.quatalio.gamebox.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatalio.gamebox.R;

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
  protected T target;
  /**
   * These are the binding's own references to the four clickable views, kept only so unbind can
   * remove their listeners.
   */
  private View viewIvBack;
  private View viewLlyytCheckUpdate;
  private View viewTvWeb;
  private View viewTvQq;

  @UiThread
  public AboutActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // The same handler serves all four clickable views, so it must branch on the view it is given.
    // A second tap before the main thread re-enables debounced clicks is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_web, "field 'tvWeb' and method 'onViewClicked'");
    target.tvWeb = Utils.castView(view, R.id.tv_web, "field 'tvWeb'", TextView.class);
    viewTvWeb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // viewTvQq holds the same view that is cast into the target's tvQQ field.
    view = Utils.findRequiredView(source, R.id.tv_qq, "field 'tvQQ' and method 'onViewClicked'");
    target.tvQQ = Utils.castView(view, R.id.tv_qq, "field 'tvQQ'", TextView.class);
    viewTvQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ivHasUpdate and the other fields without listeners need no binding-side reference, since
    // unbind only has to null them.
    target.ivHasUpdate = Utils.findRequiredViewAsType(source, R.id.iv_hasUpdate, "field 'ivHasUpdate'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.llyyt_check_update, "field 'llyytCheckUpdate' and method 'onViewClicked'");
    target.llyytCheckUpdate = Utils.castView(view, R.id.llyyt_check_update, "field 'llyytCheckUpdate'", LinearLayout.class);
    viewLlyytCheckUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", ImageView.class);
    target.rlytUser = Utils.findRequiredViewAsType(source, R.id.rlyt_user, "field 'rlytUser'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This guard keeps a repeated unbind from calling setOnClickListener on references the first
    // call already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvVersion = null;
    target.tvWeb = null;
    target.tvQQ = null;
    target.ivHasUpdate = null;
    target.llyytCheckUpdate = null;
    target.code = null;
    target.rlytUser = null;

    // Listeners come off after the fields are nulled, using the binding's references, so the views
    // stop holding callbacks that capture the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewLlyytCheckUpdate.setOnClickListener(null);
    viewLlyytCheckUpdate = null;
    viewTvWeb.setOnClickListener(null);
    viewTvWeb = null;
    viewTvQq.setOnClickListener(null);
    viewTvQq = null;

    this.target = null;
  }
}
