/*
 * Launches WelcomeActivity under Robolectric and checks what it does on start: the runtime
 * permission request, the three-page guide on a first launch, and, for a signed-in user, the
 * welcome ad with its countdown and skip. Every test calls StandIns.start() first. launch builds
 * and resumes a fresh activity, nextScreen reads which activity it started, and shownImage reads
 * which URL Glide has put into an ImageView. The guide and login flags live in MMKV and
 * RequestBodyUtils, so a later launch within the same test sees what an earlier one stored.
 */
package com.lanrinex.onhanddaily.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.SingleRequest;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

/** Start of the app through the real WelcomeActivity; the welcome ad against the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void setUp() {
        StandIns.start();
    }

    static WelcomeActivity launch() {
        // setup() takes the activity through create, start and resume, so whatever it requests or
        // starts on launch has already been recorded.
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    /** The screen started last, passing over the system's permission dialog. */
    static String nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Intents with no component are skipped. Each getNextStartedActivity call consumes the
        // intent it returns, so a later call sees only screens started afterwards.
        while (next != null && next.getComponent() == null) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void asksForLocationStorageAndPhonePermissionsAndToastsWhenRefusedForGood() {
        WelcomeActivity activity = launch();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE),
                Arrays.asList(asked.requestedPermissions));

        // One result per requested permission, all of them denied, in the same order as
        // requestedPermissions.
        int[] denied = new int[3];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // The result is fed straight to the activity with the request code it used, as the system
        // would after a refusal.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.not_permission)));
    }

    @Test
    public void firstLaunchGuideSkipsOnLastPageToLoginAndNextLaunchGoesStraightToLogin() throws Exception {
        WelcomeActivity activity = launch();
        assertEquals(View.VISIBLE, activity.rlGuideBox.getVisibility());
        // The first child of guideBanner is expected to be the ViewPager that holds the pages.
        ViewPager pager = (ViewPager) activity.guideBanner.getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        // Glide loads asynchronously, so the test waits until page 0 has finished showing the
        // first guide asset.
        StandIns.idleUntil(() -> "file:///android_asset/guide_1.png".equals(shownImage((ImageView) pager.getChildAt(0))));
        pager.setCurrentItem(1);
        // Skip stays hidden on page index 1 and appears on the last page, index 2 of 3.
        assertEquals(View.GONE, activity.tvSkipGuide.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, activity.tvSkipGuide.getVisibility());
        activity.tvSkipGuide.performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen(activity));
        assertTrue(activity.isFinishing());

        // next launch, still signed out: no guide, the login screen
        WelcomeActivity again = launch();
        // The first launch must have recorded the guide as seen; the ad test gets the same effect
        // by storing isGuide as false.
        assertEquals(View.GONE, again.rlGuideBox.getVisibility());
        assertEquals(LoginActivity.class.getName(), nextScreen(again));
    }

    @Test
    public void signedInUserSeesWelcomeAdWithCountdownAndSkipThenMainScreen() throws Exception {
        // isGuide false skips the guide, and setLoggedIn(true) takes the signed-in path that shows
        // the ad.
        MMKV.defaultMMKV().encode("isGuide", false);
        RequestBodyUtils.setLoggedIn(true);
        WelcomeActivity skipped = launch();
        StandIns.idleUntil(() -> skipped.rlAdBox.getVisibility() == View.VISIBLE);
        // The image URL is derived from the ad server's own URL by swapping the apply path for the
        // image path, so it matches whatever address that server has.
        String image = StandIns.ads.url().replace("/ad/apply", "/img/640x960.png?adtype=2");
        // Waits for both the finished image and the impression hit, since both arrive
        // asynchronously after the ad box appears.
        StandIns.idleUntil(() -> image.equals(shownImage(skipped.imgAd))
                && StandIns.ads.hits().contains("/track/imp?adid=YOUR_WELCOME_AD_ID&adtype=2"));
        // While the ad is up, nothing may have been started; only the skip click starts
        // MainActivity.
        assertEquals(null, nextScreen(skipped));
        skipped.tvSkipAd.performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(skipped));

        // the ad request carries the public parameters (utilcode and OAID stand-ins among them)
        String asked = null;
        // Later matches overwrite earlier ones, so the last matching ad request is the one
        // checked.
        for (String r : StandIns.ads.requests()) {
            asked = r.startsWith("/ad/apply") && r.contains("YOUR_WELCOME_AD_ID") ? r : asked;
        }
        Uri request = Uri.parse(asked);
        assertEquals("2", request.getQueryParameter("adtype"));
        assertEquals("com.lanrinex.onhanddaily", request.getQueryParameter("pkgname"));
        assertEquals("4", request.getQueryParameter("carrier"));
        assertEquals("869435036216867", request.getQueryParameter("uuid"));
        // The oaid must be 36 characters of lowercase hex digits and hyphens, the layout of a UUID
        // string.
        assertTrue(request.getQueryParameter("oaid").matches("[0-9a-f-]{36}"));
        // These keys are checked only for presence, not for value.
        for (String key : new String[]{"anid", "mac", "devicetype", "ua", "appname", "conn", "imsi", "pw", "ph"}) {
            assertNotNull(key, request.getQueryParameter(key));
        }

        // not skipped: the countdown runs down 5 seconds, then the main screen
        WelcomeActivity waited = launch();
        StandIns.idleUntil(() -> waited.rlAdBox.getVisibility() == View.VISIBLE);
        // After 1.5 of the 5 seconds, the label must read a single digit from 1 to 5 followed by
        // s, and no screen may have started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        String label = waited.tvSkipAd.getText().toString();
        assertTrue(label, label.matches("[1-5]s"));
        assertEquals(null, nextScreen(waited));
        // Four more seconds make 5.5 in all, past the 5-second countdown, so MainActivity must
        // have started by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(MainActivity.class.getName(), nextScreen(waited));

        // no ad server: straight to the main screen
        System.setProperty("onhanddaily.ad.url", "http://127.0.0.1:1/ad/apply");
        // With the ad URL set to a local port where no server is expected, the request fails, and
        // the activity must finish without the ad box ever showing.
        WelcomeActivity noAd = launch();
        StandIns.idleUntil(() -> noAd.isFinishing());
        assertEquals(View.GONE, noAd.rlAdBox.getVisibility());
        assertEquals(MainActivity.class.getName(), nextScreen(noAd));
    }

    /** The URL Glide has shown in the view; null until it has. */
    static String shownImage(ImageView view) throws Exception {
        Object request = view.getTag();
        // Glide keeps its request as the view's tag. Anything else there, or a request that is
        // still loading or has failed, gives null.
        if (!(request instanceof SingleRequest) || !((SingleRequest<?>) request).isComplete()) {
            return null;
        }
        // Reads the private model field of SingleRequest, the source passed to load(). If that
        // field does not exist, getDeclaredField throws NoSuchFieldException and the test errors.
        Field model = SingleRequest.class.getDeclaredField("model");
        model.setAccessible(true);
        return String.valueOf(model.get(request));
    }
}
