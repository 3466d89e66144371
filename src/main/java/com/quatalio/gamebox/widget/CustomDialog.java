/*
 * Builds a full-screen, non-cancelable-by-outside-touch dialog that plays an animated loading
 * image, for use as a progress indicator.
 */
package com.quatalio.gamebox.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quatalio.gamebox.R;

/**
 * 自定义dialog
 */

public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        // A theme id of 0 makes Dialog use the context's default dialog theme.
        this(context, 0);
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 创建dialog的实例
     *
     * @return Activity已销毁时为null
     */
    public static CustomDialog instance(Activity context) {
        // The dialog is returned without being shown, and the caller calls show.
        CustomDialog progressDialog = null;
        View view = View.inflate(context, R.layout.common_progress_view, null);

        ImageView gif = view.findViewById(R.id.gif);
        // Nothing is loaded or built for a destroyed activity, so Glide.with is never called on
        // one and the caller gets null.
        if (!context.isDestroyed()) {
            Glide.with(context).load(R.drawable.loading).into(gif);
            progressDialog = new CustomDialog(context, R.style.loading_dialog);
            progressDialog.setContentView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
            progressDialog.setCanceledOnTouchOutside(false);
        }
        return progressDialog;
    }

}
