package com.lanrinex.onhanddaily.remote;

import com.lanrinex.onhanddaily.api.UserApi;
import com.lanrinex.onhanddaily.api2.RetrofitClient;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.UserInfoResponse;

import d.a.g;
import okhttp3.RequestBody;

/**
 * UserApi backed by the shared RetrofitClient service; bodies are forwarded unchanged.
 */
public class UserRemoteImpl implements UserApi {

    @Override
    public g<BaseBean<Object>> submitForm(RequestBody userId) {
        // submitForm maps onto the service's updateUserProfile call, not a call of its own name.
        return RetrofitClient.getInstance().getApiService().updateUserProfile(userId);
    }

    @Override
    public g<BaseBean<UserInfoResponse>> getUserInfo(RequestBody userId) {
        return RetrofitClient.getInstance().getApiService().getUserInfo(userId);
    }
}
