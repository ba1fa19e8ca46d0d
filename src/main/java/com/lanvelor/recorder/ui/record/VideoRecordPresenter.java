package com.lanvelor.recorder.ui.record;

import com.lanvelor.recorder.base.BasePresenter;

/**
 * The record tab's presenter: the tab asks no requests of it, recording runs in HomeActivity.
 */
public class VideoRecordPresenter extends BasePresenter<VideoRecordContract.View> {
}
