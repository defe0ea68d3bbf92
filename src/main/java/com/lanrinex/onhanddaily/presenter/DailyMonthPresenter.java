/*
 * Loads the diaries for one month. loadDailiesByMonth passes the month string to the DailyListApi
 * model, switches threads with ioToMain, and delivers the BaseBean list or the error to the
 * DailyListView. Loading is shown first and hidden after either result.
 */
package com.lanrinex.onhanddaily.presenter;

import com.lanrinex.onhanddaily.api.DailyListApi;
import com.lanrinex.onhanddaily.api.DailyListView;
import com.lanrinex.onhanddaily.api.IDailyMonthPresenter;
import com.lanrinex.onhanddaily.api2.RxSchedulers;
import com.lanrinex.onhanddaily.base.BasePresenter;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.BaseDailyResponse;
import com.lanrinex.onhanddaily.remote.DailyRemoteImpl;

import io.reactivex.functions.Consumer;

import java.util.List;

public class DailyMonthPresenter extends BasePresenter<DailyListView> implements IDailyMonthPresenter {
    /**
     * DailyRemoteImpl backs the model, and its getDailyList takes the month string.
     */
    private DailyListApi dailyModel = new DailyRemoteImpl();

    @Override
    public void loadDailiesByMonth(String month) {
        // Nothing is requested when no view is attached.
        if (!isViewAttached()) return;
        view.showLoading();
        dailyModel.getDailyList(month).compose(RxSchedulers.ioToMain()).as(view.bindAotuDispose())
                .subscribe(new Consumer<BaseBean<List<BaseDailyResponse>>>() {
                    @Override
                    public void accept(BaseBean<List<BaseDailyResponse>> response) throws Exception {
                        // The whole BaseBean is passed on, so the view itself handles an empty or
                        // missing list.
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
