/*
 * Connects a GiftActivity's views to its fields and its click handling, and undoes that on unbind.
 * The constructor finds the title, list, loading panel, failure panel, retry text and gift image
 * in the inflated source view and stores them on the target. It also routes clicks on the retry
 * text, the gift image and the back control to the target's single onViewClicked method. The three
 * clicked views are also kept in private fields so that unbind can detach their listeners later.
 */
package com.quatalio.gamebox.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.aspsine.irecyclerview.IRecyclerView;

import com.quatalio.gamebox.R;

/**
 * T may be GiftActivity or any subclass of it, and the binding writes that object's fields
 * directly.
 */
public class GiftActivity_ViewBinding<T extends GiftActivity> implements Unbinder {
  protected T target;
  /**
   * The back control gets a listener but no field on the target, so this reference is the only
   * handle unbind has on it.
   */
  private View viewBack;
  private View viewSearchUpdateAgain;
  private View viewGift;

  @UiThread
  public GiftActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // If the id is missing, or the view is not of the class given, the call throws, and the quoted
    // description names the field in the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", IRecyclerView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LinearLayout.class);
    target.load_failure = Utils.findRequiredViewAsType(source, R.id.faile, "field 'load_failure'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.search_update_again, "field 'search_update_again' and method 'onViewClicked'");
    target.search_update_again = Utils.castView(view, R.id.search_update_again, "field 'search_update_again'", TextView.class);
    viewSearchUpdateAgain = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one is released, so
    // a fast double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gift, "field 'ivGift' and method 'onViewClicked'");
    target.ivGift = Utils.castView(view, R.id.gift, "field 'ivGift'", ImageView.class);
    viewGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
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
    // The last step below sets target to null, so a second call to unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.listview = null;
    target.loading = null;
    target.load_failure = null;
    target.search_update_again = null;
    target.ivGift = null;

    // Removing the listeners stops these views from holding the anonymous classes, which keep a
    // reference to the target.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSearchUpdateAgain.setOnClickListener(null);
    viewSearchUpdateAgain = null;
    viewGift.setOnClickListener(null);
    viewGift = null;

    this.target = null;
  }
}
