/*
 * Backs UserProfileApi with the shared service: sendVerifyCode and resetPassword forward their
 * RequestBody unchanged. A reset returns UserInfoResponse in a BaseBean, the same wrapped type
 * that login in UserInfoRemoteImpl returns.
 */
package com.lanrinex.onhanddaily.remote;

import com.lanrinex.onhanddaily.api.UserProfileApi;
import com.lanrinex.onhanddaily.api2.RetrofitClient;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.UserInfoResponse;

import io.reactivex.Flowable;
import okhttp3.RequestBody;

public class LoginRemoteImpl implements UserProfileApi {

    @Override
    public Flowable<BaseBean<Object>> sendVerifyCode(RequestBody body) {
        // Same service call that UserRemoteImpl.sendVerifyCode and AccountRemoteImpl.sendVerifyCode
        // use.
        return RetrofitClient.getInstance().getApiService().sendVerifyCode(body);
    }

    @Override
    public Flowable<BaseBean<UserInfoResponse>> resetPassword(RequestBody body) {
        return RetrofitClient.getInstance().getApiService().resetPassword(body);
    }
    
}
