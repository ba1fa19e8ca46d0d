package com.lanvelor.recorder.model.http.callback;

import com.lanvelor.recorder.base.BaseView;

import io.reactivex.observers.DisposableObserver;
import tutu.AppLogger;
import tutu.ToastUtil;

/**
 * Observer of an unwrapped answer (after RxSchedulers.handleResult). A failure is logged and shown
 * to the user as a toast (the server's msg, or a network notice) while the view is there;
 * subclasses that have a failure state of their own call super.onError and then set it.
 */
public abstract class BaseObserver<T> extends DisposableObserver<T> {
    private final BaseView view;

    public BaseObserver(BaseView view) {
        this.view = view;
    }

    @Override
    public abstract void onNext(T t);

    @Override
    public void onError(Throwable e) {
        AppLogger.error("request failed: %s", e);
        if (view != null) {
            ToastUtil.show(CallbackObserver.message(e));
        }
    }

    /**
     * Releases the finished stream.
     */
    @Override
    public void onComplete() {
        dispose();
    }
}
