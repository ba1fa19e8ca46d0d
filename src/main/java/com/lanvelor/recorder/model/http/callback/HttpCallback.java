package com.lanvelor.recorder.model.http.callback;

/**
 * What a request reports through CallbackObserver: the answer, or the failure (HTTP status or -1
 * and a message); onCompleted follows a success only.
 */
public abstract class HttpCallback<T> {

    public abstract void onSuccess(T result);

    public abstract void onFailure(int code, String msg);

    public abstract void onCompleted();
}
