package com.lanrinex.onhanddaily.api;

import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.BatchHuaShuiUnit;

import io.reactivex.Flowable;

import java.util.List;

public interface HuaShuiListApi {
    /**
     * Takes pageNo and size as strings, with no format check here.
     */
    Flowable<BaseBean<List<BatchHuaShuiUnit>>> getBatchHuaShui(String pageNo,
                                                           String size);
}
