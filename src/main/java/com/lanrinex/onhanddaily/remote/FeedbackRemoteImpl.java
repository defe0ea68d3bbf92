package com.lanrinex.onhanddaily.remote;

import com.lanrinex.onhanddaily.api.AccountApi;
import com.lanrinex.onhanddaily.api2.RetrofitClient;
import com.lanrinex.onhanddaily.bean.BaseBean;

import d.a.g;
import okhttp3.RequestBody;

/**
 * Implements AccountApi. Its only call forwards to unregister on the shared service.
 */
public class FeedbackRemoteImpl implements AccountApi {

    @Override
    public g<BaseBean<Object>> unregister(RequestBody userId) {
        return RetrofitClient.getInstance().getApiService().unregister(userId);
    }
    
}
