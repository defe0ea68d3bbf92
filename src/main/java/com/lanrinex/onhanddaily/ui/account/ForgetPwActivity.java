/*
 * Resets a forgotten password using a phone verification code. Clicks reach onViewClicked. The
 * code button checks the phone and asks the ResetPresenter for a code, while the submit button
 * checks phone, passwords and code, hashes the password and sends the reset request. The presenter
 * reports back through the ResetPasswordView callbacks. A granted code starts a two-minute
 * countdown that locks the code button, and a successful reset shows a toast and returns to
 * LoginActivity half a second later. The timer is created in initView and released in onDestroy,
 * so initView must run before a code request succeeds.
 */
package com.lanrinex.onhanddaily.ui.account;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrinex.onhanddaily.R;
import com.lanrinex.onhanddaily.api.ResetPasswordView;
import com.lanrinex.onhanddaily.base.BaseMVPActivity;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.UserInfoResponse;
import com.lanrinex.onhanddaily.presenter.ResetPresenter;
import com.lanrinex.onhanddaily.util.ActivityNavigator;
import com.lanrinex.onhanddaily.util.DialogManager;
import com.lanrinex.onhanddaily.util.Logger;
import com.lanrinex.onhanddaily.util.RequestBodyUtils;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重设密码Activity
 */
public class ForgetPwActivity extends BaseMVPActivity<ResetPresenter> implements ResetPasswordView {

    @BindView(R.id.et_phone)
    TextInputEditText etPhone;
    @BindView(R.id.et_username)
    TextInputEditText etUsername;
    @BindView(R.id.et_code)
    TextInputEditText etCode;
    @BindView(R.id.et_password)
    TextInputEditText etPassword;
    @BindView(R.id.et_password_again)
    TextInputEditText etPasswordAgain;
    @BindView(R.id.tv_forgetpw_code)
    TextView tvForgetpwCode;

    /**
     * Shared by initView, onGetCodeSuccess and onDestroy. It is cancelled and nulled on destroy,
     * so ticks stop updating the button.
     */
    private CountDownTimer countDownTimer; // 验证码倒计时

    private String tag = ForgetPwActivity.class.getSimpleName();

    /**
     * All getters trim, so the password comparison below treats "abc " and "abc" as equal.
     */
    private String getPassword() {
        return etPassword.getText().toString().trim();
    }

    private String getPasswordAgain() {
        return etPasswordAgain.getText().toString().trim();
    }

    private String getPhone() {
        return etPhone.getText().toString().trim();
    }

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
        return R.layout.activity_forget_pw;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Attaching the presenter here routes the responses to requestResetCode and resetPassword
        // back to this activity's callbacks.
        presenter = new ResetPresenter();
        presenter.attachView(this);
        // 初始化倒计时
        countDownTimer = new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Logger.debug(tag, "当前倒计时：" + millisUntilFinished);
                // Truncating division: 61,800 ms remaining shows 61 on the button.
                int seconds = (int) (millisUntilFinished / 1000);
                tvForgetpwCode.setText(seconds + "秒后重试");
            }

            @Override
            public void onFinish() {
                // Restores the clickability, background and label that onGetCodeSuccess changed,
                // so a new code can be requested.
                tvForgetpwCode.setClickable(true);
                tvForgetpwCode.setBackgroundResource(R.drawable.bg_post_present);
                tvForgetpwCode.setText("获取验证码");
            }
        };
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen and then opens LoginActivity.
        super.onBackPressed();
        navigateToLogin();
    }

    public void onError(Throwable e) {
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
    public void onGetCodeError(Throwable e) {
        // A network failure of the code request shows a toast only. The button remains usable
        // because no countdown started.
        Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetCodeSuccess(BaseBean<Object> response) {
        try {
            int statusCode = response.getStatus();
            // Only status 0 locks the button and starts the countdown. Otherwise the server
            // message is shown if it is non-empty.
            if (statusCode == 0) {

                tvForgetpwCode.setClickable(false);
                tvForgetpwCode.setBackgroundResource(R.drawable.bg_post_unselected);
                countDownTimer.start();
            } else {
                String message = response.getMessage();
                if (message != null && !message.isEmpty()) {
                    Logger.debug(tag, "statusCode=" + statusCode + "  message=" + message);
                    Toast.makeText(ForgetPwActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Logger.error(tag, "重设密码接口数据解析失败！");
            e.printStackTrace();
        }
    }

    @Override
    public void onResetError(Throwable e) {
        Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResetSuccess(BaseBean<UserInfoResponse> response) {
        try {
            int statusCode = response.getStatus();
            if (statusCode == 0) {
                // The toast is shown first, and the 500 ms delay below lets it appear on this
                // screen before LoginActivity opens.
                Toast.makeText(this, "密码重设成功", Toast.LENGTH_SHORT).show();
                UserInfoResponse userInfo = response.getData();
                // The reset counts as successful even when no user data comes back; the data is
                // only logged.
                if (userInfo != null) {
                    Logger.info(tag, "密码重设成功 username=" + userInfo.getUsername());
                }
                // A Handler built with no arguments posts to the looper of the thread running this
                // callback, so the navigation runs on that same thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ActivityNavigator.navigate(ForgetPwActivity.this, LoginActivity.class, true);
                    }
                }, 500);
            } else {
                String message = response.getMessage();
                if (message != null && !message.isEmpty()) {
                    Logger.debug(tag, "statusCode=" + statusCode + "  message=" + message);
                    Toast.makeText(ForgetPwActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Logger.error(tag, "重设密码接口数据解析失败！");
            e.printStackTrace();
        }
    }

    @Override
    public void showLoading() {
        DialogManager.getInstance().show(this);
    }

    @OnClick({R.id.back, R.id.tv_forgetpw_code, R.id.forgetpw_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                navigateToLogin();
                break;
            case R.id.tv_forgetpw_code:
                String phone = getPhone();
                // Same 11-character rule as the submit path; the phone goes out under the key
                // username.
                if (phone.isEmpty() || phone.length() != 11) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("username", phone);
                        RequestBody requestBody = RequestBodyUtils.toRequestBody(jsonObject);
                        presenter.requestResetCode(requestBody);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.forgetpw_submit:
                String submitPhone = getPhone();
                String username = getUsername();
                String password = getPassword();
                String passwordAgain = getPasswordAgain();
                String code = getCode();
                // Checks run in this order and stop at the first failure: phone and password
                // present, phone of 11 characters, code present, passwords equal. The username
                // field is not checked and is sent as typed.
                if (submitPhone.isEmpty() || password.isEmpty()) {
                    Toast.makeText(this, "手机号码和密码不能为空", Toast.LENGTH_SHORT).show();
                } else if (submitPhone.length() != 11) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else if (code.isEmpty()) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (!password.equals(passwordAgain)) {
                    Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
                } else {
                    // A single MD5 of the new password, unlike the timestamped double hash of
                    // password login. Only the hash is put in the body, and the plain password is
                    // not logged.
                    String passwordMD5 = RequestBodyUtils.md5(password);
                    Logger.debug(tag, "phone=" + submitPhone + "username=" + username + "  vcode=" + code);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // The body carries username, mobile, the hashed password and vcode. The
                        // phone checked above becomes the mobile value.
                        jsonObject.put("username", username);
                        jsonObject.put("mobile", submitPhone);
                        jsonObject.put("password", passwordMD5);
                        jsonObject.put("vcode", code);
                        RequestBody requestBody = RequestBodyUtils.toRequestBody(jsonObject);
                        presenter.resetPassword(requestBody);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
        }
    }
}
