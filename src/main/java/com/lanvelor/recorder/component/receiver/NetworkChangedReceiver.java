package com.lanvelor.recorder.component.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tutu.NetworkUtil;

/**
 * Registered for CONNECTIVITY_ACTION: tells the listener when the network comes back or goes away.
 * The sticky broadcast delivered at registration is only the current state and is not reported.
 */
public class NetworkChangedReceiver extends BroadcastReceiver {
    private NetworkChangedListener listener;

    public void setListener(NetworkChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null || isInitialStickyBroadcast()) {
            return;
        }
        if (NetworkUtil.isNetworkAvailable(context)) {
            listener.networkIsReconnected();
        } else {
            listener.networkIsDisconnected();
        }
    }
}
