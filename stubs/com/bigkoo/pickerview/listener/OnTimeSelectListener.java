/*
 * Stand-in for Android-PickerView's listener.OnTimeSelectListener (not served): receives the date
 * confirmed in a TimePickerView and the confirm button.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
