/*
 * Signs a user in with a phone number and a one-time verification code. Button clicks reach
 * onViewClicked, which checks the inputs, wraps them in a JSON request body and hands it to the
 * LoginPresenter created in initView. The presenter answers through the LoginView callbacks. A
 * granted code disables the code button and starts a two-minute countdown that re-enables it, and
 * a successful login stores the user and opens MainActivity. The timer field is shared by
 * initView, onGetCodeSuccess and onDestroy, so initView must run before any code request succeeds.
 */
package com.lanrinex.onhanddaily.ui.account;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.lanrinex.onhanddaily.R;
import com.lanrinex.onhanddaily.api.LoginView;
import com.lanrinex.onhanddaily.base.BaseMVPActivity;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.UserInfoResponse;
import com.lanrinex.onhanddaily.presenter.LoginPresenter;
import com.lanrinex.onhanddaily.util.ActivityNavigator;
import com.lanrinex.onhanddaily.util.DialogManager;
import com.lanrinex.onhanddaily.util.Logger;
import com.lanrinex.onhanddaily.util.RequestBodyUtils;
import com.lanrinex.onhanddaily.ui.MainActivity;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用验证码登录Activity
 */
public class CodeLoginActivity extends BaseMVPActivity<LoginPresenter> implements LoginView {

    @BindView(R.id.et_username_code)
    TextInputEditText etUsername;
    @BindView(R.id.et_code_login)
    TextInputEditText etCode;
    @BindView(R.id.tv_login_code)
    TextView tvLoginCode;

    /**
     * Built once in initView and started on each successful code request. onDestroy cancels and
     * nulls it, so ticks stop updating the button after the screen is gone.
     */
    private CountDownTimer countDownTimer; // 验证码倒计时

    private String tag = CodeLoginActivity.class.getSimpleName();

    /**
     * Trimmed text of the phone field, so the length checks below ignore surrounding spaces and an
     * 11-digit number typed with a trailing space still passes.
     */
    private String getUsername() {
        return etUsername.getText().toString().trim();
    }

    private String getCode() {
        return etCode.getText().toString().trim();
    }

    private void navigateToLogin() {
        ActivityNavigator.navigate(this, LoginActivity.class, true);
    }

    @Override
    public void hideLoading() {
        DialogManager.getInstance().dismiss();
    }

    @Override
    public int getlayoutId() {
        return R.layout.activity_code_login;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // The presenter is attached here, so requests made from onViewClicked report back to this
        // activity's LoginView callbacks.
        presenter = new LoginPresenter();
        presenter.attachView(this);
        // 初始化倒计时
        countDownTimer = new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Logger.debug(tag, "当前倒计时：" + millisUntilFinished);
                // Whole seconds left, truncated by integer division: 119,400 ms remaining gives
                // 119 on the button.
                int seconds = (int) (millisUntilFinished / 1000);
                tvLoginCode.setText(seconds + "秒后重试");
            }

            @Override
            public void onFinish() {
                // After two minutes this restores the clickability, background and label that
                // onGetCodeSuccess changed.
                tvLoginCode.setClickable(true);
                tvLoginCode.setBackgroundResource(R.drawable.bg_post_present);
                tvLoginCode.setText("获取验证码");
            }
        };
    }

    @Override
    public void onBackPressed() {
        // The default back handling closes this screen, and LoginActivity is then opened, so back
        // always leads to password login.
        super.onBackPressed();
        navigateToLogin();
    }

    public void onError(Throwable e) {
    }

    @Override
    public void onCodeError(Throwable e) {
        // A transport failure of the code request only shows a generic network-error toast. The
        // button stays clickable because no countdown was started.
        Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onGetCodeSuccess(BaseBean<Object> response) {
        try {
            // Status 0 is the only success value. Any other status shows the server's message, and
            // nothing at all when that message is null or empty.
            int statusCode = response.getStatus();
            if (statusCode == 0) {
                // Clicks are disabled before the timer starts, so no further code can be requested
                // until onFinish re-enables the button.
                tvLoginCode.setClickable(false);
                tvLoginCode.setBackgroundResource(R.drawable.bg_post_unselected);
                countDownTimer.start();
            } else {
                String message = response.getMessage();
                if (message != null && !message.isEmpty()) {
                    Logger.debug(tag, "statusCode=" + statusCode + "  message=" + message);
                    Toast.makeText(CodeLoginActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Any runtime exception while reading the response, such as a null response at
            // getStatus, is logged here and does not reach the activity.
            Logger.error(tag, "获取验证码接口数据解析失败！");
            e.printStackTrace();
        }
    }

    @Override
    public void onLoginSuccess(BaseBean<UserInfoResponse> response) {
        try {
            int statusCode = response.getStatus();
            if (statusCode == 0) {
                UserInfoResponse userInfo = response.getData();
                // A success status with no data object does nothing: no toast and no navigation.
                if (userInfo != null) {
                    Logger.info(tag, "登录成功：username=" + userInfo.getUsername() + "  nickname = " + userInfo.getNickname() + "  signature = " + userInfo.getSignature());
                    MobclickAgent.onEvent(this, "loginIn");
                    // User info and the logged-in flag are stored before MainActivity is started,
                    // so they are in place when it opens.
                    RequestBodyUtils.saveUserInfo(userInfo);
                    RequestBodyUtils.setLoggedIn(true);
                    ActivityNavigator.navigate(CodeLoginActivity.this, MainActivity.class, true);
                }
            } else {
                String message = response.getMessage();
                if (message != null && !message.isEmpty()) {
                    Logger.debug(tag, "statusCode=" + statusCode + "  message=" + message);
                    Toast.makeText(CodeLoginActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Logger.error(tag, "登录接口数据解析失败！");
            e.printStackTrace();
        }
    }

    @Override
    public void onLoginError(Throwable e) {
        Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        DialogManager.getInstance().show(this);
    }

    @OnClick({R.id.back, R.id.tv_login_code, R.id.login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                navigateToLogin();
                break;
            case R.id.tv_login_code:
                String username = getUsername();
                // The empty check is covered by the length test: only an input of exactly 11
                // characters after trimming is sent, and a 10-character input gets the
                // wrong-number toast.
                if (username.isEmpty() || username.length() != 11) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else {
                    // The body is a JSON object whose single key, username, carries the phone
                    // number.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("username", username);
                        RequestBody requestBody = RequestBodyUtils.toRequestBody(jsonObject);
                        presenter.requestVerifyCode(requestBody);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.login:
                String loginUsername = getUsername();
                String code = getCode();
                // Checks run in order: both fields present, then an 11-character number. The code
                // itself is sent as typed, with no length check.
                if (loginUsername.isEmpty() || code.isEmpty()) {
                    Toast.makeText(this, "手机号和验证码不能为空", Toast.LENGTH_SHORT).show();
                } else if (loginUsername.length() != 11) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("username", loginUsername);
                        jsonObject.put("vcode", code);
                        RequestBody requestBody = RequestBodyUtils.toRequestBody(jsonObject);
                        presenter.login(requestBody);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
        }
    }
}
