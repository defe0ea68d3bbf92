package com.lanrinex.onhanddaily.remote;

import com.lanrinex.onhanddaily.api.UserAuthApi;
import com.lanrinex.onhanddaily.api2.RetrofitClient;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.UserInfoResponse;

import d.a.g;
import okhttp3.RequestBody;

/**
 * Implements UserAuthApi. updateProfile reuses the service's updateUserProfile call, while
 * fetchUserInfo has its own.
 */
public class AccountRemoteImpl implements UserAuthApi {

    @Override
    public g<BaseBean<Object>> updateProfile(RequestBody userInfo) {
        return RetrofitClient.getInstance().getApiService().updateUserProfile(userInfo);
    }

    @Override
    public g<BaseBean<UserInfoResponse>> fetchUserInfo(RequestBody userId) {
        return RetrofitClient.getInstance().getApiService().fetchUserInfo(userId);
    }
    
}
