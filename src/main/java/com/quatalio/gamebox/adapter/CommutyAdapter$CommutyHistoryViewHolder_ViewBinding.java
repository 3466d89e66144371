/*
 * Connects the forum-history header row's layout to the fields of CommutyHistoryViewHolder in the
 * Butter Knife style. The constructor finds five required views in the inflated row and writes
 * each one into the holder. unbind then nulls those fields and the stored target, so the holder
 * stops referring to the views.
 */
package com.quatalio.gamebox.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quatalio.gamebox.R;
import com.quatalio.gamebox.widget.GrapeGridview;
import com.quatalio.gamebox.widget.LimitLineWrapLayout;

public class CommutyAdapter$CommutyHistoryViewHolder_ViewBinding<T extends CommutyAdapter.CommutyHistoryViewHolder> implements Unbinder {

    /**
     * Remains non-null from construction until unbind, and unbind uses null as its "already
     * cleared" marker.
     */
    protected T target;

    @UiThread
    public CommutyAdapter$CommutyHistoryViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view is not of
        // the given class. The quoted string names the field in that error.
        target.more_game = Utils.findRequiredViewAsType(source, R.id.more_game, "field 'more_game'", RelativeLayout.class);
        target.commuty_forum_history = Utils.findRequiredViewAsType(source, R.id.commuty_forum_history, "field 'commuty_forum_history'", LimitLineWrapLayout.class);
        target.commuty_gridview = Utils.findRequiredViewAsType(source, R.id.commuty_gridview, "field 'commuty_gridview'", GrapeGridview.class);
        target.histroy_ll = Utils.findRequiredViewAsType(source, R.id.histroy_ll, "field 'histroy_ll'", LinearLayout.class);
        target.more_recomment = Utils.findRequiredViewAsType(source, R.id.more_recomment, "field 'more_recomment'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call to unbind fails here rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.more_game = null;
        target.commuty_forum_history = null;
        target.commuty_gridview = null;
        target.histroy_ll = null;
        target.more_recomment = null;

        this.target = null;
    }
}
