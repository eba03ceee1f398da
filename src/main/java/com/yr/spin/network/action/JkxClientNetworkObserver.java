package com.yr.spin.network.action;

import com.yr.spin.base.BasePresenter;
import com.yr.spin.base.BaseView;
import com.yr.spin.network.bean.ApiResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Hands a reply to the presenter's current view: onSuccess when the server reports success,
 * onFail when it answered otherwise, onError when no reply came. Nothing is handed on once the
 * view is gone.
 */
public abstract class JkxClientNetworkObserver<V extends BaseView, T extends ApiResponse<?>> implements Observer<T> {

    public static final int CODE_SUCCESS = 200;

    private final BasePresenter<V> mPresenter;

    public JkxClientNetworkObserver(BasePresenter<V> presenter) {
        mPresenter = presenter;
    }

    public abstract void onSuccess(V view, T data);

    public abstract void onFail(V view, T data);

    public abstract void onError(V view, Throwable throwable);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        V view = mPresenter.getView();
        if (view == null) {
            return;
        }
        if (t.getCode() == CODE_SUCCESS) {
            onSuccess(view, t);
        } else {
            onFail(view, t);
        }
    }

    @Override
    public void onError(Throwable e) {
        V view = mPresenter.getView();
        if (view != null) {
            onError(view, e);
        }
    }

    @Override
    public void onComplete() {
    }
}
