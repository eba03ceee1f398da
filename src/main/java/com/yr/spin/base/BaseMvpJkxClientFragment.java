/*
 * Fragment base that pairs the fragment with a presenter from createPresenter and implements
 * BaseView through a shared LoadingView.
 */
package com.yr.spin.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import io.reactivex.ObservableTransformer;

/**
 * A fragment with a presenter, made and given this view before the fragment's view exists.
 */
public abstract class BaseMvpJkxClientFragment<V extends BaseView, P extends BasePresenter> extends BaseJackFragment implements BaseView {

    protected P mPresenter;

    private final LoadingView mLoading = new LoadingView();

    protected abstract P createPresenter();

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made after super.onCreate but before onCreateView, so the init hooks can already call
        // the presenter.
        mPresenter = createPresenter();
        mPresenter.attachView((V) this);
    }

    @Override
    public void onDestroy() {
        mLoading.hide();
        // Detaching clears the presenter's view, so replies that arrive later find no view and are
        // dropped.
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        // requireContext throws when the fragment is not attached, hence the isAdded check.
        if (isAdded()) {
            mLoading.show(requireContext());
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
