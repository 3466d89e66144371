/*
 * Builds a comment bar that switches between a collapsed row (a reply tip plus like, collect and
 * share buttons) and an edit row (a rich text field, an emoji panel and a send button). init
 * inflates the layout into this bar, binds the child views, links the text field to the emoji
 * panel and the rich-edit builder, and starts in collapsed mode. onViewClicked handles every bound
 * tap. Like and collect flip their local state and icon once the login check passes, then report
 * the new state to their listener, while the tip row opens edit mode through showUIMode. Host code
 * registers listeners through chainable setters and reads isNowEditMode to know which row is
 * showing.
 */
package com.quatalio.gamebox.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quatalio.gamebox.R;
import com.quatalio.gamebox.utils.AppUtils;
import com.shuyu.textutillib.EmojiLayout;
import com.shuyu.textutillib.RichEditBuilder;
import com.shuyu.textutillib.RichEditText;
import com.shuyu.textutillib.model.TopicModel;
import com.shuyu.textutillib.model.UserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论框
 */

public class ReplyBar extends LinearLayout {

    private Context context;

    private View view;

    /**
     * Bound fields are package-private because the companion binder assigns them directly; they
     * stay null until init has called ButterKnife.bind.
     */
    @BindView(R.id.iv_collect)
    ImageView ivCollect;

    @BindView(R.id.llyt_collect)
    LinearLayout llytCollect;

    @BindView(R.id.iv_zan)
    ImageView ivZan;

    @BindView(R.id.llyt_zan)
    LinearLayout llytZan;

    @BindView(R.id.iv_share)
    ImageView ivShare;

    @BindView(R.id.llyt_share)
    LinearLayout llytShare;

    @BindView(R.id.llyt_reply_tip)
    LinearLayout llytReplyTip;

    @BindView(R.id.et_content)
    RichEditText richEditText;

    @BindView(R.id.iv_emoji)
    ImageView ivEmoji;

    @BindView(R.id.tv_send)
    TextView tvSend;

    @BindView(R.id.llyt_reply_edit)
    LinearLayout llytReplyEdit;

    @BindView(R.id.emojiLayout)
    EmojiLayout emojiLayout;

    @BindView(R.id.llyt_reply_click)
    LinearLayout llytReplyClick;

    @BindView(R.id.tv_reply_click)
    TextView tv_reply_click;

    private OnBackPressListener mOnBackPressListener;
    private OnCollectClickListener onCollectClickListener;
    private OnZanClickListener onZanClickListener;
    private OnShareClickListener onShareClickListener;

    private onSendClickListener onSendClickListener;
    private OnIsItemClickListener onIsItemClickListener;

    /**
     * Local like and collect states; they match the drawables on ivZan and ivCollect and are
     * flipped on tap before any listener sees them.
     */
    boolean isZan;
    boolean isCollected;

    /**
     * Set only by showUIMode; contentEmptyShowKeyboard shows the edit row without changing it.
     */
    private boolean isNowEditMode;

    public ReplyBar(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ReplyBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Field initializers run right after super(), so both lists already exist when the constructor
     * calls init and hands them to RichEditBuilder.
     */
    List<TopicModel> topicModelsEd = new ArrayList<>();
    List<UserModel> nameListEd = new ArrayList<>();

    private void init() {
        // With a non-null root, inflate attaches the layout to this bar and returns the bar
        // itself, and binding must come after it.
        view = inflate(context, R.layout.layout_reply_bar, this);
        ButterKnife.bind(this, view);
        emojiLayout.setEditTextSmile(richEditText);
        RichEditBuilder richEditBuilder = new RichEditBuilder();
        richEditBuilder.setEditText(richEditText)
                .setTopicModels(topicModelsEd)
                .setUserModels(nameListEd)
                .builder();


        // Forwards the field's pre-IME key dispatch callback to the host's back-press listener, if
        // one is set.
        richEditText.setOnDispatchKeyEventPreImeListener(new RichEditText.OnDispatchKeyEventPreImeListener() {
            @Override
            public void onDispatch() {
                if (mOnBackPressListener != null) {
                    mOnBackPressListener.onBackPress();
                }
            }
        });

        //表情
        richEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field closes the emoji panel so it doesn't stay open alongside the
                // keyboard.
                emojiLayout.setVisibility(View.GONE);
            }
        });

        //监听EditText内容的改变，根据是否有内容改变发送按钮的状态和字体颜色
        richEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Send is enabled only while the field has text: typing "a" makes it clickable in
                // txt_black, and deleting back to empty greys it out again.
                if (TextUtils.isEmpty(s.toString())) {

                    tvSend.setClickable(false);
                    tvSend.setTextColor(Color.parseColor("#b6b7b8"));
                } else {

                    tvSend.setClickable(true);
                    tvSend.setTextColor(getResources().getColor(R.color.txt_black));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });


        // Keeps the reply on a single line.
        richEditText.setMaxLines(1);
        richEditText.setSingleLine();
        // Starts collapsed; no item-click listener can be set yet, so no callback fires here.
        showUIMode(false, false);
    }

    public void setOnBackPressListener(OnBackPressListener onBackPressListener) {
        this.mOnBackPressListener = onBackPressListener;
    }

    /**
     * 显示收藏
     *
     * @param isShow
     * @return
     */
    public ReplyBar setShowCollectedBtn(boolean isShow) {
        // INVISIBLE keeps the button's space in the row, and turning off clicks stops taps on the
        // hidden area.
        llytCollect.setVisibility(isShow ? VISIBLE : INVISIBLE);
        llytCollect.setClickable(isShow);
        return this;
    }

    /**
     * 显示赞
     *
     * @param isShow
     * @return
     */
    public ReplyBar setShowPraiseBtn(boolean isShow) {
        llytZan.setVisibility(isShow ? VISIBLE : INVISIBLE);
        llytZan.setClickable(isShow);
        return this;
    }

    /**
     * 设置点赞状态
     *
     * @param isZan
     */
    public void setShowPraiseBtnState(boolean isZan) {
        // Updates state and icon without calling onZanClickListener, so a host can sync from its
        // own data without this looking like a user tap.
        this.isZan = isZan;
        if (isZan) {
            ivZan.setBackgroundResource(R.drawable.ic_reply_bar_zan_pre);
        } else {
            ivZan.setBackgroundResource(R.drawable.ic_reply_bar_zan_nor);
        }
    }

    /**
     * Same as setShowPraiseBtnState but for the collect button: it stores the state and swaps the
     * icon, with no listener call.
     */
    public void setCollectedBtnState(boolean isCollected) {
        this.isCollected = isCollected;
        if (isCollected) {
            ivCollect.setBackgroundResource(R.drawable.ic_reply_bar_collect_pre);
        } else {
            ivCollect.setBackgroundResource(R.drawable.ic_reply_bar_collect_nor);
        }
    }

    public ReplyBar setOnCollectClickListener(OnCollectClickListener onCollectClickListener) {
        this.onCollectClickListener = onCollectClickListener;
        return this;
    }

    public ReplyBar setOnZanClickListener(OnZanClickListener onZanClickListener) {
        this.onZanClickListener = onZanClickListener;
        return this;
    }

    public ReplyBar setOnSendClickListener(onSendClickListener onSendClickListener) {
        this.onSendClickListener = onSendClickListener;
        return this;
    }

    public ReplyBar setOnIsItemClickListener(OnIsItemClickListener onIsItemClickListener) {
        this.onIsItemClickListener = onIsItemClickListener;
        return this;
    }

    public ReplyBar setOnShareClickListener(OnShareClickListener onShareClickListener) {
        this.onShareClickListener = onShareClickListener;
        return this;
    }

    /**
     * Chainable form that updates the like state and its icon.
     */
    public ReplyBar setStatus(boolean isCollected, boolean isZan) {
        this.isZan = isZan;
        if (isZan) {
            ivZan.setBackgroundResource(R.drawable.ic_reply_bar_zan_pre);
        } else {
            ivZan.setBackgroundResource(R.drawable.ic_reply_bar_zan_nor);
        }
        return this;
    }

    @OnClick({R.id.llyt_zan, R.id.llyt_reply_click, R.id.llyt_collect, R.id.llyt_share, R.id.iv_emoji, R.id.tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_zan:
                // The state flips only when the login check passes. For example, isZan false
                // becomes true, the pressed icon is shown and the listener receives true.
                if (AppUtils.isLogined(context, true)) {
                    isZan = !isZan;
                    if (isZan) {
                        ivZan.setBackgroundResource(R.drawable.ic_reply_bar_zan_pre);
                    } else {
                        ivZan.setBackgroundResource(R.drawable.ic_reply_bar_zan_nor);
                    }

                    if (onZanClickListener != null) {
                        onZanClickListener.onClick(isZan);
                    }
                }
                break;

            case R.id.llyt_reply_click:
                // Tapping the collapsed tip opens edit mode, which focuses the field and raises
                // the keyboard.
                showUIMode(true, false);
                break;

            case R.id.llyt_collect:
                if (AppUtils.isLogined(context, true)) {
                    isCollected = !isCollected;
                    if (isCollected) {
                        ivCollect.setBackgroundResource(R.drawable.ic_reply_bar_collect_pre);
                    } else {
                        ivCollect.setBackgroundResource(R.drawable.ic_reply_bar_collect_nor);
                    }
                    if (onCollectClickListener != null) {
                        onCollectClickListener.onClick(isCollected);
                    }
                }
                break;

            case R.id.llyt_share:
                // Closes the keyboard and the emoji panel before handing the tap to the share
                // listener.
                emojiLayout.hideKeyboard();
                emojiLayout.setVisibility(GONE);
                if (onShareClickListener != null) {
                    onShareClickListener.onClick();
                }
                break;

            case R.id.iv_emoji:  //判断键盘和表情的逻辑
                // The keyboard and the emoji panel swap places: an open panel is closed and the
                // keyboard shown; otherwise the keyboard is hidden first, then the panel shown.
                if (emojiLayout.getVisibility() == View.VISIBLE) {
                    emojiLayout.setVisibility(View.GONE);
                    emojiLayout.showKeyboard();
                } else {
                    emojiLayout.hideKeyboard();
                    emojiLayout.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.tv_send:
                // Passes the current text as a plain String; the text watcher in init ties send
                // clickability to whether the field is empty.
                if (onSendClickListener != null) {
                    onSendClickListener.onClick(richEditText.getText().toString());
                }
                break;

        }
    }

    /**
     * isEditMode: true 可编辑模式
     * isEditMode: false 不可编辑模式
     *
     * @param isEditMode
     */
    public void showUIMode(boolean isEditMode, boolean isItemClick) {

        // Records the mode before the views change, so isNowEditMode matches what the listener is
        // told.
        isNowEditMode = isEditMode;

        if (isEditMode) {
            llytReplyEdit.setVisibility(View.VISIBLE);
            llytReplyTip.setVisibility(View.GONE);
            richEditText.requestFocus();
            emojiLayout.showKeyboard();
        } else {
            // Leaving edit mode discards any draft text and closes both the keyboard and the emoji
            // panel.
            richEditText.setText("");
            llytReplyEdit.setVisibility(View.GONE);
            llytReplyTip.setVisibility(View.VISIBLE);
            emojiLayout.hideKeyboard();
            emojiLayout.setVisibility(View.GONE);
        }

        // Notified in both directions; isItemClick is passed through unchanged so the host can
        // tell how the change was triggered.
        if (onIsItemClickListener != null) {
            onIsItemClickListener.onClick(isEditMode, isItemClick);
        }
    }

    public boolean isNowEditMode() {
        return isNowEditMode;
    }

    /**
     * Shows the edit row and keyboard as showUIMode(true, ...) does, but leaves isNowEditMode
     * unchanged and calls no listener.
     */
    public void contentEmptyShowKeyboard() {
        llytReplyEdit.setVisibility(View.VISIBLE);
        llytReplyTip.setVisibility(View.GONE);
        richEditText.requestFocus();
        emojiLayout.showKeyboard();
    }

    //隐藏右边的icon
    public void setIvCollectGone() {
        // Hides both collect and share; INVISIBLE keeps their space and turning off clicks blocks
        // taps.
        llytCollect.setVisibility(INVISIBLE);
        llytCollect.setClickable(false);

        llytShare.setVisibility(INVISIBLE);
        llytShare.setClickable(false);
    }

    /**
     * Hint inside the edit field, seen in edit mode.
     */
    public void setHintEditView(String str) {
        richEditText.setHint(str);
    }

    /**
     * Hint on the collapsed tip label, seen when not editing.
     */
    public void setTextReplyShow(String str) {
        tv_reply_click.setHint(str);
    }


    /**
     * Receives the collect state after it has been flipped.
     */
    public interface OnCollectClickListener {
        void onClick(boolean isCollected);
    }

    public interface OnZanClickListener {
        void onClick(boolean isZan);
    }

    public interface OnShareClickListener {
        void onClick();
    }

    /**
     * Receives the field's text at the moment send is tapped.
     */
    public interface onSendClickListener {
        void onClick(String content);
    }

    /**
     * editMode is the mode just applied; isItemClick is whatever the caller of showUIMode passed.
     */
    public interface OnIsItemClickListener {
        void onClick(boolean editMode, boolean isItemClick);
    }

    public interface OnBackPressListener {
        void onBackPress();
    }
}
