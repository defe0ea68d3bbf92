/*
 * Lists the user's diary entries in a pull-to-refresh, load-more list of ten per page, and opens
 * the detail page for a tapped entry. initView sets up the XRecyclerView and adapter and loads
 * page 1. Refresh, load-more and AppEvent each set loadingMore and call loadData, which picks the
 * page; results come back through onSuccess or onError. page and loadingMore are the shared state:
 * onSuccess appends or replaces depending on loadingMore, and loadFailed undoes a load-more page
 * step. The fragment stays registered with EventBus from onStart until onDestroy, so an AppEvent
 * reloads the list even while another screen is in front.
 */
package com.lanrinex.onhanddaily.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;
import com.lanrinex.onhanddaily.R;
import com.lanrinex.onhanddaily.api.BatchDailyListView;
import com.lanrinex.onhanddaily.adapter.MyDailyAdapter;
import com.lanrinex.onhanddaily.event.AppEvent;
import com.lanrinex.onhanddaily.base.BaseMVPFragment;
import com.lanrinex.onhanddaily.bean.BaseDailyResponse;
import com.lanrinex.onhanddaily.bean.BatchDailyResponse;
import com.lanrinex.onhanddaily.presenter.DailySearchPresenter;
import com.lanrinex.onhanddaily.util.ActivityNavigator;
import com.lanrinex.onhanddaily.util.DialogManager;
import com.lanrinex.onhanddaily.util.Logger;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.HttpException;

/**
 * 展示日记列表
 */
public class DialyFragment extends BaseMVPFragment<DailySearchPresenter> implements BatchDailyListView {
    private String tag = "DialyFragment";

    @BindView(R.id.xRecyclerView)
    XRecyclerView xRecyclerView;

    /**
     * page is the last page requested, starting at 1; loadingMore says whether the request in
     * flight appends to the list or replaces it.
     */
    private int page = 1;
    private MyDailyAdapter adapter;
    //是否是上拉加载更多
    private boolean loadingMore = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_dialies_list;
    }

    @Override
    protected void initView(View view) {
        presenter = new DailySearchPresenter();
        presenter.attachView(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.setRefreshProgressStyle(22);
        xRecyclerView.setLoadingMoreProgressStyle(7);
        xRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        //自定义底部“没有更多” code=========================
        xRecyclerView.getDefaultFootView().setLoadingHint(getResources().getString(R.string.foot_view_hint_loading1));
        // A single space keeps the footer's no-more text blank.
        xRecyclerView.getDefaultFootView().setNoMoreHint(" ");
        xRecyclerView.setLimitNumberToCallLoadMore(2);
        //上拉加载更多 下拉刷新
        xRecyclerView.setLoadingListener(loadingListener);

        //设置Adapter
        adapter = new MyDailyAdapter(getContext());
        // itemClickListener and loadingListener are field initializers, so they already exist when
        // initView hands them over.
        xRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);


        // The first load counts as a refresh, so page 1 replaces the adapter's data.
        loadingMore = false;
        //获取日记列表
        loadData();

    }

    /**
     * recyclerView的ItemView点击事件
     */
    private MyDailyAdapter.OnDailyClickListener itemClickListener = new MyDailyAdapter.OnDailyClickListener() {
        @Override
        public void onItemClick(BaseDailyResponse item, int position) {

            Logger.debug(tag, "点击了第" + position + "个--id=" + item.getId());

            //跳转到日记详情页
            Bundle bundle = new Bundle();
            // The key "id" matches the key DialyDeatilActivity reads from its extras. The cast
            // requires the fragment to be hosted by MainActivity.
            bundle.putInt("id", item.getId());
            ActivityNavigator.navigate((MainActivity) getActivity(), DialyDeatilActivity.class, false, bundle);
        }
    };

    /**
     * recyclerView的上拉加载更多和下拉刷新的监听器
     */
    private XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onLoadMore() {//上拉加载更多
            // The next page is appended instead of reloading page 1.
            loadingMore = true;
            loadData();
        }

        @Override
        public void onRefresh() {//下拉刷新

            // A refresh replaces the list starting from page 1.
            loadingMore = false;
            loadData();

        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Records the DiaryList analytics event each time the fragment becomes visible to the
        // user.
        if (isVisibleToUser) {
            MobclickAgent.onEvent(getActivity(), "DiaryList");
        }
    }

    /**
     * 加载页面数据
     */
    private void loadData() {
        // Load more increments page before the request; a refresh resets it to 1. A failed
        // load-more gives the page back (loadFailed).
        if (loadingMore) {
            page++;
            // The page size is sent as the string "10". Example: after pages 1 and 2 have loaded,
            // a load-more requests page 3.
            presenter.searchDailies(page + "", "10");
        } else {
            page = 1;
            presenter.searchDailies(page + "", "10");
        }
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
    public void onSuccess(BatchDailyResponse response) {

        try {

            int statusCode = response.getStatus();
            switch (statusCode) {
                case 0: {//数据获取成功
                    Logger.debug(tag, "数据获取成功");

                    List<BaseDailyResponse> list = response.getData();
                    // A null list, an empty list or fewer than ten items marks the list as having
                    // no more pages. Example: a page of 7 items sets no more.
                    if (list == null || list.size() == 0 || list.size() < Integer.valueOf("10")) {
                        //没有更多数据
                        xRecyclerView.setNoMore(true);
                    }

                    // loadMoreComplete or refreshComplete ends the indicator that matches the
                    // request before the adapter receives the data.
                    if (loadingMore) {//上拉加载更多
                        xRecyclerView.loadMoreComplete();
                        adapter.appendData(list);
                        adapter.notifyDataSetChanged();
                    } else {//下拉刷新
                        xRecyclerView.refreshComplete();
                        adapter.resetData(list);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }
                // A non-zero status is handled like a failed request, which also undoes a
                // load-more page step.
                default: {//数据获取失败
                    Logger.debug(tag, "statusCode=" + statusCode);
                    loadFailed();
                    Toast.makeText(getContext(), "获取数据失败！", Toast.LENGTH_SHORT).show();
                    break;
                }
            }

        } catch (Exception e) {
            // A parse failure is only logged.
            Logger.error(tag, "我的日记数据解析失败！");
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // loadFailed runs first for every kind of error, so the pull or load-more state ends and a
        // load-more page is given back.
        loadFailed();
        if (throwable instanceof HttpException) {
            int code = ((HttpException) throwable).code();
            if (code == 401) {
                Toast.makeText(getContext(), "登陆过期，请重新登陆！", Toast.LENGTH_SHORT).show();
                //跳转到登陆页面
                ActivityNavigator.toLogin((MainActivity) getActivity());
            } else {
                Toast.makeText(getContext(), getResources().getString(R.string.abc_error_network), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.abc_error_network), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times; this check avoids registering twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onDestroy() {
        // Unregistering only in onDestroy keeps AppEvents arriving while the fragment is stopped.
        super.onDestroy();
        //解绑EventBus
        EventBus.getDefault().unregister(this);

        // Guards against the view having already been released (BaseFragment.onDestroyView
        // unbinds it).
        if (xRecyclerView != null) {
            xRecyclerView.destroy();
            xRecyclerView = null;
        }

    }

    /**
     * 监听App的EventBus事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppEvent event) {
        // Posted by the detail page on exit and by PublishActivity after a diary is created; it
        // always reloads from page 1.
        Logger.info(tag, "EventBus 通知日记页刷新");
        loadingMore = false;
        loadData();
    }

    @Override
    public void showLoading() {
        // Uses the same DialogManager singleton as the detail page, with the fragment's context.
        DialogManager.getInstance().show(getContext());
    }

    @Override
    public void hideLoading() {
        DialogManager.getInstance().dismiss();
    }


}
