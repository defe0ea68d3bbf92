package com.lanrinex.onhanddaily.remote;

import com.lanrinex.onhanddaily.api.UserAuthApi;
import com.lanrinex.onhanddaily.api2.RetrofitClient;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.UserInfoResponse;

import io.reactivex.Flowable;
import okhttp3.RequestBody;

/**
 * Implements UserAuthApi. updateProfile asks for a verification code (sendVerifyCode), and
 * fetchUserInfo registers the user (register).
 */
public class AccountRemoteImpl implements UserAuthApi {

    @Override
    public Flowable<BaseBean<Object>> updateProfile(RequestBody userInfo) {
        return RetrofitClient.getInstance().getApiService().sendVerifyCode(userInfo);
    }

    @Override
    public Flowable<BaseBean<UserInfoResponse>> fetchUserInfo(RequestBody userId) {
        return RetrofitClient.getInstance().getApiService().register(userId);
    }
    
}
