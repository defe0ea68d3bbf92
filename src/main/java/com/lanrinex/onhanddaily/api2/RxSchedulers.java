/*
 * Holds a static factory for the thread-switching transformer that every presenter passes to
 * compose before it subscribes.
 */
package com.lanrinex.onhanddaily.api2;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

public class RxSchedulers {

    // Subscribes upstream on a background scheduler and delivers results on the main thread
    public static<T> FlowableTransformer<T, T> ioToMain(){
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                // subscribeOn picks where the upstream request starts, and observeOn moves later
                // emissions, errors included, so that consumers can touch views.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

}
