/*
 * Runs the two paged video requests through ApiClient's square service and registers each
 * subscription with addSubscribe. The ioToMain transformer is applied before CallbackObserver
 * turns the stream's result into HttpCallback calls. Each callback forwards to the matching view
 * method, and onCompleted always calls hideLoading with the request's load-more flag.
 */
package com.lanvelor.recorder.ui.square.item;

import com.lanvelor.recorder.base.BasePresenter;
import com.lanvelor.recorder.model.bean.VideosBean;
import com.lanvelor.recorder.model.http.callback.CallbackObserver;
import com.lanvelor.recorder.model.http.callback.HttpCallback;

import tutu.ApiClient;
import tutu.RxSchedulers;

public class SquareItemPresenter extends BasePresenter<SquareItemContract.View> implements
        SquareItemContract.Presenter {

    @Override
    public void getRecomVideos(int recomId, int start, int num, final boolean loadMore) {
        addSubscribe(ApiClient.getInstance().getSquareService().getRecomVideos(recomId, start, num)
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(new CallbackObserver(new HttpCallback<VideosBean>() {

                    @Override
                    public void onSuccess(VideosBean baseBean) {
                        mView.getRecomSuccess(baseBean);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // The failure code is dropped; only the message reaches the view.
                        mView.getRecomFail(msg);
                    }

                    @Override
                    public void onCompleted() {
                        mView.hideLoading(loadMore);
                    }
                }))
        );
    }

    @Override
    public void getGameVideos(int gameClassId, int start, int num, final boolean loadMore) {
        addSubscribe(ApiClient.getInstance().getSquareService().getGameVideos(gameClassId, start, num)
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(new CallbackObserver(new HttpCallback<VideosBean>() {

                    @Override
                    public void onSuccess(VideosBean videosBean) {
                        mView.getGamesSuccess(videosBean);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Unlike the recommended path, the game failure passes loadMore on, so the
                        // view closes the footer only for load-more requests.
                        mView.getGamesFail(msg, loadMore);
                    }

                    @Override
                    public void onCompleted() {
                        mView.hideLoading(loadMore);
                    }
                }))
        );
    }
}
