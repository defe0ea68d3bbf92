/*
 * Tests the huashui flow from user to server and back: the list tab with paging, refresh and
 * reload, publishing, the detail screen, likes and comments. Setup data is created through the API
 * as one user. A second signIn then switches to a new user, so the screens show another user's
 * posts. tickUntil waits on what the screens display. The helpers read rows by binding the
 * adapter's holders, and newest() and look() read the server's state.
 */
package com.lanrinex.onhanddaily.ui;

import static com.lanrinex.onhanddaily.StandIns.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanrinex.onhanddaily.R;
import com.lanrinex.onhanddaily.StandIns;
import com.lanrinex.onhanddaily.bean.BatchHuaShuiUnit;
import com.lanrinex.onhanddaily.bean.LookHuaShuiResponse;
import com.lanrinex.onhanddaily.event.SettingsEvent;
import com.lanrinex.onhanddaily.ui.account.LoginActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Huashui jobs through the real screens against the stand-in backend: list, publish, detail, like, comment. */
@RunWith(RobolectricTestRunner.class)
public class HuaShuiJobsTest {
    @Before
    public void setUp() {
        StandIns.start();
    }

    @Test
    public void listShowsPagesOfTenLoadsMoreRefreshesReloadsAndOpensARow() throws Exception {
        // The first user posts 12 items, then a second user signs in and views them.
        signIn();
        for (int i = 1; i <= 12; i++) {
            post("list " + i);
        }
        signIn();
        MainActivity m = open(MainActivity.class, null);
        XRecyclerView rv = huashuiList(m);
        // The first page holds ten rows, newest first: list 12 down to list 3.
        tickUntil(() -> texts(rv).size() == 10);
        assertEquals("list 12", texts(rv).get(0));
        assertEquals("list 3", texts(rv).get(9));

        // Loading more brings the two oldest posts as rows 11 and 12.
        loadMore(rv);
        tickUntil(() -> texts(rv).size() > 10);
        assertEquals("list 2", texts(rv).get(10));
        assertEquals("list 1", texts(rv).get(11));

        // A new post followed by a pull leaves one page of ten again, now headed by list 13.
        post("list 13");
        pull(rv);
        tickUntil(() -> texts(rv).size() == 10 && texts(rv).get(0).equals("list 13"));

        post("list 14");
        // A SettingsEvent on the default EventBus makes the list reload and show the newest post.
        EventBus.getDefault().post(new SettingsEvent());
        tickUntil(() -> texts(rv).get(0).equals("list 14"));

        View row = row(rv, 0);
        assertEquals("list 14", text(row, R.id.tv_content));
        // The row title is the content cut down, as this expected text fixes.
        assertEquals("list...", text(row, R.id.tv_title));
        assertEquals("0条评论", text(row, R.id.tv_hs_comment));
        row.performClick();
        Intent detail = next(m, HSDetailActivity.class);
        // The row's click opens the detail screen with the server id of the post it shows.
        assertEquals(newest().getId(), detail.getIntExtra("id", -1));
    }

    @Test
    public void aFailedLoadEndsTheListsLoadingAndAsksForItsPageAgain() throws Exception {
        signIn();
        for (int i = 1; i <= 12; i++) {
            post("again " + i);
        }
        XRecyclerView rv = huashuiList(open(MainActivity.class, null));
        tickUntil(() -> texts(rv).size() == 10 && texts(rv).get(0).equals("again 12"));
        // After the two failed load-mores, the next load-more must still ask for page 2.
        failLoadMores(rv, "GET /ssj/huashui/list");
        loadMore(rv);
        tickUntil(() -> texts(rv).size() > 10);
        assertEquals("again 2", texts(rv).get(10)); // page 2 again, not page 4
    }

    @Test
    public void publishFromTheHuashuiTabPostsAndTheListShowsIt() throws Exception {
        signIn();
        post("before publish");
        MainActivity m = open(MainActivity.class, null);
        XRecyclerView rv = huashuiList(m);
        tickUntil(() -> !texts(rv).isEmpty() && texts(rv).get(0).equals("before publish"));

        // Called directly with performClick, so ButterKnife's debounce is still pending until an
        // idle runs.
        m.findViewById(R.id.imgPubish).performClick();
        Intent intent = next(m, PublishActivity.class);
        // Type 1 is the huashui kind that the publish screen is opened with from this tab.
        assertEquals(1, intent.getIntExtra("type", -1));
        PublishActivity p = open(PublishActivity.class, intent);
        assertEquals("发划水", p.title.getText().toString());
        // An empty submit only shows a toast and sends nothing.
        p.findViewById(R.id.tv_submit).performClick();
        assertTrue(ShadowToast.showedToast("内容不能为空哦~"));
        p.etContent.setText("published huashui");
        // Lets the debounce end so the second submit click is not ignored.
        idle();
        p.findViewById(R.id.tv_submit).performClick();
        tickUntil(() -> texts(rv).get(0).equals("published huashui"));
        assertTrue(ShadowToast.showedToast("创建成功~"));
        // The publish screen finishes within a second of the success toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(p.isFinishing());
    }

    @Test
    public void detailShowsContentLikesTimeAndAnotherUsersComments() throws Exception {
        String writer = signIn();
        post("detail text");
        BatchHuaShuiUnit unit = newest();
        // The writer comments on their own post before the reader signs in.
        comment(unit.getId(), "first!");
        signIn();
        HSDetailActivity d = openDetail(unit.getId());
        tickUntil(() -> d.tvContent.getText().toString().equals("detail text"));
        assertEquals("0", d.tvLikeNo.getText().toString());
        // The time is the post's createTime in milliseconds, formatted in the default locale.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
                .format(new Date(unit.getCreateTime())), d.tvTime.getText().toString());
        // The heart's background resource tells liked from not liked.
        assertEquals(R.drawable.icon_like, shadowOf(d.imgLike.getBackground()).getCreatedFromResId());
        assertTrue(d.imgLike.isClickable());
        View row = row(d.recyclerView, 0);
        assertEquals(1, d.recyclerView.getAdapter().getItemCount());
        assertEquals(writer, text(row, R.id.item_comment_username));
        assertEquals("first!", text(row, R.id.item_comment_user_comment));
    }

    @Test
    public void likeCountsOnceAndTurnsTheHeartLiked() throws Exception {
        String writer = signIn();
        post("like me");
        int id = newest().getId();
        signIn();
        HSDetailActivity d = openDetail(id);
        tickUntil(() -> d.tvContent.getText().toString().equals("like me"));
        d.imgLike.performClick();
        tickUntil(() -> d.tvLikeNo.getText().toString().equals("1"));
        assertEquals(R.drawable.icon_liked, shadowOf(d.imgLike.getBackground()).getCreatedFromResId());
        // After a like the heart takes no more clicks.
        assertFalse(d.imgLike.isClickable());

        // the writer sees the like counted, and the heart still open for their own like
        logIn(open(LoginActivity.class, null), writer, PASSWORD);
        HSDetailActivity w = openDetail(id);
        tickUntil(() -> w.tvLikeNo.getText().toString().equals("1"));
        assertTrue(w.imgLike.isClickable());
    }

    @Test
    public void commentClearsTheBoxAndShowsInTheList() throws Exception {
        signIn();
        post("comment on me");
        int id = newest().getId();
        String reader = signIn();
        HSDetailActivity d = openDetail(id);
        tickUntil(() -> d.tvContent.getText().toString().equals("comment on me"));
        d.etComment.setText("well said");
        d.findViewById(R.id.btn_comment).performClick();
        // The new comment shows once the list holds one row.
        tickUntil(() -> d.recyclerView.getAdapter().getItemCount() == 1);
        assertEquals("", d.etComment.getText().toString());
        View row = row(d.recyclerView, 0);
        assertEquals(reader, text(row, R.id.item_comment_username));
        assertEquals("well said", text(row, R.id.item_comment_user_comment));
    }

    @Test
    public void emptyOrBlankCommentAndSecondLikeAreRefused() throws Exception {
        signIn();
        post("refusals");
        int id = newest().getId();
        HSDetailActivity d = openDetail(id);
        tickUntil(() -> d.tvContent.getText().toString().equals("refusals"));

        // Nothing is typed, so the click only shows the empty-comment toast.
        d.findViewById(R.id.btn_comment).performClick();
        assertTrue(ShadowToast.showedToast("评论内容不能为空哦~"));
        ShadowToast.reset();
        // Spaces alone count as empty too.
        d.etComment.setText("   ");
        idle();
        d.findViewById(R.id.btn_comment).performClick();
        assertTrue(ShadowToast.showedToast("评论内容不能为空哦~"));
        // The server confirms that neither refused comment was sent.
        assertEquals(0, look(id).getCommentNo());

        // Lets the debounce from the comment clicks end before the like.
        idle();
        d.imgLike.performClick();
        tickUntil(() -> !d.imgLike.isClickable());
        // a new screen opens with the like already given: the heart takes no click
        HSDetailActivity again = openDetail(id);
        tickUntil(() -> again.tvLikeNo.getText().toString().equals("1"));
        assertFalse(again.imgLike.isClickable());
        // and the server refuses a like given anyway
        again.imgLike.performClick();
        // Clicking anyway reaches the server, whose refusal shows this toast while the count stays
        // 1.
        tickUntil(() -> ShadowToast.showedToast("点赞失败！"));
        assertEquals("1", again.tvLikeNo.getText().toString());
    }

    // ---- helpers

    /** Switches to the huashui tab and returns its list. */
    private static XRecyclerView huashuiList(MainActivity m) {
        // Uses click() so the debounce ends before the list is read.
        click(m.findViewById(R.id.llTabHuashui));
        return fragment(m, HSFragment.class).xRecyclerView;
    }

    private static HSDetailActivity openDetail(int id) {
        return open(HSDetailActivity.class, new Intent().putExtra("id", id));
    }

    private static void post(String content) throws Exception {
        // Body status 0 is success. Anything else fails the setup at once.
        assertEquals(0, api().createHuaShui(body("content", content)).blockingFirst().getStatus());
    }

    private static void comment(int id, String content) throws Exception {
        assertEquals(0, api().commentHuaShui(body("huashuiId", id, "content", content)).blockingFirst().getStatus());
    }

    private static BatchHuaShuiUnit newest() {
        // The first row of the list's first page, the newest post since the list is newest first.
        return api().listHuaShui("1", "1").blockingFirst().getData().get(0);
    }

    private static LookHuaShuiResponse look(int id) {
        // The id is sent as a string.
        return api().getHuaShui("" + id).blockingFirst().getData();
    }

    /** Contents of the text rows (ad rows are left out). */
    private static List<String> texts(XRecyclerView rv) {
        List<String> out = new ArrayList<>();
        // Stops before the adapter's last position and keeps only view type 0, so ad rows and that
        // last position are never read.
        for (int i = 0; i < rv.getAdapter().getItemCount() - 1; i++) {
            if (rv.getAdapter().getItemViewType(i) == 0) {
                out.add(text(row(rv, i), R.id.tv_content));
            }
        }
        return out;
    }
}
