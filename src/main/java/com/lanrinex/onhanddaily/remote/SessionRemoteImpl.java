package com.lanrinex.onhanddaily.remote;

import com.lanrinex.onhanddaily.api.LogoutApi;
import com.lanrinex.onhanddaily.api2.RetrofitClient;
import com.lanrinex.onhanddaily.bean.BaseBean;

import d.a.g;

/**
 * Implements LogoutApi. Neither call sends any argument from here.
 */
public class SessionRemoteImpl implements LogoutApi {

    @Override
    public g<BaseBean<Object>> logout() {
        return RetrofitClient.getInstance().getApiService().logout();
    }

    @Override
    public g<BaseBean<Object>> unregisterAccount() {
        return RetrofitClient.getInstance().getApiService().unregisterAccount();
    }
    
}
