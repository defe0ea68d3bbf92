/*
 * Binds HSDetailActivity's views for ButterKnife. The constructor finds each annotated view by id,
 * stores it in the activity's package-visible fields, and attaches debounced click listeners for
 * the like image and the back, comment and ad-close buttons. The like image is both a field and a
 * click target, so it is looked up once and then cast. unbind clears every field and listener, and
 * it can run only once.
 */
package com.lanrinex.onhanddaily.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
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

public class HSDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind then throws.
   */
  private HSDetailActivity target;

  /**
   * These four views are kept only so that unbind can detach their listeners.
   */
  private View likeView;

  private View backView;

  private View commentView;

  private View adCloseView;

  @UiThread
  public HSDetailActivity_ViewBinding(final HSDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvLikeNo = Utils.findRequiredViewAsType(source, R.id.tv_like_no, "field 'tvLikeNo'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    // One findRequiredView call serves both the imgLike field and its listener. castView throws if
    // the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.img_like, "field 'imgLike' and method 'onViewClicked'");
    target.imgLike = Utils.castView(view, R.id.img_like, "field 'imgLike'", ImageView.class);
    likeView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, such as a fast double tap on like.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // findRequiredViewAsType throws at bind time if the id is missing from the layout or the view
    // has the wrong type.
    target.AdBanner = Utils.findRequiredViewAsType(source, R.id.AdBanner, "field 'AdBanner'", BannerLayout.class);
    target.rlAdBox = Utils.findRequiredViewAsType(source, R.id.rl_ad_box, "field 'rlAdBox'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_comment, "method 'onViewClicked'");
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The ad-close id is bound to both onViewClicked overloads in the activity.
    view = Utils.findRequiredView(source, R.id.btn_ad_close, "method 'onViewClicked' and method 'onViewClicked'");
    adCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Each accepted click runs both overloads in this order: first the View overload, which
        // hides rlAdBox, then the no-argument one.
        target.onViewClicked(v);
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HSDetailActivity target = this.target;
    // Allows only one unbind per binding instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.tvTime = null;
    target.tvLikeNo = null;
    target.recyclerView = null;
    target.etComment = null;
    target.imgLike = null;
    target.AdBanner = null;
    target.rlAdBox = null;

    // Removing the listeners drops the views' references to the anonymous classes that capture
    // target.
    likeView.setOnClickListener(null);
    likeView = null;
    backView.setOnClickListener(null);
    backView = null;
    commentView.setOnClickListener(null);
    commentView = null;
    adCloseView.setOnClickListener(null);
    adCloseView = null;
  }
}
