package com.lanvelor.recorder.component.jsbridge;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The app's common service (/service/common): the invite share of the banner pages, also the JS
 * bridge module those pages call.
 */
public interface PublicService extends IProvider {

    /**
     * Fetches the invite QR code: EVENT_WEB_SHOW_SHARE_SUCCESS with its parameters, or
     * EVENT_WEB_SHARE_FAILURE with the reason.
     */
    void shareQrCode();

    /**
     * Reports a finished invite share: EVENT_WEB_STAT_SHARE_SUCCESS once the server counted it.
     */
    void succeedShareQrCode();

    /**
     * The contest page's upload button: opens the contest upload (sticky EVENT_AV_UPLOAD).
     */
    void uploadVideo();
}
