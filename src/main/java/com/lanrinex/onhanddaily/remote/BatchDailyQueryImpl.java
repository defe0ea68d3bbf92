package com.lanrinex.onhanddaily.remote;

import com.lanrinex.onhanddaily.api.BatchDailyApi;
import com.lanrinex.onhanddaily.api2.RetrofitClient;
import com.lanrinex.onhanddaily.bean.BatchDailyResponse;

import io.reactivex.Flowable;

/**
 * Date-range counterpart of BatchDailyRemoteImpl. It also returns BatchDailyResponse without a
 * BaseBean wrapper.
 */
public class BatchDailyQueryImpl implements BatchDailyApi {

    @Override
    public Flowable<BatchDailyResponse> fetchBatchDaily(String startDate,
                                                       String endDate, String userId) {
        return RetrofitClient.getInstance().getApiService().searchDiaries(startDate, endDate,
            userId);
    }
}
