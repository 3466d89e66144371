/*
 * Connects the post row's layout to the fields of CommutySelectViewHolder in the Butter Knife
 * style. The constructor finds sixteen required views and stores them: the post text, three image
 * rows holding one, two or three square images, title, author name, avatar, the two counters and
 * the forum label. unbind nulls every field and then the target. The ids and fields listed here
 * have to match the @BindView annotations on the holder, or a lookup fails when a row is created.
 */
package com.quatalio.gamebox.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quatalio.gamebox.R;
import com.quatalio.gamebox.widget.RoundImageView;
import com.quatalio.gamebox.widget.SquareImageView;
import com.shuyu.textutillib.RichTextView;

public class CommutyAdapter$CommutySelectViewHolder_ViewBinding<T extends CommutyAdapter.CommutySelectViewHolder> implements Unbinder {

    /**
     * Holds the view holder whose fields were filled, and is cleared by unbind.
     */
    protected T target;

    @UiThread
    public CommutyAdapter$CommutySelectViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Every lookup is required, so the row layout must contain all sixteen ids. A missing one
        // or a wrong view class throws while the holder is being built.
        target.comment_txt = Utils.findRequiredViewAsType(source, R.id.comment_txt, "field 'comment_txt'", RichTextView.class);
        // The field and the id are spelled differently here (llyt3 against llyt_3), and the same
        // holds for the other two image rows.
        target.llyt3 = Utils.findRequiredViewAsType(source, R.id.llyt_3, "field 'llyt3'", LinearLayout.class);
        target.iv_3_1 = Utils.findRequiredViewAsType(source, R.id.iv_3_1, "field 'iv_3_1'", SquareImageView.class);
        target.iv_3_2 = Utils.findRequiredViewAsType(source, R.id.iv_3_2, "field 'iv_3_2'", SquareImageView.class);
        target.iv_3_3 = Utils.findRequiredViewAsType(source, R.id.iv_3_3, "field 'iv_3_3'", SquareImageView.class);
        target.llyt2 = Utils.findRequiredViewAsType(source, R.id.llyt_2, "field 'llyt2'", LinearLayout.class);
        target.iv_2_1 = Utils.findRequiredViewAsType(source, R.id.iv_2_1, "field 'iv_2_1'", SquareImageView.class);
        target.iv_2_2 = Utils.findRequiredViewAsType(source, R.id.iv_2_2, "field 'iv_2_2'", SquareImageView.class);
        target.llyt1 = Utils.findRequiredViewAsType(source, R.id.llyt_1, "field 'llyt1'", LinearLayout.class);
        target.iv_1_1 = Utils.findRequiredViewAsType(source, R.id.iv_1_1, "field 'iv_1_1'", SquareImageView.class);
        target.commuty_mg_name = Utils.findRequiredViewAsType(source, R.id.commuty_mg_name, "field 'commuty_mg_name'", TextView.class);
        target.iv_name = Utils.findRequiredViewAsType(source, R.id.iv_name, "field 'iv_name'", TextView.class);
        target.iv_avator = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'iv_avator'", RoundImageView.class);
        target.comment_numb = Utils.findRequiredViewAsType(source, R.id.comment_numb, "field 'comment_numb'", TextView.class);
        // The browse_numb field is bound to the view with id zan_numb. The adapter writes the view
        // count into it.
        target.browse_numb = Utils.findRequiredViewAsType(source, R.id.zan_numb, "field 'browse_numb'", TextView.class);
        target.forum_name = Utils.findRequiredViewAsType(source, R.id.forum_name, "field 'forum_name'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind once the target has been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.comment_txt = null;
        target.llyt3 = null;
        target.iv_3_1 = null;
        target.iv_3_2 = null;
        target.iv_3_3 = null;
        target.llyt2 = null;
        target.iv_2_1 = null;
        target.iv_2_2 = null;
        target.llyt1 = null;
        target.iv_1_1 = null;
        target.commuty_mg_name = null;
        target.iv_name = null;
        target.iv_avator = null;
        target.comment_numb = null;
        target.browse_numb = null;
        target.forum_name = null;

        // The target is cleared last, after its fields, so a later unbind call reaches the guard
        // above.
        this.target = null;
    }
}
