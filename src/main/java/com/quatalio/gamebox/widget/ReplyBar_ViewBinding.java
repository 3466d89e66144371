/*
 * Connects a ReplyBar to the views inside its inflated layout and undoes that link on request. The
 * constructor looks up each required child by id, casts it to the field's declared type and stores
 * it in the target's package-private fields. For the six tappable views it also keeps a reference
 * and attaches a click listener that forwards to onViewClicked. unbind clears the fields, detaches
 * those listeners and drops the target, and it can run only once.
 */
package com.quatalio.gamebox.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatalio.gamebox.R;
import com.shuyu.textutillib.EmojiLayout;
import com.shuyu.textutillib.RichEditText;

public class ReplyBar_ViewBinding<T extends ReplyBar> implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the binding as already
   * cleared.
   */
  protected T target;

  /**
   * Each of these six fields holds one tappable view, so unbind can detach its listener after the
   * target's own fields are cleared.
   */
  private View view2131690231;

  private View view2131690172;

  private View view2131690233;

  private View view2131690236;

  private View view2131690237;

  private View view2131690229;

  @UiThread
  public ReplyBar_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ivCollect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
    // If source lacks this id, the lookup fails with an error built from this description. The
    // view is cast in a separate step because it also gets a click listener.
    view = Utils.findRequiredView(source, R.id.llyt_collect, "field 'llytCollect' and method 'onViewClicked'");
    target.llytCollect = Utils.castView(view, R.id.llyt_collect, "field 'llytCollect'", LinearLayout.class);
    view2131690231 = view;
    // The debouncing listener drops rapid repeat clicks and passes the rest to onViewClicked,
    // which switches on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivZan = Utils.findRequiredViewAsType(source, R.id.iv_zan, "field 'ivZan'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.llyt_zan, "field 'llytZan' and method 'onViewClicked'");
    target.llytZan = Utils.castView(view, R.id.llyt_zan, "field 'llytZan'", LinearLayout.class);
    view2131690172 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.llyt_share, "field 'llytShare' and method 'onViewClicked'");
    target.llytShare = Utils.castView(view, R.id.llyt_share, "field 'llytShare'", LinearLayout.class);
    view2131690233 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handling are found and cast in one step.
    target.llytReplyTip = Utils.findRequiredViewAsType(source, R.id.llyt_reply_tip, "field 'llytReplyTip'", LinearLayout.class);
    target.richEditText = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'richEditText'", RichEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_emoji, "field 'ivEmoji' and method 'onViewClicked'");
    target.ivEmoji = Utils.castView(view, R.id.iv_emoji, "field 'ivEmoji'", ImageView.class);
    view2131690236 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    view2131690237 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llytReplyEdit = Utils.findRequiredViewAsType(source, R.id.llyt_reply_edit, "field 'llytReplyEdit'", LinearLayout.class);
    target.emojiLayout = Utils.findRequiredViewAsType(source, R.id.emojiLayout, "field 'emojiLayout'", EmojiLayout.class);
    view = Utils.findRequiredView(source, R.id.llyt_reply_click, "field 'llytReplyClick' and method 'onViewClicked'");
    target.llytReplyClick = Utils.castView(view, R.id.llyt_reply_click, "field 'llytReplyClick'", LinearLayout.class);
    view2131690229 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_reply_click = Utils.findRequiredViewAsType(source, R.id.tv_reply_click, "field 'tv_reply_click'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Reading target first makes a second unbind fail here rather than on a null field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivCollect = null;
    target.llytCollect = null;
    target.ivZan = null;
    target.llytZan = null;
    target.ivShare = null;
    target.llytShare = null;
    target.llytReplyTip = null;
    target.richEditText = null;
    target.ivEmoji = null;
    target.tvSend = null;
    target.llytReplyEdit = null;
    target.emojiLayout = null;
    target.llytReplyClick = null;
    target.tv_reply_click = null;

    // Listeners are removed through the stored views, not the target's fields, because those
    // fields were just nulled.
    view2131690231.setOnClickListener(null);
    view2131690231 = null;
    view2131690172.setOnClickListener(null);
    view2131690172 = null;
    view2131690233.setOnClickListener(null);
    view2131690233 = null;
    view2131690236.setOnClickListener(null);
    view2131690236 = null;
    view2131690237.setOnClickListener(null);
    view2131690237 = null;
    view2131690229.setOnClickListener(null);
    view2131690229 = null;

    // Clearing target last is what makes the check at the start of unbind reject any later call.
    this.target = null;
  }
}
