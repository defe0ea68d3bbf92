/*
 * Both steps take a prebuilt body and return nothing, and each result arrives through the view.
 */
package com.lanrinex.onhanddaily.api;

import okhttp3.RequestBody;

/**
 * Verification code request and code login for a LoginView.
 */
public interface ILoginPresenter {
    void requestVerifyCode(RequestBody body);

    void login(RequestBody body);
}
