/*
 * loadBatchDaily is the only entry point. It checks that a view is attached, shows loading and
 * runs the keyword search through RxSchedulers.ioToMain bound to the view's dispose hook. It hands
 * the page or the throwable to the view before hiding the dialog. The paging values and the
 * keyword pass through as strings without any checks.
 */
package com.lanrinex.onhanddaily.presenter;

import com.lanrinex.onhanddaily.api.BatchDailyApi;
import com.lanrinex.onhanddaily.api.BatchDailyView;
import com.lanrinex.onhanddaily.api.IBatchDailyPresenter;
import com.lanrinex.onhanddaily.api2.RxSchedulers;
import com.lanrinex.onhanddaily.base.BasePresenter;
import com.lanrinex.onhanddaily.bean.BatchDailyResponse;
import com.lanrinex.onhanddaily.remote.BatchDailyQueryImpl;

import io.reactivex.functions.Consumer;

/**
 * Pages through the diaries that hold a keyword via BatchDailyApi. The response is a
 * BatchDailyResponse without a BaseBean wrapper.
 */
public class BatchDailyPresenterImpl extends BasePresenter<BatchDailyView> implements IBatchDailyPresenter {
    /**
     * Each presenter instance owns its own BatchDailyQueryImpl.
     */
    private BatchDailyApi searchModel = new BatchDailyQueryImpl();

    @Override
    public void loadBatchDaily(String pageNo, String size, String keyword) {
        // Without an attached view the search is silently skipped.
        if (!isViewAttached()) return;
        view.showLoading();
        searchModel.searchBatchDaily(pageNo, size, keyword).compose(RxSchedulers.ioToMain()).as(view.bindAotuDispose())
                .subscribe(new Consumer<BatchDailyResponse>() {
                    @Override
                    public void accept(BatchDailyResponse response) throws Exception {
                        // No status is checked here, so the view must judge the page itself.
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
