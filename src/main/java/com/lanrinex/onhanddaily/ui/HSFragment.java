/*
 * Shows a paged list of huashui items in a pull-to-refresh recycler view, loading pages through
 * HuaShuiListPresenter, which reports back through onSuccess or onError. The shared fields page
 * and loadingMore describe the request in flight. Each trigger (initial setup, pull-down,
 * scroll-to-end or a SettingsEvent) sets loadingMore and then calls loadData. The response
 * handlers read the same flag to decide whether to append or replace rows and which loading
 * indicator to end. After each successful refresh an info-stream ad is requested and may be
 * inserted as the third row; tapping a row opens either the ad's handler or the detail screen.
 */
package com.lanrinex.onhanddaily.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;
import com.lanrinex.onhanddaily.R;
import com.lanrinex.onhanddaily.adapter.HuaShuiAdapter;
import com.lanrinex.onhanddaily.ad.ADCallbackListener;
import com.lanrinex.onhanddaily.ad.ADManager;
import com.lanrinex.onhanddaily.ad.BaseAdBean;
import com.lanrinex.onhanddaily.api.HuaShuiListView;
import com.lanrinex.onhanddaily.base.BaseMVPFragment;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.BatchHuaShuiUnit;
import com.lanrinex.onhanddaily.event.SettingsEvent;
import com.lanrinex.onhanddaily.presenter.HuaShuiListPresenter;
import com.lanrinex.onhanddaily.util.ActivityNavigator;
import com.lanrinex.onhanddaily.util.DialogManager;
import com.lanrinex.onhanddaily.util.Logger;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HSFragment
        extends BaseMVPFragment<HuaShuiListPresenter>
        implements HuaShuiListView {

    /**
     * Log tag passed to every Logger call in this class.
     */
    private String tag = "HSFragment";

    @BindView(R.id.xRecyclerView)
    XRecyclerView xRecyclerView;

    /**
     * Created in initView; its rows are replaced on a refresh and appended to on a load-more.
     */
    private HuaShuiAdapter adapter;

    // 下拉上拉刷新监听
    private XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onLoadMore() {
            // loadData, onSuccess and loadFailed all branch on loadingMore.
            loadingMore = true;
            loadData();
        }

        @Override
        public void onRefresh() {
            // Refresh clears the flag so loadData restarts from page 1 and onSuccess replaces the
            // rows instead of appending.
            loadingMore = false;
            loadData();
        }
    };

    // 当前页码，从1开始
    private int page = 1;
    /**
     * True while the current request is a load-more; nothing clears it when a request completes,
     * so every trigger sets it before calling loadData.
     */
    private boolean loadingMore = false;

    // 列表点击回调
    private HuaShuiAdapter.OnUnitClickListener itemClickListener = new HuaShuiAdapter.OnUnitClickListener() {
        @Override
        public void onItemClick(BatchHuaShuiUnit unit, int index) {
            // Ad rows are the placeholder units built by insertAd; they carry an ad bean instead
            // of a huashui id.
            if (unit.isAD()) {
                Logger.debug(tag, "点击了广告，在第" + (index + 1) + "个");
                ADManager.getInstance().dealADCallBack(getActivity(), unit.getAdBean());
            } else {
                Logger.debug(tag, "点击了第" + index + "个--id=" + unit.getId() + "  userId=" + unit.getUserId());
                // The detail screen receives the item id under the key "id"; the cast below
                // requires the fragment to be hosted by MainActivity.
                Bundle bundle = new Bundle();
                bundle.putInt("id", unit.getId());
                ActivityNavigator.navigate(
                        (MainActivity) getActivity(),
                        HSDetailActivity.class,
                        false,
                        bundle);
            }
        }
    };

    // 加载广告
    private void loadAd() {
        // Called only after a refresh succeeds, so the ad is placed relative to a freshly replaced
        // first page.
        ADManager.getInstance().getInfoListAd(getActivity(), new ADCallbackListener() {
            @Override
            public void onResult(BaseAdBean baseAdBean) {
                // Exceptions while reading or inserting the ad are printed and swallowed here.
                try {
                    Logger.info(tag, "信息流广告结果：" + new Gson().toJson(baseAdBean));
                    // Only return code 200 with at least one ad leads to an insert; any other code
                    // is just logged.
                    int code = baseAdBean.getReturncode();
                    switch (code) {
                        case 200:
                            if (baseAdBean.getAdnum() > 0) {
                                insertAd(baseAdBean.getAds());
                            }
                            break;
                        default:
                            Logger.error(tag, "信息流广告返回码=" + code);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                if (e != null) {
                    Logger.error(tag, e.getMessage());
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hu_shui;
    }

    @Override
    protected void initView(View view) {
        // The presenter must be created and attached before the first loadData at the end of this
        // method, which calls it.
        presenter = new HuaShuiListPresenter();
        presenter.attachView(this);
        // recycler view 样式风格
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(manager);
        xRecyclerView.setRefreshProgressStyle(22);
        xRecyclerView.setLoadingMoreProgressStyle(7);
        xRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        xRecyclerView.getDefaultFootView().setLoadingHint(getResources().getString(R.string.loading));
        // A blank no-more hint leaves the footer empty once setNoMore(true) has been called.
        xRecyclerView.getDefaultFootView().setNoMoreHint(" ");
        xRecyclerView.setLimitNumberToCallLoadMore(2);
        xRecyclerView.setLoadingListener(loadingListener);

        adapter = new HuaShuiAdapter(getContext());
        xRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);
        // The first load is a refresh, so it requests page 1, replaces the rows and then requests
        // the ad.
        loadingMore = false;
        loadData();
    }

    /**
     * Pages start at 1. Load-more raises page before the request (a failed one lowers it again) and
     * refresh resets it. After a refresh, two load-mores request pages 2 and 3. The page size "10"
     * must match the check in onSuccess.
     */
    private void loadData() {
        if (loadingMore) {
            page++;
            // 加载更多数据
            presenter.loadHuaShuiList("" + page, "10");
        } else {
            page = 1;
            // 刷新数据
            presenter.loadHuaShuiList("" + page, "10");
        }
    }

    @Override
    public void onSuccess(BaseBean<List<BatchHuaShuiUnit>> response) {
        try {
            // Status 0 is the only success; any other status goes through loadFailed, which ends
            // the loading state, and then shows a toast.
            int code = response.getStatus();
            switch (code) {
                case 0:
                    Logger.debug(tag, "数据获取成功");
                    List<BatchHuaShuiUnit> units = response.getData();
                    // Fewer than a full page marks the end of the list. For example, a page of 7
                    // units turns load-more off, while exactly 10 leaves it on, so the next
                    // load-more may come back empty.
                    if (units == null || units.size() == 0 || units.size() < Integer.valueOf("10")) {
                        xRecyclerView.setNoMore(true);
                    }
                    if (loadingMore) {   //加载更多数据
                        // The indicator is ended before the null check, so an empty load-more
                        // still stops its spinner.
                        xRecyclerView.loadMoreComplete();
                        if (units != null) {
                            adapter.appendUnits(units);
                            adapter.notifyDataSetChanged();
                        }
                    } else {    //刷新数据
                        xRecyclerView.refreshComplete();
                        if (units != null) {
                            adapter.setUnits(units);
                            adapter.notifyDataSetChanged();
                        }
                        // One ad request follows each successful refresh and none follows a
                        // load-more.
                        loadAd();
                    }
                    break;
                default:
                    Logger.debug(tag, "statusCode=" + code);
                    loadFailed();
                    Toast.makeText(getContext(), "获取数据失败！", Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (Exception e) {
            Logger.error(tag, "我的日记数据解析失败！");
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        // Network or presenter errors end the loading state the same way as a bad status, but
        // without the toast.
        loadFailed();
    }

    /**
     * Ends the loading state of the failed request; a failed load-more gives its page back, so the
     * next one asks for it again.
     */
    private void loadFailed() {
        if (loadingMore) {
            page--;
            xRecyclerView.loadMoreComplete();
        } else {
            xRecyclerView.refreshComplete();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering happens here rather than in onStop, so SettingsEvent reloads also arrive
        // while the fragment is stopped.
        EventBus.getDefault().unregister(this);
        if (xRecyclerView != null) {
            // The view is released and nulled; the null check skips this when it is already gone.
            xRecyclerView.destroy();
            xRecyclerView = null;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // The registration made here lasts until onDestroy, so the check stops a second
        // registration when onStart runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Sends an analytics event each time the pager makes this page visible.
            MobclickAgent.onEvent(getActivity(), "strokeList");
        }
    }

    // 接收到事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SettingsEvent event) {
        // The event is delivered on the main thread, so the list can be touched directly. It is
        // posted when the huashui detail page closes and after a huashui is published; either
        // reloads from page 1.
        Logger.info(tag, "EventBus 通知划水页刷新");
        loadingMore = false;
        loadData();
    }

    @Override
    public void showLoading() {
        // Shows the shared progress dialog while the presenter works; hideLoading dismisses it.
        DialogManager.getInstance().show(getContext());
    }

    @Override
    public void hideLoading() {
        DialogManager.getInstance().dismiss();
    }

    // 在指定位置插入广告
    private void insertAd(List<BaseAdBean.AdsBean> adsBeans) {
        if (adsBeans != null) {
            for (BaseAdBean.AdsBean ad : adsBeans) {
                // Takes the first ad with admt 2 and a non-null adm; the break after it ends the
                // loop whether or not that ad was inserted.
                if (ad.getAdmt() == 2) {
                    String adm = ad.getAdm();
                    if (adm != null) {
                        BatchHuaShuiUnit unit = new BatchHuaShuiUnit();
                        unit.setAD(true);
                        unit.setAdBean(ad);

                        List<BatchHuaShuiUnit> units = adapter.getUnits();
                        // Inserts at index 2 (the third row) only when more than 3 rows are
                        // loaded; with 3 rows or fewer the ad is dropped and no exposure is
                        // reported.
                        if (units.size() > 3) {
                            units.add(2, unit);
                            adapter.notifyDataSetChanged();
                            // 调用曝光监测
                            // Exposure tracking is reported for the inserted ad only.
                            ADManager.getInstance().imgtrackingCallback(ad.getImgtracking());
                        }
                        break;
                    }
                }
            }
        }
    }
}
