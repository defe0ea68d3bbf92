/*
 * Declares two parameterless calls, each returning a BaseBean Flowable with an untyped payload.
 */
package com.lanrinex.onhanddaily.api;

import com.lanrinex.onhanddaily.bean.BaseBean;

import io.reactivex.Flowable;

public interface LogoutApi {
    Flowable<BaseBean<Object>> logout();

    Flowable<BaseBean<Object>> unregisterAccount();
}
