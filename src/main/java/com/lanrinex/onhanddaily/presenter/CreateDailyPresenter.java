/*
 * Two parallel flows share one remote instance. createDaily answers with a BaseBean carrying a
 * BaseDailyResponse. createHuaShui answers with a BaseBean whose data type maps no fields, so the
 * view can use only its status and message. Each flow drops the call when no view is attached,
 * shows loading, and runs the request through RxSchedulers.ioToMain bound to the view's dispose
 * hook. It hides loading only after the view callback.
 */
package com.lanrinex.onhanddaily.presenter;

import com.lanrinex.onhanddaily.api.DailyCreateApi;
import com.lanrinex.onhanddaily.api.DailyEditView;
import com.lanrinex.onhanddaily.api.ICreateDailyPresenter;
import com.lanrinex.onhanddaily.api2.RxSchedulers;
import com.lanrinex.onhanddaily.base.BasePresenter;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.BaseDailyResponse;
import com.lanrinex.onhanddaily.bean.CreateHuaShuiResponse;
import com.lanrinex.onhanddaily.remote.HuaShuiCreateRemoteImpl;

import io.reactivex.functions.Consumer;

import okhttp3.RequestBody;

/**
 * Publishes a diary or a huashui post through DailyCreateApi. Each success has its own callback;
 * both failures go to view.onError.
 */
public class CreateDailyPresenter extends BasePresenter<DailyEditView> implements ICreateDailyPresenter {
    /**
     * One HuaShuiCreateRemoteImpl serves both the diary request and the huashui request.
     */
    private DailyCreateApi createModel = new HuaShuiCreateRemoteImpl();

    @Override
    public void createDaily(RequestBody body) {
        // Without an attached view nothing is sent, and the body is simply dropped.
        if (!isViewAttached()) return;
        view.showLoading();
        createModel.createDaily(body).compose(RxSchedulers.ioToMain()).as(view.bindAotuDispose())
                .subscribe(new Consumer<BaseBean<BaseDailyResponse>>() {
                    @Override
                    public void accept(BaseBean<BaseDailyResponse> response) throws Exception {
                        // The status is not examined here. A non-zero status still arrives at
                        // onCreateDailySuccess, so the view must check it.
                        view.onCreateDailySuccess(response);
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
    public void createHuaShui(RequestBody body) {
        if (!isViewAttached()) return;
        view.showLoading();
        createModel.createHuaShui(body).compose(RxSchedulers.ioToMain()).as(view.bindAotuDispose())
                .subscribe(new Consumer<BaseBean<CreateHuaShuiResponse>>() {
                    @Override
                    public void accept(BaseBean<CreateHuaShuiResponse> response) throws Exception {
                        // This follows the same contract as createDaily: the status is unchecked
                        // and the dialog is hidden only after the view has handled the response.
                        view.onCreateHuaShuiSuccess(response);
                        view.hideLoading();
                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Both flows share onError, so the view cannot tell from this callback
                        // alone which request failed.
                        view.onError(throwable);
                        view.hideLoading();
                    }
                });
    }
}
