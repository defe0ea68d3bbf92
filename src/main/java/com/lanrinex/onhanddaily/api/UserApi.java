package com.lanrinex.onhanddaily.api;

import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.UserInfoResponse;

import okhttp3.RequestBody;

public interface UserApi {
    /**
     * Both calls send a prebuilt body, and submitForm returns an untyped Object payload.
     */
    io.reactivex.Flowable<BaseBean<UserInfoResponse>> getUserInfo(RequestBody body);


    io.reactivex.Flowable<BaseBean<Object>> submitForm(RequestBody body);


}
