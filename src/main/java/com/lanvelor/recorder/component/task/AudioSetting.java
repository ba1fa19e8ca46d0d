package com.lanvelor.recorder.component.task;

/**
 * One recorded voice clip and where it starts on the video's timeline.
 */
public class AudioSetting {
    public final String path;
    public long startMs;

    public AudioSetting(String path, long startMs) {
        this.path = path;
        this.startMs = startMs;
    }
}
