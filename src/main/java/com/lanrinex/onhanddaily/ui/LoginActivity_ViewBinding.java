/*
 * Connects LoginActivity to its layout. It looks up the two input fields by id and stores them in
 * the activity's fields. It also routes clicks on the login button and the register link to
 * onViewClicked through debouncing listeners. unbind reverses all of this and may be called only
 * once.
 */
package com.lanrinex.onhanddaily.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrinex.onhanddaily.R;

/**
 * 功　　能：登陆Activity视图绑定类
 */
public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;
    private View btnLogin;
    private View tvRegister;

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // The required lookups throw, naming the field, if the id is absent from the layout or the
        // view has the wrong type, so a bad layout fails as soon as binding starts.
        target.etUsernameLogin = Utils.findRequiredViewAsType(source, R.id.et_username_login, "field 'etUsernameLogin'", TextInputEditText.class);
        target.etPasswordLogin = Utils.findRequiredViewAsType(source, R.id.et_password_login, "field 'etPasswordLogin'", TextInputEditText.class);
        view = Utils.findRequiredView(source, R.id.login, "method 'onViewClicked'");
        btnLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener()//防止view被重复点击
        {
            @Override
            public void doClick(View clickedView) {
                // Both click targets call the same onViewClicked, which tells them apart by view
                // id.
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_to_register, "method 'onViewClicked'");
        tvRegister = view;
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
        LoginActivity target = this.target;
        // A second unbind call throws, because target was nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etUsernameLogin = null;
        target.etPasswordLogin = null;

        // Clearing the listeners drops the reference to the activity that each anonymous listener
        // captured.
        btnLogin.setOnClickListener(null);
        btnLogin = null;
        tvRegister.setOnClickListener(null);
        tvRegister = null;
    }
}
