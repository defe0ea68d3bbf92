/*
 * Callers pass a prebuilt body; the outcome arrives only through the view.
 */
package com.lanrinex.onhanddaily.api;

import okhttp3.RequestBody;

/**
 * Password sign-in; the result goes to a UserInfoView.
 */
public interface IAccountPresenter {
    void signInAccount(RequestBody body);
}
