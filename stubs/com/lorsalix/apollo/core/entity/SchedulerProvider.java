/*
 * Stand-in for the Apollo event bus library: the schedulers a binding subscribes (IO) and delivers (MAIN) on.
 * Subscribing is immediate here, so no event emitted right after a bind is missed.
 */
package com.lorsalix.apollo.core.entity;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class SchedulerProvider {
    public enum Tag {
        IO, MAIN
    }

    private final Scheduler main;

    public SchedulerProvider(Scheduler main) {
        this.main = main;
    }

    public Scheduler get(Tag tag) {
        return tag == Tag.MAIN ? main : Schedulers.trampoline();
    }
}
