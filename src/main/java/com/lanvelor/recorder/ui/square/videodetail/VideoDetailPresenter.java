/*
 * Fulfils the video detail contract by issuing one network call per method through the shared
 * video API and routing its result to the matching View callback. Every method follows the same
 * chain: build the request, apply RxSchedulers.applySchedulers, wrap an HttpCallback in a
 * CallbackObserver, and register the subscription with addSubscribe from BasePresenter. Success
 * passes the typed bean to the view, and failure drops the code and passes only the message.
 * Completion hides the loading indicator in every method except loadVideoDetail. No state is kept
 * here beyond the inherited mView, which each callback reads when the response arrives.
 */
package com.lanvelor.recorder.ui.square.videodetail;

import com.lanvelor.recorder.base.BasePresenter;
import com.lanvelor.recorder.model.bean.CountBean;
import com.lanvelor.recorder.model.bean.CountEnterRoomBean;
import com.lanvelor.recorder.model.bean.VideoDetailBean;
import com.lanvelor.recorder.model.bean.VideosBean;
import com.lanvelor.recorder.model.http.callback.HttpCallback;
import com.lanvelor.recorder.model.http.callback.CallbackObserver;

import tutu.ApiClient;
import tutu.RxSchedulers;

public class VideoDetailPresenter extends BasePresenter<VideoDetailContract.View> implements VideoDetailContract.Presenter {

    /**
     * Takes nothing, since each call fetches the API client singleton on demand.
     */
    public VideoDetailPresenter() {

    }

    @Override
    public void loadRecomList(int videoId) {
        // Asks for recommended videos for the given id; the VideosBean goes to getVideoSuccess.
        addSubscribe(ApiClient.getInstance()
                .getVideoApi()
                .getRecomVideosByVideoId(videoId)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new CallbackObserver(new HttpCallback<VideosBean>() {

                    @Override
                    public void onSuccess(VideosBean bean) {
                        // mView is read without a null check, so the view must still be attached
                        // when the response arrives.
                        mView.getVideoSuccess(bean);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // The numeric code is discarded, so the view cannot tell failure kinds
                        // apart.
                        mView.getVideoFail(msg);
                    }

                    @Override
                    public void onCompleted() {
                        // hideLoading is sent without a matching showLoading here, so the view
                        // decides when the indicator appears.
                        mView.hideLoading();
                    }
                }))
        );
    }

    @Override
    public void loadVideoDetail(String videoId) {
        // Looks up the detail by a String id, unlike the int ids used elsewhere in this class.
        addSubscribe(ApiClient.getInstance()
                .getVideoApi()
                .getVideoInfo(videoId)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new CallbackObserver(new HttpCallback<VideoDetailBean>() {

                    @Override
                    public void onSuccess(VideoDetailBean bean) {
                        mView.getVideoDetailSuccess(bean);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        mView.getVideoDetailFail(msg);
                    }

                    // Left empty, so a detail request does not hide the loading indicator as the
                    // other requests do.
                    @Override
                    public void onCompleted() {
                    }
                }))
        );
    }

    @Override
    public void recordEnterRoom(int videoId, int type) {
        // The CountEnterRoomBean returned by openRecord comes back through recordEnterRoomSuccess.
        addSubscribe(ApiClient.getInstance()
                .getVideoApi()
                .openRecord(videoId, type)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new CallbackObserver(new HttpCallback<CountEnterRoomBean>() {

                    @Override
                    public void onSuccess(CountEnterRoomBean bean) {
                        mView.recordEnterRoomSuccess(bean);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        mView.recordEnterRoomFail(msg);
                    }

                    @Override
                    public void onCompleted() {
                        mView.hideLoading();
                    }
                }))
        );
    }

    @Override
    public void recordPlayVideo(int recordId) {
        // Sends playRecord for the record id; its CountBean answer goes to recordPlayVideoSuccess.
        addSubscribe(ApiClient.getInstance()
                .getVideoApi()
                .playRecord(recordId)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new CallbackObserver(new HttpCallback<CountBean>() {

                    @Override
                    public void onSuccess(CountBean bean) {
                        mView.recordPlayVideoSuccess(bean);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        mView.recordPlayVideoFail(msg);
                    }

                    @Override
                    public void onCompleted() {
                        mView.hideLoading();
                    }
                }))
        );
    }

    @Override
    public void recordPlayWholeVideo(int recordId) {
        // Sends fullPlayRecord for the record id and answers through the recordPlayWholeVideo
        // pair.
        addSubscribe(ApiClient.getInstance()
                .getVideoApi()
                .fullPlayRecord(recordId)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new CallbackObserver(new HttpCallback<CountBean>() {

                    @Override
                    public void onSuccess(CountBean bean) {
                        mView.recordPlayWholeVideoSuccess(bean);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        mView.recordPlayWholeVideoFail(msg);
                    }

                    @Override
                    public void onCompleted() {
                        mView.hideLoading();
                    }
                }))
        );
    }

    @Override
    public void recordPlayDuration(int recordId, int playDuration) {
        // Passes recordId and playDuration unchanged to recordDuration; no unit conversion or
        // range check happens here, so the caller's value is what gets reported.
        addSubscribe(ApiClient.getInstance()
                .getVideoApi()
                .recordDuration(recordId, playDuration)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new CallbackObserver(new HttpCallback<CountBean>() {

                    @Override
                    public void onSuccess(CountBean bean) {
                        mView.recordPlayDurationSuccess(bean);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        mView.recordPlayDurationFail(msg);
                    }

                    @Override
                    public void onCompleted() {
                        mView.hideLoading();
                    }
                }))
        );
    }

    @Override
    public void recordLoadDuration(int recordId, int loadDuration) {
        // Calls waitRecord with the loading duration, but answers through the
        // recordLoadingDuration callbacks rather than a recordLoadDuration pair.
        addSubscribe(ApiClient.getInstance()
                .getVideoApi()
                .waitRecord(recordId, loadDuration)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new CallbackObserver(new HttpCallback<CountBean>() {

                    @Override
                    public void onSuccess(CountBean bean) {
                        mView.recordLoadingDurationSuccess(bean);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        mView.recordLoadingDurationFail(msg);
                    }

                    @Override
                    public void onCompleted() {
                        mView.hideLoading();
                    }
                }))
        );
    }

}
