/*
 * Exposes AlertDialog.Builder under its own nested Builder; only a constructor is defined, so
 * every setter is AlertDialog's.
 */
package com.quatalio.gamebox.widget;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * 领取礼包后显示激活码的弹窗，由Builder设置标题、激活码和两个按钮
 */
public class GameCdKeyDialog {

    public static class Builder extends AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
