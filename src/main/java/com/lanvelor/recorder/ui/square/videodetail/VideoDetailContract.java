/*
 * Pairs the video detail screen with its presenter: the presenter's methods start network
 * requests, and each one answers through one success or fail method on View, with the fail side
 * receiving only a message.
 */
package com.lanvelor.recorder.ui.square.videodetail;

import com.lanvelor.recorder.base.BaseView;
import com.lanvelor.recorder.model.bean.BaseBean;

public interface VideoDetailContract {

    public interface View extends BaseView {

        /**
         * The presenter never calls this; only hideLoading is sent back, from most request
         * completions.
         */
        void showLoading();

        void hideLoading();

        /**
         * Receives the VideosBean result of loadRecomList.
         */
        void getVideoSuccess(BaseBean bean);

        void getVideoFail(String msg);

        void getVideoDetailSuccess(BaseBean bean);

        void getVideoDetailFail(String msg);

        void recordEnterRoomSuccess(BaseBean bean);

        void recordEnterRoomFail(String msg);

        void recordPlayVideoSuccess(BaseBean bean);

        void recordPlayVideoFail(String msg);

        void recordPlayWholeVideoSuccess(BaseBean bean);

        void recordPlayWholeVideoFail(String msg);

        void recordPlayDurationSuccess(BaseBean bean);

        void recordPlayDurationFail(String msg);

        /**
         * Answers recordLoadDuration, whose name differs from this pair's.
         */
        void recordLoadingDurationSuccess(BaseBean bean);

        void recordLoadingDurationFail(String msg);

    }

    public interface Presenter {

        /**
         * Takes an int id while loadVideoDetail takes a String, so callers convert accordingly.
         */
        void loadRecomList(int videoId);

        void loadVideoDetail(String videoId);

        /**
         * The presenter passes both ints through to openRecord in this same order.
         */
        void recordEnterRoom(int videoId, int type);

        void recordPlayVideo(int recordId);

        void recordPlayWholeVideo(int recordId);

        void recordPlayDuration(int recordId, int playDuration);

        void recordLoadDuration(int recordId, int loadDuration);

    }


}
