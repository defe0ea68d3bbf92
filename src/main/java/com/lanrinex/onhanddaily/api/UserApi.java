package com.lanrinex.onhanddaily.api;

import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.UserInfoResponse;

import okhttp3.RequestBody;

public interface UserApi {
    /**
     * Both calls send a prebuilt body, and submitForm returns an untyped Object payload.
     */
    d.a.g<BaseBean<UserInfoResponse>> getUserInfo(RequestBody body);


    d.a.g<BaseBean<Object>> submitForm(RequestBody body);


}
