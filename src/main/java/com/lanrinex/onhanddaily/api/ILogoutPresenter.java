/*
 * Neither call takes arguments; AccountPresenterImpl sends each and routes each success to its own
 * view callback.
 */
package com.lanrinex.onhanddaily.api;

/**
 * Logout and account removal for a LogoutView.
 */
public interface ILogoutPresenter {
    void logout();

    void unregister();
}
