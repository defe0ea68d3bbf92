/*
 * Connects DialyDeatilActivity's annotated fields and its single click handler to the inflated
 * layout, and removes those connections on unbind. The constructor looks up each id in source,
 * casts the view to the field's type and stores it in the target. The five clickable views are
 * also kept in private fields so unbind can clear their listeners later. unbind nulls every view
 * field of the target, detaches all five listeners, and may run only once.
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
import com.lanrinex.onhanddaily.widget.BannerLayout;

public class DialyDeatilActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind is detected.
   */
  private DialyDeatilActivity target;

  /**
   * These five fields keep the clickable views, including img_back and img_close_ad, which have no
   * field in the target, so that unbind can remove their listeners.
   */
  private View viewModifiOrDone;

  private View viewDeleteOrCancle;

  private View viewContent;

  private View viewBack;

  private View viewCloseAd;

  @UiThread
  public DialyDeatilActivity_ViewBinding(final DialyDeatilActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the description string names
    // the field and method for that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_modifiOrDone, "field 'imgModifiOrDone' and method 'onViewClicked'");
    target.imgModifiOrDone = Utils.castView(view, R.id.img_modifiOrDone, "field 'imgModifiOrDone'", ImageView.class);
    viewModifiOrDone = view;
    // All five clicks go to onViewClicked; the debouncing listener drops only a repeat click that
    // arrives before its posted re-enable runs (the same frame).
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_deleteOrCancle, "field 'imgDeleteOrCancle' and method 'onViewClicked'");
    target.imgDeleteOrCancle = Utils.castView(view, R.id.img_deleteOrCancle, "field 'imgDeleteOrCancle'", ImageView.class);
    viewDeleteOrCancle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The text box is bound both as a field and as a click source, which sends its taps into
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.et_content, "field 'etContent' and method 'onViewClicked'");
    target.etContent = Utils.castView(view, R.id.et_content, "field 'etContent'", EditText.class);
    viewContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.AdBanner = Utils.findRequiredViewAsType(source, R.id.AdBanner, "field 'AdBanner'", BannerLayout.class);
    target.rlAdBox = Utils.findRequiredViewAsType(source, R.id.rl_ad_box, "field 'rlAdBox'", RelativeLayout.class);
    // img_back and img_close_ad are bound only as click sources; the activity keeps no field for
    // them.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close_ad, "method 'onViewClicked'");
    viewCloseAd = view;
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
    // The target is read and cleared first, so a second call fails at once with
    // IllegalStateException before touching any view.
    DialyDeatilActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.imgModifiOrDone = null;
    target.imgDeleteOrCancle = null;
    target.etContent = null;
    target.tvTime = null;
    target.tvLocation = null;
    target.AdBanner = null;
    target.rlAdBox = null;

    // Setting the listeners to null stops the views from holding the anonymous listeners, which
    // reference the activity.
    viewModifiOrDone.setOnClickListener(null);
    viewModifiOrDone = null;
    viewDeleteOrCancle.setOnClickListener(null);
    viewDeleteOrCancle = null;
    viewContent.setOnClickListener(null);
    viewContent = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewCloseAd.setOnClickListener(null);
    viewCloseAd = null;
  }
}
