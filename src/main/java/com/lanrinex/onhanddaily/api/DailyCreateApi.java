/*
 * Declares two calls that each send a prebuilt RequestBody. One returns a BaseDailyResponse and
 * the other a CreateHuaShuiResponse, both wrapped in BaseBean Flowables.
 */
package com.lanrinex.onhanddaily.api;

import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.BaseDailyResponse;
import com.lanrinex.onhanddaily.bean.CreateHuaShuiResponse;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

public interface DailyCreateApi {
    Flowable<BaseBean<BaseDailyResponse>> createDaily(RequestBody body);


    Flowable<BaseBean<CreateHuaShuiResponse>> createHuaShui(RequestBody body);
}
