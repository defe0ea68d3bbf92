package com.lanrinex.onhanddaily.api2;

import d.a.g;
import d.a.j;

public class RxSchedulers {

    // Subscribes upstream on a background scheduler and delivers results on the main thread
    public static<T> j<T, T> ioToMain(){
        // This transformer holds no state, and a new instance per call only supplies the type
        // parameter T.
        return new j<T, T>() {
            @Override
            public f.a.a_2<T> a(g<T> observable) {
                return observable.b(d.a.l0.b_2.b())
                        .a(d.a.c0.c.a_2.a());
            }
        };
    }

}
