package com.lanrinex.onhanddaily.api;

import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.UserInfoResponse;

import okhttp3.RequestBody;

/**
 * Both calls send a prebuilt RequestBody, and only the fetch returns user info.
 */
public interface UserAuthApi {

    d.a.g<BaseBean<UserInfoResponse>> fetchUserInfo(RequestBody body);

    d.a.g<BaseBean<Object>> updateProfile(RequestBody body);
}
