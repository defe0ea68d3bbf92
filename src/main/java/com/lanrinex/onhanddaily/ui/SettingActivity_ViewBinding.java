/*
 * Connects a SettingActivity to the views of its layout and later disconnects them. The
 * constructor looks up each required view by id and stores three display views and the theme-reset
 * button in the activity's fields. It gives nine clickable views a debouncing listener that
 * forwards to the single target.onClick(v), so that method must tell the views apart by id. Each
 * clickable view is kept in a field of this class so that unbind can detach its listener. unbind
 * clears the target reference first, so a second call throws.
 */
package com.lanrinex.onhanddaily.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrinex.onhanddaily.R;
import com.lanrinex.onhanddaily.widget.RoundImageView;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and set to null by unbind; unbind treats a null value as proof that it
   * has already run.
   */
  private SettingActivity target;

  /**
   * Each click-view field holds its view only so that unbind can remove the listener later; the
   * activity never sees these fields.
   */
  private View btnThemeReSetClickView;

  private View backClickView;

  private View aboutClickView;

  private View feedbackClickView;

  private View privacyClickView;

  private View logoutClickView;

  private View userInfoClickView;

  private View unregisterClickView;

  private View setThemeClickView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted field name if the id is missing from the
    // layout or the view has another type, so a layout change shows up at bind time rather than as
    // a later null.
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", RoundImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    // The theme-reset view is looked up once and used twice, both cast into the activity field and
    // registered for clicks, which is why its description names both the field and the method.
    view = Utils.findRequiredView(source, R.id.btn_theme_reset, "field 'btnThemeReSet' and method 'onClick'");
    target.btnThemeReSet = Utils.castView(view, R.id.btn_theme_reset, "field 'btnThemeReSet'", TextView.class);
    btnThemeReSetClickView = view;
    // The debouncing listener suppresses rapid repeated clicks before calling doClick, so a quick
    // double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on the views are click targets only; the activity gets no field for them, just the
    // onClick calls.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about, "method 'onClick'");
    aboutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fk, "method 'onClick'");
    feedbackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_set_privacy, "method 'onClick'");
    privacyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onClick'");
    logoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_info, "method 'onClick'");
    userInfoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_unregister, "method 'onClick'");
    unregisterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_set_theme, "method 'onClick'");
    setThemeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // Guards against unbinding twice; the local copy lets the method keep clearing the activity's
    // fields after this.target is set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHead = null;
    target.tvNick = null;
    target.tvSign = null;
    target.btnThemeReSet = null;

    // Removing the listeners drops each view's reference to the activity, which the anonymous
    // listeners hold through the captured target.
    btnThemeReSetClickView.setOnClickListener(null);
    btnThemeReSetClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
    aboutClickView.setOnClickListener(null);
    aboutClickView = null;
    feedbackClickView.setOnClickListener(null);
    feedbackClickView = null;
    privacyClickView.setOnClickListener(null);
    privacyClickView = null;
    logoutClickView.setOnClickListener(null);
    logoutClickView = null;
    userInfoClickView.setOnClickListener(null);
    userInfoClickView = null;
    unregisterClickView.setOnClickListener(null);
    unregisterClickView = null;
    setThemeClickView.setOnClickListener(null);
    setThemeClickView = null;
  }
}
