package com.yr.spin.base;

import io.reactivex.ObservableTransformer;

/**
 * What every contract's View offers its presenter: a loading indicator and the schedulers a
 * request runs on.
 */
public interface BaseView {

    void showLoading();

    void hideLoading();

    /** Runs the request off the main thread and delivers its result on it. */
    <T> ObservableTransformer<T, T> applySchedulers();
}
