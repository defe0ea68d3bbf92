package com.lanrinex.onhanddaily.api;

import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.UserInfoResponse;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

/**
 * resetPassword returns user info, while sendVerifyCode returns an untyped Object.
 */
public interface UserProfileApi {
    Flowable<BaseBean<UserInfoResponse>> resetPassword(RequestBody body);

    Flowable<BaseBean<Object>> sendVerifyCode(RequestBody body);


}
