/*
 * Collects a username, password and confirmation, checks that they are non-empty and match, then
 * sends the username and a single MD5 hash of the password to RegisterPresenter. Callbacks follow
 * the UserInfoView pattern. The loading dialog comes from DialogManager, errors show a toast, and
 * success shows a toast and opens LoginActivity one second later. The back key, the back icon and
 * the login link all lead to navigateToLogin. The presenter is created and attached in initView,
 * so the register click relies on initView having run first.
 */
package com.lanrinex.onhanddaily.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrinex.onhanddaily.R;
import com.lanrinex.onhanddaily.api.UserInfoView;
import com.lanrinex.onhanddaily.base.BaseMVPActivity;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.UserInfoResponse;
import com.lanrinex.onhanddaily.presenter.RegisterPresenter;
import com.lanrinex.onhanddaily.util.Logger;
import com.lanrinex.onhanddaily.util.DialogManager;
import com.lanrinex.onhanddaily.util.ActivityNavigator;
import com.lanrinex.onhanddaily.util.RequestBodyUtils;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功　　能：注册页面
 */
public class RegisterActivity extends BaseMVPActivity<RegisterPresenter> implements UserInfoView {


    @BindView(R.id.et_username_register)
    TextInputEditText etUsernameRegister;
    @BindView(R.id.et_password_register)
    TextInputEditText etPasswordRegister;
    @BindView(R.id.et_password_again_register)
    TextInputEditText etPasswordAgainRegister;
    private String tag = "RegisterActivity";

    private String getPassword() {
        return etPasswordRegister.getText().toString().trim();
    }

    /**
     * The confirmation is trimmed the same way as the password, so "abc " and "abc" count as
     * matching.
     */
    private String getPasswordAgain() {
        return etPasswordAgainRegister.getText().toString().trim();
    }

    /// 获取输入的用户名
    private String getUsername() {
        return etUsernameRegister.getText().toString().trim();
    }


    /**
     * This one path to the login screen is shared by the back key, the back icon and the login
     * link.
     */
    private void navigateToLogin() {
        ActivityNavigator.navigate(RegisterActivity.this, LoginActivity.class, true);
    }

    @Override
    public void hideLoading() {
        DialogManager.getInstance().dismiss();
    }


    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        presenter = new RegisterPresenter();
        presenter.attachView(this);

    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then navigateToLogin still opens the login screen.
        super.onBackPressed();
        navigateToLogin();
    }

    @Override
    public void onError(Throwable e) {
        Toast.makeText(this, getResources().getString(R.string.login_fail), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(BaseBean<UserInfoResponse> bean) {
        try {
            int statusCode = bean.getStatus();
            // Zero is the only success status; any other status shows the server message only when
            // it is non-empty.
            if (statusCode != 0) {
                String msg = bean.getMessage();
                if (msg != null && !msg.isEmpty()) {
                    Logger.debug(tag, "statusCode=" + statusCode + "  message=" + msg);
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                }
            } else {
                UserInfoResponse userInfoResponse = bean.getData();
                // A zero status with null data does nothing: no toast and no navigation.
                if (userInfoResponse != null) {
                    Toast.makeText(this, "注册成功~", Toast.LENGTH_SHORT).show();

                    Logger.info(tag, "注册成功：" + "username=" + userInfoResponse.getUsername());

                    // The Handler is created on the main thread, so the Runnable runs there after
                    // 1000 ms, which gives the success toast time to appear first. Until it runs,
                    // the Runnable keeps a reference to this activity.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ActivityNavigator.navigate(RegisterActivity.this, LoginActivity.class, true);
                        }
                    }, 1000);
                }
            }

        } catch (Exception e) {
            // Any runtime failure while reading the response is logged and leaves the user on this
            // screen.
            Logger.error(tag, "注册接口数据解析失败！");
            e.printStackTrace();
        }
    }

    @Override
    public void showLoading() {
        DialogManager.getInstance().show(this);
    }


    @Override
    public int getlayoutId() {
        return R.layout.activity_register;
    }

    @OnClick({R.id.ib_back_register, R.id.tv_login_register, R.id.btn_register_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The back icon falls through to the same branch as the login link.
            case R.id.ib_back_register:
            case R.id.tv_login_register:        //已有账号登录
                navigateToLogin();
                break;
            case R.id.btn_register_register:       //注册
                String username = getUsername();
                String password = getPassword();
                // The empty check runs before the match check, so an empty password reports
                // missing fields rather than a mismatch. An empty confirmation is caught by the
                // match test instead.
                if (username.isEmpty() || password.isEmpty()) {
                    Toast.makeText(this, "帐号密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!password.equals(getPasswordAgain())) {
                    Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Registration sends a single hash with no timestamp, while login hashes this
                // value again with a timestamp.
                String passwordMD5 = RequestBodyUtils.md5(password);

                Logger.debug(tag, "username=" + username);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("username", username);
                    jsonObject.put("password", passwordMD5);

                    RequestBody requestBody = RequestBodyUtils.toRequestBody(jsonObject);
                    presenter.request(requestBody);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
