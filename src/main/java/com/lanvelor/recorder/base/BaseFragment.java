package com.lanvelor.recorder.base;

/**
 * A SimpleFragment with a presenter, created and attached before initEventAndData runs.
 */
public abstract class BaseFragment<T extends BasePresenter> extends SimpleFragment implements BaseView {
    protected T mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onPrepare() {
        initPresenter();
        mPresenter.attachView(this);
    }

    @Override
    public void onDestroyView() {
        mPresenter.detachView();
        super.onDestroyView();
    }

    protected abstract void initPresenter();
}
