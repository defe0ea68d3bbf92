/*
 * Gets, updates and deletes one daily. Get and delete take an id string, and update sends a
 * prebuilt body. Only delete returns an untyped payload.
 */
package com.lanrinex.onhanddaily.api;

import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.BaseDailyResponse;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

public interface DailyApi {
    Flowable<BaseBean<BaseDailyResponse>> getDaily(String id);

    Flowable<BaseBean<BaseDailyResponse>> updateDaily(RequestBody body);

    Flowable<BaseBean<Object>> deleteDaily(String id);

}
