/*
 * Binds six views of the activity's layout into its fields, including a PagerSlidingTabStrip and a
 * ViewPager, and sends clicks on tvRight and back to one onViewClicked handler with the clicked
 * view. The constructor must run on the UI thread and throws if an id is missing or a view has the
 * wrong type. unbind nulls the fields, detaches both listeners through this binding's references
 * and clears the target, so it can run only once.
 */
package com.quatalio.gamebox.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatalio.gamebox.R;
import com.quatalio.gamebox.widget.PagerSlidingTabStrip;

public class CollectActivity_ViewBinding<T extends CollectActivity> implements Unbinder {
  protected T target;
  private View viewBack;
  private View viewTvRight;

  @UiThread
  public CollectActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    // The view is looked up once, cast into the field and kept here, so unbind can detach its
    // listener after the field is cleared.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    viewTvRight = view;
    // The debouncing listener forwards the clicked view and ignores a second tap that lands before
    // the main thread re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", PagerSlidingTabStrip.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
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
    // A second call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.ivRight = null;
    target.tvRight = null;
    target.tabLayout = null;
    target.viewpager = null;
    target.back = null;

    // Removing each listener drops the callback that captured the activity from the view.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewTvRight.setOnClickListener(null);
    viewTvRight = null;

    this.target = null;
  }
}
