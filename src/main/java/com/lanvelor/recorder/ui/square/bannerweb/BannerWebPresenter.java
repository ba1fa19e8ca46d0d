/*
 * Sends a click record for a banner id to the stat service and reports the CountBean result or the
 * failure message to the view. Unlike SquarePresenter, it has no handleResult step: the response
 * goes through CallbackObserver into an HttpCallback. The request is registered through
 * addSubscribe like the other presenters' requests.
 */
package com.lanvelor.recorder.ui.square.bannerweb;

import com.lanvelor.recorder.base.BasePresenter;
import com.lanvelor.recorder.model.bean.CountBean;
import com.lanvelor.recorder.model.http.callback.CallbackObserver;
import com.lanvelor.recorder.model.http.callback.HttpCallback;

import tutu.ApiClient;
import tutu.RxSchedulers;

public class BannerWebPresenter extends BasePresenter<BannerWebContract.View> implements BannerWebContract.Presenter {

    @Override
    public void recordEnterBannerView(int banner_id) {
        addSubscribe(ApiClient.getInstance()
                .getStatService()
                .recordBannerClick(banner_id)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new CallbackObserver(new HttpCallback<CountBean>() {

                    @Override
                    public void onSuccess(CountBean countBean) {
                        mView.getDataSuccess(countBean);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        mView.getDataFail(msg);
                    }

                    @Override
                    public void onCompleted() {
                        // In BannerWebActivity hideLoading is empty, so this call has no visible
                        // effect there.
                        mView.hideLoading();
                    }
                })));
    }
}
