/*
 * Callbacks for registration and verification-code requests. Register success delivers user info
 * and code success an untyped payload, and each request has its own error hook.
 */
package com.lanrinex.onhanddaily.api;

import com.lanrinex.onhanddaily.base.BaseView;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.UserInfoResponse;

public interface RegisterView extends BaseView {
    void onRegisterSuccess(BaseBean<UserInfoResponse> data);

    void onRegisterError(Throwable ex);

    void onGetCodeSuccess(BaseBean<Object> data);

    void onGetCodeError(Throwable ex);

    void showLoading();

    void hideLoading();
}
