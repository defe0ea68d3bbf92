package com.lanrinex.onhanddaily.api;

import com.lanrinex.onhanddaily.bean.BaseBean;

public interface LogoutApi {
    /**
     * Neither call takes arguments, and both return untyped Object payloads.
     */
    io.reactivex.Flowable<BaseBean<Object>> logout();

    io.reactivex.Flowable<BaseBean<Object>> unregisterAccount();
}
