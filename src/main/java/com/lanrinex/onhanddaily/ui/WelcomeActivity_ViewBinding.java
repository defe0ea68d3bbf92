/*
 * Binds a WelcomeActivity to its layout. The ad image, the ad skip label and the guide skip label
 * are each stored in the activity and given a debouncing listener that forwards to
 * target.onViewClicked(v), which tells them apart by id. The banner and the two container layouts
 * are only stored. The three click views are kept here so that unbind can remove their listeners,
 * and unbind clears the target first so a second call throws.
 */
package com.lanrinex.onhanddaily.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrinex.onhanddaily.R;
import com.lanrinex.onhanddaily.widget.BannerLayout;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  private View imgAdClickView;

  private View tvSkipAdClickView;

  private View tvSkipGuideClickView;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    this.target = target;

    View view;
    // The ad image takes clicks from binding time, before any ad has been chosen.
    view = Utils.findRequiredView(source, R.id.img_ad, "field 'imgAd' and method 'onViewClicked'");
    target.imgAd = Utils.castView(view, R.id.img_ad, "field 'imgAd'", ImageView.class);
    imgAdClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_skip_ad, "field 'tvSkipAd' and method 'onViewClicked'");
    target.tvSkipAd = Utils.castView(view, R.id.tv_skip_ad, "field 'tvSkipAd'", TextView.class);
    tvSkipAdClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // findRequiredViewAsType throws, naming the field, if the layout lacks the id or the view is
    // not a BannerLayout.
    target.guideBanner = Utils.findRequiredViewAsType(source, R.id.guide_banner, "field 'guideBanner'", BannerLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_skip_guide, "field 'tvSkipGuide' and method 'onViewClicked'");
    target.tvSkipGuide = Utils.castView(view, R.id.tv_skip_guide, "field 'tvSkipGuide'", TextView.class);
    tvSkipGuideClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlGuideBox = Utils.findRequiredViewAsType(source, R.id.rl_guide_box, "field 'rlGuideBox'", RelativeLayout.class);
    target.rlAdBox = Utils.findRequiredViewAsType(source, R.id.rl_ad_box, "field 'rlAdBox'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAd = null;
    target.tvSkipAd = null;
    target.guideBanner = null;
    target.tvSkipGuide = null;
    target.rlGuideBox = null;
    target.rlAdBox = null;

    // The listeners are removed so the views no longer reference the activity through the
    // anonymous listeners.
    imgAdClickView.setOnClickListener(null);
    imgAdClickView = null;
    tvSkipAdClickView.setOnClickListener(null);
    tvSkipAdClickView = null;
    tvSkipGuideClickView.setOnClickListener(null);
    tvSkipGuideClickView = null;
  }
}
