/*
 * logout and unregisterAccount take no arguments and map to the service's logout and deleteAccount
 * calls; both return an untyped BaseBean<Object>.
 */
package com.lanrinex.onhanddaily.remote;

import com.lanrinex.onhanddaily.api.LogoutApi;
import com.lanrinex.onhanddaily.api2.RetrofitClient;
import com.lanrinex.onhanddaily.bean.BaseBean;

import io.reactivex.Flowable;

public class SessionRemoteImpl implements LogoutApi {

    @Override
    public Flowable<BaseBean<Object>> logout() {
        return RetrofitClient.getInstance().getApiService().logout();
    }

    @Override
    public Flowable<BaseBean<Object>> unregisterAccount() {
        return RetrofitClient.getInstance().getApiService().deleteAccount();
    }
    
}
