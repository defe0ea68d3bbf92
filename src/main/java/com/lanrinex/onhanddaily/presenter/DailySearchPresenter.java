/*
 * Fetches one page of diaries for the search screen. searchDailies sends pageNo and size to the
 * BatchDailyQueryApi model and delivers the BatchDailyResponse or the error to the
 * BatchDailyListView. Loading is shown before the call and hidden after.
 */
package com.lanrinex.onhanddaily.presenter;

import com.lanrinex.onhanddaily.api.BatchDailyListView;
import com.lanrinex.onhanddaily.api.BatchDailyQueryApi;
import com.lanrinex.onhanddaily.api.IDailySearchPresenter;
import com.lanrinex.onhanddaily.api2.RxSchedulers;
import com.lanrinex.onhanddaily.base.BasePresenter;
import com.lanrinex.onhanddaily.bean.BatchDailyResponse;
import com.lanrinex.onhanddaily.remote.BatchDailyRemoteImpl;

import io.reactivex.functions.Consumer;

public class DailySearchPresenter extends BasePresenter<BatchDailyListView> implements IDailySearchPresenter {
    /**
     * BatchDailyRemoteImpl supplies the paged query.
     */
    private BatchDailyQueryApi searchModel = new BatchDailyRemoteImpl();

    @Override
    public void searchDailies(String pageNo, String size) {
        if (!isViewAttached()) return;
        view.showLoading();
        // pageNo and size pass through unchanged as strings, so any checking or conversion of them
        // is left to the caller and the server.
        searchModel.listBatchDaily(pageNo,size).compose(RxSchedulers.ioToMain()).as(view.bindAotuDispose())
                .subscribe(new Consumer<BatchDailyResponse>() {
                    @Override
                    public void accept(BatchDailyResponse response) throws Exception {
                        // The page arrives as a BatchDailyResponse, not inside a BaseBean, and
                        // goes to the view whole.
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
