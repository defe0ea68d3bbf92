/*
 * request is the only flow. It does nothing without an attached view; otherwise it shows loading
 * and subscribes to UserAuthApi.register via RxSchedulers.ioToMain and the view's dispose binding.
 * It forwards the result to the view before hiding loading.
 */
package com.lanrinex.onhanddaily.presenter;

import com.lanrinex.onhanddaily.api.IRegisterPresenter;
import com.lanrinex.onhanddaily.api.UserAuthApi;
import com.lanrinex.onhanddaily.api.UserInfoView;
import com.lanrinex.onhanddaily.api2.RxSchedulers;
import com.lanrinex.onhanddaily.base.BasePresenter;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.UserInfoResponse;
import com.lanrinex.onhanddaily.remote.AccountRemoteImpl;

import io.reactivex.functions.Consumer;

import okhttp3.RequestBody;

/**
 * Registers through UserAuthApi.register for the older register screen, and reports the new
 * user's info or the error to a UserInfoView.
 */
public class RegisterPresenter extends BasePresenter<UserInfoView> implements IRegisterPresenter {
    /**
     * UserPresenterImpl uses the same remote class, so both register screens reach the same
     * register call.
     */
    private UserAuthApi registerModel = new AccountRemoteImpl();

    @Override
    public void request(RequestBody body) {
        if (!isViewAttached()) return;
        view.showLoading();
        registerModel.register(body).compose(RxSchedulers.ioToMain()).as(view.bindAotuDispose())
                .subscribe(new Consumer<BaseBean<UserInfoResponse>>() {
                    @Override
                    public void accept(BaseBean<UserInfoResponse> response) throws Exception {
                        // The BaseBean reaches onSuccess whatever its status, so the view decides
                        // whether registration worked.
                        view.onSuccess(response);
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
