/*
 * Connects each view field of a CommunityCommentAdapter.HeadViewHolder to the view with the
 * matching id inside the row's item view, and clears those fields again later. The constructor
 * looks up sixteen views in source and writes them straight into the target's package-visible
 * fields. unbind nulls the same sixteen fields and then drops the target. Construction must happen
 * before any of the holder's fields are read, and unbind may run only once per binding.
 */
package com.quatalio.gamebox.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quatalio.gamebox.R;
import com.quatalio.gamebox.widget.RoundImageView;
import com.shuyu.textutillib.RichTextView;

public class CommunityCommentAdapter$HeadViewHolder_ViewBinding<T extends CommunityCommentAdapter.HeadViewHolder> implements Unbinder {
    /**
     * Holder whose fields were filled. unbind sets it to null, which is how a second unbind is
     * detected.
     */
    protected T target;

    @UiThread
    public CommunityCommentAdapter$HeadViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Every lookup is required. findRequiredViewAsType fails with an exception naming the
        // field when the id is absent from source or the view is not of the given class, so a
        // layout missing any of these ids cannot be bound.
        target.richTextView = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'richTextView'", RichTextView.class);
        target.im_first = Utils.findRequiredViewAsType(source, R.id.im_first, "field 'im_first'", RoundImageView.class);
        target.im_sencond = Utils.findRequiredViewAsType(source, R.id.im_sencond, "field 'im_sencond'", RoundImageView.class);
        target.im_third = Utils.findRequiredViewAsType(source, R.id.im_third, "field 'im_third'", RoundImageView.class);
        target.im_four = Utils.findRequiredViewAsType(source, R.id.im_four, "field 'im_four'", RoundImageView.class);
        target.im_five = Utils.findRequiredViewAsType(source, R.id.im_five, "field 'im_five'", RoundImageView.class);
        target.tv_zan_numb = Utils.findRequiredViewAsType(source, R.id.tv_zan_numb, "field 'tv_zan_numb'", TextView.class);
        target.tv_report_or_cancle = Utils.findRequiredViewAsType(source, R.id.tv_report_or_cancle, "field 'tv_report_or_cancle'", TextView.class);
        target.ll_zan_comment = Utils.findRequiredViewAsType(source, R.id.ll_zan_comment, "field 'll_zan_comment'", LinearLayout.class);
        target.cb_zan_comment = Utils.findRequiredViewAsType(source, R.id.cb_zan_comment, "field 'cb_zan_comment'", ImageView.class);
        target.tv_zan_numb_comment = Utils.findRequiredViewAsType(source, R.id.tv_zan_numb_comment, "field 'tv_zan_numb_comment'", TextView.class);
        target.follow = Utils.findRequiredViewAsType(source, R.id.follow, "field 'follow'", TextView.class);
        target.iv_use_head = Utils.findRequiredViewAsType(source, R.id.iv_use_head, "field 'iv_use_head'", RoundImageView.class);
        target.tv_use_name = Utils.findRequiredViewAsType(source, R.id.tv_use_name, "field 'tv_use_name'", TextView.class);
        target.tv_use_time = Utils.findRequiredViewAsType(source, R.id.tv_use_time, "field 'tv_use_time'", TextView.class);
        target.imags = Utils.findRequiredViewAsType(source, R.id.imags, "field 'imags'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.richTextView = null;
        target.im_first = null;
        target.im_sencond = null;
        target.im_third = null;
        target.im_four = null;
        target.im_five = null;
        target.tv_zan_numb = null;
        target.tv_report_or_cancle = null;
        target.ll_zan_comment = null;
        target.cb_zan_comment = null;
        target.tv_zan_numb_comment = null;
        target.follow = null;
        target.iv_use_head = null;
        target.tv_use_name = null;
        target.tv_use_time = null;
        target.imags = null;

        // The reference is cleared last, so the guard above rejects any later unbind.
        this.target = null;
    }
}
