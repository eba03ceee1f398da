package com.yr.spin.base;

/**
 * A presenter holds its view while the screen lives: attached when the screen is created,
 * detached when it is destroyed.
 */
public abstract class BasePresenter<V extends BaseView> {

    private V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public V getView() {
        return mView;
    }
}
