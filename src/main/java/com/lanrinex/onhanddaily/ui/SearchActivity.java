/*
 * Shows paged search results for the "keywords" extra in an XRecyclerView. Every load goes through
 * loadPage, which picks the page number from the loadingMore flag and asks BatchDailyPresenterImpl
 * for ten items; the presenter replies via onSuccess or onError. Those callbacks read the same
 * flag to decide whether to append or replace the list and which loading indicator to stop, so the
 * flag must be set before each loadPage call. An AppEvent, posted after a diary is created,
 * restarts from page one.
 */
package com.lanrinex.onhanddaily.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanrinex.onhanddaily.R;
import com.lanrinex.onhanddaily.adapter.MyDailyAdapter;
import com.lanrinex.onhanddaily.api.BatchDailyView;
import com.lanrinex.onhanddaily.base.BaseMVPActivity;
import com.lanrinex.onhanddaily.bean.BaseDailyResponse;
import com.lanrinex.onhanddaily.bean.BatchDailyResponse;
import com.lanrinex.onhanddaily.event.AppEvent;
import com.lanrinex.onhanddaily.presenter.BatchDailyPresenterImpl;
import com.lanrinex.onhanddaily.util.ActivityNavigator;
import com.lanrinex.onhanddaily.util.DialogManager;
import com.lanrinex.onhanddaily.util.Logger;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.HttpException;

public class SearchActivity extends BaseMVPActivity<BatchDailyPresenterImpl> implements BatchDailyView {
    private String logTag = "SearchActivity";
    @BindView(R.id.xrecyclerview)
    XRecyclerView xRecyclerView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Search text sent with every page request; it stays empty when no extras arrive.
     */
    private String keywords = "";
    private MyDailyAdapter adapter;
    /**
     * Page numbers start at 1. A fresh load resets to 1, and each load-more increments before
     * requesting; a failed load-more steps it back.
     */
    private int page = 1;
    // 是否加载更多
    private boolean loadingMore = false;

    @Override
    public int getlayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void hideLoading() {
        DialogManager.getInstance().dismiss();
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        presenter = new BatchDailyPresenterImpl();
        presenter.attachView(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            keywords = bundle.getString("keywords", "");
            // The title shows the keywords in quotes, e.g. food becomes “food”.
            tvTitle.setText("“" + keywords + "”");
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        // Pull-to-refresh is off, so fresh loads come from initView and AppEvent.
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.getDefaultFootView().setLoadingHint(getResources().getString(R.string.loading));
        // A blank no-more hint means reaching the end shows no text.
        xRecyclerView.getDefaultFootView().setNoMoreHint(" ");
        xRecyclerView.setLimitNumberToCallLoadMore(2);
        xRecyclerView.setLoadingListener(loadingListener);
        adapter = new MyDailyAdapter(this);
        xRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);
        // The first load is a fresh one: page resets to 1 and the result replaces the adapter's
        // data.
        loadingMore = false;
        loadPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // BaseActivity.onStart and onDestroy already register and unregister this activity, so this
        // call only repeats the removal super.onDestroy() did. The isRegistered check in onStart
        // keeps a repeated onStart from registering twice.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onError(Throwable throwable) {
        // The loading state is ended before any message is shown, for every kind of failure.
        loadFailed();
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            //登录过期
            if (httpException.code() == 401) {
                Toast.makeText(this, "登陆过期，请重新登陆！", Toast.LENGTH_SHORT).show();
                ActivityNavigator.toLogin(this);
            } else {
                Toast.makeText(this, getResources().getString(R.string.net_fail), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.net_fail), Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppEvent event) {
        Logger.info(logTag, "EventBus 通知日记页刷新");
        // Resets to a fresh load so the list is replaced from page one instead of appended to.
        loadingMore = false;
        loadPage();
    }


    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onSuccess(BatchDailyResponse response) {
        try {
            int statusCode = response.getStatus();
            // A non-zero status is handled like a network failure: a load-more gives its page back
            // and the matching indicator stops.
            if (statusCode != 0) {
                Logger.debug(logTag, "statusCode=" + statusCode);
                loadFailed();
                Toast.makeText(this, "获取数据失败！", Toast.LENGTH_SHORT).show();
            } else {
                List<BaseDailyResponse> data = response.getData();
                // Page size is 10, so a short or empty page ends paging: with 23 matches, pages 1
                // and 2 hold 10 each and page 3 holds 3, which sets no-more.
                if (data == null || data.size() == 0) {//close loadMore
                    xRecyclerView.setNoMore(true);
                } else if (data.size() < 10) {// 如果返回数据长度小于要求长度
                    xRecyclerView.setNoMore(true);
                }
                // The flag set before the request decides between appending to the list and
                // replacing it with page one.
                if (loadingMore) {
                    xRecyclerView.loadMoreComplete();
                    adapter.appendData(data);
                    adapter.notifyDataSetChanged();
                } else {
                    xRecyclerView.refreshComplete();
                    adapter.resetData(data);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            // Exceptions while reading the response are logged and swallowed.
            Logger.error(logTag, "搜索日记数据解析失败！");
            e.printStackTrace();
        }
    }

    @Override
    public void showLoading() {
        DialogManager.getInstance().show(this);
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        // The view is destroyed and nulled before finishing; the null check skips destroy on a
        // repeated tap.
        if (xRecyclerView != null) {
            xRecyclerView.destroy();
            xRecyclerView = null;
        }
        finish();
    }

    private XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            loadingMore = false;
            loadPage();
        }

        @Override
        public void onLoadMore() {
            // Setting the flag first makes loadPage increment page and the reply append.
            loadingMore = true;
            loadPage();
        }
    };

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

    private void loadPage() {
        if (loadingMore) {
            // Incremented before the request: after page 1 the first load-more asks for "2", and a
            // failure rolls it back to 1. Page and size go out as strings.
            page++;
            presenter.loadBatchDaily(page + "", "10", keywords);
        } else {
            page = 1;
            presenter.loadBatchDaily(page + "", "10", keywords);
        }
    }

    private MyDailyAdapter.OnDailyClickListener itemClickListener = new MyDailyAdapter.OnDailyClickListener() {

        @Override
        public void onItemClick(BaseDailyResponse response, int position) {
            Logger.debug(logTag, "点击了第" + position + "个--id=" + response.getId());

            //跳转到日记详情页
            Bundle bundle = new Bundle();
            // Only the id is passed to the detail screen.
            bundle.putInt("id", response.getId());
            ActivityNavigator.navigate(SearchActivity.this, DialyDeatilActivity.class, false, bundle);
        }
    };
}
