/*
 * Connects RegisterActivity to its layout. It binds the three input fields by id into the
 * activity's fields. It also routes clicks on the back icon, the login link and the register
 * button to onViewClicked through debouncing listeners. Each clickable view is kept in a field so
 * that unbind can later detach its listener. unbind clears every field and listener and throws if
 * it is called a second time.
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
 * 功　　能：注册Activity视图绑定类
 */
public class RegisterActivity_ViewBinding implements Unbinder {
    private RegisterActivity target;
    private View ibBack;
    private View tvLogin;
    private View btnRegister;

    @UiThread
    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws, naming the field, when the id is missing or the view is not
        // a TextInputEditText.
        target.etUsernameRegister = Utils.findRequiredViewAsType(source, R.id.et_username_register, "field 'etUsernameRegister'", TextInputEditText.class);
        target.etPasswordRegister = Utils.findRequiredViewAsType(source, R.id.et_password_register, "field 'etPasswordRegister'", TextInputEditText.class);
        target.etPasswordAgainRegister = Utils.findRequiredViewAsType(source, R.id.et_password_again_register, "field 'etPasswordAgainRegister'", TextInputEditText.class);
        // The local view is reused as a temporary for each click target, while the matching field
        // keeps it for unbind.
        view = Utils.findRequiredView(source, R.id.ib_back_register, "method 'onViewClicked'");
        ibBack = view;
        view.setOnClickListener(new DebouncingOnClickListener()//防止view被重复点击
        {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login_register, "method 'onViewClicked'");
        tvLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // All three listeners call the same onViewClicked, and the view id chooses the
                // branch.
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_register_register, "method 'onViewClicked'");
        btnRegister = view;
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
        RegisterActivity target = this.target;
        // target is read and then nulled before anything else, so a repeated call is detected by
        // this null check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etUsernameRegister = null;
        target.etPasswordRegister = null;
        target.etPasswordAgainRegister = null;

        // Removing each listener drops the reference to the activity that the anonymous listener
        // captured.
        ibBack.setOnClickListener(null);
        ibBack = null;
        tvLogin.setOnClickListener(null);
        tvLogin = null;
        btnRegister.setOnClickListener(null);
        btnRegister = null;
    }
}
