/*
 * Shows a DatePicker in a dialog and reports the picked date through ClickListener. The
 * constructor converts the caller's 1-based month to the picker's 0-based one, and onClick
 * converts back. The dialog does not dismiss itself; the listener set through setListener decides,
 * and it must be set before a button is pressed.
 */
package com.quatalio.gamebox.widget.calendar;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import com.quatalio.gamebox.R;

import java.util.Calendar;

/**
 * 选择日期的弹窗；月份从1起，年为0（从未选过）时显示今天
 */
public class DialogCalendar extends Dialog implements View.OnClickListener {

    private DatePicker datePicker;
    private ClickListener listener;

    public DialogCalendar(Context context, int year, int month, int day) {
        super(context, R.style.Dialog_style);
        setContentView(R.layout.dialog_calendar);
        datePicker = findViewById(R.id.calendar_picker);
        // year 0 means no date was chosen before, so the picker opens on today.
        if (year == 0) {
            Calendar today = Calendar.getInstance();
            // Calendar.MONTH is 0-based like the picker's month, so it passes straight through.
            datePicker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        } else {
            // Callers give months from 1: month 3 becomes picker index 2.
            datePicker.updateDate(year, month - 1, day);
        }
        findViewById(R.id.calendar_cancel).setOnClickListener(this);
        findViewById(R.id.calendar_ok).setOnClickListener(this);
    }

    public DialogCalendar setListener(ClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.calendar_ok) {
            // getMonth is 0-based, so index 2 is reported as month 3.
            listener.onOK(this, datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
        } else {
            // Any button other than OK is treated as cancel.
            listener.onCancel(this);
        }
    }

    public interface ClickListener {
        void onCancel(Dialog dialog);

        void onOK(Dialog dialog, int year, int month, int day);
    }
}
