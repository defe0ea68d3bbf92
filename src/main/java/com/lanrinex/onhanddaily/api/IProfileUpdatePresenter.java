/*
 * ProfileUpdatePresenter sends the prebuilt body and hands the updated user to the view.
 */
package com.lanrinex.onhanddaily.api;

import okhttp3.RequestBody;

/**
 * Saves the user's nickname and signature for a UserProfileView.
 */
public interface IProfileUpdatePresenter {
    void updateProfile(RequestBody body);
}
