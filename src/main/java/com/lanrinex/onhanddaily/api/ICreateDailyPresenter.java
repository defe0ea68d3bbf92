/*
 * Both calls take a prebuilt body and return nothing; CreateDailyPresenter reports each through
 * its own view callback.
 */
package com.lanrinex.onhanddaily.api;

import okhttp3.RequestBody;

/**
 * Publishes a new diary or a new huashui post for a DailyEditView.
 */
public interface ICreateDailyPresenter {
    void createDaily(RequestBody body);

    void createHuaShui(RequestBody body);
}
