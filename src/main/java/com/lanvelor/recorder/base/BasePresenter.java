package com.lanvelor.recorder.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the view and the requests started for it. Detaching the view disposes them all.
 */
public class BasePresenter<V extends BaseView> {
    protected V mView;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        clearSubscribes();
        mView = null;
    }

    protected void clearSubscribes() {
        compositeDisposable.clear();
    }

    protected void addSubscribe(Disposable disposable) {
        compositeDisposable.add(disposable);
    }
}
