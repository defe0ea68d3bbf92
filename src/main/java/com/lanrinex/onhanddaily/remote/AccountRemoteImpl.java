/*
 * Each call fetches the shared service from the RetrofitClient singleton and returns its Flowable
 * unchanged, with no scheduler or error mapping applied here.
 */
package com.lanrinex.onhanddaily.remote;

import com.lanrinex.onhanddaily.api.UserAuthApi;
import com.lanrinex.onhanddaily.api2.RetrofitClient;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.UserInfoResponse;

import io.reactivex.Flowable;
import okhttp3.RequestBody;

/**
 * Implements UserAuthApi over the service's sendVerifyCode and register calls.
 */
public class AccountRemoteImpl implements UserAuthApi {

    @Override
    public Flowable<BaseBean<Object>> sendVerifyCode(RequestBody body) {
        return RetrofitClient.getInstance().getApiService().sendVerifyCode(body);
    }

    @Override
    public Flowable<BaseBean<UserInfoResponse>> register(RequestBody body) {
        return RetrofitClient.getInstance().getApiService().register(body);
    }
    
}
