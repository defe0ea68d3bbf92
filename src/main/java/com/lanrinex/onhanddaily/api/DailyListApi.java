package com.lanrinex.onhanddaily.api;

import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.BaseDailyResponse;

import java.util.List;

public interface DailyListApi {
    /**
     * Takes a date string that is passed as given, with no check here.
     */
    io.reactivex.Flowable<BaseBean<List<BaseDailyResponse>>> getDailyList(String date);
}
