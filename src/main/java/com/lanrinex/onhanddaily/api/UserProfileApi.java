package com.lanrinex.onhanddaily.api;

import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.UserInfoResponse;

import okhttp3.RequestBody;

/**
 * The fetch returns user info, while the update returns an untyped Object.
 */
public interface UserProfileApi {
    io.reactivex.Flowable<BaseBean<UserInfoResponse>> fetchProfile(RequestBody body);

    io.reactivex.Flowable<BaseBean<Object>> updateUserProfile(RequestBody body);


}
