/*
 * Drives account flows through real Robolectric activities against the StandIns backend, which is
 * started before each test. StandIns helpers do the typing, clicking and code requests, and follow
 * the screen each step opens. Success is judged by the next activity started, the toast shown and
 * the MMKV "isLogin" flag. A rejection is judged by its toast and by no activity being started.
 * Steps that wait on a server reply poll with StandIns.idleUntil, so toasts and flags are read
 * only after the reply has been handled.
 */
package com.lanrinex.onhanddaily;

import static com.lanrinex.onhanddaily.StandIns.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lanrinex.onhanddaily.ui.MainActivity;
import com.lanrinex.onhanddaily.ui.SettingActivity;
import com.lanrinex.onhanddaily.ui.account.CodeLoginActivity;
import com.lanrinex.onhanddaily.ui.account.ForgetPwActivity;
import com.lanrinex.onhanddaily.ui.account.LoginActivity;
import com.lanrinex.onhanddaily.ui.account.RegisterActivity;
import com.tencent.mmkv.MMKV;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Accounts through the real screens against the stand-in backend: register, password login, code
 * login, reset, the older login and register screens, and the checks they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    @Before
    public void setUp() {
        StandIns.start();
    }

    @Test
    public void registerWithCodeLandsOnLogin() throws Exception {
        // setup() takes the screen through create, start and resume, so its views can be typed
        // into and clicked.
        ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class).setup();
        register(screen, newPhone(), "pw-one");
        // The system destroys the closed screen; the code's countdown must not tick on into its unbound views.
        screen.destroy();
        // Advancing the main looper by three seconds runs any countdown ticks still posted; the
        // test passes only if none of them throws on the destroyed screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void passwordLoginOpensMainAndSetsIsLogin() throws Exception {
        String phone = newPhone();
        // register returns the login screen that registration leads to, and the login below uses
        // it.
        Activity login = register(phone, "secret1");
        passwordLogin(login, phone, "secret1");
    }

    @Test
    public void codeLoginOpensMain() throws Exception {
        String phone = newPhone();
        Activity login = register(phone, "secret2");
        click(login, R.id.code_login);
        Activity codeLogin = follow(login, CodeLoginActivity.class);
        type(codeLogin, R.id.et_username_code, phone);
        // The code askCode returns is typed back, so the server's own code check passes.
        String code = askCode(codeLogin, R.id.tv_login_code, phone);
        type(codeLogin, R.id.et_code_login, code);
        click(codeLogin, R.id.login);
        follow(codeLogin, MainActivity.class);
        // With default false, an absent key fails the check, so only a stored true passes.
        assertTrue(MMKV.defaultMMKV().decodeBool("isLogin", false));
    }

    @Test
    public void resetThenLoginWithNewPassword() throws Exception {
        String phone = newPhone();
        Activity login = register(phone, "old-pw");
        click(login, R.id.tv_forget_password);
        Activity forget = follow(login, ForgetPwActivity.class);
        type(forget, R.id.et_phone, phone);
        type(forget, R.id.et_code, askCode(forget, R.id.tv_forgetpw_code, phone));
        type(forget, R.id.et_password, "new-pw");
        type(forget, R.id.et_password_again, "new-pw");
        click(forget, R.id.forgetpw_submit);
        // Waiting for the success toast first makes sure the reset has been answered before the
        // old password is tried.
        StandIns.idleUntil(() -> ShadowToast.showedToast("密码重设成功"));
        login = follow(forget, LoginActivity.class);
        // The old password is tried first and must be refused before the new one logs in on the
        // same screen.
        refused(login, phone, "old-pw");
        passwordLogin(login, phone, "new-pw");
    }

    @Test
    public void olderScreensRegisterAndLogIn() throws Exception {
        String phone = newPhone();
        // A null intent opens the screen as a plain launch with no extras.
        Activity register = open(com.lanrinex.onhanddaily.ui.RegisterActivity.class, null);
        type(register, R.id.et_username_register, phone);
        type(register, R.id.et_password_register, "older1");
        type(register, R.id.et_password_again_register, "older1");
        click(register, R.id.btn_register_register);
        StandIns.idleUntil(() -> ShadowToast.showedToast("注册成功~"));
        Activity login = follow(register, com.lanrinex.onhanddaily.ui.LoginActivity.class);
        passwordLogin(login, phone, "older1");
    }

    @Test
    public void checksOfScreensAndServer() throws Exception {
        // The register screen's own checks: none of them reaches the server or leaves the screen.
        String phone = newPhone();
        Activity register = open(RegisterActivity.class, null);
        // Dropping the first character makes the phone one digit short. Each fill breaks a single
        // field, so each toast comes from one check.
        fill(register, phone.substring(1), "1234", "abc", "abc");
        click(register, R.id.btn_register);
        assertTrue(ShadowToast.showedToast("请输入正确的手机号"));
        fill(register, phone, "", "abc", "abc");
        click(register, R.id.btn_register);
        assertTrue(ShadowToast.showedToast("请输入验证码"));
        fill(register, phone, "1234", "abc", "abd");
        click(register, R.id.btn_register);
        assertTrue(ShadowToast.showedToast("两次密码不一致"));
        // None of the three rejected forms started an activity.
        assertNull(shadowOf(register).getNextStartedActivity());
        // The server checks the code it sent: a wrong one is refused with its message.
        String code = askCode(register, R.id.tv_login_code, phone);
        // wrong changes only the first character, so the code differs from the issued one by
        // exactly one digit.
        fill(register, phone, wrong(code), "abc", "abc");
        click(register, R.id.btn_register);
        StandIns.idleUntil(() -> ShadowToast.showedToast("验证码错误或已过期"));
        assertNull(shadowOf(register).getNextStartedActivity());

        // A wrong password shows the server's message and opens nothing; so does a wrong login code.
        Activity login = register(phone, "right");
        refused(login, phone, "wrong");
        click(login, R.id.code_login);
        Activity codeLogin = follow(login, CodeLoginActivity.class);
        type(codeLogin, R.id.et_username_code, phone);
        type(codeLogin, R.id.et_code_login, wrong(askCode(codeLogin, R.id.tv_login_code, phone)));
        // Reset clears the identical toast shown by the rejected registration, so the wait below
        // needs a fresh one.
        ShadowToast.reset();
        click(codeLogin, R.id.login);
        StandIns.idleUntil(() -> ShadowToast.showedToast("验证码错误或已过期"));
        assertNull(shadowOf(codeLogin).getNextStartedActivity());
        // Read with default false; no login in this test has succeeded yet.
        assertFalse(MMKV.defaultMMKV().decodeBool("isLogin", false));

        // After logout the session is gone: the next call that needs one gets 401, and login opens.
        passwordLogin(open(LoginActivity.class, null), phone, "right");
        Activity settings = open(SettingActivity.class, null);
        click(settings, R.id.btn_logout);
        follow(settings, LoginActivity.class);
        // The default here is true, so the check passes only if logout stored false explicitly
        // rather than removing the key.
        assertFalse(MMKV.defaultMMKV().decodeBool("isLogin", true));
        settings = open(SettingActivity.class, null);
        click(settings, R.id.btn_logout);
        // The second logout finds no session left, and the server's 401 shows the expiry toast and
        // leads to login.
        StandIns.idleUntil(() -> ShadowToast.showedToast("登陆过期，请重新登陆！"));
        follow(settings, LoginActivity.class);
    }

    /** Logs in on a login screen (new or older) and checks that it opens main and sets "isLogin". */
    private static void passwordLogin(Activity login, String phone, String password) throws Exception {
        // logIn's result is the intent main is opened with, and the flag is read only after main
        // is open.
        open(MainActivity.class, logIn(login, phone, password));
        assertTrue(MMKV.defaultMMKV().decodeBool("isLogin", false));
    }

    private static String wrong(String code) {
        // Swaps the first character: "4821" becomes "0821" and "0555" becomes "1555". An empty
        // code throws StringIndexOutOfBoundsException from substring(1).
        return code.startsWith("0") ? "1" + code.substring(1) : "0" + code.substring(1);
    }
}
