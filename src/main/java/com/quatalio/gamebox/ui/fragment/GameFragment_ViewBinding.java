/*
 * Binds the eight annotated view fields of GameFragment to views looked up by id in the inflated
 * layout, and sets them back to null when unbind is called.
 */
package com.quatalio.gamebox.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.quatalio.gamebox.R;

public class GameFragment_ViewBinding<T extends GameFragment> implements Unbinder {
  protected T target;

  @UiThread
  public GameFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required, so a missing or wrongly typed view fails here with the field name
    // in the error message.
    target.search_text = Utils.findRequiredViewAsType(source, R.id.home_search, "field 'search_text'", TextView.class);
    target.ranking_search = Utils.findRequiredViewAsType(source, R.id.ranking_search, "field 'ranking_search'", LinearLayout.class);
    target.home_download = Utils.findRequiredViewAsType(source, R.id.home_download, "field 'home_download'", RelativeLayout.class);
    target.down_number = Utils.findRequiredViewAsType(source, R.id.down_number, "field 'down_number'", TextView.class);
    target.homepage_rv = Utils.findRequiredViewAsType(source, R.id.homepage_rv, "field 'homepage_rv'", IRecyclerView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LinearLayout.class);
    target.load_failure = Utils.findRequiredViewAsType(source, R.id.faile, "field 'load_failure'", LinearLayout.class);
    target.search_update_again = Utils.findRequiredViewAsType(source, R.id.search_update_again, "field 'search_update_again'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.search_text = null;
    target.ranking_search = null;
    target.home_download = null;
    target.down_number = null;
    target.homepage_rv = null;
    target.loading = null;
    target.load_failure = null;
    target.search_update_again = null;

    this.target = null;
  }
}
