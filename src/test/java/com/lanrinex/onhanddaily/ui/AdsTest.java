/*
 * Tests the app's ad paths (banners, list ads, timed interstitials, splash-ad clicks, downloads
 * and the game screen) through real screens. The ad server records each request and hit. The
 * helpers count those records, or slice them after a saved size, to check impressions, clicks and
 * tracking. clickWelcomeAd chooses the ad kind by adding an adct query to the ad URL, and
 * StandIns.start restores the plain URL for the next test. Reflection resets FileProvider's cache
 * and ADManager's timing state, because both live beyond a single test.
 */
package com.lanrinex.onhanddaily.ui;

import static com.lanrinex.onhanddaily.StandIns.*;
import static com.lanrinex.onhanddaily.ui.WelcomeActivityTest.launch;
import static com.lanrinex.onhanddaily.ui.WelcomeActivityTest.nextScreen;
import static com.lanrinex.onhanddaily.ui.WelcomeActivityTest.shownImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.IntentFilter;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrinex.onhanddaily.R;
import com.lanrinex.onhanddaily.StandIns;
import com.lanrinex.onhanddaily.ad.ADManager;
import com.lanrinex.onhanddaily.api2.ApiService;
import com.lanrinex.onhanddaily.broadcast.DownloadAppReceiver;
import com.lanrinex.onhanddaily.ui.account.LoginActivity;
import com.lanrinex.onhanddaily.util.RequestBodyUtils;
import com.lanrinex.onhanddaily.widget.BannerLayout;
import com.tencent.mmkv.MMKV;
import com.zenvora.adsdk.activity.GamePlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.ads.AdServer;

/** Ads through the real screens against the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Before
    public void setUp() throws Exception {
        StandIns.start();
        // FileProvider keeps the roots of an earlier test's storage
        ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
    }

    @Test
    public void bannerOnBothDetailScreensShowsAdImageAndReportsImpression() throws Exception {
        signIn();
        ApiService api = api();
        // The server is shared, so impressions are counted before the screens open and the test
        // expects the count to grow from there.
        int imps = count(StandIns.ads.hits(), "/track/imp?adid=YOUR_BANNER_AD_ID&adtype=1");
        // The diary and the post are created through the API and not through the UI. Only the
        // detail screens are under test.
        int diaryId = api.createDiary(body("content", "a diary with a banner")).blockingFirst().getData().getId();
        api.createHuaShui(body("content", "a post with a banner")).blockingFirst();
        // Takes the first row of the list's first page, which HuaShuiJobsTest shows to be the
        // newest post: the one just created.
        int postId = api.listHuaShui("1", "1").blockingFirst().getData().get(0).getId();

        DialyDeatilActivity diary = Robolectric.buildActivity(DialyDeatilActivity.class,
                new Intent().putExtra("id", diaryId)).setup().get();
        // Each detail screen must add one impression on top of the starting count: one more for
        // the diary, two more after the post.
        awaitBanner(diary.rlAdBox, diary.AdBanner, imps + 1);
        HSDetailActivity post = Robolectric.buildActivity(HSDetailActivity.class,
                new Intent().putExtra("id", postId)).setup().get();
        awaitBanner(post.rlAdBox, post.AdBanner, imps + 2);
    }

    private void awaitBanner(View box, BannerLayout banner, int times) throws Exception {
        // The expected image URL is built by swapping the ad-apply path of the server URL for the
        // image path and its ad type.
        String image = StandIns.ads.url().replace("/ad/apply", "/img/640x100.png?adtype=1");
        StandIns.idleUntil(() -> box.getVisibility() == View.VISIBLE
                && count(StandIns.ads.hits(), "/track/imp?adid=YOUR_BANNER_AD_ID&adtype=1") >= times);
        // The banner's first child is taken as its pager, and the pager's first child as the image
        // shown.
        ViewGroup pager = (ViewGroup) banner.getChildAt(0);
        StandIns.idleUntil(() -> image.equals(shownImage((ImageView) pager.getChildAt(0))));
    }

    @Test
    public void huashuiListGetsInfoListAdAtThirdRowAfterRefresh() throws Exception {
        signIn();
        for (int i = 0; i < 4; i++) {
            api().createHuaShui(body("content", "post " + i)).blockingFirst();
        }
        int imps = count(StandIns.ads.hits(), "/track/imp?adid=YOUR_INFO_LIST_AD_ID&adtype=7");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = fragment(main, HSFragment.class).xRecyclerView;
        // Waits until the adapter has more than five rows, position 2 has view type 1 (the ad row)
        // and an info-list impression has been added.
        StandIns.idleUntil(() -> rv.getAdapter().getItemCount() > 5 && rv.getAdapter().getItemViewType(2) == 1
                && count(StandIns.ads.hits(), "/track/imp?adid=YOUR_INFO_LIST_AD_ID&adtype=7") > imps);
        assertEquals(0, rv.getAdapter().getItemViewType(1));
        assertEquals(0, rv.getAdapter().getItemViewType(3));
        // Measuring and laying the list out at 480 by 4000 px binds real holders, so
        // findViewHolderForAdapterPosition can return the row at position 2.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        View row = rv.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Stand-in info list ad", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        String image = StandIns.ads.url().replace("/ad/apply", "/img/320x640.png?adtype=7");
        StandIns.idleUntil(() -> image.equals(shownImage(row.findViewById(R.id.item_ad_cover_image))));
    }

    @Test
    public void interstitialShowsAt15And60And120SecondsButNotOnLoginScreen() throws Exception {
        // One field is static and one belongs to the singleton. Both are reset so the interstitial
        // timing starts from zero whatever earlier tests did.
        field(ADManager.class, "isDialogADShowDone").set(null, false);
        field(ADManager.class, "currentMillisecond").set(ADManager.getInstance(), 0L);
        int asked = adRequests("YOUR_INSERT_AD_ID");
        // Thirty fake seconds on the login screen must not request an interstitial.
        Robolectric.buildActivity(LoginActivity.class).setup();
        idle(30);
        assertEquals(asked, adRequests("YOUR_INSERT_AD_ID"));

        Robolectric.buildActivity(AboutActivity.class).setup();
        String image = StandIns.ads.url().replace("/ad/apply", "/img/600x500.png?adtype=4");
        // The values are gaps between showings. Their running totals are 15, 60 and 120 seconds
        // after the About screen opens.
        for (int seconds : new int[]{15, 45, 60}) {   // shown at 15, 60 and 120 seconds
            int before = adRequests("YOUR_INSERT_AD_ID");
            // One second before each mark there is still no new request. The extra second that
            // follows must bring one.
            idle(seconds - 1);
            assertEquals(before, adRequests("YOUR_INSERT_AD_ID"));
            idle(1);
            StandIns.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            StandIns.idleUntil(() -> image.equals(shownImage(dialog.findViewById(R.id.rimg_ad))));
            // The dialog is closed through its close button, and the test checks it is gone before
            // waiting for the next mark.
            dialog.findViewById(R.id.iv_close).performClick();
            assertFalse(dialog.isShowing());
        }
        // Another 120 seconds must add no request, so the total stays at exactly three.
        idle(120);
        assertEquals(asked + 3, adRequests("YOUR_INSERT_AD_ID"));
    }

    @Test
    public void webAdClickOpensLandingPageAndDeeplinkAdOpensInstalledApp() throws Exception {
        // Ad kind 1 is expected to start BaseWebViewActivity, which is built from that intent to
        // read the URL it loads.
        WelcomeActivity welcome = clickWelcomeAd(1);
        Intent web = shadowOf(welcome).getNextStartedActivity();
        assertEquals(BaseWebViewActivity.class.getName(), web.getComponent().getClassName());
        BaseWebViewActivity page = Robolectric.buildActivity(BaseWebViewActivity.class, web).setup().get();
        String landing = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(landing, landing.startsWith(StandIns.ads.url().replace("/ad/apply", "/landing/page?")));
        // The click is tracked asynchronously, so the test waits for the hit and does not check it
        // at once.
        StandIns.idleUntil(() -> count(StandIns.ads.hits(), "/track/click?adid=YOUR_WELCOME_AD_ID&adtype=2") > 0);

        // Installing a package under the deeplink name gives the deeplink ad an app to open.
        PackageInfo app = new PackageInfo();
        app.packageName = AdServer.DEEPLINK_PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        Intent deeplink = shadowOf(clickWelcomeAd(4)).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, deeplink.getAction());
        // The link must end with a ts query value of digits.
        assertTrue(deeplink.getDataString(), deeplink.getDataString().matches("standinads://open\\?.*&ts=\\d+"));
    }

    @Test
    public void downloadAdClickSavesApkAndStartsInstall() throws Exception {
        // The server's hit count before the click, so since() sees only this click's hits.
        int before = StandIns.ads.hits().size();
        WelcomeActivity welcome = clickWelcomeAd(2);
        // The install-start tracking hit comes last in this flow, so its presence means the other
        // hits are in.
        StandIns.idleUntil(() -> path(since(before)).contains("/track/is"));
        // The list is sorted and has no impressions or queries. The download, the click and three
        // tracking calls are each hit once.
        assertEquals("[/download/standin-2.apk, /track/click, /track/df, /track/ds, /track/is]", path(since(before)));
        // The APK must land non-empty under external storage in OnHandDiary/download.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "OnHandDiary/download/standin-2.apk").length() > 0);
        assertInstall(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void landingAdClickAsksLandingUrlForTheLinkThenDownloadsAndInstalls() throws Exception {
        int before = StandIns.ads.hits().size();
        WelcomeActivity welcome = clickWelcomeAd(3);
        StandIns.idleUntil(() -> path(since(before)).contains("/track/is"));
        // Unsorted, with queries, so the order of the landing and download requests can be checked
        // below.
        String hits = since(before).toString();
        // Against the direct download ad, this flow adds the landing request and has no /track/ds
        // hit.
        assertEquals("[/download/standin-2.apk, /landing/download, /track/click, /track/df, /track/is]", path(since(before)));
        // The landing request, with a ts value last in its query, is recorded before the APK
        // download.
        assertTrue(hits, hits.matches(".*/landing/download\\?[^,]*&ts=\\d+, .*/download/standin-2\\.apk.*"));
        assertInstall(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void landingAdAnsweredWithADeeplinkOpensIt() throws Exception {
        // Registers an activity in the deeplink package with a VIEW filter for the standinads
        // scheme, so the link resolves to an installed app.
        ComponentName opener = new ComponentName(AdServer.DEEPLINK_PACKAGE, AdServer.DEEPLINK_PACKAGE + ".Open");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(opener);
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("standinads");
        pm.addIntentFilterForActivity(opener, links);
        // The text after the kind is appended as-is to the ad URL's query, asking the landing
        // request to answer with a deeplink.
        WelcomeActivity welcome = clickWelcomeAd("3&landing=deeplink");
        // tickUntil because the link is opened only after the landing answer arrives.
        StandIns.tickUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        Intent open = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("standinads://open?adtype=2", open.getDataString());
    }

    @Test
    public void onlyTheScreenInFrontListensForFinishedDownloads() {
        // The first screen is stopped before the second is resumed, so only the second should be
        // listening.
        ActivityController<AboutActivity> first = Robolectric.buildActivity(AboutActivity.class).setup();
        first.pause().stop();
        ActivityController<AboutActivity> second = Robolectric.buildActivity(AboutActivity.class).setup();
        // Receivers are registered against each screen's base context, which is what this
        // compares.
        assertEquals(Collections.singletonList(second.get().getBaseContext()), downloadListeners());
        second.pause().stop().destroy();
        first.start().resume();
        // Destroying the second screen and resuming the first moves the single listener back to
        // the first.
        assertEquals(Collections.singletonList(first.get().getBaseContext()), downloadListeners());
    }

    @Test
    public void receiverStartsInstallOnlyForFinishedApkDownload() throws Exception {
        Activity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/game.apk");
        File text = new File(Environment.getExternalStorageDirectory(), "Download/notes.txt");
        for (File f : new File[]{apk, text}) {
            f.getParentFile().mkdirs();
            // Empty files are enough. Only their names and locations are used.
            new FileOutputStream(f).close();
        }
        // The text file goes first, so an install intent from it would be the one read below.
        for (File f : new File[]{text, apk}) {
            // Both calls use download id 7 and report the APK MIME type, so the only difference
            // between them is the file.
            new DownloadAppReceiver().onReceive(withDownload(screen, f),
                    new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 7L));
        }
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertInstall(install);
        assertTrue(install.getData().getPath().endsWith("/game.apk"));
        // Exactly one install was started, for the APK.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void gameScreenLoadsGamePageAndHandlesItsUrlActions() throws Exception {
        GamePlayActivity game = Robolectric.buildActivity(GamePlayActivity.class, new Intent()
                .putExtra("positionId", "p1").putExtra("mediaId", "m1")).setup().get();
        assertFalse(game.getSupportActionBar().isShowing());
        WebView web = game.findViewById(com.zenvora.adsdk.R.id.webView);
        // The loaded URL must carry both extras and a deviceId.
        assertTrue(shadowOf(web).getLastLoadedUrl().matches(
                "https://game\\.example/web-mobile/\\?wsPort=0&positionId=p1&mediaId=m1&deviceId=.*"));
        // The game page must not reach local files or content URIs.
        assertFalse(web.getSettings().getAllowFileAccess());
        assertFalse(web.getSettings().getAllowContentAccess());
        // A plain web link returns false, so the WebView loads it itself and no activity starts.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://game.example/level2"));
        assertNull(shadowOf(game).getNextStartedActivity());

        // The showAd scheme is taken over by the screen. Its result shows up as AdSdk log lines.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "game://showAd"));
        StandIns.idleUntil(() -> {
            // Each poll moves the clock 100 ms so the ad's timed steps can run until four events
            // are logged.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ShadowLog.getLogsForTag("AdSdk").size() >= 4;
        });
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdSdk")) {
            events.add(item.msg);
        }
        // The events are logged in this order: loading, show, complete, close.
        assertEquals("[{\"status\":5,\"msg\":\"onVideoLoading\"}, {\"status\":1,\"msg\":\"onAdShow\"}, "
                + "{\"status\":0,\"msg\":\"onVideoComplete\"}, {\"status\":2,\"msg\":\"onAdClose\"}]", events.toString());

        // The feedback scheme returns false yet still starts an activity for the feedback URL.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "game://feedback"));
        assertEquals(Uri.parse("http://feedback.com"), shadowOf(game).getNextStartedActivity().getData());
    }

    // ---- helpers

    /** adct: the ad kind, and after it any more of the ad URL's query ("3&landing=deeplink"). */
    private static WelcomeActivity clickWelcomeAd(Object adct) throws Exception {
        // Guide off and logged in, so launch shows the splash ad screen.
        MMKV.defaultMMKV().encode("isGuide", false);
        RequestBodyUtils.setLoggedIn(true);
        // Appends the ad kind to the ad URL. StandIns.start puts back the plain URL for the next
        // test.
        System.setProperty("onhanddaily.ad.url", StandIns.ads.url() + "?adct=" + adct);
        WelcomeActivity welcome = launch();
        // The ad box becomes visible only after the ad is loaded, so the click below lands on a
        // real ad.
        StandIns.idleUntil(() -> welcome.rlAdBox.getVisibility() == View.VISIBLE);
        // nextScreen runs before the click. Callers then read the next started activity as the ad
        // click's result.
        nextScreen(welcome);
        welcome.imgAd.performClick();
        return welcome;
    }

    private static void assertInstall(Intent install) {
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.lanrinex.onhanddaily.fileProvider", install.getData().getAuthority());
        // Read permission on the content URI must be granted to whatever handles the install.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** A screen whose DownloadManager reports one finished download of the given file. */
    private static ContextWrapper withDownload(Activity screen, File file) {
        // Every query, whatever its id, answers with the one file and the APK MIME type.
        DownloadManager downloads = new DownloadManager(screen) {
            @Override
            public String getMimeTypeForDownloadedFile(long id) {
                return "application/vnd.android.package-archive";
            }

            @Override
            public Uri getUriForDownloadedFile(long id) {
                return Uri.fromFile(file);
            }

            @Override
            public Cursor query(Query query) {
                // One row with only the local URI column.
                MatrixCursor rows = new MatrixCursor(new String[]{COLUMN_LOCAL_URI});
                rows.addRow(new Object[]{Uri.fromFile(file).toString()});
                return rows;
            }
        };
        return new ContextWrapper(screen) {
            @Override
            public Object getSystemService(String name) {
                // Only the download service is replaced. Every other service comes from the real
                // screen.
                return DOWNLOAD_SERVICE.equals(name) ? downloads : super.getSystemService(name);
            }
        };
    }

    /** The contexts (screens' base contexts) with a DownloadAppReceiver registered. */
    private static List<Context> downloadListeners() {
        List<Context> screens = new ArrayList<>();
        // Collects the context of every registered DownloadAppReceiver, so a duplicate or stale
        // registration shows up as an extra entry.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof DownloadAppReceiver) {
                screens.add(w.context);
            }
        }
        return screens;
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Counts entries containing the part, so several impressions in one hit list are counted one
     * by one.
     */
    private static int count(List<String> seen, String part) {
        int n = 0;
        for (String s : seen) {
            n += s.contains(part) ? 1 : 0;
        }
        return n;
    }

    /**
     * A view of the list hits() returned at this call, starting from the saved size.
     */
    private static List<String> since(int before) {
        List<String> hits = StandIns.ads.hits();
        return hits.subList(before, hits.size());
    }

    /**
     * Uses requests() rather than hits(), and counts only ad-apply requests naming this ad id.
     */
    private static int adRequests(String adid) {
        int n = 0;
        for (String s : StandIns.ads.requests()) {
            n += s.startsWith("/ad/apply") && s.contains(adid) ? 1 : 0;
        }
        return n;
    }

    /** The paths hit, impressions left out, sorted (tracking calls run in parallel). */
    private static String path(List<String> hits) {
        List<String> paths = new ArrayList<>();
        for (String h : hits) {
            if (!h.startsWith("/track/imp")) {
                // Drops the query, so paths compare the same whatever parameters the tracking
                // carries.
                paths.add(h.split("\\?")[0]);
            }
        }
        Collections.sort(paths);
        return paths.toString();
    }

    /**
     * Returns an accessible Field. Callers pass null for static fields and the instance otherwise.
     */
    private static Field field(Class<?> owner, String name) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
