/*
 * Runs the diary features end to end. Each test signs in, creates diaries through the API, then
 * opens real activities and checks rows, toasts, intents and screen state as the backend answers.
 * The class's own open hides the statically imported one and records every controller in opened,
 * so tearDown can pause, stop and destroy them newest first. Lists are read through the
 * XRecyclerView adapter. Waits that depend on network replies poll with StandIns.idleUntil, while
 * plain clicks are checked at once.
 */
package com.lanrinex.onhanddaily;

import static android.os.Looper.getMainLooper;
import static com.lanrinex.onhanddaily.StandIns.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanrinex.onhanddaily.bean.BatchHuaShuiUnit;
import com.lanrinex.onhanddaily.event.AppEvent;
import com.lanrinex.onhanddaily.ui.CalendarActivity;
import com.lanrinex.onhanddaily.ui.DialyDeatilActivity;
import com.lanrinex.onhanddaily.ui.DialyDeatilWebActivity;
import com.lanrinex.onhanddaily.ui.DialyFragment;
import com.lanrinex.onhanddaily.ui.DiaryEditActivity;
import com.lanrinex.onhanddaily.ui.MainActivity;
import com.lanrinex.onhanddaily.ui.PublishActivity;
import com.lanrinex.onhanddaily.ui.SearchActivity;
import com.lanrinex.onhanddaily.ui.SettingActivity;
import com.lanrinex.onhanddaily.ui.account.LoginActivity;
import com.lanrinex.onhanddaily.util.LocationManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.richeditor.RichEditor;

/** The diary jobs through the real screens against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class DiaryJobsTest {
    /**
     * Holds controllers in the order they were opened. Only open adds to this list, and the
     * recreation test reads its last entry.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        StandIns.start();
    }

    @After
    public void tearDown() {
        // Reversing first tears down the newest screen before the ones beneath it, the reverse of
        // the order they were opened.
        Collections.reverse(opened);
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void mainTabsSearchBoxAndButtons() throws Exception {
        signIn();
        MainActivity main = open(MainActivity.class, null);
        EditText search = main.findViewById(R.id.etSearch);
        View clear = main.findViewById(R.id.imgSearchClear);
        search.setText("天气");
        // Typing shows the clear icon; clearing empties the box and hides the icon with GONE
        // rather than INVISIBLE.
        assertEquals(View.VISIBLE, clear.getVisibility());
        click(main.findViewById(R.id.imgSearchClear));
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
        click(main.findViewById(R.id.imgPubish));
        // Using -1 as the default makes a missing type extra fail. The home tab publishes type 0,
        // the second tab type 1.
        assertEquals(0, next(main, PublishActivity.class).getIntExtra("type", -1));

        click(main.findViewById(R.id.llTabHuashui));
        assertEquals(1, pager(main));
        assertEquals(View.GONE, main.findViewById(R.id.searchBox).getVisibility());
        click(main.findViewById(R.id.imgPubish));
        assertEquals(1, next(main, PublishActivity.class).getIntExtra("type", -1));
        click(main.findViewById(R.id.llTabHome));
        assertEquals(0, pager(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.searchBox).getVisibility());

        click(main.findViewById(R.id.imgSetting));
        next(main, SettingActivity.class);
        click(main.findViewById(R.id.imgCalendar));
        next(main, CalendarActivity.class);
    }

    @Test
    public void mainKeepsItsPageAcrossRecreation() throws Exception {
        signIn();
        MainActivity main = open(MainActivity.class, null);
        click(main.findViewById(R.id.llTabHuashui));
        // recreate hands back the new instance through get. The old main reference points at the
        // destroyed one, so it is replaced before the page index and hidden search box are
        // checked.
        main = (MainActivity) opened.get(opened.size() - 1).recreate().get();
        assertEquals(1, pager(main));
        assertEquals(View.GONE, main.findViewById(R.id.searchBox).getVisibility());
    }

    @Test
    public void diaryListPagesLoadsMoreRefreshesAndReloads() throws Exception {
        signIn();
        // Twelve diaries make one full page of ten plus a second page of two.
        List<Integer> ids = diaries(12, "日记");
        XRecyclerView rv = diaryList(open(MainActivity.class, null));
        StandIns.idleUntil(() -> rows(rv) == 10);
        View first = row(rv, 0);
        // Newest first: diary 12, the last one made, heads the list.
        assertEquals("日记12", text(first, R.id.tv_content));
        assertEquals("上海", text(first, R.id.tv_item_daily_address));
        assertEquals(new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date()),
                text(first, R.id.tv_item_daily_date));
        // The first row hides its upper line. Row 9 shows its lower line because rows follow it,
        // while row 11, the last after loading more, hides it.
        assertEquals(View.GONE, first.findViewById(R.id.line_upper).getVisibility());
        assertEquals(View.VISIBLE, row(rv, 9).findViewById(R.id.line_lower).getVisibility());
        // The footer stays hidden after a full page of ten, since more rows may follow.
        assertEquals(View.GONE, rv.getDefaultFootView().getVisibility());

        loadMore(rv);
        StandIns.idleUntil(() -> rows(rv) == 12);
        assertEquals("日记1", text(row(rv, 11), R.id.tv_content));
        assertEquals(View.GONE, row(rv, 11).findViewById(R.id.line_lower).getVisibility());
        assertEquals(View.VISIBLE, rv.getDefaultFootView().getVisibility()); // no more: under 10 came

        diaries(1, "新日记");
        pull(rv);
        // Pulling reloads from page one. Thirteen diaries now exist, so ten rows come back with
        // the new one on top.
        StandIns.idleUntil(() -> rows(rv) == 10 && "新日记1".equals(text(row(rv, 0), R.id.tv_content)));
        assertEquals(View.GONE, rv.getDefaultFootView().getVisibility());

        for (int id : ids) {
            api().deleteDiary(String.valueOf(id)).blockingFirst();
        }
        // The deletes went straight to the API, so the list learns of them only from the posted
        // AppEvent; after that, one diary remains.
        EventBus.getDefault().post(new AppEvent());
        StandIns.idleUntil(() -> rows(rv) == 1);
        assertEquals("新日记1", text(row(rv, 0), R.id.tv_content));
    }

    @Test
    public void diaryListEndsAFailedLoadAndAsksForItsPageAgain() throws Exception {
        signIn();
        diaries(12, "日记");
        XRecyclerView rv = diaryList(open(MainActivity.class, null));
        StandIns.idleUntil(() -> rows(rv) == 10);
        // After a failed load the page number must not move on, so the retry still asks for page
        // 2.
        failLoadMores(rv, "GET /ssj/diary/list");
        loadMore(rv);
        StandIns.idleUntil(() -> rows(rv) == 12); // page 2 again, not page 4
        assertEquals("日记1", text(row(rv, 11), R.id.tv_content));

        // Reset, so that the wait below needs a toast from this refresh and not an earlier one.
        ShadowToast.reset();
        backend.failNext("GET /ssj/diary/list", 200, 1);
        pull(rv);
        StandIns.idleUntil(() -> ShadowToast.showedToast("获取数据失败！"));
        diaries(1, "新日记");
        pull(rv); // the failed refresh has ended, so the list can be pulled again
        StandIns.idleUntil(() -> rows(rv) == 10 && "新日记1".equals(text(row(rv, 0), R.id.tv_content)));
    }

    @Test
    public void diaryListSendsAnExpiredSessionToLogin() throws Exception {
        signIn();
        // Logging out through the API ends the session before main opens, so the list's first
        // request meets an expired one.
        api().logout().blockingFirst();
        MainActivity main = open(MainActivity.class, null);
        StandIns.idleUntil(() -> ShadowToast.showedToast("登陆过期，请重新登陆！"));
        Intent login = next(main, LoginActivity.class);
        // CLEAR_TASK is tested as a single bit, since the intent may carry other flags as well.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(main.isFinishing());
    }

    @Test
    public void detailShowsEditsRevokesSavesAndDeletes() throws Exception {
        signIn();
        int id = diaries(1, "今天天气很好啊").get(0);
        MainActivity main = open(MainActivity.class, null);
        XRecyclerView rv = diaryList(main);
        StandIns.idleUntil(() -> rows(rv) == 1);
        row(rv, 0).performClick();
        Intent show = next(main, DialyDeatilActivity.class);
        assertEquals(id, show.getIntExtra("id", 0));
        DialyDeatilActivity detail = open(DialyDeatilActivity.class, show);
        TextView title = detail.findViewById(R.id.tv_title);
        EditText content = detail.findViewById(R.id.et_content);
        // The title is the content's first four characters plus "...": "今天天气很好啊1" gives "今天天气...".
        StandIns.idleUntil(() -> "今天天气...".equals(title.getText().toString()));
        assertEquals("今天天气很好啊1", content.getText().toString());
        assertEquals("上海", text(detail, R.id.tv_location));
        assertTrue(text(detail, R.id.tv_time)
                .startsWith(new SimpleDateFormat("yyyy/MM/dd ", Locale.getDefault()).format(new Date())));

        // The first click enters edit mode; the delete button then acts as cancel and restores the
        // saved text.
        click(detail.findViewById(R.id.img_modifiOrDone));
        content.setText("写错了");
        click(detail.findViewById(R.id.img_deleteOrCancle)); // revoke
        assertEquals("今天天气很好啊1", content.getText().toString());

        click(detail.findViewById(R.id.img_modifiOrDone));
        content.setText("");
        // In edit mode the same button saves, and empty content is refused with a toast.
        click(detail.findViewById(R.id.img_modifiOrDone));
        assertTrue(ShadowToast.showedToast("内容不能为空哦~"));
        content.setText("明天也是好天气");
        click(detail.findViewById(R.id.img_modifiOrDone));
        // The saved edit rebuilds the title the same way: "明天也是好天气" gives "明天也是...".
        StandIns.idleUntil(() -> "明天也是...".equals(title.getText().toString()));
        assertTrue(ShadowToast.showedToast("修改成功~"));

        // Outside edit mode this button deletes the diary.
        click(detail.findViewById(R.id.img_deleteOrCancle));
        StandIns.idleUntil(() -> ShadowToast.showedToast("删除成功~"));
        // Advancing the clock one second lets any delayed finish posted after the toast run before
        // the check.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(detail.isFinishing());
        StandIns.idleUntil(() -> rows(rv) == 0); // the list reloads without the deleted diary
    }

    @Test
    public void webDetailEditsThroughTheEditorAndReloads() throws Exception {
        signIn();
        // Made with an empty address; the web detail is checked only for its title and HTML.
        int id = create("<b>旧的一天</b>", "");
        Intent show = new Intent(app(), DialyDeatilWebActivity.class).putExtra("id", id);
        DialyDeatilWebActivity web = open(DialyDeatilWebActivity.class, show);
        // The title shows the HTML's text with the tags removed.
        StandIns.idleUntil(() -> "旧的一天".equals(web.tvTitle.getText().toString()));
        assertEquals("<b>旧的一天</b>", web.richEditor.getHtml());

        click(web.findViewById(R.id.img_modifi_or_done));
        Intent edit = next(web, DiaryEditActivity.class);
        assertEquals(id, edit.getIntExtra("id", 0));
        DiaryEditActivity editor = open(DiaryEditActivity.class, edit);
        RichEditor html = editor.findViewById(R.id.richEditor);
        assertEquals("<b>旧的一天</b>", html.getHtml());
        assertEquals("旧的一天", text(editor, R.id.et_title));
        // A lone line break counts as empty, so save is refused and the editor stays open.
        html.setHtml("<br>");
        editor.findViewById(R.id.tv_save).performClick();
        assertTrue(ShadowToast.showedToast("内容不能为空哦~"));
        assertFalse(editor.isFinishing());

        html.setHtml("<i>新的一天</i>");
        ((EditText) editor.findViewById(R.id.et_title)).setText("新标题");
        editor.findViewById(R.id.tv_save).performClick();
        // Saving closes the editor, and the web detail reloads, so its title and HTML follow the
        // new values.
        StandIns.idleUntil(() -> "新标题".equals(web.tvTitle.getText().toString()));
        assertTrue(editor.isFinishing());
        assertEquals("<i>新的一天</i>", web.richEditor.getHtml());
    }

    @Test
    public void publishesADiaryWithItsAddressAndAHuashui() throws Exception {
        signIn();
        // Sets up what locating needs, in order: the permission, the network provider turned on, a
        // current last-known location and a geocoder answer.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.LocationManager lm = app().getSystemService(android.location.LocationManager.class);
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(android.location.LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(113.95);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER, fix);
        Address place = new Address(Locale.CHINA);
        place.setAdminArea("广东省");
        place.setLocality("深圳市");
        place.setSubLocality("南山区");
        place.setThoroughfare("科技路");
        place.setSubThoroughfare("1号");
        // Reflection reaches the Geocoder held in the client field of the app's LocationManager
        // singleton, not Android's, so its shadow returns the prepared address.
        Geocoder geocoder = (Geocoder) field(field(LocationManager.getInstance(), "client"), "geocoder");
        shadowOf(geocoder).setFromLocation(Collections.singletonList(place));

        MainActivity main = open(MainActivity.class, null);
        click(main.findViewById(R.id.imgPubish));
        PublishActivity diary = open(PublishActivity.class, next(main, PublishActivity.class));
        assertEquals("写日记", text(diary, R.id.title));
        click(diary.findViewById(R.id.tv_submit));
        assertTrue(ShadowToast.showedToast("内容不能为空哦~"));
        ShadowToast.reset();
        EditText content = diary.findViewById(R.id.et_content);
        // Whitespace alone is refused just like empty text.
        content.setText("   ");
        click(diary.findViewById(R.id.tv_submit));
        assertTrue(ShadowToast.showedToast("内容不能为空哦~"));
        content.setText("去公园散步");
        // The counter shows characters typed against a limit of 100, and this content has five.
        assertEquals("5/100", text(diary, R.id.tv_length));
        // Submitting only after the address field fills in keeps the diary from being saved
        // without an address.
        StandIns.idleUntil(() -> !"".equals(field(diary, "address")));
        click(diary.findViewById(R.id.tv_submit));
        StandIns.idleUntil(() -> ShadowToast.showedToast("创建成功~"));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(diary.isFinishing());
        XRecyclerView rv = diaryList(main);
        StandIns.idleUntil(() -> rows(rv) == 1);
        assertEquals("去公园散步", text(row(rv, 0), R.id.tv_content));
        // The stored address joins admin area, locality, sub-locality, street and number with no
        // separators.
        assertEquals("广东省深圳市南山区科技路1号", text(row(rv, 0), R.id.tv_item_daily_address));

        // On the second tab the same button opens the publish screen in its huashui mode, with a
        // different title.
        click(main.findViewById(R.id.llTabHuashui));
        click(main.findViewById(R.id.imgPubish));
        PublishActivity huashui = open(PublishActivity.class, next(main, PublishActivity.class));
        assertEquals("发划水", text(huashui, R.id.title));
        ShadowToast.reset();
        ((EditText) huashui.findViewById(R.id.et_content)).setText("划一会儿水");
        click(huashui.findViewById(R.id.tv_submit));
        StandIns.idleUntil(() -> ShadowToast.showedToast("创建成功~"));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(huashui.isFinishing());
        // The API's first page of ten, newest first, must begin with the entry just sent.
        BatchHuaShuiUnit newest = api().listHuaShui("1", "10").blockingFirst().getData().get(0);
        assertEquals("划一会儿水", newest.getContent());
    }

    @Test
    public void searchPagesThroughTheDiariesWithTheKeyword() throws Exception {
        signIn();
        // The first id is the oldest diary, which sits last once all twelve matches load.
        int oldest = diaries(12, "散步").get(0);
        // This diary lacks the keyword, so the search still finds exactly twelve.
        diaries(1, "读书");
        MainActivity main = open(MainActivity.class, null);
        EditText search = main.findViewById(R.id.etSearch);
        search.setText("散步");
        // The keyboard's search action, not a button, opens the search screen.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent query = next(main, SearchActivity.class);
        assertEquals("散步", query.getStringExtra("keywords"));
        SearchActivity found = open(SearchActivity.class, query);
        // The header wraps the keyword in full-width quotes.
        assertEquals("“散步”", text(found, R.id.tv_title));
        XRecyclerView rv = found.findViewById(R.id.xrecyclerview);
        StandIns.idleUntil(() -> rows(rv) == 10);
        assertEquals("散步12", text(row(rv, 0), R.id.tv_content));
        loadMore(rv);
        StandIns.idleUntil(() -> rows(rv) == 12);
        assertEquals(View.VISIBLE, rv.getDefaultFootView().getVisibility()); // no more
        row(rv, 11).performClick();
        assertEquals(oldest, next(found, DialyDeatilActivity.class).getIntExtra("id", 0));
    }

    @Test
    public void searchEndsAFailedPageAndAsksForItAgain() throws Exception {
        signIn();
        diaries(12, "爬山");
        // Opened directly with the same keywords extra that main would pass.
        SearchActivity found = open(SearchActivity.class, new Intent(app(), SearchActivity.class).putExtra("keywords", "爬山"));
        XRecyclerView rv = found.findViewById(R.id.xrecyclerview);
        StandIns.idleUntil(() -> rows(rv) == 10);
        failLoadMores(rv, "GET /ssj/diary/search");
        loadMore(rv);
        StandIns.idleUntil(() -> rows(rv) == 12); // page 2 again
        assertEquals("爬山1", text(row(rv, 11), R.id.tv_content));
    }

    @Test
    public void calendarShowsTheMonthsDiaries() throws Exception {
        signIn();
        int first = diaries(2, "月历").get(0);
        MainActivity main = open(MainActivity.class, null);
        click(main.findViewById(R.id.imgCalendar));
        CalendarActivity calendar = open(CalendarActivity.class, next(main, CalendarActivity.class));
        View screen = calendar.getWindow().getDecorView();
        assertEquals(new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(new Date()), text(screen, R.id.tv_month));
        RecyclerView rv = calendar.findViewById(R.id.rv_month_daily);
        // A plain RecyclerView has no extra item, so the count is compared directly; the adapter
        // may still be null before the first load.
        StandIns.idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        // Newest first again: 月历2 comes before 月历1.
        assertEquals("月历2", text(row(rv, 0), R.id.tv_content));

        calendar.findViewById(R.id.tv_prev_month).performClick();
        // The previous month has no diaries, so the empty view shows and the list is hidden.
        StandIns.idleUntil(() -> screen.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rv.getVisibility());
        calendar.findViewById(R.id.tv_next_month).performClick();
        StandIns.idleUntil(() -> rv.getVisibility() == View.VISIBLE && rv.getAdapter().getItemCount() == 2);
        // Row 1 is the older diary, whose id is the first one made.
        row(rv, 1).performClick();
        assertEquals(first, next(calendar, DialyDeatilActivity.class).getIntExtra("id", 0));
    }

    // ---- helpers

    private static int create(String content, String address) throws Exception {
        // Builds the request body with body and blocks until the reply, returning the new diary's
        // id from it.
        return api().createDiary(body("content", content, "address", address)).blockingFirst().getData().getId();
    }

    /** Diaries "text1".."textN" (oldest first) made with the session of the screens; their ids. */
    private static List<Integer> diaries(int n, String text) throws Exception {
        List<Integer> ids = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            ids.add(create(text + i, "上海"));
        }
        return ids;
    }

    /**
     * Because it is declared here, this open hides StandIns.open from the static import, and it
     * registers each controller for tearDown.
     */
    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        shadowOf(getMainLooper()).idle();
        return c.get();
    }

    private static int pager(MainActivity main) {
        return ((ViewPager) main.findViewById(R.id.viewPagerContainer)).getCurrentItem();
    }

    private static XRecyclerView diaryList(MainActivity main) {
        return fragment(main, DialyFragment.class).getView().findViewById(R.id.xRecyclerView);
    }

    private static int rows(XRecyclerView rv) {
        // One adapter item is not a diary row, so 10 rows show as an adapter count of 11.
        return rv.getAdapter().getItemCount() - 1;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field inherited from a
        // superclass throws NoSuchFieldException.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
