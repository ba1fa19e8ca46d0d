package com.lanvelor.recorder.ui.video.videoupload.special;

import com.lanvelor.recorder.base.BasePresenter;

/**
 * The upload itself runs in UploadService; the screen needs no presenter work.
 */
public class SpecialUploadPresenter extends BasePresenter<SpecialUploadContract.View> {
}
