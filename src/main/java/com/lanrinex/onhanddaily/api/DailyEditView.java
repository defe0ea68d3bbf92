/*
 * Callbacks matching DailyCreateApi's two calls, with one success hook for a created daily and one
 * for a created HuaShui. Both calls share one loading pair and one error hook.
 */
package com.lanrinex.onhanddaily.api;

import com.lanrinex.onhanddaily.base.BaseView;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.BaseDailyResponse;
import com.lanrinex.onhanddaily.bean.CreateHuaShuiResponse;

/**
 * 日记编辑
 */
public interface DailyEditView extends BaseView {
    void onCreateDailySuccess(BaseBean<BaseDailyResponse> data);

    void showLoading();

    void hideLoading();

    void onError(Throwable ex);

    void onCreateHuaShuiSuccess(BaseBean<CreateHuaShuiResponse> data);
}
