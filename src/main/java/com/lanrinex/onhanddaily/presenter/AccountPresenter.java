/*
 * Logs a user in for the account screen. signInAccount hands the request body to the UserLoginApi
 * model, runs the call off the main thread and reports the BaseBean result or the error to the
 * attached UserInfoView. The loading indicator is shown before the call and hidden after either
 * outcome.
 */
package com.lanrinex.onhanddaily.presenter;

import com.lanrinex.onhanddaily.api.IAccountPresenter;
import com.lanrinex.onhanddaily.api.UserInfoView;
import com.lanrinex.onhanddaily.api.UserLoginApi;
import com.lanrinex.onhanddaily.api2.RxSchedulers;
import com.lanrinex.onhanddaily.base.BasePresenter;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.UserInfoResponse;
import com.lanrinex.onhanddaily.remote.UserInfoRemoteImpl;

import io.reactivex.functions.Consumer;

import okhttp3.RequestBody;

public class AccountPresenter extends BasePresenter<UserInfoView> implements IAccountPresenter {
    /**
     * The model is created with the presenter, so each presenter owns its own UserInfoRemoteImpl.
     */
    private UserLoginApi accountModel = new UserInfoRemoteImpl();

    @Override
    public void signInAccount(RequestBody body) {
        // With no view attached the method returns before any request is made, since every later
        // step uses view.
        if (!isViewAttached()) return;
        view.showLoading();
        accountModel.login(body).compose(RxSchedulers.ioToMain()).as(view.bindAotuDispose())
                .subscribe(new Consumer<BaseBean<UserInfoResponse>>() {
                    @Override
                    public void accept(BaseBean<UserInfoResponse> response) throws Exception {
                        view.onSuccess(response);
                        // hideLoading runs after onSuccess, so the indicator stays up while the
                        // view handles the response.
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
