/*
 * Drives the login screen in two steps through the UserApi model: requestVerifyCode asks the
 * server to send a verification code, and login signs in with a body built by the caller. Both
 * steps check for an attached view, show loading, run on the io scheduler with results on the main
 * thread, and hide loading after their result. Each step reports through its own success and error
 * callbacks on LoginView.
 */
package com.lanrinex.onhanddaily.presenter;

import com.lanrinex.onhanddaily.api.ILoginPresenter;
import com.lanrinex.onhanddaily.api.LoginView;
import com.lanrinex.onhanddaily.api.UserApi;
import com.lanrinex.onhanddaily.api2.RxSchedulers;
import com.lanrinex.onhanddaily.base.BasePresenter;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.UserInfoResponse;
import com.lanrinex.onhanddaily.remote.UserRemoteImpl;

import io.reactivex.functions.Consumer;

import okhttp3.RequestBody;

public class LoginPresenter extends BasePresenter<LoginView> implements ILoginPresenter {
    /**
     * UserRemoteImpl backs both steps.
     */
    private UserApi userModel = new UserRemoteImpl();

    @Override
    public void requestVerifyCode(RequestBody body) {
        if (!isViewAttached()) return;
        view.showLoading();
        // The code request has no typed payload, so the view receives only the BaseBean status
        // wrapper.
        userModel.sendVerifyCode(body).compose(RxSchedulers.ioToMain()).as(view.bindAotuDispose())
                .subscribe(new Consumer<BaseBean<Object>>() {
                    @Override
                    public void accept(BaseBean<Object> codeInfoResponse) throws Exception {
                        view.onGetCodeSuccess(codeInfoResponse);
                        view.hideLoading();
                    }
                },new Consumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Code failures go to onCodeError rather than the login error callback, so
                        // the view can react to each step separately.
                        view.onCodeError(throwable);
                        view.hideLoading();
                    }
                });
    }

    @Override
    public void login(RequestBody body) {
        if (!isViewAttached()) return;
        view.showLoading();
        // Login goes through the model's signIn, and the UserInfoResponse inside the BaseBean
        // reaches onLoginSuccess.
        userModel.signIn(body).compose(RxSchedulers.ioToMain()).as(view.bindAotuDispose())
                .subscribe(new Consumer<BaseBean<UserInfoResponse>>() {
                    @Override
                    public void accept(BaseBean<UserInfoResponse> userInfoResponse) throws Exception {
                        view.onLoginSuccess(userInfoResponse);
                        view.hideLoading();
                    }
                },new Consumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.onLoginError(throwable);
                        view.hideLoading();
                    }
                });
    }
}
