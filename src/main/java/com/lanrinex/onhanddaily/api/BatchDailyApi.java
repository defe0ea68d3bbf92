package com.lanrinex.onhanddaily.api;

import com.lanrinex.onhanddaily.bean.BatchDailyResponse;

public interface BatchDailyApi {
    /**
     * Unlike most calls here, this response is not wrapped in BaseBean.
     */
    io.reactivex.Flowable<BatchDailyResponse> fetchBatchDaily(String userId, String batchTime,
                                              String endTime);
}
