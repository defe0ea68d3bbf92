/*
 * updateProfile drops the call when no view is attached and otherwise shows loading. It sends the
 * body through UserInfoApi.updateUserInfo with RxSchedulers.ioToMain and the view's dispose
 * binding. It then passes the BaseBean or the throwable to the view and hides loading last.
 */
package com.lanrinex.onhanddaily.presenter;

import com.lanrinex.onhanddaily.api.IProfileUpdatePresenter;
import com.lanrinex.onhanddaily.api.UserInfoApi;
import com.lanrinex.onhanddaily.api.UserProfileView;
import com.lanrinex.onhanddaily.api2.RxSchedulers;
import com.lanrinex.onhanddaily.base.BasePresenter;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.UserInfoResponse;
import com.lanrinex.onhanddaily.remote.ProfileRemoteImpl;

import io.reactivex.functions.Consumer;

import okhttp3.RequestBody;

/**
 * Saves the nickname and signature through UserInfoApi and reports the updated user info or the
 * error to a UserProfileView.
 */
public class ProfileUpdatePresenter extends BasePresenter<UserProfileView> implements IProfileUpdatePresenter {
    /**
     * One ProfileRemoteImpl per presenter instance.
     */
    private UserInfoApi profileModel = new ProfileRemoteImpl();

    @Override
    public void updateProfile(RequestBody body) {
        if (!isViewAttached()) return;
        view.showLoading();
        profileModel.updateUserInfo(body).compose(RxSchedulers.ioToMain()).as(view.bindAotuDispose())
                .subscribe(new Consumer<BaseBean<UserInfoResponse>>() {
                    @Override
                    public void accept(BaseBean<UserInfoResponse> response) throws Exception {
                        // The status is forwarded unchecked, so a non-zero status with its message
                        // still goes to onSuccess.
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
