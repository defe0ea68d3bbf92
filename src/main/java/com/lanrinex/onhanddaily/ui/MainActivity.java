/*
 * Hosts the two main pages, daily and huashui, in a NoScrollViewPager switched by two bottom tabs,
 * with a search box shown only on the daily page. Tab clicks, the publish button and the saved
 * instance state all rely on one index order: 0 for the daily fragment and 1 for the huashui
 * fragment. Switching tabs restyles both tabs, clears the search text and toggles the search box.
 * A search sent from the keyboard opens the search screen with the typed keywords. Location
 * updates start when the view is built and stop in onDestroy, and each fix is stored through
 * RequestBodyUtils.
 */
package com.lanrinex.onhanddaily.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.lanrinex.onhanddaily.R;
import com.lanrinex.onhanddaily.adapter.FragmentAdapter;
import com.lanrinex.onhanddaily.base.BaseActivity;
import com.lanrinex.onhanddaily.base.BaseFragment;
import com.lanrinex.onhanddaily.util.ActivityNavigator;
import com.lanrinex.onhanddaily.util.KeyboardUtils;
import com.lanrinex.onhanddaily.util.LocationManager;
import com.lanrinex.onhanddaily.util.Logger;
import com.lanrinex.onhanddaily.util.RequestBodyUtils;
import com.lanrinex.onhanddaily.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

// 主要分为两块：日记，划水。用一个ViewPager实现切换的效果，一个页面一个fragment
public class MainActivity extends BaseActivity {
    /**
     * Log tag, used by the location diagnostic callback.
     */
    private String tag = "MainActivity";

    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.imgSearchClear)
    ImageView imgSearchClear;
    @BindView(R.id.viewPagerContainer)
    NoScrollViewPager viewPagerContainer;
    @BindView(R.id.imgTabHome)
    ImageView imgTabHome;
    @BindView(R.id.tvTabHome)
    TextView tvTabHome;
    @BindView(R.id.imgTabHuashui)
    ImageView imgTabHuashui;
    @BindView(R.id.tvTabHuashui)
    TextView tvTabHuashui;
    @BindView(R.id.searchBox)
    RelativeLayout searchBox;

    private DialyFragment dailyFragment;
    private HSFragment huashuiFragment;
    /**
     * The order in which fragments are added here sets the pager index that every other method in
     * this class relies on.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private FragmentAdapter pagerAdapter;

    @Override
    public int getlayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Builds the pager and the search listeners, restores the selected tab, then starts location
     * updates.
     */
    @Override
    public void initView(

            // 屏幕旋转或者低内存被强行杀死时，Activity一不小心被回收了，当再次进入Activity时，系统通过onSaveInstanceState()方法保存当前的Activity的状态，
            // 当再次把Activity调回的时候，系统调用onCreate(Bundle savedInstanceState)
            // 恢复整个activity的状态
            @Nullable Bundle savedInstanceState) {
        dailyFragment = new DialyFragment();
        huashuiFragment = new HSFragment();

        fragments.add(dailyFragment);// 默认显示
        fragments.add(huashuiFragment);
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPagerContainer.setAdapter(pagerAdapter);

        etSearch.setOnEditorActionListener(editorActionListener);
        etSearch.addTextChangedListener(searchWatcher);

        // 恢复保存时所在的页卡
        if (savedInstanceState != null) {

            // A missing key reads as 0, and any index other than 0 restores the huashui tab.
            int index = savedInstanceState.getInt("mainPageIndex");
            Logger.warn("主题", "initView()::页卡Index=" + index);
            // Styling is applied inline rather than through switchToHome or switchToHuashui, whose
            // early return would skip it when the pager is already on the target page.
            if (index == 0) {
                viewPagerContainer.setCurrentItem(0);
                Logger.warn("主题", "dealTabHomeChose()::页卡Index=" + viewPagerContainer.getCurrentItem());
                imgTabHome.setBackgroundResource(R.drawable.sty_tab_home_chosen);
                tvTabHome.setTextColor(getResources().getColor(R.color.normal_green));
                imgTabHuashui.setBackgroundResource(R.drawable.sty_tab_huashui);
                tvTabHuashui.setTextColor(getResources().getColor(R.color.normal_gray));
                etSearch.setText("");
                if (searchBox.getVisibility() == View.GONE) {
                    searchBox.setVisibility(View.VISIBLE);
                }
            } else {
                viewPagerContainer.setCurrentItem(1);
                Logger.warn("主题", "initView()::页卡Index=" + viewPagerContainer.getCurrentItem());
                imgTabHome.setBackgroundResource(R.drawable.sty_tab_home);
                tvTabHome.setTextColor(getResources().getColor(R.color.normal_gray));
                imgTabHuashui.setBackgroundResource(R.drawable.sty_tab_huashui_chosen);
                tvTabHuashui.setTextColor(getResources().getColor(R.color.normal_green));
                etSearch.setText("");
                if (searchBox.getVisibility() == View.VISIBLE) {
                    searchBox.setVisibility(View.GONE);
                }
            }
        }

        // 开启、启动定位
        LocationManager.getInstance().registerListener();
        // Location updates start on every view setup; the matching unregisterListener call is in
        // onDestroy.
        startLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 停止定位
        LocationManager.getInstance().unregisterListener();
    }

    // 把当前页卡保存到Bundle中
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.warn("主题", "onSaveInstanceState()::页卡Index=" + viewPagerContainer.getCurrentItem());
        // The key must match the one read back in initView.
        outState.putInt("mainPageIndex", viewPagerContainer.getCurrentItem());
    }

    @OnClick({R.id.imgSearchClear, R.id.llTabHome, R.id.llTabHuashui, R.id.imgCalendar, R.id.imgPubish, R.id.imgSetting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgSearchClear:
                etSearch.setText("");
                break;
            case R.id.llTabHome:
                switchToHome();
                break;
            case R.id.llTabHuashui:
                switchToHuashui();
                break;
            case R.id.imgPubish: // 发布
                // The publish screen gets type 0 from the daily page and type 1 from the huashui
                // page, matching the pager index; any other index opens nothing.
                int currentPosition = viewPagerContainer.getCurrentItem();
                switch (currentPosition) {
                    case 0:
                        Bundle bundleDaily = new Bundle();
                        bundleDaily.putInt("type", 0);
                        ActivityNavigator.navigate(this, PublishActivity.class, false, bundleDaily);
                        break;
                    case 1:
                        Bundle bundleStroke = new Bundle();
                        bundleStroke.putInt("type", 1);
                        ActivityNavigator.navigate(this, PublishActivity.class, false, bundleStroke);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.imgSetting:
                ActivityNavigator.navigate(this, SettingActivity.class, false);
                break;
            case R.id.imgCalendar:
                ActivityNavigator.navigate(this, CalendarActivity.class, false);
                break;
        }
    }

    private void switchToHome() {
        // Returns early when the daily page is already showing, so a repeat tap neither clears the
        // search text nor restyles the tabs.
        if (viewPagerContainer.getCurrentItem() == 0) return;
        viewPagerContainer.setCurrentItem(0);

        imgTabHome.setBackgroundResource(R.drawable.sty_tab_home_chosen);
        tvTabHome.setTextColor(getResources().getColor(R.color.normal_green));
        imgTabHuashui.setBackgroundResource(R.drawable.sty_tab_huashui);
        tvTabHuashui.setTextColor(getResources().getColor(R.color.normal_gray));
        etSearch.setText("");
        if (searchBox.getVisibility() == View.GONE) {
            searchBox.setVisibility(View.VISIBLE);
        }
    }

    private void switchToHuashui() {
        // Has the same early return as switchToHome; leaving the daily page also hides the search
        // box.
        if (viewPagerContainer.getCurrentItem() == 1) return;
        viewPagerContainer.setCurrentItem(1);

        imgTabHome.setBackgroundResource(R.drawable.sty_tab_home);
        tvTabHome.setTextColor(getResources().getColor(R.color.normal_gray));
        imgTabHuashui.setBackgroundResource(R.drawable.sty_tab_huashui_chosen);
        tvTabHuashui.setTextColor(getResources().getColor(R.color.normal_green));
        etSearch.setText("");
        if (searchBox.getVisibility() == View.VISIBLE) {
            searchBox.setVisibility(View.GONE);
        }
    }

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear button shows whenever the box holds at least one character, so clearing it
            // with setText("") hides the button again.
            if (etSearch.getEditableText().length() >= 1) {
                imgSearchClear.setVisibility(View.VISIBLE);
            } else {
                imgSearchClear.setVisibility(View.GONE);
            }
        }
    };

    // 点击键盘上的搜索，隐藏键盘并跳到搜索页
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the search action is consumed; returning false leaves every other action to
            // default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideKeyboard(etSearch, MainActivity.this);
                Bundle bundle = new Bundle();
                // The keywords are passed unchanged, possibly empty, under the key "keywords".
                bundle.putString("keywords", etSearch.getEditableText().toString());
                ActivityNavigator.navigate(MainActivity.this, SearchActivity.class, false, bundle);
                return true;
            }
            return false;
        }
    };

    // 开启百度定位，设置监听器
    private void startLocation() {
        LocationManager.getInstance().startLocation(new LocationManager.LocationCallback() {
            @Override
            public void onLocation(BDLocation bdLocation) {
                // A null fix is ignored; otherwise longitude is passed to setLocation before
                // latitude.
                if (bdLocation != null) {
                    double lat = bdLocation.getLatitude();
                    double lon = bdLocation.getLongitude();
                    RequestBodyUtils.setLocation(lon, lat);
                    // Here "this" is the anonymous callback, so the log tag is that class's name
                    // rather than tag.
                    Logger.debug(this.getClass().getName(), "经度=>" + lon + "  纬度=>" + lat);
                }
            }

            @Override
            public void onDiagnostic(int locType, int diagnosticType, String diagnosticMessage) {
                Logger.debug(tag, "locType=" + locType + ",diagnosticType=" + diagnosticType + ",diagnosticMessage = " + diagnosticMessage);
            }
        });
    }
}
