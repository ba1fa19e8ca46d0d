package com.lanvelor.recorder.model.event;

/**
 * Playback position of the edited video, posted on EVENT_AV_PRE_SEEKBAR_UPDATE so the preview strip
 * follows it.
 */
public class AvPreSeekBarUpdateEvent {
    public final int position;
    public final int duration;

    public AvPreSeekBarUpdateEvent(int position, int duration) {
        this.position = position;
        this.duration = duration;
    }
}
