/*
 * Looks up four views of the fragment's layout into its fields and clears them again in unbind. No
 * click listeners are set, so search_update_again is only a field reference here. A missing id or
 * a mismatched view type throws from the constructor, and a second unbind throws because the
 * target reference is already cleared.
 */
package com.quatalio.gamebox.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.aspsine.irecyclerview.IRecyclerView;

import com.quatalio.gamebox.R;

public class AlbumRankFragment_ViewBinding<T extends AlbumRankFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AlbumRankFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.search_update_again = Utils.findRequiredViewAsType(source, R.id.search_update_again, "field 'search_update_again'", TextView.class);
    target.game_list = Utils.findRequiredViewAsType(source, R.id.game_list, "field 'game_list'", IRecyclerView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LinearLayout.class);
    // The field load_failure is read from the id faile.
    target.load_failure = Utils.findRequiredViewAsType(source, R.id.faile, "field 'load_failure'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.search_update_again = null;
    target.game_list = null;
    target.loading = null;
    target.load_failure = null;

    this.target = null;
  }
}
