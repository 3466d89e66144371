/*
 * A two-button or OK-only prompt on the common dialog layout. The constructor fills the text and
 * hides cancel when asked; setters return this so calls can be chained. Button presses go to
 * onClick, which dismisses only when no ClickListener is set; with a listener, closing is left to
 * it. setCancle and getCancle only store a flag for the caller; the dialog never reads it.
 */
package com.quatalio.gamebox.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quatalio.gamebox.R;

/**
 * 通用提示框：一段提示文字，"取消"与"确定"两个按钮，或只有"确定"一个按钮
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

    private TextView tvContent;
    private TextView tvCancel;
    private TextView tvOk;
    private ClickListener listener;
    /**
     * Caller-held flag set by setCancle and read back by getCancle; no button changes it.
     */
    private boolean isCancle;

    /**
     * @param isOnlyOk true时只显示"确定"按钮
     */
    public CommonDialog(Context context, String content, boolean isOnlyOk) {
        super(context, R.style.Dialog_style);
        setContentView(R.layout.dialog_common);
        tvContent = findViewById(R.id.common_dialog_content);
        tvCancel = findViewById(R.id.common_dialog_cancel);
        tvOk = findViewById(R.id.common_dialog_ok);
        tvContent.setText(content);
        // Hidden cancel still keeps its click handler, but cannot be pressed while GONE.
        tvCancel.setVisibility(isOnlyOk ? View.GONE : View.VISIBLE);
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
    }

    public CommonDialog setContent(String content) {
        tvContent.setText(content);
        return this;
    }

    public CommonDialog setButtonsText(String cancelText, String okText) {
        // Either button's text changes even if cancel is hidden.
        tvCancel.setText(cancelText);
        tvOk.setText(okText);
        return this;
    }

    public CommonDialog setButtonsTextColor(int cancelColor, int okColor) {
        tvCancel.setTextColor(cancelColor);
        tvOk.setTextColor(okColor);
        return this;
    }

    /**
     * 标记弹窗确认的是删除，确认后由调用者通过getCancle决定是否真的删除
     */
    public CommonDialog setCancle(boolean isCancle) {
        // Stored only; onClick and the buttons ignore this flag.
        this.isCancle = isCancle;
        return this;
    }

    public boolean getCancle() {
        return isCancle;
    }

    /**
     * 按钮只回调监听，关闭弹窗由监听决定；没有监听时按钮直接关闭弹窗
     */
    public CommonDialog setListener(ClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Without a listener both buttons just dismiss, so an unconfigured dialog can always be
        // closed.
        if (listener == null) {
            dismiss();
        } else if (v == tvCancel) {
            listener.onCancel(this);
        } else {
            // Passes the text shown at press time, including any later setContent change.
            listener.onOK(this, tvContent.getText().toString());
        }
    }

    public interface ClickListener {
        void onCancel(Dialog dialog);

        /**
         * @param okReturnContent 弹窗显示的提示文字
         */
        void onOK(Dialog dialog, String okReturnContent);
    }
}
