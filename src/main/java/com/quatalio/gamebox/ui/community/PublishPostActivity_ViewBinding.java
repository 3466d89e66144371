/*
 * Connects a PublishPostActivity's cancel, OK and preview texts, title input, rich-text editor,
 * length counter, add-picture icon and container, emoji panel and add-emoji container to its
 * fields. Clicks on cancel, OK, preview, the add-picture container and the add-emoji container go
 * to the target's single onViewClicked, each through a debounced listener. The five clicked views
 * are kept here so that unbind can detach their listeners. unbind also nulls the ten target fields
 * and then drops the target, after which a further call fails.
 */
package com.quatalio.gamebox.ui.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.sendtion.xrichtext.RichTextEditor;
import com.shuyu.textutillib.EmojiLayout;

import com.quatalio.gamebox.R;

public class PublishPostActivity_ViewBinding<T extends PublishPostActivity> implements Unbinder {
  protected T target;
  /**
   * Each of these five references pairs with one click listener set in the constructor, and each
   * is cleared in unbind.
   */
  private View viewTvOk;
  private View viewTvCancel;
  private View viewRlytAddPic;
  private View viewRlytAddEmoji;
  private View viewTvPreview;

  @UiThread
  public PublishPostActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Cancel is bound both as a field and as a click source. The description names both for the
    // missing-view message.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
    viewTvOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Preview clicks share onViewClicked with the others, and the clicked view arrives as p0.
    view = Utils.findRequiredView(source, R.id.tv_preview, "field 'tvPreview' and method 'onViewClicked'");
    target.tvPreview = Utils.castView(view, R.id.tv_preview, "field 'tvPreview'", TextView.class);
    viewTvPreview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title input must be an EditText under R.id.et_title.
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    // The editor field richTextEditor is read from R.id.et_content and must be a RichTextEditor.
    target.richTextEditor = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'richTextEditor'", RichTextEditor.class);
    target.tvTxtLength = Utils.findRequiredViewAsType(source, R.id.tv_txt_length, "field 'tvTxtLength'", TextView.class);
    // ivAddPic is bound as a field only. The click listener is on rlyt_add_pic below.
    target.ivAddPic = Utils.findRequiredViewAsType(source, R.id.iv_add_pic, "field 'ivAddPic'", ImageView.class);
    // The add-picture container must be a RelativeLayout, otherwise castView throws.
    view = Utils.findRequiredView(source, R.id.rlyt_add_pic, "field 'rlytAddPic' and method 'onViewClicked'");
    target.rlytAddPic = Utils.castView(view, R.id.rlyt_add_pic, "field 'rlytAddPic'", RelativeLayout.class);
    viewRlytAddPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The emoji panel must be an EmojiLayout from the textutillib library.
    target.emojiLayout = Utils.findRequiredViewAsType(source, R.id.emojiLayout, "field 'emojiLayout'", EmojiLayout.class);
    // The add-emoji container is both stored on the target and wired to onViewClicked.
    view = Utils.findRequiredView(source, R.id.rlyt_add_emoji, "field 'rlytAddEmoji' and method 'onViewClicked'");
    target.rlytAddEmoji = Utils.castView(view, R.id.rlyt_add_emoji, "field 'rlytAddEmoji'", RelativeLayout.class);
    viewRlytAddEmoji = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled as the last step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCancel = null;
    target.tvOk = null;
    target.tvPreview = null;
    target.etTitle = null;
    target.richTextEditor = null;
    target.tvTxtLength = null;
    target.ivAddPic = null;
    target.rlytAddPic = null;
    target.emojiLayout = null;
    target.rlytAddEmoji = null;

    // All five listeners are removed so that none of the views keeps a reference to the activity.
    viewTvOk.setOnClickListener(null);
    viewTvOk = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewRlytAddPic.setOnClickListener(null);
    viewRlytAddPic = null;
    viewRlytAddEmoji.setOnClickListener(null);
    viewRlytAddEmoji = null;
    viewTvPreview.setOnClickListener(null);
    viewTvPreview = null;

    this.target = null;
  }
}
