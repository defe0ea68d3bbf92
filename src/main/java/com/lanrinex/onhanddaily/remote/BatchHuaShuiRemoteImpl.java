/*
 * getBatchHuaShui fetches a page of BatchHuaShuiUnit items through the service's listHuaShui;
 * unlike the diary page calls, the list comes inside a BaseBean wrapper rather than a
 * BatchDailyResponse with its own page info.
 */
package com.lanrinex.onhanddaily.remote;

import com.lanrinex.onhanddaily.api.HuaShuiListApi;
import com.lanrinex.onhanddaily.api2.RetrofitClient;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.BatchHuaShuiUnit;

import java.util.List;

import io.reactivex.Flowable;

/**
 * Forwards pageNo and size as given; no format check happens here.
 */
public class BatchHuaShuiRemoteImpl implements HuaShuiListApi {

    @Override
    public Flowable<BaseBean<List<BatchHuaShuiUnit>>> getBatchHuaShui(String pageNo,
                                                                       String size) {
        return RetrofitClient.getInstance().getApiService().listHuaShui(pageNo, size);
    }
}
