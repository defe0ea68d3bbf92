package com.lanrinex.onhanddaily.api;

import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.UserInfoResponse;

import okhttp3.RequestBody;

/**
 * The fetch returns user info, while the update returns an untyped Object.
 */
public interface UserProfileApi {
    d.a.g<BaseBean<UserInfoResponse>> fetchProfile(RequestBody body);

    d.a.g<BaseBean<Object>> updateUserProfile(RequestBody body);


}
