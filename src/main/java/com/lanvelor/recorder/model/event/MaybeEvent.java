package com.lanvelor.recorder.model.event;

/**
 * The outcome of a share: the message shown to the user.
 */
public class MaybeEvent {
    public String mMsg;

    public MaybeEvent(String msg) {
        mMsg = msg;
    }
}
