package com.lanrinex.onhanddaily.remote;

import com.lanrinex.onhanddaily.api.UserProfileApi;
import com.lanrinex.onhanddaily.api2.RetrofitClient;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.UserInfoResponse;

import io.reactivex.Flowable;
import okhttp3.RequestBody;

/**
 * UserProfileApi backed by the shared RetrofitClient service.
 */
public class LoginRemoteImpl implements UserProfileApi {

    @Override
    public Flowable<BaseBean<Object>> updateUserProfile(RequestBody userInfo) {
        // Same service call that UserRemoteImpl.submitForm and AccountRemoteImpl.updateProfile
        // use.
        return RetrofitClient.getInstance().getApiService().sendVerifyCode(userInfo);
    }

    @Override
    public Flowable<BaseBean<UserInfoResponse>> fetchProfile(RequestBody userId) {
        return RetrofitClient.getInstance().getApiService().resetPassword(userId);
    }
    
}
