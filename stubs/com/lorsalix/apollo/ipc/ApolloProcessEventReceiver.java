/*
 * Stand-in for the Apollo event bus library: takes an event broadcast by another process of the app
 * (action "apollo", extra "event") and emits it on this process's bus.
 */
package com.lorsalix.apollo.ipc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorsalix.apollo.core.Apollo;
import com.lorsalix.apollo.core.entity.Event;

public class ApolloProcessEventReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        byte[] data = intent.getByteArrayExtra("event");
        if (data != null) {
            Event event = Apollo.getSerializer().deserialize(data);
            Apollo.emit(event.getTag(), event.getData(), event.isSticky());
        }
    }
}
