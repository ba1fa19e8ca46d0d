package com.lanvelor.recorder.model.http.callback;

import android.text.TextUtils;

import java.io.IOException;

import io.reactivex.observers.DisposableObserver;
import retrofit2.HttpException;
import tutu.AppLogger;

/**
 * Hands a request's answer to an HttpCallback. The answer is passed as it came (the caller reads
 * its code); a failed request gives onFailure with the HTTP status, or -1 when no HTTP answer came.
 */
public class CallbackObserver<T> extends DisposableObserver<T> {
    private final HttpCallback<T> callback;

    public CallbackObserver(HttpCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onNext(T t) {
        callback.onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        AppLogger.error("request failed: %s", e);
        if (e instanceof HttpException) {
            callback.onFailure(((HttpException) e).code(), e.getMessage());
        } else {
            callback.onFailure(-1, message(e));
        }
    }

    /**
     * What the user is told of a failure: a network notice, or the error's own message.
     */
    static String message(Throwable e) {
        return e instanceof IOException ? "网络异常，请稍后重试"
                : TextUtils.isEmpty(e.getMessage()) ? "请求失败" : e.getMessage();
    }

    @Override
    public void onComplete() {
        callback.onCompleted();
    }
}
