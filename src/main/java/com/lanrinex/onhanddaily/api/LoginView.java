/*
 * Callbacks for login and verification-code requests, each with its own error hook, so the two
 * failures reach different methods. Both requests share the loading hooks.
 */
package com.lanrinex.onhanddaily.api;

import com.lanrinex.onhanddaily.base.BaseView;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.UserInfoResponse;

public interface LoginView extends BaseView {
    void onLoginSuccess(BaseBean<UserInfoResponse> data);

    void onLoginError(Throwable ex);

    void onGetCodeSuccess(BaseBean<Object> data);

    void onCodeError(Throwable ex);

    void showLoading();

    void hideLoading();
}
