/*
 * Drives the diary detail screen through three operations on the DailyApi model: updateDaily sends
 * an edited body, getDaily fetches one diary by id, and deleteDaily removes one by id. Each
 * operation checks that a view is attached, shows loading, and runs the call on the io scheduler
 * with results on the main thread. It then calls an operation-specific success callback or the
 * shared onError. The calls are independent, so if two are started together, each hides the
 * loading indicator when it finishes, whichever ends first.
 */
package com.lanrinex.onhanddaily.presenter;

import com.lanrinex.onhanddaily.api.DailyApi;
import com.lanrinex.onhanddaily.api.DailyDetailView;
import com.lanrinex.onhanddaily.api.IDailyPresenter;
import com.lanrinex.onhanddaily.api2.RxSchedulers;
import com.lanrinex.onhanddaily.base.BasePresenter;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.BaseDailyResponse;
import com.lanrinex.onhanddaily.remote.DailyDetailRemoteImpl;

import io.reactivex.functions.Consumer;

import okhttp3.RequestBody;

public class DailyPresenter extends BasePresenter<DailyDetailView> implements IDailyPresenter {
    /**
     * One DailyDetailRemoteImpl serves all three operations of this presenter.
     */
    private DailyApi dailyModel = new DailyDetailRemoteImpl();

    @Override
    public void updateDaily(RequestBody body) {
        if (!isViewAttached()) return;
        view.showLoading();
        dailyModel.updateDaily(body).compose(RxSchedulers.ioToMain()).as(view.bindAotuDispose())
                .subscribe(new Consumer<BaseBean<BaseDailyResponse>>() {
                    @Override
                    public void accept(BaseBean<BaseDailyResponse> baseDailyResponse) throws Exception {
                        // Success goes to onUpdateDailySuccess, which lets the view tell an update
                        // result from a fetch that carries the same response type.
                        view.onUpdateDailySuccess(baseDailyResponse);
                        view.hideLoading();
                    }
                },new Consumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.onError(throwable);
                        view.hideLoading();
                    }
                });
    }

    @Override
    public void getDaily(String id) {
        if (!isViewAttached()) return;
        view.showLoading();
        dailyModel.getDaily(id).compose(RxSchedulers.ioToMain()).as(view.bindAotuDispose())
                .subscribe(new Consumer<BaseBean<BaseDailyResponse>>() {
                    @Override
                    public void accept(BaseBean<BaseDailyResponse> baseDailyResponse) throws Exception {
                        // The fetched diary goes to onGetDailySuccess, separate from the update
                        // callback even though the payload type is the same.
                        view.onGetDailySuccess(baseDailyResponse);
                        view.hideLoading();
                    }
                },new Consumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.onError(throwable);
                        view.hideLoading();
                    }
                });
    }

    @Override
    public void deleteDaily(String id) {
        if (!isViewAttached()) return;
        view.showLoading();
        // The id goes to the model as given, and the delete result carries no typed data, only the
        // BaseBean wrapper.
        dailyModel.deleteDaily(id).compose(RxSchedulers.ioToMain()).as(view.bindAotuDispose())
                .subscribe(new Consumer<BaseBean<Object>>() {
                    @Override
                    public void accept(BaseBean<Object> response) throws Exception {
                        view.onDeleteDailySuccess(response);
                        view.hideLoading();
                    }
                },new Consumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // All three operations share onError, so the view receives the throwable
                        // without knowing which call failed.
                        view.onError(throwable);
                        view.hideLoading();
                    }
                });
    }
}
