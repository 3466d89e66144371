/*
 * Bottom-sheet dialog that lets the user pick a picture source: camera, album or cancel. The
 * constructor inflates the layout, builds a titleless Dialog and binds the views to this object;
 * show then opens it anchored to the bottom at full width. Camera and album taps pass the Dialog
 * to the caller's OperateCallback, which decides when to close it; cancel closes it directly.
 */
package com.quatalio.gamebox.ui.me.setting;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quatalio.gamebox.R;

public class DialogChoosePic {
    @BindView(R.id.tv_camera)
    TextView tvCamera;
    @BindView(R.id.tv_album)
    TextView tvAlbum;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    private Activity mContext;
    private View viewDialog;
    private Dialog dialog;
    private OperateCallback callback;

    public DialogChoosePic(Activity context, OperateCallback operateCallback) {
        this.mContext = context;
        this.callback = operateCallback;

        viewDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_choose_pic, null);
        dialog = new Dialog(mContext, R.style.Dialog_style);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(viewDialog);
        // Binding to the inflated view after setContentView gives the @BindView fields and the
        // @OnClick handler their targets inside viewDialog.
        ButterKnife.bind(this, viewDialog);
    }

    public DialogChoosePic show() {
        // The guard keeps a second show call from re-showing the dialog or re-applying its window
        // settings while it is open.
        if (!dialog.isShowing()) {
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.show();
            // Window animation, bottom gravity and full width are applied after dialog.show(), and
            // the content view is set again on the window.
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.BotomInOutDialogStyle);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            window.setContentView(viewDialog);
        }
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @OnClick({R.id.tv_album, R.id.tv_camera, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_album:
                // Camera and album do not dismiss the dialog themselves; the callback receives it
                // so the caller can close it when it is ready.
                callback.goAlbum(dialog);
                break;
            case R.id.tv_camera:
                callback.goCamera(dialog);
                break;
            case R.id.tv_cancel:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    public interface OperateCallback {
        void goCamera(Dialog dialog);
        void goAlbum(Dialog dialog);
    }
}
