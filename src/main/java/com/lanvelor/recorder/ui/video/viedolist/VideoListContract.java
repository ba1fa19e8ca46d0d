/*
 * MVP contract whose View interface adds no methods to BaseView.
 */
package com.lanvelor.recorder.ui.video.viedolist;

import com.lanvelor.recorder.base.BaseView;

public interface VideoListContract {
    interface View extends BaseView {
    }
}
