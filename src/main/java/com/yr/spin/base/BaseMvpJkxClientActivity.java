package com.yr.spin.base;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.ObservableTransformer;

/**
 * A screen with a presenter: the presenter is made and given this view before the screen is
 * created, and let go when it is destroyed.
 */
public abstract class BaseMvpJkxClientActivity<V extends BaseView, P extends BasePresenter> extends BaseJkxClientActivity implements BaseView {

    @NonNull
    protected P mPresenter;

    private final LoadingView mLoading = new LoadingView();

    protected abstract P createPresenter();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mPresenter = createPresenter();
        mPresenter.attachView((V) this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        mLoading.hide();
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        if (!isFinishing()) {
            mLoading.show(this);
        }
    }

    @Override
    public void hideLoading() {
        mLoading.hide();
    }

    @Override
    public <T> ObservableTransformer<T, T> applySchedulers() {
        return LoadingView.schedulers();
    }
}
