/*
 * RegisterPresenter sends the prebuilt body to UserAuthApi.register and reports to the view.
 */
package com.lanrinex.onhanddaily.api;

import okhttp3.RequestBody;

/**
 * Registration through the older register screen, for a UserInfoView.
 */
public interface IRegisterPresenter {
    void request(RequestBody body);
}
