package com.lanrinex.onhanddaily.api;

import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.UserInfoResponse;

import okhttp3.RequestBody;

/**
 * Both calls send a prebuilt RequestBody, and only the fetch returns user info.
 */
public interface UserAuthApi {

    io.reactivex.Flowable<BaseBean<UserInfoResponse>> fetchUserInfo(RequestBody body);

    io.reactivex.Flowable<BaseBean<Object>> updateProfile(RequestBody body);
}
