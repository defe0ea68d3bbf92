package com.lanrinex.onhanddaily.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanrinex.onhanddaily.R;
import com.lanrinex.onhanddaily.StandIns;
import com.lanrinex.onhanddaily.api2.RetrofitClient;
import com.lanrinex.onhanddaily.bean.BatchHuaShuiUnit;
import com.lanrinex.onhanddaily.bean.LookHuaShuiResponse;
import com.lanrinex.onhanddaily.event.SettingsEvent;
import com.lanrinex.onhanddaily.ui.account.LoginActivity;
import com.lanrinex.onhanddaily.ui.account.RegisterActivity;
import com.lanrinex.onhanddaily.util.RequestBodyUtils;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Huashui jobs through the real screens against the stand-in backend: list, publish, detail, like, comment. */
@RunWith(RobolectricTestRunner.class)
public class HuaShuiJobsTest {
    private static int seq = (int) (System.currentTimeMillis() % 1_000_000);

    @Before
    public void setUp() {
        StandIns.start();
    }

    @Test
    public void listShowsPagesOfTenLoadsMoreRefreshesReloadsAndOpensARow() throws Exception {
        signIn(newPhone());
        for (int i = 1; i <= 12; i++) {
            post("list " + i);
        }
        MainActivity m = build(signIn(newPhone()));
        XRecyclerView rv = huashuiList(m);
        until(() -> texts(rv).size() == 10);
        assertEquals("list 12", texts(rv).get(0));
        assertEquals("list 3", texts(rv).get(9));

        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        until(() -> texts(rv).size() > 10);
        assertEquals("list 2", texts(rv).get(10));
        assertEquals("list 1", texts(rv).get(11));

        post("list 13");
        rv.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        long t = System.currentTimeMillis();
        int[][] pull = {{MotionEvent.ACTION_DOWN, 50}, {MotionEvent.ACTION_MOVE, 80},
                {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 200}};
        for (int[] p : pull) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t, p[0], 50, p[1], 0));
        }
        until(() -> texts(rv).size() == 10 && texts(rv).get(0).equals("list 13"));

        post("list 14");
        EventBus.getDefault().post(new SettingsEvent());
        until(() -> texts(rv).get(0).equals("list 14"));

        View row = row(rv, 0);
        assertEquals("list 14", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("list...", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("0条评论", ((TextView) row.findViewById(R.id.tv_hs_comment)).getText().toString());
        row.performClick();
        Intent detail = shadowOf(m).getNextStartedActivity();
        assertEquals(HSDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(newest().getId(), detail.getIntExtra("id", -1));
    }

    @Test
    public void publishFromTheHuashuiTabPostsAndTheListShowsIt() throws Exception {
        Intent main = signIn(newPhone());
        post("before publish");
        MainActivity m = build(main);
        XRecyclerView rv = huashuiList(m);
        until(() -> !texts(rv).isEmpty() && texts(rv).get(0).equals("before publish"));

        m.findViewById(R.id.imgPubish).performClick();
        Intent intent = shadowOf(m).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("type", -1));
        PublishActivity p = Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
        assertEquals("发划水", p.title.getText().toString());
        p.findViewById(R.id.tv_submit).performClick();
        assertTrue(ShadowToast.showedToast("内容不能为空哦~"));
        p.etContent.setText("published huashui");
        shadowOf(Looper.getMainLooper()).idle();
        p.findViewById(R.id.tv_submit).performClick();
        until(() -> texts(rv).get(0).equals("published huashui"));
        assertTrue(ShadowToast.showedToast("创建成功~"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(p.isFinishing());
    }

    @Test
    public void detailShowsContentLikesTimeAndAnotherUsersComments() throws Exception {
        String writer = newPhone();
        signIn(writer);
        post("detail text");
        BatchHuaShuiUnit unit = newest();
        comment(unit.getId(), "first!");
        signIn(newPhone());
        HSDetailActivity d = openDetail(unit.getId());
        until(() -> d.tvContent.getText().toString().equals("detail text"));
        assertEquals("0", d.tvLikeNo.getText().toString());
        assertEquals(new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
                .format(new Date(unit.getCreateTime())), d.tvTime.getText().toString());
        assertEquals(R.drawable.icon_like, shadowOf(d.imgLike.getBackground()).getCreatedFromResId());
        assertTrue(d.imgLike.isClickable());
        View row = row(d.recyclerView, 0);
        assertEquals(1, d.recyclerView.getAdapter().getItemCount());
        assertEquals(writer, text(row, R.id.item_comment_username));
        assertEquals("first!", text(row, R.id.item_comment_user_comment));
    }

    @Test
    public void likeCountsOnceAndTurnsTheHeartLiked() throws Exception {
        String writer = newPhone();
        signIn(writer);
        post("like me");
        int id = newest().getId();
        signIn(newPhone());
        HSDetailActivity d = openDetail(id);
        until(() -> d.tvContent.getText().toString().equals("like me"));
        d.imgLike.performClick();
        until(() -> d.tvLikeNo.getText().toString().equals("1"));
        assertEquals(R.drawable.icon_liked, shadowOf(d.imgLike.getBackground()).getCreatedFromResId());
        assertFalse(d.imgLike.isClickable());

        // the writer sees the like counted, and the heart still open for their own like
        logIn(null, writer);
        HSDetailActivity w = openDetail(id);
        until(() -> w.tvLikeNo.getText().toString().equals("1"));
        assertTrue(w.imgLike.isClickable());
    }

    @Test
    public void commentClearsTheBoxAndShowsInTheList() throws Exception {
        signIn(newPhone());
        post("comment on me");
        int id = newest().getId();
        String reader = newPhone();
        signIn(reader);
        HSDetailActivity d = openDetail(id);
        until(() -> d.tvContent.getText().toString().equals("comment on me"));
        d.etComment.setText("well said");
        d.findViewById(R.id.btn_comment).performClick();
        until(() -> d.recyclerView.getAdapter().getItemCount() == 1);
        assertEquals("", d.etComment.getText().toString());
        View row = row(d.recyclerView, 0);
        assertEquals(reader, text(row, R.id.item_comment_username));
        assertEquals("well said", text(row, R.id.item_comment_user_comment));
    }

    @Test
    public void emptyOrBlankCommentAndSecondLikeAreRefused() throws Exception {
        signIn(newPhone());
        post("refusals");
        int id = newest().getId();
        HSDetailActivity d = openDetail(id);
        until(() -> d.tvContent.getText().toString().equals("refusals"));

        d.findViewById(R.id.btn_comment).performClick();
        assertTrue(ShadowToast.showedToast("评论内容不能为空哦~"));
        ShadowToast.reset();
        d.etComment.setText("   ");
        shadowOf(Looper.getMainLooper()).idle();
        d.findViewById(R.id.btn_comment).performClick();
        assertTrue(ShadowToast.showedToast("评论内容不能为空哦~"));
        assertEquals(0, look(id).getCommentNo());

        shadowOf(Looper.getMainLooper()).idle();
        d.imgLike.performClick();
        until(() -> !d.imgLike.isClickable());
        // a new screen opens with the like already given: the heart takes no click
        HSDetailActivity again = openDetail(id);
        until(() -> again.tvLikeNo.getText().toString().equals("1"));
        assertFalse(again.imgLike.isClickable());
        // and the server refuses a like given anyway
        again.imgLike.performClick();
        until(() -> ShadowToast.showedToast("点赞失败！"));
        assertEquals("1", again.tvLikeNo.getText().toString());
    }

    // ---- helpers

    private static String newPhone() {
        return String.format(Locale.US, "1375%07d", seq++ % 10_000_000);
    }

    /** Registers the phone (SMS code from the stand-in), then logs in; returns the main screen's intent. */
    private static Intent signIn(String phone) throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg.findViewById(R.id.et_username), phone);
        reg.findViewById(R.id.tv_login_code).performClick();
        until(() -> StandIns.backend.lastCode(phone) != null);
        type(reg.findViewById(R.id.et_password), "secret1");
        type(reg.findViewById(R.id.et_password_again), "secret1");
        type(reg.findViewById(R.id.et_code), StandIns.backend.lastCode(phone));
        reg.findViewById(R.id.btn_register).performClick();
        until(() -> shadowOf(reg).peekNextStartedActivity() != null);
        return logIn(shadowOf(reg).getNextStartedActivity(), phone);
    }

    /** Logs in through the login screen (the way to switch user: the cookie jar is process-wide). */
    private static Intent logIn(Intent intent, String phone) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login.findViewById(R.id.et_username_login), phone);
        type(login.findViewById(R.id.et_password_login), "secret1");
        login.findViewById(R.id.login).performClick();
        until(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return main;
    }

    private static MainActivity build(Intent main) {
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** Switches to the huashui tab and returns its list. */
    private static XRecyclerView huashuiList(MainActivity m) {
        m.findViewById(R.id.llTabHuashui).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : m.getSupportFragmentManager().getFragments()) {
            if (f instanceof HSFragment) {
                return ((HSFragment) f).xRecyclerView;
            }
        }
        throw new AssertionError("no huashui fragment");
    }

    private static HSDetailActivity openDetail(int id) {
        Intent intent = new Intent().putExtra("id", id);
        return Robolectric.buildActivity(HSDetailActivity.class, intent).setup().get();
    }

    private static void post(String content) throws Exception {
        JSONObject json = new JSONObject().put("content", content);
        assertEquals(0, RetrofitClient.getInstance().getApiService()
                .createHuaShui(RequestBodyUtils.toRequestBody(json)).blockingFirst().getStatus());
    }

    private static void comment(int id, String content) throws Exception {
        JSONObject json = new JSONObject().put("huashuiId", id).put("content", content);
        assertEquals(0, RetrofitClient.getInstance().getApiService()
                .commentHuaShui(RequestBodyUtils.toRequestBody(json)).blockingFirst().getStatus());
    }

    private static BatchHuaShuiUnit newest() {
        return RetrofitClient.getInstance().getApiService().listHuaShui("1", "1").blockingFirst().getData().get(0);
    }

    private static LookHuaShuiResponse look(int id) {
        return RetrofitClient.getInstance().getApiService().getHuaShui("" + id).blockingFirst().getData();
    }

    /** Row i as the list's own adapter creates and binds it. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView rv, int i) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    /** Contents of the text rows (ad rows are left out). */
    private static List<String> texts(XRecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount() - 1; i++) {
            if (rv.getAdapter().getItemViewType(i) == 0) {
                out.add(text(row(rv, i), R.id.tv_content));
            }
        }
        return out;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    /** Idles the main looper, moving its clock on, until the condition holds (idles at least once). */
    private static void until(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < deadline);
        throw new AssertionError("timed out waiting");
    }
}
