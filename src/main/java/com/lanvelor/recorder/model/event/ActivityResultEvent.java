package com.lanvelor.recorder.model.event;

import android.content.Intent;

/**
 * The screen-capture grant HideActivity received: the result code and the data the projection
 * is made from.
 */
public class ActivityResultEvent {
    private final int resultCode;
    private final Intent data;

    public ActivityResultEvent(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
