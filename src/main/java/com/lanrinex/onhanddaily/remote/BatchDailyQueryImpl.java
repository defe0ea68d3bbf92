/*
 * searchBatchDaily passes pageNo, size and keyword, all strings, to the service's searchDiaries in
 * that order and returns its Flowable with no scheduler or mapping added.
 */
package com.lanrinex.onhanddaily.remote;

import com.lanrinex.onhanddaily.api.BatchDailyApi;
import com.lanrinex.onhanddaily.api2.RetrofitClient;
import com.lanrinex.onhanddaily.bean.BatchDailyResponse;

import io.reactivex.Flowable;

/**
 * Keyword-search counterpart of BatchDailyRemoteImpl. It also returns BatchDailyResponse without a
 * BaseBean wrapper.
 */
public class BatchDailyQueryImpl implements BatchDailyApi {

    @Override
    public Flowable<BatchDailyResponse> searchBatchDaily(String pageNo,
                                                        String size, String keyword) {
        return RetrofitClient.getInstance().getApiService().searchDiaries(pageNo, size,
            keyword);
    }
}
