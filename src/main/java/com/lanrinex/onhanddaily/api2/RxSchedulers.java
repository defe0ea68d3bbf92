package com.lanrinex.onhanddaily.api2;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;

public class RxSchedulers {

    // Subscribes upstream on a background scheduler and delivers results on the main thread
    public static<T> FlowableTransformer<T, T> ioToMain(){
        // This transformer holds no state, and a new instance per call only supplies the type
        // parameter T.
        return new FlowableTransformer<T, T>() {
            @Override
            public org.reactivestreams.Publisher<T> apply(Flowable<T> observable) {
                return observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            }
        };
    }

}
