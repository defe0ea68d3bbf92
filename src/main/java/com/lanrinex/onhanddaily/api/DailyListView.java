/*
 * Callbacks for a daily list fetch, with loading and error hooks. Success receives the
 * BaseBean-wrapped list exactly as DailyListApi returns it.
 */
package com.lanrinex.onhanddaily.api;

import com.lanrinex.onhanddaily.base.BaseView;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.BaseDailyResponse;

import java.util.List;

public interface DailyListView extends BaseView {
    void onSuccess(BaseBean<List<BaseDailyResponse>> data);

    void showLoading();

    void hideLoading();

    void onError(Throwable ex);
}
