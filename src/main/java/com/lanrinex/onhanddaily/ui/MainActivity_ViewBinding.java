/*
 * Butter Knife binding for MainActivity: the constructor finds each required view, assigns the
 * bound fields and attaches debouncing click listeners that all forward to onViewClicked. The
 * clickable views are kept in fields so that unbind, after nulling the activity's fields and the
 * stored target, can detach their listeners.
 */
package com.lanrinex.onhanddaily.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrinex.onhanddaily.R;
import com.lanrinex.onhanddaily.widget.NoScrollViewPager;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    /**
     * Views that carry a click listener, kept only so that unbind can remove those listeners.
     */
    private View searchClearView;
    private View settingView;
    private View calendarView;
    private View tabHomeView;
    private View tabHuashuiView;
    private View publishView;

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
        // imgSearchClear is both a field and a click target, so it is found once and then cast,
        // and the description names both uses in the error raised if the view is missing.
        view = Utils.findRequiredView(source, R.id.imgSearchClear, "field 'imgSearchClear' and method 'onViewClicked'");
        target.imgSearchClear = Utils.castView(view, R.id.imgSearchClear, "field 'imgSearchClear'", ImageView.class);
        searchClearView = view;
        // DebouncingOnClickListener drops only a repeat click that arrives before its posted
        // re-enable runs (the same frame).
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        target.viewPagerContainer = Utils.findRequiredViewAsType(source, R.id.viewPagerContainer, "field 'viewPagerContainer'", NoScrollViewPager.class);
        target.imgTabHome = Utils.findRequiredViewAsType(source, R.id.imgTabHome, "field 'imgTabHome'", ImageView.class);
        target.tvTabHome = Utils.findRequiredViewAsType(source, R.id.tvTabHome, "field 'tvTabHome'", TextView.class);
        target.imgTabHuashui = Utils.findRequiredViewAsType(source, R.id.imgTabHuashui, "field 'imgTabHuashui'", ImageView.class);
        target.tvTabHuashui = Utils.findRequiredViewAsType(source, R.id.tvTabHuashui, "field 'tvTabHuashui'", TextView.class);
        target.searchBox = Utils.findRequiredViewAsType(source, R.id.searchBox, "field 'searchBox'", RelativeLayout.class);
        // The remaining click targets are not fields of the activity; only their listeners are
        // bound.
        view = Utils.findRequiredView(source, R.id.imgSetting, "method 'onViewClicked'");
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.imgCalendar, "method 'onViewClicked'");
        calendarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.llTabHome, "method 'onViewClicked'");
        tabHomeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.llTabHuashui, "method 'onViewClicked'");
        tabHuashuiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.imgPubish, "method 'onViewClicked'");
        publishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws, because the first one clears the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etSearch = null;
        target.imgSearchClear = null;
        target.viewPagerContainer = null;
        target.imgTabHome = null;
        target.tvTabHome = null;
        target.imgTabHuashui = null;
        target.tvTabHuashui = null;
        target.searchBox = null;

        // Removing each listener drops the reference it holds to the activity through target.
        searchClearView.setOnClickListener(null);
        searchClearView = null;
        settingView.setOnClickListener(null);
        settingView = null;
        calendarView.setOnClickListener(null);
        calendarView = null;
        tabHomeView.setOnClickListener(null);
        tabHomeView = null;
        tabHuashuiView.setOnClickListener(null);
        tabHuashuiView = null;
        publishView.setOnClickListener(null);
        publishView = null;
    }
}
