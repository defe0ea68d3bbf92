/*
 * Shared test support that runs the backend and ad servers for the whole JVM and drives the app
 * through real Robolectric screens. Every test calls start() first. The helpers then open screens,
 * type and click, and pump the main looper until some condition holds, because server answers
 * arrive on other threads. The account helpers chain register, then login, then the main screen,
 * and read the verification code straight from the backend instead of from the app. Server data
 * builds up across tests, so callers count or compare against what was there before rather than
 * expect an empty server.
 */
package com.lanrinex.onhanddaily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanrinex.onhanddaily.api2.ApiService;
import com.lanrinex.onhanddaily.api2.RetrofitClient;
import com.lanrinex.onhanddaily.ui.MainActivity;
import com.lanrinex.onhanddaily.ui.account.LoginActivity;
import com.lanrinex.onhanddaily.ui.account.RegisterActivity;
import com.lanrinex.onhanddaily.util.RequestBodyUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.RequestBody;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.ads.AdServer;
import standin.backend.BackendServer;

/**
 * Starts the stand-in backend and ad server once per JVM and points the app at them (the
 * settings RetrofitClient and ADManager read), and waits for work that crosses threads. Also the
 * helpers the tests share: signing in through the account screens, typing, clicking, following
 * the screen one starts, and reading lists.
 */
public final class StandIns {
    /**
     * Every user that signIn registers gets this password, so a test can log back in as an earlier
     * user with the phone that signIn returned.
     */
    public static final String PASSWORD = "secret1";
    /**
     * Seeded from the clock so each run starts at a different offset. Example: a clock value
     * ending in 0001234 gives a seed of 12340, and the first phone number is 13900012341. The seed
     * is at most 99,999,990, so it still fits the eight digits newPhone formats.
     */
    private static final AtomicLong PHONES = new AtomicLong(System.currentTimeMillis() % 10_000_000L * 10);
    /**
     * Created once and never replaced, so all tests in a JVM share one server and see each other's
     * users and posts.
     */
    public static BackendServer backend;
    public static AdServer ads;

    private StandIns() {
    }

    /** Starts the stand-ins once, points the app at them, and drops what earlier tests left behind. */
    public static synchronized void start() {
        // The null check together with synchronized makes repeat calls only re-apply the settings
        // below.
        if (backend == null) {
            // The port is passed as 0. Tests never assume an address and always read it back
            // through url().
            backend = BackendServer.start(0);
            ads = AdServer.start(0);
        }
        // Written on every call, not only the first, because AdsTest.clickWelcomeAd overwrites the
        // ad URL with an extra query. This restores the plain URL for the next test.
        System.setProperty("onhanddaily.api.url", backend.url());
        System.setProperty("onhanddaily.ad.url", ads.url());
        // ButterKnife ignores clicks until a runnable it posts runs; one left over from an earlier test never will
        set(DebouncingOnClickListener.class, "enabled", true);
        // EventBus outlives each test: drop the screens earlier tests left subscribed
        set(EventBus.class, "defaultInstance", null);
    }

    /**
     * Writes a static field only, since the receiver is null. If the field name no longer exists,
     * the test fails with an AssertionError instead of running with stale state.
     */
    private static void set(Class<?> owner, String name, Object value) {
        try {
            Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (network answers come from other threads). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // A wall-clock limit of 10 seconds. The looper's fake clock does not count towards it.
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            // idle runs only what is due at the looper's current fake time. Delayed posts wait for
            // tickUntil.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            // Real time passes here so background threads can deliver their answers. The fake
            // clock stays where it is.
            Thread.sleep(10);
        }
    }

    /** As idleUntil, moving the main looper's clock on while the condition fails (timers, delayed posts). */
    public static void tickUntil(Callable<Boolean> condition) throws Exception {
        // Each poll moves the fake clock on 50 ms only while the condition is still false, so the
        // clock stops soon after the condition first holds. A post delayed by 1 s needs about 20
        // polls.
        idleUntil(() -> {
            if (!condition.call()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            return condition.call();
        });
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- screens

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start, resume and visible. Callers may pass a
        // null intent.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for the screen to start the next one, checks its class, and returns its intent. */
    public static Intent next(Activity from, Class<?> expected) throws Exception {
        // tickUntil, not idleUntil, because some screens start the next one from a delayed post.
        // peek leaves the intent queued, and get below removes it, so a later call sees the one
        // after.
        tickUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** As next, and builds the screen from the intent. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) throws Exception {
        return open(expected, next(from, expected));
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    public static String text(Activity screen, int id) {
        // Searches the whole window from the decor view, so any TextView on the screen can be
        // read.
        return text(screen.getWindow().getDecorView(), id);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Clicks, then lets ButterKnife's click debounce end. */
    public static void click(View view) {
        // performClick returns false when the view has no click listener, so a view that was never
        // wired fails here.
        assertTrue(view.performClick());
        idle();
    }

    public static void click(Activity screen, int id) {
        click(screen.findViewById(id));
    }

    // ---- accounts

    public static String newPhone() {
        // Always 11 characters: the "139" prefix plus the counter modulo 10^8, zero-padded to
        // eight digits.
        return "139" + String.format("%08d", PHONES.incrementAndGet() % 100_000_000L);
    }

    /** A new user registers and logs in through the account screens; returns the phone number. */
    public static String signIn() throws Exception {
        String phone = newPhone();
        logIn(register(phone, PASSWORD), phone, PASSWORD);
        // Clears toasts from registration and login so a caller's showedToast checks see only its
        // own toasts.
        ShadowToast.reset();
        return phone;
    }

    /** Registers through the register screen with a code and returns the login screen it lands on. */
    public static Activity register(String phone, String password) throws Exception {
        return register(Robolectric.buildActivity(RegisterActivity.class).setup(), phone, password);
    }

    /** Registers on this register screen; returns the login screen it opens. */
    public static Activity register(ActivityController<RegisterActivity> screen, String phone, String password) throws Exception {
        Activity register = screen.get();
        // The phone is already in the field when askCode clicks the code button. fill types it
        // again along with the other fields.
        type(register, R.id.et_username, phone);
        fill(register, phone, askCode(register, R.id.tv_login_code, phone), password, password);
        click(register, R.id.btn_register);
        // Waits for the register screen's toast text before expecting the login screen to open.
        idleUntil(() -> ShadowToast.showedToast("注册成功~"));
        return follow(register, LoginActivity.class);
    }

    /**
     * Takes both password fields separately so a caller can type two that differ.
     */
    public static void fill(Activity register, String phone, String code, String pw, String again) {
        type(register, R.id.et_username, phone);
        type(register, R.id.et_code, code);
        type(register, R.id.et_password, pw);
        type(register, R.id.et_password_again, again);
    }

    /** Asks for a code with the screen's button; the server's code once the countdown starts. */
    public static String askCode(Activity screen, int button, String phone) throws Exception {
        View view = screen.findViewById(button);
        click(view);
        // The button stops being clickable once its countdown starts. After that the server holds
        // the code, and lastCode reads it by phone.
        idleUntil(() -> !view.isClickable());
        return backend.lastCode(phone);
    }

    /** Logs in on a login screen (new or older); returns the intent of the main screen it opens. */
    public static Intent logIn(Activity login, String phone, String password) throws Exception {
        // Works on a login screen that register opened or one built directly, since it only types
        // into the fields and clicks.
        submit(login, phone, password);
        return next(login, MainActivity.class);
    }

    /** A wrong login shows the server's message and opens nothing. */
    public static void refused(Activity login, String phone, String password) throws Exception {
        // Reset first so a toast from an earlier login cannot satisfy the wait. The null check
        // covers only what was started by the time the toast showed.
        ShadowToast.reset();
        submit(login, phone, password);
        idleUntil(() -> ShadowToast.showedToast("用户名或密码错误"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    private static void submit(Activity login, String phone, String password) {
        type(login, R.id.et_username_login, phone);
        type(login, R.id.et_password_login, password);
        click(login, R.id.login);
    }

    // ---- backend and lists

    public static ApiService api() {
        // Uses the app's own client singleton, so direct API calls go to the same server and,
        // presumably, the same signed-in user as the screens.
        return RetrofitClient.getInstance().getApiService();
    }

    /** A JSON request body of the name, value pairs. */
    public static RequestBody body(Object... pairs) throws Exception {
        // Names sit at even indexes and values at the odd ones. body("huashuiId", 5, "content",
        // "x") gives {"huashuiId":5,"content":"x"}. An odd count throws ArrayIndexOutOfBounds, and
        // a non-String name throws ClassCastException.
        JSONObject json = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            json.put((String) pairs[i], pairs[i + 1]);
        }
        return RequestBodyUtils.toRequestBody(json);
    }

    public static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        // Returns the first match among the activity's top-level fragments only. Child fragments
        // are not searched.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The row at this position as the list's adapter creates and binds it. */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView rv, int position) {
        // Creates and binds a fresh holder outside of layout, so no measure pass or visible row is
        // needed. The view is not attached to the list.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    public static void loadMore(XRecyclerView rv) {
        // Scrolls to the adapter's last position and advances the clock 50 ms so the list's scroll
        // handling runs, which is what asks for the next page.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Two load-mores of the list fail, by a server error and then by a refusal (status 1) of the
     * route; each must end the list's loading state (the footer hides again).
     */
    public static void failLoadMores(XRecyclerView rv, String route) throws Exception {
        // Each pair is the HTTP status and then the body status: first an HTTP 500, then an HTTP
        // 200 whose body status is 1.
        for (int[] failure : new int[][]{{500, 500}, {200, 1}}) {
            backend.failNext(route, failure[0], failure[1]);
            loadMore(rv);
            // The footer hiding again is the sign that loading ended after the failure.
            idleUntil(() -> rv.getDefaultFootView().getVisibility() == View.GONE);
        }
    }

    /** Pulls the list down from its top to refresh it. */
    public static void pull(XRecyclerView rv) {
        // Scroll to the top and settle for 50 ms first, since the drag below counts as a pull only
        // from there.
        rv.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        long t = SystemClock.uptimeMillis();
        // Each pair is the action and the y position. The finger goes down at 50 and comes up at
        // 200, a 150 px drag at x 50.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 50}, {MotionEvent.ACTION_MOVE, 80},
                {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 200}};
        for (int[] m : moves) {
            // Every event gets the same down and event time t.
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 50, m[1], 0));
        }
    }
}
