package com.lanrinex.onhanddaily.remote;

import com.lanrinex.onhanddaily.api.BatchDailyQueryApi;
import com.lanrinex.onhanddaily.api2.RetrofitClient;
import com.lanrinex.onhanddaily.bean.BatchDailyResponse;

import d.a.g;

/**
 * Returns BatchDailyResponse directly, not wrapped in BaseBean like most calls here.
 */
public class BatchDailyRemoteImpl implements BatchDailyQueryApi {

    @Override
    public g<BatchDailyResponse> queryBatchDaily(String queryDate,
                                                      String userId) {
        return RetrofitClient.getInstance().getApiService().queryBatchDaily(queryDate, userId);
    }

}
