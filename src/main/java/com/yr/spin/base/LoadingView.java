package com.yr.spin.base;

import android.content.Context;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * What the Mvp activities and fragments share of BaseView: one loading tip at a time, and the
 * schedulers of a request.
 */
class LoadingView {

    private QMUITipDialog mLoading;

    void show(Context context) {
        if (mLoading == null) {
            mLoading = new QMUITipDialog.Builder(context)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("加载中")
                    .create();
        }
        if (!mLoading.isShowing()) {
            mLoading.show();
        }
    }

    void hide() {
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
    }

    static <T> ObservableTransformer<T, T> schedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
