/*
 * Binds eleven views of the activity's layout into its fields and routes clicks on
 * search_update_again and back to one onViewClicked handler, which receives the clicked view. The
 * constructor runs on the UI thread against a source hierarchy that must contain every id. A
 * missing id or a wrong view type throws and stops the binding partway. unbind clears the fields,
 * then detaches both listeners, then clears the target reference, so a second call throws.
 */
package com.quatalio.gamebox.ui.dynamic;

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
import com.aspsine.irecyclerview.IRecyclerView;

import com.quatalio.gamebox.R;

public class RecentPlayActivity_ViewBinding<T extends RecentPlayActivity> implements Unbinder {
  protected T target;
  private View viewBack;
  private View viewSearchUpdateAgain;

  @UiThread
  public RecentPlayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // search_update_again gets both a field and a listener, so the found view is also kept in
    // viewSearchUpdateAgain for unbind to detach later.
    view = Utils.findRequiredView(source, R.id.search_update_again, "field 'search_update_again' and method 'onViewClicked'");
    target.search_update_again = Utils.castView(view, R.id.search_update_again, "field 'search_update_again'", TextView.class);
    viewSearchUpdateAgain = view;
    // A tap that arrives before the main thread re-enables debounced clicks is ignored, so a
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.navLayout = Utils.findRequiredViewAsType(source, R.id.nav_layout, "field 'navLayout'", RelativeLayout.class);
    target.game_list = Utils.findRequiredViewAsType(source, R.id.game_list, "field 'game_list'", IRecyclerView.class);
    // loadFailure and load_failure come from two different ids, load_failure and faile, so they
    // refer to two separate views. Keep each field matched to its own id.
    target.loadFailure = Utils.findRequiredViewAsType(source, R.id.load_failure, "field 'loadFailure'", LinearLayout.class);
    target.load_failure = Utils.findRequiredViewAsType(source, R.id.faile, "field 'load_failure'", LinearLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LinearLayout.class);
    target.searchLoad = Utils.findRequiredViewAsType(source, R.id.search_load, "field 'searchLoad'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target reference is null only after a finished unbind, so this rejects a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.search_update_again = null;
    target.back = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.tvRight = null;
    target.navLayout = null;
    target.game_list = null;
    target.loadFailure = null;
    target.load_failure = null;
    target.loading = null;
    target.searchLoad = null;

    // Detaching order does not matter, because each statement removes only its own view's listener
    // before dropping this binding's reference.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSearchUpdateAgain.setOnClickListener(null);
    viewSearchUpdateAgain = null;

    this.target = null;
  }
}
