/*
 * sendVerifyCode calls the same service method as AccountRemoteImpl and LoginRemoteImpl; signIn
 * forwards its RequestBody to the service's signIn, a different call from login in
 * UserInfoRemoteImpl.
 */
package com.lanrinex.onhanddaily.remote;

import com.lanrinex.onhanddaily.api.UserApi;
import com.lanrinex.onhanddaily.api2.RetrofitClient;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.UserInfoResponse;

import io.reactivex.Flowable;
import okhttp3.RequestBody;

public class UserRemoteImpl implements UserApi {

    @Override
    public Flowable<BaseBean<Object>> sendVerifyCode(RequestBody body) {
        return RetrofitClient.getInstance().getApiService().sendVerifyCode(body);
    }

    @Override
    public Flowable<BaseBean<UserInfoResponse>> signIn(RequestBody body) {
        return RetrofitClient.getInstance().getApiService().signIn(body);
    }
}
