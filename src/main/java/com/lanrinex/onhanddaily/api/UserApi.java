package com.lanrinex.onhanddaily.api;

import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.UserInfoResponse;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

public interface UserApi {
    /**
     * Both calls send a prebuilt body, and sendVerifyCode returns an untyped Object payload.
     */
    Flowable<BaseBean<UserInfoResponse>> signIn(RequestBody body);


    Flowable<BaseBean<Object>> sendVerifyCode(RequestBody body);


}
