/*
 * Runs the upload check from ApiClient on the threads set by RxSchedulers and registers the
 * subscription through addSubscribe. Results reach HomeContract.View through a CallbackObserver
 * wrapping an HttpCallback.
 */
package com.lanvelor.recorder.ui.home;

import com.lanvelor.recorder.base.BasePresenter;
import com.lanvelor.recorder.model.bean.HaveUploadBean;
import com.lanvelor.recorder.model.http.callback.CallbackObserver;
import com.lanvelor.recorder.model.http.callback.HttpCallback;

import tutu.ApiClient;
import tutu.RxSchedulers;

/**
 * Asks the server whether the user of a token already uploaded a contest video and reports the
 * outcome to the view.
 */
public class HomePresenter extends BasePresenter<HomeContract.View> implements HomeContract.Presenter {


    /**
     * The token goes unchanged to getHaveUpload.
     */
    @Override
    public void requestIsUpload(String token) {
        addSubscribe(ApiClient.getInstance().getUploadService().getHaveUpload(token)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new CallbackObserver(new HttpCallback<HaveUploadBean>() {
                    @Override
                    public void onSuccess(HaveUploadBean results) {
                        // Only a code of 1 counts as success. Any other code, like a transport
                        // failure, ends in requestIsUploadFail, here carrying the server's
                        // message.
                        if (results.getCode() == 1) {
                            mView.requestIsUploadSuccess();
                        } else {
                            mView.requestIsUploadFail(results.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        mView.requestIsUploadFail(message);
                    }

                    @Override
                    public void onCompleted() {
                        // Loading is hidden from onCompleted, not from either outcome branch.
                        mView.hideLoading();
                    }
                })));
    }
}
