/*
 * Stand-in for Android-PickerView's view.TimePickerView (not served): a dialog with a date picker
 * (year, month, day; today at first). Its confirm button ("确定") hands the chosen day, at the
 * current time of day, to the OnTimeSelectListener; "取消" just closes it.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {

    private final Context context;
    private final OnTimeSelectListener listener;

    public TimePickerView(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show() {
        final DatePicker datePicker = new DatePicker(context);
        final AlertDialog[] dialog = new AlertDialog[1];
        dialog[0] = new AlertDialog.Builder(context)
                .setView(datePicker)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        listener.onTimeSelect(calendar.getTime(), dialog[0].getButton(DialogInterface.BUTTON_POSITIVE));
                    }
                })
                .create();
        dialog[0].show();
    }
}
