/*
 * Binds WriteCommentActivity's views. The constructor looks up the rating bar and comment box and
 * fills the activity's fields, then attaches debouncing click listeners to the back, release and
 * default-point views, and every one of them forwards to viewOnclick. unbind reverses this by
 * clearing the fields and listeners, and it may run only once per binding.
 */
package com.quatalio.gamebox.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatalio.gamebox.R;

public class WriteCommentActivity_ViewBinding<T extends WriteCommentActivity> implements Unbinder {
    protected T target;

    /**
     * The three clicked views are kept here so unbind can detach their listeners.
     */
    private View view2131689655;

    private View view2131689894;

    private View view2131689895;

    @UiThread
    public WriteCommentActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The required lookups fail when a view is missing or has the wrong type, so the layout
        // must contain every listed id.
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rb, "field 'ratingBar'", RatingBar.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.write_comment_et, "field 'editText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'viewOnclick'");
        view2131689655 = view;
        // DebouncingOnClickListener drops clicks that follow too quickly, which keeps a fast
        // double tap on release from sending two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewOnclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.release, "method 'viewOnclick'");
        view2131689894 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewOnclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.default_point, "method 'viewOnclick'");
        view2131689895 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewOnclick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call throws instead of touching
        // cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields lets the activity be collected without holding its old views.
        target.ratingBar = null;
        target.editText = null;

        view2131689655.setOnClickListener(null);
        view2131689655 = null;
        view2131689894.setOnClickListener(null);
        view2131689894 = null;
        view2131689895.setOnClickListener(null);
        view2131689895 = null;

        this.target = null;
    }
}
