package com.lanvelor.recorder.ui.home;

import com.lanvelor.recorder.base.BaseView;

/**
 * The contest check: whether this user may still upload a contest video.
 */
public interface HomeContract {
    interface View extends BaseView {
        void requestIsUploadSuccess();

        void requestIsUploadFail(String msg);

        void hideLoading();
    }

    interface Presenter {
        void requestIsUpload(String token);
    }
}
