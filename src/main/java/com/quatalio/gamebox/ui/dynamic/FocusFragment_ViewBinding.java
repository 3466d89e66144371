/*
 * Connects a FocusFragment's list, swipe-refresh container, loading panel, failure panel, empty
 * panel, login-needed panel and two action texts to its fields. Clicks on the go-focus text, the
 * go-login text and the retry view all go to the target's single onViewClicked. Those three
 * clicked views are stored here so that unbind can detach their listeners. unbind also nulls the
 * eight fields and then drops the target, after which a repeat call fails.
 */
package com.quatalio.gamebox.ui.dynamic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.ISwipeRefreshLayout;

import com.quatalio.gamebox.R;

public class FocusFragment_ViewBinding<T extends FocusFragment> implements Unbinder {
  protected T target;
  /**
   * The retry view has no target field, so this is the only reference unbind can use for it.
   */
  private View viewSearchUpdateAgain;
  /**
   * viewTvGoLogin and viewTvGoFocus duplicate the target's tvGoLogin and tvGoFocus. They are kept
   * here so that the listeners can still be detached after those fields are nulled.
   */
  private View viewTvGoLogin;
  private View viewTvGoFocus;

  @UiThread
  public FocusFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.iRecyclerView = Utils.findRequiredViewAsType(source, R.id.iRecyclerView, "field 'iRecyclerView'", IRecyclerView.class);
    // The swipe-refresh container must be an ISwipeRefreshLayout, otherwise the lookup throws.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", ISwipeRefreshLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LinearLayout.class);
    target.load_failure = Utils.findRequiredViewAsType(source, R.id.faile, "field 'load_failure'", LinearLayout.class);
    target.llytEmpty = Utils.findRequiredViewAsType(source, R.id.llyt_empty, "field 'llytEmpty'", LinearLayout.class);
    // The login-needed panel is bound as a field only. Its go-login text carries the click.
    target.llytNeedLogin = Utils.findRequiredViewAsType(source, R.id.llyt_need_login, "field 'llytNeedLogin'", LinearLayout.class);
    // Both a field and a click source. A missing id, or a view that is not a TextView, throws with
    // this description.
    view = Utils.findRequiredView(source, R.id.tv_go_focus, "field 'tvGoFocus' and method 'onViewClicked'");
    target.tvGoFocus = Utils.castView(view, R.id.tv_go_focus, "field 'tvGoFocus'", TextView.class);
    viewTvGoFocus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_login, "field 'tvGoLogin' and method 'onViewClicked'");
    target.tvGoLogin = Utils.castView(view, R.id.tv_go_login, "field 'tvGoLogin'", TextView.class);
    viewTvGoLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The retry view is bound for its click only. The description names just the method.
    view = Utils.findRequiredView(source, R.id.search_update_again, "method 'onViewClicked'");
    viewSearchUpdateAgain = view;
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
    // Fails on a second call, because target is set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.loading = null;
    target.load_failure = null;
    target.llytEmpty = null;
    target.llytNeedLogin = null;
    target.tvGoFocus = null;
    target.tvGoLogin = null;

    // The target's fields are already null, so the listeners are cleared through the three stored
    // references.
    viewSearchUpdateAgain.setOnClickListener(null);
    viewSearchUpdateAgain = null;
    viewTvGoLogin.setOnClickListener(null);
    viewTvGoLogin = null;
    viewTvGoFocus.setOnClickListener(null);
    viewTvGoFocus = null;

    this.target = null;
  }
}
