package com.lanrinex.onhanddaily.api;

import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.UserInfoResponse;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

/**
 * Both calls send a prebuilt RequestBody, and only register returns user info.
 */
public interface UserAuthApi {

    Flowable<BaseBean<UserInfoResponse>> register(RequestBody body);

    Flowable<BaseBean<Object>> sendVerifyCode(RequestBody body);
}
