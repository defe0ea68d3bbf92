/*
 * Callbacks for calls whose result is an untyped BaseBean payload, with loading and error hooks.
 */
package com.lanrinex.onhanddaily.api;

import com.lanrinex.onhanddaily.base.BaseView;
import com.lanrinex.onhanddaily.bean.BaseBean;

public interface GenericResultView extends BaseView {
    void onSuccess(BaseBean<Object> data);

    void showLoading();

    void hideLoading();

    void onError(Throwable ex);
}
