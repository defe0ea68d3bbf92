package com.lanrinex.onhanddaily.remote;

import com.lanrinex.onhanddaily.api.DailyApi;
import com.lanrinex.onhanddaily.api2.RetrofitClient;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.BaseDailyResponse;

import d.a.g;
import okhttp3.RequestBody;

/**
 * DailyApi backed by the shared RetrofitClient service. Each method forwards its argument
 * unchanged to the service call of the same name.
 */
public class DailyDetailRemoteImpl implements DailyApi {

    @Override
    public g<BaseBean<Object>> deleteDaily(String dailyId) {
        return RetrofitClient.getInstance().getApiService().deleteDaily(dailyId);
    }

    @Override
    public g<BaseBean<BaseDailyResponse>> getDaily(String dailyId) {
        return RetrofitClient.getInstance().getApiService().getDaily(dailyId);
    }

    @Override
    public g<BaseBean<BaseDailyResponse>> updateDaily(RequestBody dailyBody) {
        return RetrofitClient.getInstance().getApiService().updateDaily(dailyBody);
    }
}
