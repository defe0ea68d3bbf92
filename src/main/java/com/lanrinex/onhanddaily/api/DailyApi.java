package com.lanrinex.onhanddaily.api;

import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.BaseDailyResponse;

import okhttp3.RequestBody;

public interface DailyApi {
    /**
     * Get and delete take an id string, while update sends a full body.
     */
    io.reactivex.Flowable<BaseBean<BaseDailyResponse>> getDaily(String id);

    io.reactivex.Flowable<BaseBean<BaseDailyResponse>> updateDaily(RequestBody body);

    io.reactivex.Flowable<BaseBean<Object>> deleteDaily(String id);

}
