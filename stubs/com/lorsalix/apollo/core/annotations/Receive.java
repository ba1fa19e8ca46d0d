/*
 * Stand-in for the Apollo event bus library: marks a subscriber method and the event tags it takes.
 */
package com.lorsalix.apollo.core.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Receive {
    String[] value();
}
