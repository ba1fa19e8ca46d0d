/*
 * Presenter for VideoListContract.View, adding nothing to BasePresenter.
 */
package com.lanvelor.recorder.ui.video.viedolist;

import com.lanvelor.recorder.base.BasePresenter;

public class VideoListPresenter extends BasePresenter<VideoListContract.View> {
}
