/*
 * Takes page number, page size and keyword, all as strings, and returns a BatchDailyResponse that
 * is not wrapped in BaseBean.
 */
package com.lanrinex.onhanddaily.api;

import com.lanrinex.onhanddaily.bean.BatchDailyResponse;

import io.reactivex.Flowable;

public interface BatchDailyApi {
    Flowable<BatchDailyResponse> searchBatchDaily(String pageNo, String size,
                                               String keyword);
}
