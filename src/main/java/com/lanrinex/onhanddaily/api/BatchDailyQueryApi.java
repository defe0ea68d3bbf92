package com.lanrinex.onhanddaily.api;

import com.lanrinex.onhanddaily.bean.BatchDailyResponse;

public interface BatchDailyQueryApi {
    /**
     * Uses the same range as BatchDailyApi but with no userId, and the result is unwrapped.
     */
    io.reactivex.Flowable<BatchDailyResponse> queryBatchDaily(String batchTime, String endTime);
}
