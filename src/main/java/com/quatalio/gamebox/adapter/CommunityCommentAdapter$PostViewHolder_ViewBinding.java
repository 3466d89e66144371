/*
 * Fills the twelve view fields of a CommunityCommentAdapter.PostViewHolder from a reply row's view
 * and clears them again on unbind. Each lookup is required, so a missing id or a view of the wrong
 * class makes construction throw. unbind nulls every field and then the target, and a second call
 * throws.
 */
package com.quatalio.gamebox.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quatalio.gamebox.R;
import com.quatalio.gamebox.widget.RoundImageView;
import com.shuyu.textutillib.RichTextView;

public class CommunityCommentAdapter$PostViewHolder_ViewBinding<T extends CommunityCommentAdapter.PostViewHolder> implements Unbinder {
    /**
     * Bound holder; it is null once unbind has run.
     */
    protected T target;

    @UiThread
    public CommunityCommentAdapter$PostViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.comment_txt = Utils.findRequiredViewAsType(source, R.id.comment_txt, "field 'comment_txt'", RichTextView.class);
        target.tv_use_name = Utils.findRequiredViewAsType(source, R.id.tv_use_name, "field 'tv_use_name'", TextView.class);
        target.iv_use_head = Utils.findRequiredViewAsType(source, R.id.iv_use_head, "field 'iv_use_head'", RoundImageView.class);
        target.ll_zan = Utils.findRequiredViewAsType(source, R.id.ll_zan, "field 'll_zan'", LinearLayout.class);
        target.cb_zan = Utils.findRequiredViewAsType(source, R.id.cb_zan, "field 'cb_zan'", ImageView.class);
        target.tv_zan_numb = Utils.findRequiredViewAsType(source, R.id.tv_zan_numb, "field 'tv_zan_numb'", TextView.class);
        target.tv_comment_time = Utils.findRequiredViewAsType(source, R.id.tv_comment_time, "field 'tv_comment_time'", TextView.class);
        target.landlord = Utils.findRequiredViewAsType(source, R.id.landlord, "field 'landlord'", ImageView.class);
        // The field named tv_reply_count is looked up under the iv_name id, the same id its
        // @BindView annotation uses. The layout must therefore give the reply-count text view that
        // id.
        target.tv_reply_count = Utils.findRequiredViewAsType(source, R.id.iv_name, "field 'tv_reply_count'", TextView.class);
        target.tv_delete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tv_delete'", TextView.class);
        target.tv_delete_showdefault = Utils.findRequiredViewAsType(source, R.id.tv_delete_showdefault, "field 'tv_delete_showdefault'", TextView.class);
        target.tv_report = Utils.findRequiredViewAsType(source, R.id.tv_report, "field 'tv_report'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.comment_txt = null;
        target.tv_use_name = null;
        target.iv_use_head = null;
        target.ll_zan = null;
        target.cb_zan = null;
        target.tv_zan_numb = null;
        target.tv_comment_time = null;
        target.landlord = null;
        target.tv_reply_count = null;
        target.tv_delete = null;
        target.tv_delete_showdefault = null;
        target.tv_report = null;

        this.target = null;
    }
}
