package com.lanrinex.onhanddaily.api;

import com.lanrinex.onhanddaily.bean.BatchDailyResponse;

public interface BatchDailyApi {
    /**
     * Unlike most calls here, this response is not wrapped in BaseBean.
     */
    d.a.g<BatchDailyResponse> fetchBatchDaily(String userId, String batchTime,
                                              String endTime);
}
