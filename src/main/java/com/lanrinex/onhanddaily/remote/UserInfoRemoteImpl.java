/*
 * Implements UserLoginApi by forwarding the RequestBody to the service's login and returning the
 * user info in a BaseBean.
 */
package com.lanrinex.onhanddaily.remote;

import com.lanrinex.onhanddaily.api.UserLoginApi;
import com.lanrinex.onhanddaily.api2.RetrofitClient;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.UserInfoResponse;

import io.reactivex.Flowable;
import okhttp3.RequestBody;

public class UserInfoRemoteImpl implements UserLoginApi {
    @Override
    public Flowable<BaseBean<UserInfoResponse>> login(RequestBody body) {
        return RetrofitClient.getInstance().getApiService().login(body);
    }
}
