package com.lanrinex.onhanddaily.api;

import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.BatchHuaShuiUnit;

import java.util.List;

public interface HuaShuiListApi {
    /**
     * Takes a batchTime to endTime range as strings, with no format check here.
     */
    io.reactivex.Flowable<BaseBean<List<BatchHuaShuiUnit>>> getBatchHuaShui(String batchTime,
                                                           String endTime);
}
