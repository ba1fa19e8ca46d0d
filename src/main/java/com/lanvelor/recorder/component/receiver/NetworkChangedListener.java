/*
 * Receives network reconnects, disconnects and quality changes.
 */
package com.lanvelor.recorder.component.receiver;

/**
 * 网络变化的回调
 */
public interface NetworkChangedListener {

    void networkIsReconnected();

    void networkIsDisconnected();

    void networkQualityChanged(int precent);
}
