/*
 * Fetches the diaries of one month: the yyyymm string goes unchanged to listDiariesByMonth, and
 * the list comes back wrapped in a BaseBean.
 */
package com.lanrinex.onhanddaily.remote;

import com.lanrinex.onhanddaily.api.DailyListApi;
import com.lanrinex.onhanddaily.api2.RetrofitClient;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.BaseDailyResponse;

import java.util.List;

import io.reactivex.Flowable;

public class DailyRemoteImpl implements DailyListApi {

    @Override
    public Flowable<BaseBean<List<BaseDailyResponse>>> getDailyList(String yyyymm) {
        return RetrofitClient.getInstance().getApiService().listDiariesByMonth(yyyymm);
    }

}
