/*
 * Collects a username and password, rejects empty input, and sends a JSON body to AccountPresenter
 * in which the password is hashed twice together with a timestamp in seconds. The presenter
 * answers through the UserInfoView callbacks. showLoading and hideLoading drive the shared
 * DialogManager dialog, onError shows a generic failure toast, and onSuccess branches on the
 * response status. A zero status with data saves the user, sets the logged-in flag and opens
 * MainActivity. The presenter is created and attached in initView, so a login click relies on
 * initView having run first.
 */
package com.lanrinex.onhanddaily.ui;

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
import com.lanrinex.onhanddaily.util.Logger;
import com.lanrinex.onhanddaily.util.DialogManager;
import com.lanrinex.onhanddaily.util.ActivityNavigator;
import com.lanrinex.onhanddaily.util.RequestBodyUtils;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功　　能：登录页面
 */
public class LoginActivity extends BaseMVPActivity<AccountPresenter> implements UserInfoView {


    /**
     * Filled in by LoginActivity_ViewBinding from the layout, and set back to null when unbind
     * runs.
     */
    @BindView(R.id.et_username_login)
    TextInputEditText etUsernameLogin;
    @BindView(R.id.et_password_login)
    TextInputEditText etPasswordLogin;
    private String tag = "LoginActivity";


    /**
     * The text is trimmed, so a password of only spaces counts as empty, and surrounding spaces
     * never reach the hash.
     */
    private String getPassword() {
        return etPasswordLogin.getText().toString().trim();
    }

    /// 获取输入的用户名
    private String getUsername() {
        return etUsernameLogin.getText().toString().trim();
    }


    @Override
    public void hideLoading() {
        DialogManager.getInstance().dismiss();
    }


    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        presenter = new AccountPresenter();
        // Attaching this activity is what routes the presenter's loading, error and success
        // callbacks back to this screen.
        presenter.attachView(this);

    }

    @Override
    public void onError(Throwable e) {
        // Every failure shows the same login_fail string; the throwable itself is neither shown
        // nor logged here.
        Toast.makeText(this, getResources().getString(R.string.login_fail), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(BaseBean<UserInfoResponse> bean) {
        try {
            int statusCode = bean.getStatus();
            // Zero is the only success status. For any other status the server message is shown
            // only when it is non-empty, so a failure with a blank message gives the user no
            // feedback.
            if (statusCode != 0) {
                String msg = bean.getMessage();
                if (msg != null && !msg.isEmpty()) {
                    Logger.debug(tag, "statusCode=" + statusCode + "  message=" + msg);
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                }
            } else {
                UserInfoResponse userInfoResponse = bean.getData();
                // A zero status with null data does nothing at all: no toast and no navigation.
                if (userInfoResponse != null) {
                    Logger.info(tag, "登录成功：" + "username=" + userInfoResponse.getUsername() + "  " + "nickname = " + userInfoResponse.getNickname() + "  " + "signature = " + userInfoResponse.getSignature());

                    MobclickAgent.onEvent(this, "loginIn");

                    //保存登录信息
                    RequestBodyUtils.saveUserInfo(userInfoResponse);
                    // The user info and the logged-in flag are both stored before navigating, so
                    // they are in place by the time MainActivity is started.
                    RequestBodyUtils.setLoggedIn(true);

                    //跳转到首页
                    ActivityNavigator.navigate(LoginActivity.this, MainActivity.class, true);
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


    @Override
    public int getlayoutId() {
        return R.layout.activity_login;
    }

    @OnClick({R.id.login, R.id.tv_to_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login:    //登录
                String username = getUsername();
                String password = getPassword();
                if (username.isEmpty() || password.isEmpty()) {
                    Toast.makeText(this, "帐号密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The timestamp is whole seconds as a string; for example, 12345678 ms becomes
                // "12345".
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                // The inner hash of the password is joined with the timestamp string and hashed
                // again. The same timestamp is then sent beside it in the body.
                String passwordMD5 = RequestBodyUtils.md5(RequestBodyUtils.md5(password) + timestamp);

                // Only the username and timestamp are logged, never the password or its hash.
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

                break;
            case R.id.tv_to_register:  //去注册
                ActivityNavigator.navigate(this, RegisterActivity.class, true);
                break;
        }
    }
}
