/*
 * Creates a diary or a HuaShui entry: each method posts its prepared RequestBody through the
 * shared service and returns the BaseBean-wrapped result, a BaseDailyResponse for a diary and a
 * CreateHuaShuiResponse for a HuaShui.
 */
package com.lanrinex.onhanddaily.remote;

import com.lanrinex.onhanddaily.api.DailyCreateApi;
import com.lanrinex.onhanddaily.api2.RetrofitClient;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.BaseDailyResponse;
import com.lanrinex.onhanddaily.bean.CreateHuaShuiResponse;

import io.reactivex.Flowable;
import okhttp3.RequestBody;

public class HuaShuiCreateRemoteImpl implements DailyCreateApi {

    @Override
    public Flowable<BaseBean<BaseDailyResponse>> createDaily(RequestBody daily) {
        return RetrofitClient.getInstance().getApiService().createDiary(daily);
    }

    @Override
    public Flowable<BaseBean<CreateHuaShuiResponse>> createHuaShui(RequestBody request) {
        return RetrofitClient.getInstance().getApiService().createHuaShui(request);
    }
}
