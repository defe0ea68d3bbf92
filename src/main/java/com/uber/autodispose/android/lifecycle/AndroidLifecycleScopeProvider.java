/*
 * Adapts an Android Lifecycle to AutoDispose's scope provider. Each instance wraps one Lifecycle
 * in a LifecycleEventsObservable and pairs it with a function that turns an event into the event
 * at which work ends. Instances come only from the from overloads. The owner overload fetches the
 * Lifecycle, and the event overload wraps the event in UntilEventFunction. Both end in the
 * function overload, which calls the private constructor. The one wrapped observable serves both
 * the event stream and the current-event peek.
 */
package com.uber.autodispose.android.lifecycle;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import com.uber.autodispose.LifecycleScopeProvider;
import com.uber.autodispose.OutsideLifecycleException;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Implements LifecycleScopeProvider over an Android Lifecycle. correspondingEvents() gives the event
 * mapping, lifecycle() the event stream, and peekLifecycle() the current event.
 */
public final class AndroidLifecycleScopeProvider implements LifecycleScopeProvider<Lifecycle.Event> {

    // The mapping instance is created but not kept.
    static {
        new Function<Lifecycle.Event, Lifecycle.Event>() {
            @Override
            public Lifecycle.Event apply(Lifecycle.Event lastEvent) throws Exception {
                // Pairs each opening event with its closing one, and ON_PAUSE maps to ON_STOP. Any
                // other event, such as ON_STOP or ON_DESTROY, throws OutsideLifecycleException
                // with the last event in its message.
                switch (lastEvent) {
                    case ON_CREATE:
                        return Lifecycle.Event.ON_DESTROY;
                    case ON_START:
                        return Lifecycle.Event.ON_STOP;
                    case ON_RESUME:
                        return Lifecycle.Event.ON_PAUSE;
                    case ON_PAUSE:
                        return Lifecycle.Event.ON_STOP;
                    default:
                        throw new OutsideLifecycleException("Lifecycle has ended! Last event was " + lastEvent);
                }
            }
        };
    }

    /**
     * correspondingEvents returns this unchanged; when an instance comes from the event-based
     * factories, it is an UntilEventFunction.
     */
    private final Function<Lifecycle.Event, Lifecycle.Event> boundaryResolver;
    /**
     * Backs both lifecycle() and peekLifecycle(), so the stream and the peeked event come from the
     * same object.
     */
    private final LifecycleEventsObservable lifecycleObservable;

    private AndroidLifecycleScopeProvider(Lifecycle lifecycle,
                Function<Lifecycle.Event, Lifecycle.Event> correspondingEvents) {
        // The events observable is built once per instance, so lifecycle() always returns this same
        // object.
        this.lifecycleObservable = new LifecycleEventsObservable(lifecycle);
        this.boundaryResolver = correspondingEvents;
    }

    @Override
    public Function<Lifecycle.Event, Lifecycle.Event> correspondingEvents() {
        return boundaryResolver;
    }

    @Override
    public Observable<Lifecycle.Event> lifecycle() {
        return lifecycleObservable;
    }

    public static AndroidLifecycleScopeProvider from(
            LifecycleOwner lifecycleOwner, Lifecycle.Event forEvent) {
        // Uses the owner's current Lifecycle, so the owner must not be null.
        return from(lifecycleOwner.getLifecycle(), forEvent);
    }

    public static AndroidLifecycleScopeProvider from(
            Lifecycle lifecycle, Lifecycle.Event forEvent) {
        // UntilEventFunction ignores its input. For example, forEvent ON_DESTROY maps both ON_CREATE and
        // ON_RESUME to ON_DESTROY.
        return from(lifecycle, new UntilEventFunction(forEvent));
    }

    /**
     * All three factories end here, so every instance is built through this call.
     */
    public static AndroidLifecycleScopeProvider from(
            Lifecycle lifecycle, Function<Lifecycle.Event, Lifecycle.Event> correspondingEvents) {
        return new AndroidLifecycleScopeProvider(lifecycle, correspondingEvents);
    }

    @Override
    public Lifecycle.Event peekLifecycle() {
        // lifecycleObservable.backfillEvents() must run before the event is read from
        // lifecycleObservable.getValue(), so keep this order.
        lifecycleObservable.backfillEvents();
        return lifecycleObservable.getValue();
    }

    /**
     * Maps every incoming event to the one fixed event given at construction.
     */
    private static class UntilEventFunction implements Function<Lifecycle.Event, Lifecycle.Event> {

        private final Lifecycle.Event untilEvent;

        UntilEventFunction(Lifecycle.Event event) {
            this.untilEvent = event;
        }

        @Override
        public Lifecycle.Event apply(Lifecycle.Event lifecycleEvent) throws Exception {
            // The input is never read, so even ON_DESTROY maps to untilEvent instead of throwing
            // as the switch mapping does.
            return untilEvent;
        }
    }
}
