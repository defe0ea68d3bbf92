/*
 * UserPresenterImpl sends both requests, with separate success and error callbacks for each.
 */
package com.lanrinex.onhanddaily.api;

import okhttp3.RequestBody;

/**
 * Verification code request and registration for a RegisterView.
 */
public interface IUserPresenter {
    void getCode(RequestBody body);

    void register(RequestBody body);
}
