/*
 * updateUserInfo forwards the RequestBody to the service's updateUser and returns a BaseBean of
 * UserInfoResponse.
 */
package com.lanrinex.onhanddaily.remote;

import com.lanrinex.onhanddaily.api.UserInfoApi;
import com.lanrinex.onhanddaily.api2.RetrofitClient;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.UserInfoResponse;

import io.reactivex.Flowable;
import okhttp3.RequestBody;

public class ProfileRemoteImpl implements UserInfoApi {

    @Override
    public Flowable<BaseBean<UserInfoResponse>> updateUserInfo(RequestBody body) {
        return RetrofitClient.getInstance().getApiService().updateUser(body);
    }

}
