/*
 * Drives the settings, profile, feedback, theme and about screens under Robolectric: each test
 * builds real activities, clicks their views, and checks what they show, what they store in MMKV
 * and which screen they start next. StandIns.start() runs before every test. The statically
 * imported helpers (signIn, open, follow, next, type, idle and the like) move the flow from one
 * screen to the next. Tests that need a screen to outlive a theme change or a screen switch keep
 * its ActivityController, so they can drive its lifecycle or read the recreated instance. primary
 * and bitmap read back the theme colour and the avatar that the assertions compare.
 */
package com.lanrinex.onhanddaily.ui;

import static com.lanrinex.onhanddaily.StandIns.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.lanrinex.onhanddaily.R;
import com.lanrinex.onhanddaily.StandIns;
import com.lanrinex.onhanddaily.ui.account.LoginActivity;
import com.lanrinex.onhanddaily.util.RequestBodyUtils;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Settings, profile, feedback and themes through the real screens against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Before
    public void setUp() {
        StandIns.start();
    }

    @Test
    public void settingsShowsUsernameAndSignatureHintForNewUser() throws Exception {
        // signIn returns the phone number it used. For a user with no nickname or signature, the
        // settings screen is expected to show that number as the name and the sign_hint string as
        // the signature.
        String phone = signIn();
        SettingActivity s = open(SettingActivity.class, null);
        assertEquals(phone, text(s, R.id.tv_nick));
        assertEquals(s.getString(R.string.sign_hint), text(s, R.id.tv_sign));
    }

    @Test
    public void pickedColourRecreatesOpenScreensAndNextLaunch() throws Exception {
        // Built before the colour is picked, so a screen that is already open can be checked for
        // the new colour as well.
        ActivityController<AboutActivity> other = Robolectric.buildActivity(AboutActivity.class).setup();
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity s = c.get();
        int red = s.getResources().getColor(R.color.chooser_red);
        // Red must differ from the starting primary colour, or the checks below would pass without
        // any change having happened.
        assertNotEquals(red, primary(s));
        s.findViewById(R.id.rl_set_theme).performClick();
        idle();
        // Calls the chooser's callback directly with red instead of tapping a swatch. findVisible
        // returns the primary-colour dialog that the click above opened.
        s.onColorSelection(ColorChooserDialog.findVisible(s.getSupportFragmentManager(), ColorChooserDialog.TAG_PRIMARY), red);
        idle();
        // A new instance behind the same controller shows that SettingActivity was recreated
        // rather than recoloured in place. The open AboutActivity and a fresh launch must resolve
        // red too.
        assertNotSame(s, c.get());
        assertEquals(red, primary(c.get()));
        assertEquals(red, primary(other.get()));
        assertEquals(red, primary(open(SettingActivity.class, null)));
    }

    @Test
    public void resetRestoresTheDefaultTheme() throws Exception {
        // Stored before launch so the activity starts with that theme; the test expects stored
        // value 3 to come out as chooser_brown.
        MMKV.defaultMMKV().encode("themeType", 3);
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
        assertEquals(c.get().getResources().getColor(R.color.chooser_brown), primary(c.get()));
        c.get().findViewById(R.id.btn_theme_reset).performClick();
        idle();
        // The default of -1 makes a missing key fail, so the reset has to write 0.
        assertEquals(0, MMKV.defaultMMKV().decodeInt("themeType", -1));
        assertEquals(c.get().getResources().getColor(R.color.colorPrimary), primary(c.get()));
        // With the default theme there is nothing to reset, so the button is expected to be
        // hidden.
        assertEquals(View.GONE, c.get().findViewById(R.id.btn_theme_reset).getVisibility());
    }

    @Test
    public void logoutEndsOnLoginScreen() throws Exception {
        signIn();
        SettingActivity s = open(SettingActivity.class, null);
        s.findViewById(R.id.btn_logout).performClick();
        next(s, LoginActivity.class);
        // With a default of true, this passes only if isLogin was written as false.
        assertFalse(MMKV.defaultMMKV().decodeBool("isLogin", true));
        assertTrue(s.isFinishing());
    }

    @Test
    public void unregisterClearsUserAndBackendForgetsIt() throws Exception {
        String phone = signIn();
        SettingActivity s = open(SettingActivity.class, null);
        s.findViewById(R.id.rl_unregister).performClick();
        Intent toLogin = next(s, LoginActivity.class);
        // The stored user info must lose its username as well as the login flag.
        assertNull(RequestBodyUtils.getUserInfo().getUsername());
        assertFalse(MMKV.defaultMMKV().decodeBool("isLogin", true));
        // refused is expected to fail a login with the old phone and PASSWORD, which shows that
        // the backend dropped the account as well as the local data.
        refused(open(LoginActivity.class, toLogin), phone, PASSWORD);
    }

    @Test
    public void privacyOpensWebPageWithTitleAndUrl() throws Exception {
        SettingActivity s = open(SettingActivity.class, null);
        s.findViewById(R.id.btn_set_privacy).performClick();
        // follow opens the activity that s just started, so w is a BaseWebViewActivity built from
        // that intent.
        BaseWebViewActivity w = follow(s, BaseWebViewActivity.class);
        assertEquals(s.getString(R.string.set_up_privacy), text(w, R.id.tv_title));
        // Robolectric's WebView shadow records the last URL passed to loadUrl; no page is fetched.
        assertEquals("http://file.example/app/privacy.html",
                shadowOf((WebView) w.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void aboutShowsAppNameAndVersion() throws Exception {
        SettingActivity s = open(SettingActivity.class, null);
        s.findViewById(R.id.rl_about).performClick();
        AboutActivity a = follow(s, AboutActivity.class);
        assertEquals("随手日记", text(a, R.id.tv_app_name));
        assertEquals("版本 1.0", text(a, R.id.tv_version));
    }

    /** Opens UserInfoActivity from the settings screen of a new user. */
    private UserInfoActivity userInfo(SettingActivity s) throws Exception {
        s.findViewById(R.id.rl_user_info).performClick();
        return follow(s, UserInfoActivity.class);
    }

    @Test
    public void nicknameLockedUntilTappedAndSignatureCounted() throws Exception {
        String phone = signIn();
        UserInfoActivity u = userInfo(open(SettingActivity.class, null));
        EditText nick = u.findViewById(R.id.et_nick);
        assertEquals(phone, nick.getText().toString());
        // The nickname field starts unfocusable, so it can't be edited until it is tapped.
        assertFalse(nick.isFocusable());
        nick.performClick();
        assertTrue(nick.isFocused());
        // The tap must make the field focusable, focus it and put the cursor at offset 11, the end
        // of an 11-character phone number.
        assertEquals(11, nick.getSelectionStart());
        type(u, R.id.et_sign, "hello");
        // The counter shows the typed length over a limit of 100: "hello" has 5 characters, which
        // gives 5/100.
        assertEquals("5/100", text(u, R.id.tv_sign_length));
    }

    @Test
    public void savedProfileIsStoredAndShownInSettings() throws Exception {
        signIn();
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
        UserInfoActivity u = userInfo(c.get());
        // Pausing and stopping the settings screen, as leaving it would, means restart().resume()
        // later runs the path that has to reread the profile.
        c.pause().stop();
        type(u, R.id.et_nick, "Lan");
        type(u, R.id.et_sign, "daily notes");
        u.findViewById(R.id.btn_save).performClick();
        // Saving is asynchronous; the success toast is the sign that the save has completed.
        StandIns.idleUntil(() -> ShadowToast.showedToast("修改成功~"));
        c.restart().resume();
        assertEquals("Lan", text(c.get(), R.id.tv_nick));
        assertEquals("daily notes", text(c.get(), R.id.tv_sign));
    }

    @Test
    public void croppedAvatarIsStoredAndShownHereAndInSettings() throws Exception {
        // No signIn here, so the avatar flow runs for a user who has not signed in.
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
        UserInfoActivity u = userInfo(c.get());
        u.findViewById(R.id.img_head).performClick();
        // The tap starts an ACTION_PICK for a result. Its intent is captured so the result can be
        // delivered to that same request.
        Intent pick = shadowOf(u).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answering the pick with a content URI must make the activity start the crop request
        // next.
        shadowOf(u).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(u).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap picked = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // The crop returns the bitmap in the data extra. assertSame then requires the ImageView to
        // show that very object, not a copy.
        shadowOf(u).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picked));
        assertSame(picked, bitmap(u));
        c.pause().resume();
        // Settings is expected to reload the avatar on resume; a width of 300 matches the 300x300
        // bitmap the crop returned.
        assertEquals(300, bitmap(c.get()).getWidth());
    }

    private static Bitmap bitmap(Activity a) {
        Drawable d = ((ImageView) a.findViewById(R.id.img_head)).getDrawable();
        // Gives null when the view has no drawable, or one that isn't a BitmapDrawable, so
        // assertions fail instead of throwing ClassCastException.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    @Test
    public void feedbackRefusesBlankThenSubmitsAndCloses() throws Exception {
        String phone = signIn();
        SettingActivity s = open(SettingActivity.class, null);
        s.findViewById(R.id.rl_fk).performClick();
        FeedbackActivity f = follow(s, FeedbackActivity.class);
        // Three spaces must count as blank, so the submit is refused with the content_tip toast.
        type(f, R.id.et_content, "   ");
        f.findViewById(R.id.btn_submit).performClick();
        assertTrue(ShadowToast.showedToast(f.getString(R.string.content_tip)));
        idle();
        type(f, R.id.et_content, "more themes");
        // The counter is length over 300: "more themes" has 11 characters, which gives 11/300.
        assertEquals("11/300", text(f, R.id.tv_length));
        f.findViewById(R.id.btn_submit).performClick();
        tickUntil(f::isFinishing);
        // A single entry shows that the blank attempt never reached the backend.
        assertEquals(Collections.singletonList("more themes"), StandIns.backend.feedback(phone));
    }

    @Test
    public void afterLogoutProfileAndFeedbackGoToLogin() throws Exception {
        signIn();
        SettingActivity s = open(SettingActivity.class, null);
        s.findViewById(R.id.btn_logout).performClick();
        next(s, LoginActivity.class);
        // The settings activity is finishing after logout but is still used to open the profile
        // screen, as a user who stayed on it could.
        UserInfoActivity u = userInfo(s);
        u.findViewById(R.id.btn_save).performClick();
        next(u, LoginActivity.class);
        FeedbackActivity f = open(FeedbackActivity.class, null);
        type(f, R.id.et_content, "late");
        f.findViewById(R.id.btn_submit).performClick();
        next(f, LoginActivity.class);
        // After the logged-out submit, the test expects this fixed session-expired toast text.
        assertTrue(ShadowToast.showedToast("登陆过期，请重新登陆！"));
    }

    static int primary(Activity a) {
        TypedValue v = new TypedValue();
        // With resolveRefs true, a colour given as a resource leaves resourceId set and is looked
        // up. A literal colour has resourceId 0 and holds its ARGB value in data.
        a.getTheme().resolveAttribute(R.attr.colorPrimary, v, true);
        return v.resourceId != 0 ? a.getResources().getColor(v.resourceId) : v.data;
    }
}
