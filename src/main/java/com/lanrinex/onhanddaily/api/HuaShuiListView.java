/*
 * Callbacks for a HuaShui list fetch, with loading and error hooks. Success receives the
 * BaseBean-wrapped BatchHuaShuiUnit list that HuaShuiListApi returns.
 */
package com.lanrinex.onhanddaily.api;

import com.lanrinex.onhanddaily.base.BaseView;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.BatchHuaShuiUnit;

import java.util.List;

public interface HuaShuiListView extends BaseView {
    void onSuccess(BaseBean<List<BatchHuaShuiUnit>> data);

    void showLoading();

    void hideLoading();

    void onError(Throwable ex);
}
