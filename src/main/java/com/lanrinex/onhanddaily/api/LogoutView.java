/*
 * Callbacks for LogoutApi's two calls, with one success hook for each and a shared loading pair
 * and error hook.
 */
package com.lanrinex.onhanddaily.api;

import com.lanrinex.onhanddaily.base.BaseView;
import com.lanrinex.onhanddaily.bean.BaseBean;

public interface LogoutView extends BaseView {
    void onLoginOutSuccess(BaseBean<Object> data);

    void showLoading();

    void hideLoading();

    void onError(Throwable ex);

    void onUnRegisterSuccess(BaseBean<Object> data);
}
