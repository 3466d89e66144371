/*
 * A bottom sheet of report reasons. Each child of the reasons layout gets a click handler that
 * reports its 1-based position to OperateCallback with the dialog itself. Picking a reason does
 * not close the dialog, so the callback must dismiss it; only the cancel button dismisses here.
 */
package com.quatalio.gamebox.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quatalio.gamebox.R;

/**
 * 举报理由选择框，从底部弹出；选中的理由以它在列表中的序号（从1起）回调
 */
public class DialogReport extends Dialog {

    public DialogReport(Context context, final OperateCallback callback) {
        // Bottom gravity and full width make it span the screen's foot.
        super(context, R.style.BotomInOutDialogStyle);
        setContentView(R.layout.dialog_report);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each row of report_reasons is one reason; its tag is its place in the list, from 1.
        LinearLayout llytReasons = findViewById(R.id.report_reasons);
        for (int i = 0; i < llytReasons.getChildCount(); i++) {
            // Copied per row for the listener: the third child reports 3.
            final int tag = i + 1;
            llytReasons.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is passed so the callback can dismiss it after handling the
                    // reason.
                    callback.onClickReprot(DialogReport.this, tag);
                }
            });
        }
        // Only this button closes the dialog without a callback.
        findViewById(R.id.report_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface OperateCallback {
        void onClickReprot(Dialog dialog, int tag);
    }
}
