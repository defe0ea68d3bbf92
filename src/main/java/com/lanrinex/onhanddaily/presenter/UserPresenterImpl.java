/*
 * getCode and register each check for an attached view, show loading, subscribe through
 * RxSchedulers.ioToMain and view.bindAotuDispose, and hide loading after calling back. Unlike the
 * other presenters, failures are split too, into onGetCodeError and onRegisterError. The view can
 * therefore react to a failed code request apart from a failed registration. Neither method checks
 * the response status.
 */
package com.lanrinex.onhanddaily.presenter;

import com.lanrinex.onhanddaily.api.IUserPresenter;
import com.lanrinex.onhanddaily.api.RegisterView;
import com.lanrinex.onhanddaily.api.UserAuthApi;
import com.lanrinex.onhanddaily.api2.RxSchedulers;
import com.lanrinex.onhanddaily.base.BasePresenter;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.UserInfoResponse;
import com.lanrinex.onhanddaily.remote.AccountRemoteImpl;

import io.reactivex.functions.Consumer;

import okhttp3.RequestBody;

/**
 * Register flow with separate code and register requests through UserAuthApi. Each request routes
 * to its own success and error callbacks.
 */
public class UserPresenterImpl extends BasePresenter<RegisterView> implements IUserPresenter {
    /**
     * This one instance is shared by both requests.
     */
    private UserAuthApi userModel = new AccountRemoteImpl();

    @Override
    public void getCode(RequestBody body) {
        if (!isViewAttached()) return;
        view.showLoading();
        // The code reply's data is untyped (Object), so the view works from its status and
        // message.
        userModel.sendVerifyCode(body).compose(RxSchedulers.ioToMain()).as(view.bindAotuDispose())
                .subscribe(new Consumer<BaseBean<Object>>() {
                    @Override
                    public void accept(BaseBean<Object> response) throws Exception {
                        view.onGetCodeSuccess(response);
                        view.hideLoading();
                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // As in every flow here, hideLoading comes after the view callback.
                        view.onGetCodeError(throwable);
                        view.hideLoading();
                    }
                });
    }

    @Override
    public void register(RequestBody body) {
        // Without an attached view registration is not attempted, and no error callback fires.
        if (!isViewAttached()) return;
        view.showLoading();
        // The register request yields the new user's info.
        userModel.register(body).compose(RxSchedulers.ioToMain()).as(view.bindAotuDispose())
                .subscribe(new Consumer<BaseBean<UserInfoResponse>>() {
                    @Override
                    public void accept(BaseBean<UserInfoResponse> response) throws Exception {
                        // A non-zero status still lands in onRegisterSuccess, so the view must
                        // check it.
                        view.onRegisterSuccess(response);
                        view.hideLoading();
                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.onRegisterError(throwable);
                        view.hideLoading();
                    }
                });
    }
}
