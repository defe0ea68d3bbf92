/*
 * Callbacks for a batch daily fetch, with loading and error hooks; success gets the bare
 * BatchDailyResponse that BatchDailyApi returns.
 */
package com.lanrinex.onhanddaily.api;

import com.lanrinex.onhanddaily.base.BaseView;
import com.lanrinex.onhanddaily.bean.BatchDailyResponse;

public interface BatchDailyView extends BaseView {
    void onSuccess(BatchDailyResponse data);

    void showLoading();

    void hideLoading();

    void onError(Throwable ex);
}
