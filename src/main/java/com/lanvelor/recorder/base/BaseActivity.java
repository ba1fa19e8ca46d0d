package com.lanvelor.recorder.base;

/**
 * A SimpleActivity with a presenter, created and attached before initEventAndData runs.
 */
public abstract class BaseActivity<T extends BasePresenter> extends SimpleActivity implements BaseView {
    protected T mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onViewCreated() {
        initPresenter();
        mPresenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }

    protected abstract void initPresenter();
}
