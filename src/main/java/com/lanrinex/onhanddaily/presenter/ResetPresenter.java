/*
 * Runs the password reset flow through the UserProfileApi model: requestResetCode asks for a
 * verification code, and resetPassword submits the reset body. Each call checks for an attached
 * view, shows loading, and runs on the io scheduler with results on the main thread. It then
 * reports to its own success or error callback on ResetPasswordView before hiding loading. The
 * presenter does not link the two calls, so the view decides their order.
 */
package com.lanrinex.onhanddaily.presenter;

import com.lanrinex.onhanddaily.api.IResetPresenter;
import com.lanrinex.onhanddaily.api.ResetPasswordView;
import com.lanrinex.onhanddaily.api.UserProfileApi;
import com.lanrinex.onhanddaily.api2.RxSchedulers;
import com.lanrinex.onhanddaily.base.BasePresenter;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.UserInfoResponse;
import com.lanrinex.onhanddaily.remote.LoginRemoteImpl;

import io.reactivex.functions.Consumer;

import okhttp3.RequestBody;

public class ResetPresenter extends BasePresenter<ResetPasswordView> implements IResetPresenter {
    /**
     * LoginRemoteImpl supplies both the code request and the reset.
     */
    private UserProfileApi resetModel = new LoginRemoteImpl();

    @Override
    public void requestResetCode(RequestBody body) {
        // Without an attached view nothing is sent.
        if (!isViewAttached()) return;
        view.showLoading();
        // The body is forwarded unchanged to sendVerifyCode, and this presenter does not
        // inspect it.
        resetModel.sendVerifyCode(body).compose(RxSchedulers.ioToMain()).as(view.bindAotuDispose())
                .subscribe(new Consumer<BaseBean<Object>>() {
                    @Override
                    public void accept(BaseBean<Object> codeInfoResponse) throws Exception {
                        view.onGetCodeSuccess(codeInfoResponse);
                        view.hideLoading();
                    }
                },new Consumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Code errors use onGetCodeError, kept apart from onResetError, so the
                        // view can tell which step failed.
                        view.onGetCodeError(throwable);
                        view.hideLoading();
                    }
                });
    }

    @Override
    public void resetPassword(RequestBody body) {
        if (!isViewAttached()) return;
        view.showLoading();
        // The reset goes through resetPassword and yields a BaseBean<UserInfoResponse> rather than
        // a bare status.
        resetModel.resetPassword(body).compose(RxSchedulers.ioToMain()).as(view.bindAotuDispose())
                .subscribe(new Consumer<BaseBean<UserInfoResponse>>() {
                    @Override
                    public void accept(BaseBean<UserInfoResponse> userInfoResponse) throws Exception {
                        // hideLoading is called after the view has handled the result, so any
                        // follow-up the view starts from onResetSuccess begins while loading is
                        // still shown.
                        view.onResetSuccess(userInfoResponse);
                        view.hideLoading();
                    }
                },new Consumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.onResetError(throwable);
                        view.hideLoading();
                    }
                });
    }

}
