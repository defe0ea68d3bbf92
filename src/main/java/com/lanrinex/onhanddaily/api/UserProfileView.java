/*
 * Callbacks for a call that returns user info in a BaseBean, such as UserProfileApi.resetPassword,
 * with loading and error hooks.
 */
package com.lanrinex.onhanddaily.api;

import com.lanrinex.onhanddaily.base.BaseView;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.UserInfoResponse;

public interface UserProfileView extends BaseView {
    void onSuccess(BaseBean<UserInfoResponse> data);

    void showLoading();

    void hideLoading();

    void onError(Throwable ex);
}
