package com.lanvelor.recorder.model.event;

/**
 * A finished recording: the path of its file.
 */
public class RecordCompletedEvent {
    public String mPath;

    public RecordCompletedEvent(String path) {
        mPath = path;
    }
}
