/*
 * Loads one page of HuaShui entries. loadHuaShuiList asks the HuaShuiListApi model for pageNo and
 * size and runs the call on the io scheduler. It then reports the BaseBean list or the error to
 * the HuaShuiListView on the main thread and hides loading after either result.
 */
package com.lanrinex.onhanddaily.presenter;

import com.lanrinex.onhanddaily.api.HuaShuiListApi;
import com.lanrinex.onhanddaily.api.HuaShuiListView;
import com.lanrinex.onhanddaily.api.IHuaShuiListPresenter;
import com.lanrinex.onhanddaily.api2.RxSchedulers;
import com.lanrinex.onhanddaily.base.BasePresenter;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.BatchHuaShuiUnit;
import com.lanrinex.onhanddaily.remote.BatchHuaShuiRemoteImpl;

import io.reactivex.functions.Consumer;

import java.util.List;

public class HuaShuiListPresenter extends BasePresenter<HuaShuiListView> implements IHuaShuiListPresenter {
    /**
     * BatchHuaShuiRemoteImpl provides getBatchHuaShui.
     */
    private HuaShuiListApi huaShuiListModel = new BatchHuaShuiRemoteImpl();

    @Override
    public void loadHuaShuiList(String pageNo, String size) {
        // view is used directly here, so this method must only be called while a view is attached.
        view.showLoading();
        huaShuiListModel.getBatchHuaShui(pageNo, size).compose(RxSchedulers.ioToMain()).as(view.bindAotuDispose())
                .subscribe(new Consumer<BaseBean<List<BatchHuaShuiUnit>>>() {
                    @Override
                    public void accept(BaseBean<List<BatchHuaShuiUnit>> response) throws Exception {
                        // The list inside the BaseBean is passed on whole, and the presenter keeps
                        // no paging state of its own.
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
