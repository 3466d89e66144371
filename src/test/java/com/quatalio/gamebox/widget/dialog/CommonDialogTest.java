package com.quatalio.gamebox.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.quatalio.gamebox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The confirm dialog that guards mobile-data downloads, deletes and unbinding: each button reaches
 * its own callback with the dialog; the notice form shows only the OK button.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {

    @Test
    public void buttonsReachTheirCallbacks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Object> calls = new ArrayList<>();
        CommonDialog dialog = new CommonDialog(activity, "是否删除评论", false)
                .setButtonsText("取消", "删除")
                .setListener(new CommonDialog.ClickListener() {
                    @Override
                    public void onCancel(Dialog d) {
                        calls.add(d);
                    }

                    @Override
                    public void onOK(Dialog d, String okReturnContent) {
                        calls.add(okReturnContent);
                    }
                });
        dialog.show();
        dialog.findViewById(R.id.common_dialog_cancel).performClick();
        dialog.findViewById(R.id.common_dialog_ok).performClick();
        assertEquals(2, calls.size());
        assertEquals(dialog, calls.get(0));
        assertEquals("是否删除评论", calls.get(1));

        CommonDialog notice = new CommonDialog(activity, "抱歉，此内容已删除", true);
        assertEquals(View.GONE, notice.findViewById(R.id.common_dialog_cancel).getVisibility());
    }
}
