/*
 * Loads the square screen's game data and its banner list from the square service and passes each
 * result or failure to the view. Each request runs through RxSchedulers.handleResult, then
 * applySchedulers, and is registered with addSubscribe so the BasePresenter keeps the
 * subscription. Games and banners are separate requests, so either can fail on its own. Both
 * requests call hideLoading whether they complete or fail.
 */
package com.lanvelor.recorder.ui.square;

import com.lanvelor.recorder.base.BasePresenter;
import com.lanvelor.recorder.model.bean.BannerBean;
import com.lanvelor.recorder.model.bean.SquareGamesBean;
import com.lanvelor.recorder.model.http.callback.BaseObserver;

import java.util.List;

import tutu.ApiClient;
import tutu.RxSchedulers;

/**
 * @Description: 广场Presenter
 */

public class SquarePresenter extends BasePresenter<SquareContract.View> implements SquareContract.Presenter {
    @Override
    public void getSquareGames() {
        // handleResult is composed before applySchedulers, so the response is unwrapped before the
        // thread switch and onNext receives the SquareGamesBean itself.
        addSubscribe(ApiClient.getInstance()
                .getSquareService()
                .getSquareGames()
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new BaseObserver<SquareGamesBean>(mView) {
                    @Override
                    public void onNext(SquareGamesBean squareGamesBean) {
                        mView.getGamesSuccess(squareGamesBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's error handling runs first, then the screen-specific
                        // failure callback.
                        super.onError(e);
                        mView.getGamesFail();
                        mView.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // An Rx stream ends with either onError or onComplete, so hideLoading runs
                        // once whichever way the request ends.
                        mView.hideLoading();
                    }
                }));
    }

    @Override
    public void getBanner() {
        // Uses the same chain as getSquareGames. Here onNext receives the whole banner list in one
        // call.
        addSubscribe(ApiClient.getInstance()
                .getSquareService()
                .getAllBanners()
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new BaseObserver<List<BannerBean>>(mView) {
                    @Override
                    public void onNext(List<BannerBean> bannerBeen) {
                        mView.getBannerSuccess(bannerBeen);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.getBannerFail();
                        mView.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mView.hideLoading();
                    }
                }));
    }
}
