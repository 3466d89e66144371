/*
 * Binds four views of the activity's layout into its fields and wires two click handlers:
 * btn_commit calls onClickCommit and back calls the target's back method, both with the clicked
 * view. The back view has no field, so only this binding keeps it, for unbind to detach. The
 * constructor throws on a missing id or a wrong view type, and unbind throws if run twice.
 */
package com.quatalio.gamebox.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatalio.gamebox.R;

public class FeedBackActivity_ViewBinding<T extends FeedBackActivity> implements Unbinder {
  protected T target;
  private View viewBtnCommit;
  private View viewBack;

  @UiThread
  public FeedBackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tx_content = Utils.findRequiredViewAsType(source, R.id.tx_content, "field 'tx_content'", EditText.class);
    target.tx_contact = Utils.findRequiredViewAsType(source, R.id.tx_contact, "field 'tx_contact'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The commit button is both a field and a click source, so it is found once, cast, stored in
    // viewBtnCommit and wired.
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btn_commit' and method 'onClickCommit'");
    target.btn_commit = Utils.castView(view, R.id.btn_commit, "field 'btn_commit'", Button.class);
    viewBtnCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCommit(p0);
      }
    });
    // Only the method is bound here, so after construction the view's one reference in this code
    // is viewBack.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tx_content = null;
    target.tx_contact = null;
    target.title = null;
    target.btn_commit = null;

    // Listeners are removed after the fields are nulled, using the binding's references, so
    // neither view keeps a callback holding the activity.
    viewBtnCommit.setOnClickListener(null);
    viewBtnCommit = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    this.target = null;
  }
}
