/*
 * Binds a UserInfoActivity to its layout. The avatar image and the nickname box are both stored in
 * the activity and registered for clicks, the signature box and its length label are only stored,
 * and the back and save views are only click targets. All four click views forward to
 * target.onViewClicked(v), which tells them apart by id. Each click view is kept here so that
 * unbind can remove its listener, and unbind clears the target first so a second call throws.
 */
package com.lanrinex.onhanddaily.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrinex.onhanddaily.R;
import com.lanrinex.onhanddaily.widget.RoundImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  private View imgHeadClickView;

  private View etNickClickView;

  private View backClickView;

  private View saveClickView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_head, "field 'imgHead' and method 'onViewClicked'");
    target.imgHead = Utils.castView(view, R.id.img_head, "field 'imgHead'", RoundImageView.class);
    imgHeadClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The nickname box needs a click listener because UserInfoActivity makes it non-focusable, so
    // a tap arrives as a click that makes it editable.
    view = Utils.findRequiredView(source, R.id.et_nick, "field 'etNick' and method 'onViewClicked'");
    target.etNick = Utils.castView(view, R.id.et_nick, "field 'etNick'", EditText.class);
    etNickClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // A missing id or a wrong view type throws here, with the field name in the message.
    target.etSign = Utils.findRequiredViewAsType(source, R.id.et_sign, "field 'etSign'", EditText.class);
    target.tvSignLength = Utils.findRequiredViewAsType(source, R.id.tv_sign_length, "field 'tvSignLength'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
    saveClickView = view;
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
    UserInfoActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHead = null;
    target.etNick = null;
    target.etSign = null;
    target.tvSignLength = null;

    // Detaching the listeners drops the views' references to the activity held by the anonymous
    // listeners.
    imgHeadClickView.setOnClickListener(null);
    imgHeadClickView = null;
    etNickClickView.setOnClickListener(null);
    etNickClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
    saveClickView.setOnClickListener(null);
    saveClickView = null;
  }
}
