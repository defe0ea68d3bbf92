package com.lanrinex.onhanddaily.api;

import com.lanrinex.onhanddaily.bean.BaseBean;

import okhttp3.RequestBody;

public interface AccountApi {
    /**
     * Takes a prebuilt body and returns an untyped Object result.
     */
    io.reactivex.Flowable<BaseBean<Object>> unregister(RequestBody body);
}
