/*
 * Stand-in for the Apollo event bus library (not served by any registry): a string-keyed RxJava 2 bus with
 * sticky events. Subscribers are bound through the generated ApolloBinderGenerator.
 */
package com.lorsalix.apollo.core;

import com.lorsalix.apollo.core.contract.ApolloBinder;
import com.lorsalix.apollo.core.contract.ApolloBinderGenerator;
import com.lorsalix.apollo.core.entity.Event;
import com.lorsalix.apollo.core.entity.SchedulerProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

import org.reactivestreams.Publisher;

public final class Apollo {
    private static final FlowableProcessor<Event> bus = PublishProcessor.<Event>create().toSerialized();
    private static final Map<String, Event> stickyEvents = new ConcurrentHashMap<>();
    private static final Serializer serializer = new Serializer();
    private static ApolloBinderGenerator generator;
    private static SchedulerProvider schedulerProvider;
    private static Object context;

    private Apollo() {
    }

    public static void init(Scheduler mainScheduler, ApolloBinderGenerator binderGenerator, Object appContext) {
        schedulerProvider = new SchedulerProvider(mainScheduler);
        generator = binderGenerator;
        context = appContext;
        generator.registerReceiver();
    }

    public static Object getContext() {
        return context;
    }

    public static Serializer getSerializer() {
        return serializer;
    }

    public static SchedulerProvider getSchedulerProvider() {
        return schedulerProvider;
    }

    public static ApolloBinder bind(Object subscriber) {
        return generator.generate(subscriber);
    }

    public static void emit(String tag) {
        emit(tag, null, false);
    }

    public static void emit(String tag, Object data) {
        emit(tag, data, false);
    }

    public static void emit(String tag, Object data, boolean sticky) {
        Event event = new Event(tag, data, sticky);
        if (sticky) {
            stickyEvents.put(tag, event);
        }
        bus.onNext(event);
    }

    public static Flowable<Object> toFlowable(String[] tags) {
        final List<String> keys = Arrays.asList(tags);
        return bus.filter(new Predicate<Event>() {
            @Override
            public boolean test(Event event) {
                return keys.contains(event.getTag());
            }
        }).map(PAYLOAD);
    }

    /**
     * Replays the sticky events still held for the tags, then follows the live ones.
     */
    public static Flowable<Object> toFlowableSticky(final String[] tags) {
        return Flowable.defer(new Callable<Publisher<Object>>() {
            @Override
            public Publisher<Object> call() {
                List<Event> held = new ArrayList<>();
                for (String tag : tags) {
                    Event event = stickyEvents.get(tag);
                    if (event != null) {
                        held.add(event);
                    }
                }
                return Flowable.fromIterable(held).map(PAYLOAD).concatWith(toFlowable(tags));
            }
        });
    }

    public static void removeStickyEvent(String tag) {
        stickyEvents.remove(tag);
    }

    /**
     * Rx streams take no null item: an event without data carries the event itself.
     */
    private static final Function<Event, Object> PAYLOAD = new Function<Event, Object>() {
        @Override
        public Object apply(Event event) {
            return event.getData() != null ? event.getData() : event;
        }
    };
}
