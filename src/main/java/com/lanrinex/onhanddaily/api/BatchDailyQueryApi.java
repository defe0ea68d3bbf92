package com.lanrinex.onhanddaily.api;

import com.lanrinex.onhanddaily.bean.BatchDailyResponse;

import io.reactivex.Flowable;

public interface BatchDailyQueryApi {
    /**
     * Pages like BatchDailyApi but with no keyword, and the result is unwrapped.
     */
    Flowable<BatchDailyResponse> listBatchDaily(String pageNo, String size);
}
