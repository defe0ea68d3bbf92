/*
 * Declares one call that sends a prebuilt RequestBody and returns user info wrapped in a BaseBean
 * Flowable.
 */
package com.lanrinex.onhanddaily.api;

import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.UserInfoResponse;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

public interface UserInfoApi {
    Flowable<BaseBean<UserInfoResponse>> updateUserInfo(RequestBody body);
}
