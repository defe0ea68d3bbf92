package com.lanrinex.onhanddaily.remote;

import com.lanrinex.onhanddaily.api.DailyApi;
import com.lanrinex.onhanddaily.api2.RetrofitClient;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.BaseDailyResponse;

import io.reactivex.Flowable;
import okhttp3.RequestBody;

/**
 * DailyApi backed by the shared RetrofitClient service. Each method forwards its argument
 * unchanged to the service's diary call of the same kind (getDiary, updateDiary, deleteDiary).
 */
public class DailyDetailRemoteImpl implements DailyApi {

    @Override
    public Flowable<BaseBean<Object>> deleteDaily(String dailyId) {
        return RetrofitClient.getInstance().getApiService().deleteDiary(dailyId);
    }

    @Override
    public Flowable<BaseBean<BaseDailyResponse>> getDaily(String dailyId) {
        return RetrofitClient.getInstance().getApiService().getDiary(dailyId);
    }

    @Override
    public Flowable<BaseBean<BaseDailyResponse>> updateDaily(RequestBody dailyBody) {
        return RetrofitClient.getInstance().getApiService().updateDiary(dailyBody);
    }
}
