package com.quatalio.gamebox.ui.me;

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

public class MsgSysActivity_ViewBinding<T extends MsgSysActivity> implements Unbinder {
  protected T target;
  private View viewBack;

  @UiThread
  public MsgSysActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.navLayout = Utils.findRequiredViewAsType(source, R.id.nav_layout, "field 'navLayout'", RelativeLayout.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.searchLoad = Utils.findRequiredViewAsType(source, R.id.search_load, "field 'searchLoad'", LinearLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LinearLayout.class);
    target.faile = Utils.findRequiredViewAsType(source, R.id.faile, "field 'faile'", LinearLayout.class);
    target.searchUpdateAgain = Utils.findRequiredViewAsType(source, R.id.search_update_again, "field 'searchUpdateAgain'", TextView.class);
    target.llytEmpty = Utils.findRequiredViewAsType(source, R.id.llyt_empty, "field 'llytEmpty'", LinearLayout.class);
    target.iRecyclerView = Utils.findRequiredViewAsType(source, R.id.iRecyclerView, "field 'iRecyclerView'", IRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.tvTitle = null;
    target.navLayout = null;
    target.ivRight = null;
    target.tvRight = null;
    target.searchLoad = null;
    target.loading = null;
    target.faile = null;
    target.searchUpdateAgain = null;
    target.llytEmpty = null;
    target.iRecyclerView = null;

    viewBack.setOnClickListener(null);
    viewBack = null;

    this.target = null;
  }
}
