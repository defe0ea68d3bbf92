package com.lanrinex.onhanddaily.remote;

import com.lanrinex.onhanddaily.api.UserLoginApi;
import com.lanrinex.onhanddaily.api2.RetrofitClient;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.UserInfoResponse;

import d.a.g;
import okhttp3.RequestBody;

/**
 * Implements UserLoginApi. login forwards the request body unchanged to the shared service.
 */
public class UserInfoRemoteImpl implements UserLoginApi {
    @Override
    public g<BaseBean<UserInfoResponse>> login(RequestBody userInfo) {
        return RetrofitClient.getInstance().getApiService().login(userInfo);
    }
}
