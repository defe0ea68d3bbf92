package com.lanrinex.onhanddaily.api;

import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.BaseDailyResponse;

import okhttp3.RequestBody;

public interface DailyApi {
    /**
     * Get and delete take an id string, while update sends a full body.
     */
    d.a.g<BaseBean<BaseDailyResponse>> getDaily(String id);

    d.a.g<BaseBean<BaseDailyResponse>> updateDaily(RequestBody body);

    d.a.g<BaseBean<Object>> deleteDaily(String id);

}
