package com.lanvelor.recorder.ui.record;

import com.lanvelor.recorder.base.BaseView;

/**
 * The record tab as HomeActivity drives it while recording.
 */
public interface VideoRecordContract {
    interface View extends BaseView {
        void allowStart();

        void allowStop();

        void allowPause();

        void allowResume();

        void setChoose();

        void setUnChoose();
    }
}
