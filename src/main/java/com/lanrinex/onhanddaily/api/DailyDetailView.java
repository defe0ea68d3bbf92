/*
 * Callbacks for DailyApi's results, with one success hook each for get, delete and update. The
 * loading pair and the error hook are shared, so onError alone cannot tell which call failed.
 */
package com.lanrinex.onhanddaily.api;

import com.lanrinex.onhanddaily.base.BaseView;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.BaseDailyResponse;

public interface DailyDetailView extends BaseView {
    void onGetDailySuccess(BaseBean<BaseDailyResponse> data);

    void onDeleteDailySuccess(BaseBean<Object> data);

    void onUpdateDailySuccess(BaseBean<BaseDailyResponse> data);

    void showLoading();

    void hideLoading();

    void onError(Throwable ex);
}
