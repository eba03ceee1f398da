/*
 * Static helpers for dialogs. The address picker is shown under one shared tag after any fragment
 * already under that tag is removed. Stock date and time pickers open at the current moment, and
 * another helper detaches a view from its parent.
 */
package com.yr.spin.ui.dialog;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.yr.spin.ui.mvp.model.AddressEntity;

import java.util.Calendar;
import java.util.List;

/**
 * DialogFragment分模块管理
 */
public class DialogUtils {
    /**
     * Tag shared by showAddressDialog and removeDialog, so a new picker can find and remove the
     * previous one.
     */
    private static String mDialogTag="dialog";

    /**
     * 移除Fragment
     * @param context
     */
    public static void removeDialog(final Context context){

        // Removal is posted to the calling thread's looper and runs after the caller returns. If
        // context is not a FragmentActivity, the cast fails inside the try and the error is only
        // printed.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    FragmentActivity activity = (FragmentActivity) context;
                    FragmentTransaction ft = activity.getSupportFragmentManager().
                            beginTransaction();
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);

                    Fragment prev = activity.getSupportFragmentManager().findFragmentByTag(mDialogTag);
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.commit();
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }
        });

    }
    /**
     * 讲组件从父容器中移除
     * @param view
     */
    public static void removeSelfFromParent(View view) {
        // Does nothing when the view has no parent or the parent is not a ViewGroup.
        ViewParent parent = view.getParent();
        if(parent != null && parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parent;
            viewGroup.removeView(view);
        }
    }

    public static void showDateDialog(Context context, DatePickerDialog.OnDateSetListener callBack){
        // Opens at today's date; Calendar.MONTH is zero-based, as DatePickerDialog expects.
        Calendar calendar = Calendar.getInstance();
        int yy = calendar.get(Calendar.YEAR);
        int mm = calendar.get(Calendar.MONTH);
        int dd = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dpd=new DatePickerDialog(context, callBack, yy, mm, dd);
        dpd.show();
    }
    public static void showDateDialogSF(Context context, TimePickerDialog.OnTimeSetListener callBack){
        Calendar currentTime = Calendar.getInstance();
        int h = currentTime.get(Calendar.HOUR_OF_DAY);
        int m = currentTime.get(Calendar.MINUTE);
        /**
         * callBack：回调监听
         * h：小时
         * m：分钟
         * 第4个boolean：是否24小时模块
         */
        TimePickerDialog dialog = new TimePickerDialog(context, callBack, h, m,true);
        dialog.show();
    }

    /**
     * 展示DialogFragment
     *
     */
    public static CAddressFragment showAddressDialog(Context context, List<AddressEntity> addressStr, CAddressFragment.OnItemClick itemClick) {
        // context must be a FragmentActivity, or this cast throws.
        FragmentActivity activity = (FragmentActivity)context;
        removeDialog(activity);

        CAddressFragment addressFragment = CAddressFragment.newInstance(1, android.R.style.Theme_Holo_Light_Dialog);
        addressFragment.setAddressStr(addressStr);
        addressFragment.setOnItemClick(itemClick);
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Adding to the back stack lets the back key pop the dialog's transaction.
        ft.addToBackStack(null);
        addressFragment.show(ft, mDialogTag);
        return addressFragment;
    }
}
