/*
 * Declares one call that sends a prebuilt RequestBody and gets back an untyped BaseBean payload.
 */
package com.lanrinex.onhanddaily.api;

import com.lanrinex.onhanddaily.bean.BaseBean;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

public interface AccountApi {
    Flowable<BaseBean<Object>> postComment(RequestBody body);
}
