/*
 * Connects DialyDeatilWebActivity's fields and click handler to views found in a source view. The
 * constructor looks up each required id and casts it where the field has a type. The two icon
 * buttons, the back icon and the ad close button each get a listener that calls onViewClicked. The
 * views are kept so unbind can remove those listeners and set the activity's fields to null, which
 * it may do only once.
 */
package com.lanrinex.onhanddaily.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrinex.onhanddaily.R;
import com.lanrinex.onhanddaily.widget.BannerLayout;

import jp.wasabeef.richeditor.RichEditor;

public class DialyDeatilWebActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and set to null by unbind; null marks the bindings as cleared.
     */
    public DialyDeatilWebActivity target;
    public View viewModifiOrDone;
    public View viewDeleteOrCancle;
    /**
     * Kept only so unbind can detach the listener; img_back and ad_close have no activity field.
     */
    public View viewBack;
    public View viewAdClose;

    @UiThread
    public DialyDeatilWebActivity_ViewBinding(final DialyDeatilWebActivity target, View source) {
        this.target = target;
        // findRequiredView throws if the id is missing from the layout, and castView throws if the
        // view has the wrong type. The description string names the field or method in that
        // message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.img_modifi_or_done, "field 'imgModifiOrDone' and method 'onViewClicked'");
        target.imgModifiOrDone = Utils.castView(view, R.id.img_modifi_or_done, "field 'imgModifiOrDone'", ImageView.class);
        this.viewModifiOrDone = view;
        // DebouncingOnClickListener ignores further clicks until a posted runnable re-enables it,
        // which limits how often fast taps reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_delete_or_cancle, "field 'imgDeleteOrCancle' and method 'onViewClicked'");
        target.imgDeleteOrCancle = Utils.castView(view, R.id.img_delete_or_cancle, "field 'imgDeleteOrCancle'", ImageView.class);
        this.viewDeleteOrCancle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.richEditor = Utils.findRequiredViewAsType(source, R.id.richEditor, "field 'richEditor'", RichEditor.class);
        target.AdBanner = Utils.findRequiredViewAsType(source, R.id.AdBanner, "field 'AdBanner'", BannerLayout.class);
        target.rlAdBox = Utils.findRequiredViewAsType(source, R.id.rl_ad_box, "field 'rlAdBox'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
        this.viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ad_close, "method 'onViewClicked'");
        this.viewAdClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DialyDeatilWebActivity target = this.target;
        if (target == null) {
            // A second unbind throws instead of quietly doing nothing, because target is already
            // null.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.tvTitle = null;
            target.imgModifiOrDone = null;
            target.imgDeleteOrCancle = null;
            target.richEditor = null;
            target.AdBanner = null;
            target.rlAdBox = null;
            // Listeners are removed so the views no longer hold the anonymous classes that refer
            // to the activity.
            this.viewModifiOrDone.setOnClickListener(null);
            this.viewModifiOrDone = null;
            this.viewDeleteOrCancle.setOnClickListener(null);
            this.viewDeleteOrCancle = null;
            this.viewBack.setOnClickListener(null);
            this.viewBack = null;
            this.viewAdClose.setOnClickListener(null);
            this.viewAdClose = null;
        }
    }
}
