/*
 * Stand-in for the Apollo event bus library: the subscriptions of one bound object.
 */
package com.lorsalix.apollo.core.contract;

public interface ApolloBinder {
    void unbind();

    boolean isUnbind();
}
