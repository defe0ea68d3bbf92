/*
 * Both methods follow the same pattern. They drop the call when no view is attached, then show the
 * loading dialog and subscribe through RxSchedulers.ioToMain and view.bindAotuDispose. They then
 * call the matching success callback or onError, and only after that hide the dialog. The response
 * status is never read here, so a BaseBean with a non-zero status still reaches the success
 * callback.
 */
package com.lanrinex.onhanddaily.presenter;

import com.lanrinex.onhanddaily.api.ILogoutPresenter;
import com.lanrinex.onhanddaily.api.LogoutApi;
import com.lanrinex.onhanddaily.api.LogoutView;
import com.lanrinex.onhanddaily.api2.RxSchedulers;
import com.lanrinex.onhanddaily.base.BasePresenter;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.remote.SessionRemoteImpl;

import io.reactivex.functions.Consumer;

/**
 * Logs the user out or removes the account through LogoutApi. Each success has its own callback;
 * both failures go to view.onError.
 */
public class AccountPresenterImpl extends BasePresenter<LogoutView> implements ILogoutPresenter {
    /**
     * One SessionRemoteImpl per presenter instance serves both requests.
     */
    private LogoutApi sessionModel = new SessionRemoteImpl();

    @Override
    public void logout() {
        // With no attached view the request is not sent at all, and the caller gets no signal.
        if (!isViewAttached()) return;
        view.showLoading();
        sessionModel.logout().compose(RxSchedulers.ioToMain()).as(view.bindAotuDispose())
                .subscribe(new Consumer<BaseBean<Object>>() {
                    @Override
                    public void accept(BaseBean<Object> response) throws Exception {
                        // hideLoading runs after the callback, so the dialog stays up while the
                        // view acts on the result.
                        view.onLoginOutSuccess(response);
                        view.hideLoading();
                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.onError(throwable);
                        view.hideLoading();
                    }
                });
    }

    @Override
    public void unregister() {
        if (!isViewAttached()) return;
        view.showLoading();
        // This is the same flow as logout; only the remote call and the success callback differ.
        sessionModel.unregisterAccount().compose(RxSchedulers.ioToMain()).as(view.bindAotuDispose())
                .subscribe(new Consumer<BaseBean<Object>>() {
                    @Override
                    public void accept(BaseBean<Object> response) throws Exception {
                        view.onUnRegisterSuccess(response);
                        view.hideLoading();
                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.onError(throwable);
                        view.hideLoading();
                    }
                });
    }
}
