package com.lanvelor.recorder.model.event;

/**
 * A place chosen on the preview strip (0..1 of the video), posted on EVENT_AV_PRE_SEEKBAR_ON_CHANGED
 * so the video seeks there.
 */
public class AvPreSeekBarOnChangedEvent {
    public final float fraction;

    public AvPreSeekBarOnChangedEvent(float fraction) {
        this.fraction = fraction;
    }
}
