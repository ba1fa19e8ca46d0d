/*
 * Stand-in for the Apollo event bus library: what the generated binder implements.
 */
package com.lorsalix.apollo.core.contract;

import com.lorsalix.apollo.core.entity.Event;

public interface ApolloBinderGenerator {
    void registerReceiver();

    void broadcastEvent(Event event);

    ApolloBinder generate(Object bindObject);
}
