/*
 * Binds three text views, tv_camera, tv_album and tv_cancel, onto the fields of a DialogChoosePic
 * and sends a tap on any of them to its onViewClicked. The constructor throws at once if any of
 * them is missing or is not a TextView. unbind clears the fields and the listeners and may be
 * called just once.
 */
package com.quatalio.gamebox.ui.me.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatalio.gamebox.R;

public class DialogChoosePic_ViewBinding<T extends DialogChoosePic> implements Unbinder {
  /**
   * Cleared by unbind and checked at its start to refuse a repeat call.
   */
  protected T target;
  /**
   * Kept only so unbind can detach listeners; unbind clears them in a different order from the
   * binding order, which is harmless because each one is independent.
   */
  private View viewTvAlbum;
  private View viewTvCamera;
  private View viewTvCancel;

  @UiThread
  public DialogChoosePic_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_camera, "field 'tvCamera' and method 'onViewClicked'");
    target.tvCamera = Utils.castView(view, R.id.tv_camera, "field 'tvCamera'", TextView.class);
    viewTvCamera = view;
    // All three listeners forward to the same onViewClicked, so it must branch on the view it
    // receives; the debouncing base drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_album, "field 'tvAlbum' and method 'onViewClicked'");
    target.tvAlbum = Utils.castView(view, R.id.tv_album, "field 'tvAlbum'", TextView.class);
    viewTvAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    viewTvCancel = view;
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
    // A second call throws here, because the first call ends by nulling this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCamera = null;
    target.tvAlbum = null;
    target.tvCancel = null;

    // Detaching releases the anonymous listeners that hold the captured target.
    viewTvAlbum.setOnClickListener(null);
    viewTvAlbum = null;
    viewTvCamera.setOnClickListener(null);
    viewTvCamera = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;

    this.target = null;
  }
}
