/*
 * A bottom sheet of share targets. Each of the four share buttons maps its view id to one
 * SHARE_MEDIA value and calls OperateCallback with it and the dialog. Those clicks leave the
 * dialog open, so the callback owns dismissal. The cancel button falls to the default branch and
 * dismisses.
 */
package com.quatalio.gamebox.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.quatalio.gamebox.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享平台选择框，从底部弹出：微信、朋友圈、QQ、QQ空间
 */
public class DialogShare extends Dialog implements View.OnClickListener {

    /**
     * Final and set before any listener is attached, so every share click has a callback to call.
     */
    private final OperateCallback callback;

    public DialogShare(Context context, OperateCallback callback) {
        super(context, R.style.BotomInOutDialogStyle);
        this.callback = callback;
        setContentView(R.layout.dialog_share);
        // Window gravity and width must be set after setContentView so the sheet sits at the
        // bottom, full width.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.share_weixin).setOnClickListener(this);
        findViewById(R.id.share_weixin_circle).setOnClickListener(this);
        findViewById(R.id.share_qq).setOnClickListener(this);
        findViewById(R.id.share_qzone).setOnClickListener(this);
        findViewById(R.id.share_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each id maps to exactly one SHARE_MEDIA value; a new button needs both an id listener
        // above and a case here.
        switch (v.getId()) {
            case R.id.share_weixin:
                callback.onClickShare(SHARE_MEDIA.WEIXIN, this);
                break;
            case R.id.share_weixin_circle:
                callback.onClickShare(SHARE_MEDIA.WEIXIN_CIRCLE, this);
                break;
            case R.id.share_qq:
                callback.onClickShare(SHARE_MEDIA.QQ, this);
                break;
            case R.id.share_qzone:
                callback.onClickShare(SHARE_MEDIA.QZONE, this);
                break;
            // Reached by share_cancel, the only other view given this listener, which closes the
            // dialog with no callback.
            default:
                dismiss();
                break;
        }
    }

    public interface OperateCallback {
        void onClickShare(SHARE_MEDIA share_media, Dialog dialog);
    }
}
