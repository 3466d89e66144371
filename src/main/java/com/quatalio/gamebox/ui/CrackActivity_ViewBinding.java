package com.quatalio.gamebox.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.aspsine.irecyclerview.IRecyclerView;

import com.quatalio.gamebox.R;

/**
 * Binds CrackActivity's fields and three clickable views; all three clicks go to onViewClicked
 * with the clicked view.
 */
public class CrackActivity_ViewBinding<T extends CrackActivity> implements Unbinder {
  protected T target;
  private View viewBack;
  private View viewHomeDownload;
  private View viewSearchUpdateAgain;

  @UiThread
  public CrackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the field if the layout lacks that id, so
    // the layout and the fields must change together.
    target.recomment_list = Utils.findRequiredViewAsType(source, R.id.listview, "field 'recomment_list'", IRecyclerView.class);
    target.load_failure = Utils.findRequiredViewAsType(source, R.id.faile, "field 'load_failure'", LinearLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.search_update_again, "field 'search_update_again' and method 'onViewClicked'");
    target.search_update_again = Utils.castView(view, R.id.search_update_again, "field 'search_update_again'", TextView.class);
    viewSearchUpdateAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.down_number = Utils.findRequiredViewAsType(source, R.id.down_number, "field 'down_number'", TextView.class);
    // back and home_download have no field; their views are kept only to clear the listeners in
    // unbind.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_download, "method 'onViewClicked'");
    viewHomeDownload = view;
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
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recomment_list = null;
    target.load_failure = null;
    target.loading = null;
    target.search_update_again = null;
    target.tvTitle = null;
    target.down_number = null;

    // Without these nulls, the listeners would keep target reachable from the views after unbind.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewHomeDownload.setOnClickListener(null);
    viewHomeDownload = null;
    viewSearchUpdateAgain.setOnClickListener(null);
    viewSearchUpdateAgain = null;

    this.target = null;
  }
}
