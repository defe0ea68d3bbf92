/*
 * Runs the registration screen, where the user enters a phone number, a password twice and a
 * verification code. onViewClicked checks these inputs locally and passes JSON request bodies to a
 * UserPresenterImpl, which reports back through the RegisterView callbacks for code requests and
 * registration. initView creates the presenter and the countdown timer, and the click and callback
 * handlers use both, so initView has to run first. A successful code request locks the code button
 * for 120 seconds, and a successful registration returns to LoginActivity after one second.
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
import com.lanrinex.onhanddaily.api.RegisterView;
import com.lanrinex.onhanddaily.base.BaseMVPActivity;
import com.lanrinex.onhanddaily.bean.BaseBean;
import com.lanrinex.onhanddaily.bean.UserInfoResponse;
import com.lanrinex.onhanddaily.presenter.UserPresenterImpl;
import com.lanrinex.onhanddaily.util.ActivityNavigator;
import com.lanrinex.onhanddaily.util.DialogManager;
import com.lanrinex.onhanddaily.util.Logger;
import com.lanrinex.onhanddaily.util.RequestBodyUtils;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseMVPActivity<UserPresenterImpl> implements RegisterView {

    @BindView(R.id.et_username)
    TextInputEditText etUsername;
    @BindView(R.id.et_password)
    TextInputEditText etPassword;
    @BindView(R.id.et_password_again)
    TextInputEditText etPasswordAgain;
    @BindView(R.id.et_code)
    TextInputEditText etCode;
    @BindView(R.id.tv_login_code)
    TextView tvLoginCode;
    /**
     * Started by onGetCodeSuccess and cancelled and set to null in onDestroy, so it stops changing
     * tvLoginCode after the screen is gone.
     */
    private CountDownTimer codeCountDownTimer;
    private String logTag = "RegisterActivity";


    @Override
    public int getlayoutId() {
        return R.layout.register;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        presenter = new UserPresenterImpl();
        presenter.attachView(this);
        // Counts down 120000 ms in 1000 ms ticks; a tick with 119500 ms left shows 119, because
        // the integer division drops the fraction.
        codeCountDownTimer = new CountDownTimer(1000 * 120, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Logger.debug(logTag, "当前倒计时：" + millisUntilFinished);
                int seconds = (int) (millisUntilFinished / 1000);
                tvLoginCode.setText(seconds + "秒后重试");
            }

            @Override
            public void onFinish() {
                // Undoes what onGetCodeSuccess set, making the button clickable again with its
                // normal background and label.
                tvLoginCode.setClickable(true);
                tvLoginCode.setBackgroundResource(R.drawable.shape_btn_corners);
                tvLoginCode.setText("获取验证码");
            }
        };
    }

    private String getUsername() {
        // All four getters trim, so a field holding only spaces reads as empty in the checks
        // below.
        return etUsername.getText().toString().trim();
    }

    private String getPassword() {
        return etPassword.getText().toString().trim();
    }

    private String getPasswordAgain() {
        return etPasswordAgain.getText().toString().trim();
    }

    private String getCode() {
        return etCode.getText().toString().trim();
    }

    private void navigateToLogin() {
        ActivityNavigator.navigate(RegisterActivity.this, LoginActivity.class, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null if initView never ran, so the check avoids a NullPointerException
        // here.
        if (codeCountDownTimer != null) {
            codeCountDownTimer.cancel();
            codeCountDownTimer = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        navigateToLogin();
    }

    @OnClick({R.id.tv_to_login, R.id.btn_register, R.id.tv_login_code,R.id.btn_back})
    public void onViewClicked(View view) {
        // The ids match the @OnClick list, and clicks arrive through
        // RegisterActivity_ViewBinding's debounced listeners.
        switch (view.getId()) {
            case R.id.tv_to_login:
            case R.id.btn_back:
                navigateToLogin();
                break;
            case R.id.tv_login_code:
                String username = getUsername();
                // Only a username of exactly 11 characters passes; the characters themselves are
                // not checked.
                if (username.isEmpty() || username.length() != 11) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The body is {"username": ...}. On a JSONException the trace is only printed, so
                // no request is sent and the user sees nothing.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("username", username);
                    RequestBody requestBody = RequestBodyUtils.toRequestBody(jsonObject);
                    presenter.getCode(requestBody);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_register:
                String registerUsername = getUsername();
                String password = getPassword();
                String passwordAgain = getPasswordAgain();
                String code = getCode();
                // The checks run in this order and stop at the first failure with a single toast.
                // For example, a 10-character number with an empty code reports only the number.
                if (registerUsername.isEmpty() || password.isEmpty()) {
                    Toast.makeText(this, "手机号码和密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (registerUsername.length() != 11) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (code.isEmpty()) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!password.equals(passwordAgain)) {
                    Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the MD5 of the password goes into the request; passwordAgain is used only
                // for the match check above.
                String passwordMD5 = RequestBodyUtils.md5(password);
                Logger.debug(logTag, "username=" + registerUsername + "  vcode=" + code);
                // Registration sends three keys: username, the hashed password and vcode.
                JSONObject registerParams = new JSONObject();
                try {
                    registerParams.put("username", registerUsername);
                    registerParams.put("password", passwordMD5);
                    registerParams.put("vcode", code);
                    RequestBody requestBody = RequestBodyUtils.toRequestBody(registerParams);
                    presenter.register(requestBody);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void showLoading() {
        DialogManager.getInstance().show(this);
    }

    @Override
    public void hideLoading() {
        DialogManager.getInstance().dismiss();
    }

    public void onError(Throwable e) {
        // onError, onGetCodeError and onRegisterError all show the same string resource, whatever
        // the throwable.
        Toast.makeText(this, getResources().getString(R.string.error_no_net), Toast.LENGTH_SHORT).show();

    }


    @Override
    public void onGetCodeSuccess(BaseBean<Object> model) {
        // The catch turns any runtime failure while reading the model, such as a null model, into
        // a log line instead of a crash.
        try {
            int statusCode = model.getStatus();
            // Any nonzero status shows the server message only when it is non-empty; otherwise the
            // failure passes without feedback.
            if (statusCode == 0) {//成功发送验证码
                // The button stays disabled until the timer's onFinish makes it clickable again.
                tvLoginCode.setClickable(false);
                tvLoginCode.setBackgroundResource(R.drawable.shape_btn_code);
                codeCountDownTimer.start();
            } else {
                String message = model.getMessage();
                if (message != null && !message.isEmpty()) {
                    Logger.debug(logTag, "statusCode=" + statusCode + "  message=" + message);
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Logger.error(logTag, "验证码接口数据解析失败！");
            e.printStackTrace();
        }
    }

    @Override
    public void onGetCodeError(Throwable e) {
        Toast.makeText(this, getResources().getString(R.string.error_no_net), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRegisterSuccess(BaseBean<UserInfoResponse> model) {
        try {
            int statusCode = model.getStatus();
            if (statusCode == 0) {//成功注册
                UserInfoResponse user = model.getData();
                // A success status without data returns with no toast and no navigation.
                if (user == null) {
                    return;
                }
                Toast.makeText(this, "注册成功~", Toast.LENGTH_SHORT).show();
                Logger.info(logTag, "注册成功：username=" + user.getUsername());
                // The Handler posts to the looper of the thread that creates it, which is the UI
                // thread here. LoginActivity opens 1000 ms later, while the short toast is still
                // showing.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        ActivityNavigator.navigate(RegisterActivity.this, LoginActivity.class, true);
                    }
                }, 1000);
            } else {
                String message = model.getMessage();
                if (message != null && !message.isEmpty()) {
                    Logger.debug(logTag, "statusCode=" + statusCode + "  message=" + message);
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Logger.error(logTag, "注册接口数据解析失败！");
            e.printStackTrace();
        }
    }

    @Override
    public void onRegisterError(Throwable e) {
        Toast.makeText(this, getResources().getString(R.string.error_no_net), Toast.LENGTH_SHORT).show();
    }


}
