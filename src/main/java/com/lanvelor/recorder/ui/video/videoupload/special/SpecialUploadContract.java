/*
 * View contract with two upload calls taking file path, uploader QQ and description; the re-upload
 * call also takes a gguid.
 */
package com.lanvelor.recorder.ui.video.videoupload.special;

import com.lanvelor.recorder.base.BaseView;

/**
 * 活动视频上传的MVP的{@link SpecialUploadActivity}
 */
public interface SpecialUploadContract {

    interface View extends BaseView {

        void uploadFile(String filePath, String uploaderQq, String uploadDesc);

        void reUploadFile(String filePath, String uploaderQq, String uploadDesc, String gguid);
    }
}
