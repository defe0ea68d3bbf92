/*
 * Lists one page of diaries by forwarding the string pageNo and size to the service's listDiaries;
 * the response is the bare BatchDailyResponse, with page info in its PageBean.
 */
package com.lanrinex.onhanddaily.remote;

import com.lanrinex.onhanddaily.api.BatchDailyQueryApi;
import com.lanrinex.onhanddaily.api2.RetrofitClient;
import com.lanrinex.onhanddaily.bean.BatchDailyResponse;

import io.reactivex.Flowable;

public class BatchDailyRemoteImpl implements BatchDailyQueryApi {

    @Override
    public Flowable<BatchDailyResponse> listBatchDaily(String pageNo,
                                                     String size) {
        return RetrofitClient.getInstance().getApiService().listDiaries(pageNo, size);
    }

}
