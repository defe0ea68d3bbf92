package com.uber.autodispose.android.lifecycle;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import c.a.a.o;
import c.a.a.q;

import d.a.f0.n;
import d.a.p;

/**
 * Implements q over an Android Lifecycle. b() gives the event mapping, c() the event stream, and
 * a() the current event.
 */
public final class a_2 implements q<Lifecycle.Event> {

    // The mapping instance is created but not kept.
    static {
        new n<Lifecycle.Event, Lifecycle.Event>() {
            @Override
            public Lifecycle.Event a(Lifecycle.Event lastEvent) throws Exception {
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
                        throw new o("Lifecycle has ended! Last event was " + lastEvent);
                }
            }
        };
    }

    private final n<Lifecycle.Event, Lifecycle.Event> a;
    private final LifecycleEventsObservable b_4;

    private a_2(Lifecycle lifecycle,
                n<Lifecycle.Event, Lifecycle.Event> correspondingEvents) {
        // The events observable is built once per instance, so c() always returns this same
        // object.
        this.b_4 = new LifecycleEventsObservable(lifecycle);
        this.a = correspondingEvents;
    }

    @Override
    public n<Lifecycle.Event, Lifecycle.Event> b() {
        return a;
    }

    @Override
    public p<Lifecycle.Event> c() {
        return b_4;
    }

    public static a_2 a(
            LifecycleOwner lifecycleOwner, Lifecycle.Event forEvent) {
        // Uses the owner's current Lifecycle, so the owner must not be null.
        return a(lifecycleOwner.getLifecycle(), forEvent);
    }

    public static a_2 a(
            Lifecycle lifecycle, Lifecycle.Event forEvent) {
        // c_2 ignores its input. For example, forEvent ON_DESTROY maps both ON_CREATE and
        // ON_RESUME to ON_DESTROY.
        return a(lifecycle, new c_2(forEvent));
    }

    public static a_2 a(
            Lifecycle lifecycle, n<Lifecycle.Event, Lifecycle.Event> correspondingEvents) {
        return new a_2(lifecycle, correspondingEvents);
    }

    @Override
    public Lifecycle.Event a() {
        // b_4.a() must run before the event is read from b_4.b(), so keep this order.
        b_4.a();
        return b_4.b();
    }

    /**
     * Maps every incoming event to the one fixed event given at construction.
     */
    private static class c_2 implements n<Lifecycle.Event, Lifecycle.Event> {

        private final Lifecycle.Event a;

        c_2(Lifecycle.Event event) {
            this.a = event;
        }

        @Override
        public Lifecycle.Event a(Lifecycle.Event lifecycleEvent) throws Exception {
            return a;
        }
    }
}
