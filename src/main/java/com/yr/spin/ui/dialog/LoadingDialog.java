package com.yr.spin.ui.dialog;

import android.app.Activity;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * One loading tip for the whole app, for screens that are not Mvp views (CAddressFragment).
 * show puts it over the given activity; close takes it down.
 */
public class LoadingDialog {
    private static LoadingDialog sInstance;
    private QMUITipDialog mDialog;

    private LoadingDialog() {
    }

    public static synchronized LoadingDialog getInstance() {
        if (sInstance == null) {
            sInstance = new LoadingDialog();
        }
        return sInstance;
    }

    public void show(Activity activity) {
        // Only one tip at a time: a tip left on another activity is taken down first.
        close();
        mDialog = new QMUITipDialog.Builder(activity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("加载中")
                .create();
        mDialog.show();
    }

    public void close() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
    }
}
