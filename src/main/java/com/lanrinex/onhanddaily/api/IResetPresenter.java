/*
 * Both calls take a prebuilt body and return nothing, so each outcome reaches only the view.
 */
package com.lanrinex.onhanddaily.api;

import okhttp3.RequestBody;

/**
 * Verification code request and password reset for a ResetPasswordView.
 */
public interface IResetPresenter {
    void requestResetCode(RequestBody body);

    void resetPassword(RequestBody body);
}
