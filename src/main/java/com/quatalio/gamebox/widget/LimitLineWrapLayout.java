/*
 * A LineWrapLayout capped at two lines; children past that are measured but given an empty frame.
 */
package com.quatalio.gamebox.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 最多显示两行的自动换行布局
 */
public class LimitLineWrapLayout extends LineWrapLayout {

    public LimitLineWrapLayout(Context context) {
        this(context, null);
    }

    public LimitLineWrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxLines = 2;
    }
}
