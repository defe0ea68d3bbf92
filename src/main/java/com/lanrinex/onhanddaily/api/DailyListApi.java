package com.lanrinex.onhanddaily.api;

import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.BaseDailyResponse;

import io.reactivex.Flowable;

import java.util.List;

public interface DailyListApi {
    /**
     * Takes a month string (yyyyMM) that is passed as given, with no check here.
     */
    Flowable<BaseBean<List<BaseDailyResponse>>> getDailyList(String month);
}
