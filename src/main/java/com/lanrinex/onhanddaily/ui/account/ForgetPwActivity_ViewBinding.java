/*
 * Connects ForgetPwActivity to its layout. The constructor finds the five text inputs and the code
 * button by id and assigns them to the activity's package-private fields. It also sends clicks on
 * the code button, the back view and the submit view to onViewClicked. A missing id makes the
 * lookup throw with the field name in the message, and unbind nulls every field and listener and
 * may be called only once.
 */
package com.lanrinex.onhanddaily.ui.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrinex.onhanddaily.R;

public class ForgetPwActivity_ViewBinding implements Unbinder {
  private ForgetPwActivity target;

  /**
   * Clicked views are held here so unbind can detach their listeners. The back and submit views
   * have no matching field in the activity.
   */
  private View tvForgetpwCodeView;
  private View backView;
  private View submitView;

  @UiThread
  public ForgetPwActivity_ViewBinding(final ForgetPwActivity target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", TextInputEditText.class);
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", TextInputEditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_forgetpw_code, "field 'tvForgetpwCode' and method 'onViewClicked'");
    target.tvForgetpwCode = Utils.castView(view, R.id.tv_forgetpw_code, "field 'tvForgetpwCode'", TextView.class);
    tvForgetpwCodeView = view;
    // Each listener forwards to the same onViewClicked, which dispatches on the view id.
    // Debouncing drops a second click that arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", TextInputEditText.class);
    target.etPasswordAgain = Utils.findRequiredViewAsType(source, R.id.et_password_again, "field 'etPasswordAgain'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.forgetpw_submit, "method 'onViewClicked'");
    submitView = view;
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
    ForgetPwActivity target = this.target;
    // Nulling target before clearing the fields means a repeated unbind throws instead of
    // dereferencing cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etUsername = null;
    target.etCode = null;
    target.tvForgetpwCode = null;
    target.etPassword = null;
    target.etPasswordAgain = null;

    tvForgetpwCodeView.setOnClickListener(null);
    tvForgetpwCodeView = null;
    backView.setOnClickListener(null);
    backView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
