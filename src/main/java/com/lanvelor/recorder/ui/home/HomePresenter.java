package com.lanvelor.recorder.ui.home;

import com.lanvelor.recorder.base.BasePresenter;
import com.lanvelor.recorder.model.bean.HaveUploadBean;
import com.lanvelor.recorder.model.http.callback.CallbackObserver;
import com.lanvelor.recorder.model.http.callback.HttpCallback;

import tutu.ApiClient;
import tutu.RxSchedulers;

/**
 * Asks the server whether a file name was already uploaded and reports the outcome to the view.
 */
public class HomePresenter extends BasePresenter<HomeContract.View> implements HomeContract.Presenter {


    @Override
    public void requestIsUpload(String fileName) {
        addSubscribe(ApiClient.getInstance().getApiService().checkIsUpload(fileName)
                .a(RxSchedulers.applySchedulers())
                .e(new CallbackObserver(new HttpCallback<HaveUploadBean>() {
                    @Override
                    public void onSuccess(HaveUploadBean results) {
                        mView.requestIsUploadSuccess();
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        mView.requestIsUploadFail(message);
                    }

                    // The loading indicator is hidden only here, not in onSuccess or onFailure.
                    @Override
                    public void onCompleted() {
                        mView.hideLoading();
                    }
                })));
    }
}
