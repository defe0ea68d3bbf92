/*
 * Connects LoginActivity's views through ButterKnife. The constructor looks up the two text inputs
 * in the source view and writes them into the activity's fields. It then finds five clickable
 * views and sends each click, through a debouncing listener, to the activity's single
 * onViewClicked, which has to tell them apart by view id. The clickable views are kept in fields
 * only so that unbind can later detach their listeners; unbind may run once, and a second call
 * throws.
 */
package com.lanrinex.onhanddaily.ui.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrinex.onhanddaily.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private LoginActivity target;

  private View registerView;

  private View loginButton;

  private View backView;

  private View codeLoginView;

  private View forgetPasswordView;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so the layout must contain every id looked up here.
    target.etUsernameLogin = Utils.findRequiredViewAsType(source, R.id.et_username_login, "field 'etUsernameLogin'", TextInputEditText.class);
    target.etPasswordLogin = Utils.findRequiredViewAsType(source, R.id.et_password_login, "field 'etPasswordLogin'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_to_register, "method 'onViewClicked'");
    registerView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "method 'onViewClicked'");
    loginButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.code_login, "method 'onViewClicked'");
    codeLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'onViewClicked'");
    forgetPasswordView = view;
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
    LoginActivity target = this.target;
    // The field is copied to a local and then set to null before anything else, so any later
    // unbind call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUsernameLogin = null;
    target.etPasswordLogin = null;

    // Each anonymous listener holds the final target, so removing the listeners stops the views
    // from keeping the activity reachable.
    registerView.setOnClickListener(null);
    registerView = null;
    loginButton.setOnClickListener(null);
    loginButton = null;
    backView.setOnClickListener(null);
    backView = null;
    codeLoginView.setOnClickListener(null);
    codeLoginView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
  }
}
