package com.lanrinex.onhanddaily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lanrinex.onhanddaily.ui.MainActivity;
import com.lanrinex.onhanddaily.ui.SettingActivity;
import com.lanrinex.onhanddaily.ui.account.CodeLoginActivity;
import com.lanrinex.onhanddaily.ui.account.ForgetPwActivity;
import com.lanrinex.onhanddaily.ui.account.LoginActivity;
import com.lanrinex.onhanddaily.ui.account.RegisterActivity;
import com.tencent.mmkv.MMKV;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Accounts through the real screens against the stand-in backend: register, password login, code
 * login, reset, the older login and register screens, and the checks they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    private static final AtomicLong PHONES = new AtomicLong(System.currentTimeMillis() % 10_000_000L * 10);

    @Before
    public void setUp() {
        StandIns.start();
    }

    @Test
    public void registerWithCodeLandsOnLogin() throws Exception {
        register(newPhone(), "pw-one");
    }

    @Test
    public void passwordLoginOpensMainAndSetsIsLogin() throws Exception {
        String phone = newPhone();
        Activity login = register(phone, "secret1");
        passwordLogin(login, phone, "secret1", MainActivity.class);
    }

    @Test
    public void codeLoginOpensMain() throws Exception {
        String phone = newPhone();
        Activity login = register(phone, "secret2");
        click(login, R.id.code_login);
        Activity codeLogin = follow(login, CodeLoginActivity.class);
        type(codeLogin, R.id.et_username_code, phone);
        String code = askCode(codeLogin, R.id.tv_login_code, phone);
        type(codeLogin, R.id.et_code_login, code);
        click(codeLogin, R.id.login);
        follow(codeLogin, MainActivity.class);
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
        StandIns.idleUntil(() -> ShadowToast.showedToast("密码重设成功"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        login = follow(forget, LoginActivity.class);
        refused(login, phone, "old-pw");
        passwordLogin(login, phone, "new-pw", MainActivity.class);
    }

    @Test
    public void olderScreensRegisterAndLogIn() throws Exception {
        String phone = newPhone();
        Activity register = Robolectric.buildActivity(com.lanrinex.onhanddaily.ui.RegisterActivity.class).setup().get();
        type(register, R.id.et_username_register, phone);
        type(register, R.id.et_password_register, "older1");
        type(register, R.id.et_password_again_register, "older1");
        click(register, R.id.btn_register_register);
        StandIns.idleUntil(() -> ShadowToast.showedToast("注册成功~"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity login = follow(register, com.lanrinex.onhanddaily.ui.LoginActivity.class);
        passwordLogin(login, phone, "older1", com.lanrinex.onhanddaily.ui.MainActivity.class);
    }

    @Test
    public void checksOfScreensAndServer() throws Exception {
        // The register screen's own checks: none of them reaches the server or leaves the screen.
        String phone = newPhone();
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fill(register, phone.substring(1), "1234", "abc", "abc");
        click(register, R.id.btn_register);
        assertTrue(ShadowToast.showedToast("请输入正确的手机号"));
        fill(register, phone, "", "abc", "abc");
        click(register, R.id.btn_register);
        assertTrue(ShadowToast.showedToast("请输入验证码"));
        fill(register, phone, "1234", "abc", "abd");
        click(register, R.id.btn_register);
        assertTrue(ShadowToast.showedToast("两次密码不一致"));
        assertNull(shadowOf(register).getNextStartedActivity());
        // The server checks the code it sent: a wrong one is refused with its message.
        String code = askCode(register, R.id.tv_login_code, phone);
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
        ShadowToast.reset();
        click(codeLogin, R.id.login);
        StandIns.idleUntil(() -> ShadowToast.showedToast("验证码错误或已过期"));
        assertNull(shadowOf(codeLogin).getNextStartedActivity());
        assertFalse(MMKV.defaultMMKV().decodeBool("isLogin", false));

        // After logout the session is gone: the next call that needs one gets 401, and login opens.
        passwordLogin(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone, "right", MainActivity.class);
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.btn_logout);
        follow(settings, LoginActivity.class);
        assertFalse(MMKV.defaultMMKV().decodeBool("isLogin", true));
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.btn_logout);
        StandIns.idleUntil(() -> ShadowToast.showedToast("登陆过期，请重新登陆！"));
        follow(settings, LoginActivity.class);
    }

    /** Registers through the register screen with a code and returns the login screen it lands on. */
    private static Activity register(String phone, String password) throws Exception {
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_username, phone);
        fill(register, phone, askCode(register, R.id.tv_login_code, phone), password, password);
        click(register, R.id.btn_register);
        StandIns.idleUntil(() -> ShadowToast.showedToast("注册成功~"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return follow(register, LoginActivity.class);
    }

    /** Logs in on a login screen (new or older) and checks that it opens main and sets "isLogin". */
    private static void passwordLogin(Activity login, String phone, String password,
                                      Class<? extends Activity> main) throws Exception {
        type(login, R.id.et_username_login, phone);
        type(login, R.id.et_password_login, password);
        click(login, R.id.login);
        follow(login, main);
        assertTrue(MMKV.defaultMMKV().decodeBool("isLogin", false));
    }

    private static void refused(Activity login, String phone, String password) throws Exception {
        ShadowToast.reset();
        type(login, R.id.et_username_login, phone);
        type(login, R.id.et_password_login, password);
        click(login, R.id.login);
        StandIns.idleUntil(() -> ShadowToast.showedToast("用户名或密码错误"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** Asks for a code with the screen's button; the server's code once the countdown starts. */
    private static String askCode(Activity screen, int button, String phone) throws Exception {
        TextView view = screen.findViewById(button);
        click(screen, button);
        StandIns.idleUntil(() -> !view.isClickable());
        return StandIns.backend.lastCode(phone);
    }

    /** Waits for the screen to start the next one, checks its class, and builds it from the intent. */
    private static Activity follow(Activity from, Class<? extends Activity> expected) throws Exception {
        StandIns.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static void fill(Activity register, String phone, String code, String pw, String again) {
        type(register, R.id.et_username, phone);
        type(register, R.id.et_code, code);
        type(register, R.id.et_password, pw);
        type(register, R.id.et_password_again, again);
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // Butter Knife takes the next click only after this
    }

    private static String wrong(String code) {
        return code.startsWith("0") ? "1" + code.substring(1) : "0" + code.substring(1);
    }

    private static String newPhone() {
        return "139" + String.format("%08d", PHONES.incrementAndGet() % 100_000_000L);
    }
}
