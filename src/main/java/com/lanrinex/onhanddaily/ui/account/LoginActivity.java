/*
 * Password sign-in screen, and the way into the registration, code-login and password-reset
 * screens. onViewClicked checks that both fields are filled, hashes the password together with a
 * seconds timestamp and passes the JSON body to the AccountPresenter attached in initView. The
 * presenter replies through onSuccess or onError. A successful reply stores the user, marks the
 * session logged in and opens MainActivity.
 */
package com.lanrinex.onhanddaily.ui.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.lanrinex.onhanddaily.R;
import com.lanrinex.onhanddaily.api.UserInfoView;
import com.lanrinex.onhanddaily.base.BaseMVPActivity;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.UserInfoResponse;
import com.lanrinex.onhanddaily.presenter.AccountPresenter;
import com.lanrinex.onhanddaily.util.ActivityNavigator;
import com.lanrinex.onhanddaily.util.DialogManager;
import com.lanrinex.onhanddaily.util.Logger;
import com.lanrinex.onhanddaily.util.RequestBodyUtils;
import com.lanrinex.onhanddaily.ui.MainActivity;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录Activity
 */
public class LoginActivity extends BaseMVPActivity<AccountPresenter> implements UserInfoView {

    @BindView(R.id.et_username_login)
    TextInputEditText etUsernameLogin;
    @BindView(R.id.et_password_login)
    TextInputEditText etPasswordLogin;

    private String tag = LoginActivity.class.getSimpleName();

    /**
     * Trimmed, so leading or trailing spaces in the password are dropped before hashing.
     */
    private String getPassword() {
        return etPasswordLogin.getText().toString().trim();
    }

    private String getUsername() {
        return etUsernameLogin.getText().toString().trim();
    }

    @Override
    public void hideLoading() {
        DialogManager.getInstance().dismiss();
    }

    @Override
    public int getlayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Attached here so the responses to signInAccount reach onSuccess and onError.
        presenter = new AccountPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onError(Throwable e) {
        Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(BaseBean<UserInfoResponse> response) {
        try {
            int statusCode = response.getStatus();
            // Status 0 with a data object is the only path that logs in. Status 0 without data
            // does nothing, and any other status shows the server message when it is non-empty.
            if (statusCode == 0) {
                UserInfoResponse userInfo = response.getData();
                if (userInfo != null) {
                    Logger.info(tag, "登录成功：username=" + userInfo.getUsername() + "  nickname = " + userInfo.getNickname() + "  signature = " + userInfo.getSignature());
                    MobclickAgent.onEvent(this, "loginIn");
                    // Stored before MainActivity starts, so the user data and logged-in flag are
                    // in place when it opens.
                    RequestBodyUtils.saveUserInfo(userInfo);
                    RequestBodyUtils.setLoggedIn(true);
                    ActivityNavigator.navigate(LoginActivity.this, MainActivity.class, true);
                }
            } else {
                String message = response.getMessage();
                if (message != null && !message.isEmpty()) {
                    Logger.debug(tag, "statusCode=" + statusCode + "  message=" + message);
                    Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Logger.error(tag, "登录接口数据解析失败！");
            e.printStackTrace();
        }
    }

    @Override
    public void showLoading() {
        DialogManager.getInstance().show(this);
    }

    @OnClick({R.id.back, R.id.login, R.id.tv_to_register, R.id.tv_forget_password, R.id.code_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Back here only closes the screen, whereas the code-login and reset screens open
                // LoginActivity on back.
                finish();
                break;
            case R.id.login:
                String username = getUsername();
                String password = getPassword();
                // Only emptiness is checked. Unlike the code-login screen there is no 11-character
                // rule, so any non-empty account name is sent.
                if (username.isEmpty() || password.isEmpty()) {
                    Toast.makeText(this, "账号和密码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    //对密码进行MD5加密
                    String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                    // The hash is md5(md5(password) + timestamp), with the timestamp in whole
                    // seconds: 1,234,567 ms gives "1234". The same string is sent as the timestamp
                    // field, so the same password yields a different hash from one second to the
                    // next.
                    String passwordMD5 = RequestBodyUtils.md5(RequestBodyUtils.md5(password) + timestamp);
                    Logger.debug(tag, "username=" + username + "  timestamp=" + timestamp);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("username", username);
                        jsonObject.put("password", passwordMD5);
                        jsonObject.put("timestamp", timestamp);
                        RequestBody requestBody = RequestBodyUtils.toRequestBody(jsonObject);
                        presenter.signInAccount(requestBody);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.tv_to_register:
                ActivityNavigator.navigate(LoginActivity.this, RegisterActivity.class, true);
                break;
            case R.id.code_login:
                ActivityNavigator.navigate(LoginActivity.this, CodeLoginActivity.class, true);
                break;
            case R.id.tv_forget_password:
                ActivityNavigator.navigate(LoginActivity.this, ForgetPwActivity.class, true);
            default:
        }
    }
}
