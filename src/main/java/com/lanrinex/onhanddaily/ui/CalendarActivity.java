/*
 * Keeps one mutable Calendar for the month on screen. The previous and next buttons shift it by
 * one month and call loadMonth, which updates the heading and asks the presenter for that month's
 * yyyyMM key. Each status-0 reply builds a fresh adapter and switches between the list and the
 * empty label. Any AppEvent reloads the current month, onSaveInstanceState keeps the month across
 * recreation, and HTTP 401 sends the user to login.
 */
package com.lanrinex.onhanddaily.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrinex.onhanddaily.R;
import com.lanrinex.onhanddaily.adapter.MyDailyAdapter;
import com.lanrinex.onhanddaily.api.DailyListView;
import com.lanrinex.onhanddaily.base.BaseMVPActivity;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.BaseDailyResponse;
import com.lanrinex.onhanddaily.event.AppEvent;
import com.lanrinex.onhanddaily.presenter.DailyMonthPresenter;
import com.lanrinex.onhanddaily.util.ActivityNavigator;
import com.lanrinex.onhanddaily.util.DialogManager;
import com.lanrinex.onhanddaily.util.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.HttpException;

/**
 * 日历：按月查看日记。上月/下月切换月份，每月的日记经 DailyMonthPresenter 以 yyyyMM 请求，
 * 点击一条打开日记详情。
 */
public class CalendarActivity extends BaseMVPActivity<DailyMonthPresenter> implements DailyListView {

    private String tag = "CalendarActivity";

    private TextView tvMonth;
    private TextView tvEmpty;
    private RecyclerView rvMonthDaily;

    // 当前显示的月份（取其年、月）
    private Calendar month = Calendar.getInstance();

    @Override
    public int getlayoutId() {
        return R.layout.activity_calendar;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // The presenter must be created and attached before the first loadMonth at the end of
        // initView, because loadMonth calls it directly.
        presenter = new DailyMonthPresenter();
        presenter.attachView(this);

        // The views are looked up before loadMonth runs, since loadMonth writes tvMonth.
        tvMonth = findViewById(R.id.tv_month);
        tvEmpty = findViewById(R.id.tv_empty);
        rvMonthDaily = findViewById(R.id.rv_month_daily);
        rvMonthDaily.setLayoutManager(new LinearLayoutManager(this));

        // 主题切换重建页面时留在原来的月份
        if (savedInstanceState != null && savedInstanceState.containsKey("month")) {
            // The saved value is the old Calendar's epoch millis. Restoring it before the first
            // loadMonth makes the first request use that month.
            month.setTimeInMillis(savedInstanceState.getLong("month"));
        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.back:
                        finish();
                        break;
                    case R.id.tv_prev_month:
                        // Calendar.add carries across years: from January, -1 gives December of
                        // the previous year, and the key's year drops by one.
                        month.add(Calendar.MONTH, -1);
                        loadMonth();
                        break;
                    case R.id.tv_next_month:
                        // Likewise, December plus one gives January of the next year. A
                        // day-of-month that does not exist is clamped, so the 31st moved into a
                        // 30-day month becomes the 30th; the yyyyMM key is unaffected.
                        month.add(Calendar.MONTH, 1);
                        loadMonth();
                        break;
                }
            }
        };
        findViewById(R.id.back).setOnClickListener(clickListener);
        findViewById(R.id.tv_prev_month).setOnClickListener(clickListener);
        findViewById(R.id.tv_next_month).setOnClickListener(clickListener);

        // First request, for the current month or the restored one.
        loadMonth();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the millis are saved; initView reads them back under the same key.
        outState.putLong("month", month.getTimeInMillis());
    }

    private void loadMonth() {
        // The heading uses a China-locale pattern for display, while the request key uses
        // Locale.US so its digits are always ASCII.
        tvMonth.setText(new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(month.getTime()));
        String yyyyMM = new SimpleDateFormat("yyyyMM", Locale.US).format(month.getTime());
        Logger.debug(tag, "查看月份=" + yyyyMM);
        // Nothing is cached, so going back to a month fetches it again.
        presenter.loadDailiesByMonth(yyyyMM);
    }

    // 详情页关闭（含删除后）时重新加载本月
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppEvent event) {
        // Any AppEvent reloads the month now shown; the event's contents are not read.
        loadMonth();
    }

    @Override
    public void onSuccess(BaseBean<List<BaseDailyResponse>> response) {
        try {
            int statusCode = response.getStatus();
            // On a non-zero status the old list and empty label stay as they were, and only a
            // toast is shown.
            if (statusCode != 0) {
                Logger.debug(tag, "statusCode=" + statusCode);
                Toast.makeText(this, "获取数据失败！", Toast.LENGTH_SHORT).show();
                return;
            }
            List<BaseDailyResponse> data = response.getData();
            // 每次换一个新的 adapter：MyDailyAdapter.setData 不接受空列表，空月份要清空旧列表
            MyDailyAdapter adapter = new MyDailyAdapter(this);
            adapter.setData(data);
            adapter.setOnItemClickListener(new MyDailyAdapter.OnDailyClickListener() {
                @Override
                public void onItemClick(BaseDailyResponse daily, int position) {
                    Logger.debug(tag, "点击了第" + position + "个--id=" + daily.getId());
                    Bundle bundle = new Bundle();
                    // Only the id travels to the detail screen, under the key id.
                    bundle.putInt("id", daily.getId());
                    ActivityNavigator.navigate(CalendarActivity.this, DialyDeatilActivity.class, false, bundle);
                }
            });
            rvMonthDaily.setAdapter(adapter);
            // Example: a month with no diaries gives empty true, so the label shows and the list
            // is hidden. A month with three diaries shows the list and hides the label.
            boolean empty = data == null || data.isEmpty();
            tvEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
            rvMonthDaily.setVisibility(empty ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            Logger.error(tag, "月份日记数据解析失败！");
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // Only HTTP 401 gets a message; other HTTP codes pass silently, while any non-HTTP
        // throwable shows the net_fail text.
        if (throwable instanceof HttpException) {
            if (((HttpException) throwable).code() == 401) {
                Toast.makeText(this, "登陆过期，请重新登陆！", Toast.LENGTH_SHORT).show();
                ActivityNavigator.toLogin(this);
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.net_fail), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showLoading() {
        // Delegates to DialogManager.getInstance(), passing this activity as the host of the
        // dialog.
        DialogManager.getInstance().show(this);
    }

    @Override
    public void hideLoading() {
        DialogManager.getInstance().dismiss();
    }
}
