/*
 * Callbacks for password reset and verification-code requests. Reset success delivers user info
 * and code success an untyped payload, and each request has its own error hook.
 */
package com.lanrinex.onhanddaily.api;

import com.lanrinex.onhanddaily.base.BaseView;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.UserInfoResponse;

public interface ResetPasswordView extends BaseView {
    void onResetSuccess(BaseBean<UserInfoResponse> data);

    void onResetError(Throwable ex);

    void onGetCodeSuccess(BaseBean<Object> data);

    void onGetCodeError(Throwable ex);

    void showLoading();

    void hideLoading();
}
