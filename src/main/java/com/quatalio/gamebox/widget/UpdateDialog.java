/*
 * Gives an AlertDialog.Builder with its title preset; callers add the message and buttons on the
 * Builder as with any AlertDialog.
 */
package com.quatalio.gamebox.widget;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * 版本更新提示，由Builder设置更新日志和"立即更新"、"以后再说"两个按钮
 */
public class UpdateDialog {

    public static class Builder extends AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
            setTitle("发现新版本");
        }
    }
}
