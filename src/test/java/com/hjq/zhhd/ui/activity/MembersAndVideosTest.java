/*
 * Exercises the follow, member-page and video screens end to end under Robolectric, starting each
 * flow from HomeActivity and moving to each newly started activity with follow(). Assertions check
 * both what the views show and what the backend's tables hold: follows() reads the follow pairs,
 * and publishAs() adds posts over HTTP before a page opens. The offline cases stop `server` and
 * wait for the network-failure toast. They then restart it with startServer() and check that the
 * same page is requested again rather than skipped. waitFor() and settle() sit between taps and
 * checks because list loads and follow toggles finish after the tap returns.
 */
package com.hjq.zhhd.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hjq.zhhd.Flows;
import com.hjq.zhhd.R;
import com.hjq.zhhd.ui.fragment.DSPFragment;
import com.hjq.zhhd.ui.fragment.ZBFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Follows and fans, member pages, and the video screens. */
public class MembersAndVideosTest extends Flows {

    @Test
    public void followsAndFansFromTheMeTabOpenMemberPages() {
        // Every follow and fan list below is seen from member 1001, who is logged in with the
        // nickname written by launchAs1001().
        HomeActivity home = launchAs1001();
        View me = meTab(home);
        // Baseline toast count; the assertions after each follow toggle compare against it, so any
        // toast from following fails the test.
        int toasts = ShadowToast.shownToastCount();

        me.findViewById(R.id.guanzhu).performClick();
        // Both the follows entry and the fans entry open MyFanActivity; which list it shows
        // depends only on the me-tab entry tapped.
        MyFanActivity follows = follow(home, MyFanActivity.class);
        ListView followed = follows.findViewById(R.id.mylist);
        waitFor(() -> followed.getChildCount() == 1);
        assertEquals("赵钓客\n取消关注\n", texts(followed.getChildAt(0)));
        // R.id.jifen in a row is the follow toggle; on an already followed member it unfollows, so
        // the label flips to "+ 关注" and the 1001→1004 pair leaves the follows table.
        followed.getChildAt(0).findViewById(R.id.jifen).performClick();
        waitFor(() -> "+ 关注".equals(text(followed.getChildAt(0), R.id.jifen)));
        assertTrue(!follows("1001", "1004"));

        me.findViewById(R.id.fensi).performClick();
        MyFanActivity fans = follow(home, MyFanActivity.class);
        ListView fan = fans.findViewById(R.id.mylist);
        waitFor(() -> fan.getChildCount() == 2);
        // Rows are found by nickname instead of index because the test does not rely on the order
        // of the two fans.
        View owner = row(fan, "李船长");
        assertEquals("+ 关注", text(owner, R.id.jifen));
        owner.findViewById(R.id.jifen).performClick();
        waitFor(() -> "取消关注".equals(text(owner, R.id.jifen)));
        assertTrue(follows("1001", "1002"));
        // the list redraws its rows from the data: the row keeps the new state
        ((BaseAdapter) fan.getAdapter()).notifyDataSetChanged();
        settle();
        // row() is called again because the earlier `owner` view may have been recycled by the
        // redraw.
        assertEquals("取消关注", text(row(fan, "李船长"), R.id.jifen));
        assertEquals("following shows no error toast", toasts, ShadowToast.shownToastCount());

        // the row opens the member's page: name, counts, posts and the follow button
        fan.performItemClick(owner, fan.indexOfChild(owner), 0);
        MyWeiBActivity page = follow(fans, MyWeiBActivity.class);
        ListView posts = page.findViewById(R.id.mylist);
        // Waits for both the post and the fans count, since both are asserted next and may fill at
        // different times.
        waitFor(() -> posts.getChildCount() == 1 && "1".equals(text(page.getWindow().getDecorView(), R.id.fensitext)));
        assertEquals("李船长", text(posts.getRootView(), R.id.nickname));
        assertEquals("1", text(posts.getRootView(), R.id.guanzhutext));
        assertTrue(texts(posts).contains("本周末游钓艇还有空位"));
        // On another member's page, R.id.money is the follow button; the member's own page hides
        // it (next test).
        TextView button = page.findViewById(R.id.money);
        assertEquals(View.VISIBLE, button.getVisibility());
        // Two taps unfollow and then follow again, so the 1001→1002 pair ends as the fans list
        // left it.
        button.performClick();
        waitFor(() -> "+ 关注".equals(button.getText().toString()));
        button.performClick();
        waitFor(() -> "取消关注".equals(button.getText().toString()));
        assertTrue(follows("1001", "1002"));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void ownPageHidesFollowAndPagesThePosts() throws Exception {
        // 30 new posts plus the member's seeded ones make 32. The first page shows 30, so a second
        // page exists for the load-more checks.
        for (int i = 1; i <= 30; i++) {
            publishAs("1001", "1", "第" + i + "条渔获");
        }
        MyWeiBActivity page = ownPostsPage();
        ListView posts = page.findViewById(R.id.mylist);
        waitFor(() -> posts.getAdapter().getCount() == 30);
        assertEquals(View.GONE, page.findViewById(R.id.money).getVisibility());
        // fensitext is the member's fan count; member 1001 has the two fans listed in the first
        // test.
        assertEquals("2", text(posts.getRootView(), R.id.fensitext));

        // The ListView sits two levels inside a ScrollView, and scrolling that ScrollView to the
        // bottom is what asks for the next page.
        ScrollView scroll = (ScrollView) posts.getParent().getParent();
        SmartRefreshLayout refresh = page.findViewById(R.id.srl_joke);
        // Takes the refresh layout's last child as its spinner.
        View spinner = refresh.getChildAt(refresh.getChildCount() - 1);
        // offline, the next page stops its spinner and says so, and is asked for again
        server.stop();
        scroll.scrollTo(0, posts.getHeight());
        waitFor(() -> "加载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, spinner.getVisibility());
        startServer();
        // The posts are published again after the restart, so the backend again holds 32 of the
        // member's posts and page 2 can return the last 2.
        for (int i = 1; i <= 30; i++) {
            publishAs("1001", "1", "第" + i + "条渔获");
        }
        // Going back to the top first makes the second scroll a real move to the bottom; scrolling
        // again to the offset it already has would not ask for the page again.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, posts.getHeight());
        waitFor(() -> posts.getAdapter().getCount() == 32);
        // This seeded post is only on page 2, so finding it proves the failed page was fetched,
        // not skipped.
        assertTrue(texts(posts).contains("鸡鸣岛的鲅鱼正当季"));

        // and so does a refresh
        server.stop();
        // Clears the earlier identical failure toast so it cannot satisfy the wait below by
        // itself.
        ShadowToast.reset();
        refresh.autoRefresh();
        waitFor(() -> "加载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, spinner.getVisibility());
    }

    @Test
    public void aPostsCommentBarShowsTheKeyboardAndACommentThatCannotBeSentIsReported() {
        MyWeiBActivity page = ownPostsPage();
        ListView posts = page.findViewById(R.id.mylist);
        waitFor(() -> posts.getChildCount() == 2);
        // The row's iv_pop opens a popup window whose comment entry opens the comment bar with the
        // keyboard.
        posts.getChildAt(0).findViewById(R.id.iv_pop).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pop_comment).performClick();
        settle();
        InputMethodManager keyboard = (InputMethodManager) page.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());

        // With the backend stopped, the send cannot succeed. showedToast() accepts the failure
        // toast even if another toast came later.
        server.stop();
        ((EditText) page.findViewById(R.id.et_comment)).setText("好鱼");
        page.findViewById(R.id.btn_send).performClick();
        waitFor(() -> ShadowToast.showedToast("提交失败，请检查网络"));
    }

    /** The member's own posts from the me tab, once the pull-to-refresh that opens it has reloaded page 1. */
    private MyWeiBActivity ownPostsPage() {
        HomeActivity home = launchAs1001();
        meTab(home).findViewById(R.id.dongtai).performClick();
        MyWeiBActivity page = follow(home, MyWeiBActivity.class);
        // Settled twice, so that the pull-to-refresh reload of page 1 that opening triggers has
        // also been applied before callers count rows.
        settle();
        settle();
        return page;
    }

    @Test
    public void videoListPlaysInlineAndFloatsWhenItsRowScrollsAway() {
        // Adds ids 5 to 9; the list below then has 8 rows, the 5 added plus 3 from the seed.
        addVideos(5);
        HomeActivity home = launchHome();
        click(home, R.id.home_video);
        VideoActivity videos = follow(home, VideoActivity.class);
        ListView list = videos.findViewById(R.id.video_list);
        waitFor(() -> list.getAdapter().getCount() == 8);
        assertEquals("刘公岛船钓实拍", text(list.getChildAt(0), R.id.list_item_title));

        // the user plays row 2 and scrolls it away at once; the list's layout, run after the steps,
        // takes it back to where the tap left it, and the player back to its row
        list.getChildAt(1).findViewById(R.id.list_item_btn).performClick();
        // smallVideoHelper is a static on VideoActivity, so the test reads the single shared
        // player from the class.
        StandardGSYVideoPlayer player = VideoActivity.smallVideoHelper.getGsyVideoPlayer();
        assertTrue(player.getUrl().endsWith("video/v-2.mp4"));
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        // Each 200 px step scrolls without a layout pass; a 0 step marks a checkpoint where
        // settle() lets the layout and the helper's scroll handling run.
        for (int step : new int[]{200, 200, 200, 200, 200, 0, 200, 200, 200, 200, 200, 0}) {
            list.scrollListBy(step);
            if (step == 0) {
                settle();
                // The small window must show exactly when row 1 is above the first visible row;
                // when the first visible position is 1, the row is still partly on screen and the
                // player stays inline.
                assertEquals(list.getFirstVisiblePosition() > 1, VideoActivity.smallVideoHelper.isSmall());
            }
        }
        // While small, the player's grandparent is the window's content root, so it floats over
        // the activity instead of sitting in its row.
        assertEquals(android.R.id.content, ((View) player.getParent().getParent()).getId());
        // Scrolls back up 200 px at a time until the list is at its top, which brings row 1 back
        // on screen.
        while (list.canScrollList(-1)) {
            list.scrollListBy(-200);
        }
        settle();
        assertFalse(VideoActivity.smallVideoHelper.isSmall());
        // With the list at its top, child 1 is position 1, whose container gets the player back.
        assertEquals(list.getChildAt(1).findViewById(R.id.list_item_container), player.getParent());

        // scrolled away again, the small window's close button lets the player go
        for (int i = 0; i < 5; i++) {
            list.scrollListBy(200);
        }
        settle();
        assertTrue(VideoActivity.smallVideoHelper.isSmall());
        ((ViewGroup) player.getParent()).getChildAt(1).performClick();
        assertEquals(-1, VideoActivity.smallVideoHelper.getPlayPosition());
    }

    @Test
    public void aFailedVideoPageIsAskedForAgain() throws Exception {
        // 20 added rows plus 3 seeded make 23 videos. The first page shows 20, so the next page
        // must bring exactly 3.
        addVideos(20);
        HomeActivity home = launchHome();
        click(home, R.id.home_video);
        VideoActivity videos = follow(home, VideoActivity.class);
        ListView list = videos.findViewById(R.id.video_list);
        waitFor(() -> list.getAdapter().getCount() == 20);
        SmartRefreshLayout refresh = videos.findViewById(R.id.rl_status_refresh);
        server.stop();
        refresh.autoRefresh();
        waitFor(() -> "加载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        // Load-more while offline must also fail with the same toast after the failed refresh.
        swipeUpAtEnd(list);
        waitFor(() -> "加载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        startServer();
        // After the restart the 20 videos are added again, so the backend once more holds 23.
        addVideos(20);
        swipeUpAtEnd(list);
        // A count of 23 shows the retry asked for page 2 again. Had the failed attempt advanced
        // the page number, the request would skip those 3 rows and the count would stay at 20.
        waitFor(() -> list.getAdapter().getCount() == 23);
    }

    @Test
    public void lookScreenPagesShortVideosAndListsLiveShows() {
        HomeActivity home = launchHome();
        click(home, R.id.home_look);
        LookActivity look = follow(home, LookActivity.class);

        // ZBFragment's grid lists the live shows, and DSPFragment's grid the short-video entries;
        // fragment() picks each fragment by type.
        GridView shows = fragment(look, ZBFragment.class).getView().findViewById(R.id.goods_gridview);
        waitFor(() -> shows.getChildCount() == 2);
        assertTrue(texts(shows).contains("刘公岛海钓直播"));
        assertEquals("2.3万", text(shows.getChildAt(0), R.id.goodsmoney));
        shows.performItemClick(shows.getChildAt(1), 1, 0);
        // The live show opens in BrowserActivity, with the stream address passed as the "url"
        // extra.
        Intent live = shadowOf(look).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), live.getComponent().getClassName());
        assertTrue(live.getStringExtra("url").endsWith("video/live-2.mp4"));

        GridView entries = fragment(look, DSPFragment.class).getView().findViewById(R.id.goods_gridview);
        entries.performItemClick(entries.getChildAt(0), 0, 0);
        ViewPagerLayoutManagerActivity pager = follow(look, ViewPagerLayoutManagerActivity.class);
        RecyclerView pages = pager.findViewById(R.id.rv_video_pager);
        waitFor(() -> pages.getAdapter().getItemCount() == 3 && pages.getChildCount() > 0);
        StandardGSYVideoPlayer first = pages.getChildAt(0).findViewById(R.id.video_pager_player);
        assertTrue(first.getUrl().endsWith("video/v-1.mp4"));
        // Starts the first page's player. Scrolling to page 1 must stop it, which the wait for
        // CURRENT_STATE_NORMAL checks.
        first.getStartButton().performClick();
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, first.getCurrentState());
        pages.smoothScrollToPosition(1);
        waitFor(() -> first.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_NORMAL);
        // After the scroll, the last attached child is the new page.
        assertEquals("黑鲷中鱼瞬间", text(pages.getChildAt(pages.getChildCount() - 1), R.id.tv_video_pager_title));
    }

    // ---------------------------------------------------------------- steps

    /** Adds n videos of type 1 after the seed's (test data). */
    private static void addVideos(int n) {
        // Ids run from 5 to 4 + n, so n = 5 adds ids 5 to 9. All share the title "t" and the same
        // video file, so only the count matters.
        for (int i = 5; i < 5 + n; i++) {
            server.table("videos").add(new Gson().fromJson("{id:" + i + ",type:'1',title:'t',videoUrl:'video/v-1.mp4'}", JsonObject.class));
        }
    }

    /** Scrolls the list to its end and swipes up, as a user asks for more. */
    private static void swipeUpAtEnd(ListView list) {
        // Scrolls down 200 px at a time until the list cannot go further, so the swipe starts at
        // its end.
        while (list.canScrollList(1)) {
            list.scrollListBy(200);
        }
        settle();
        // The touch goes to the list's parent, the refresh layout, which handles the upward drag
        // as a load-more.
        View refresh = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        // A 350 px upward drag from y 400 to y 50 over 100 ms, sent as just a down and an up
        // event.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 50, 0));
    }

    private static HomeActivity launchAs1001() {
        loginAs("1001", "13800000001", "0");
        // The nickname is written to the config after login, so the me tab shows it.
        prefs().writeConfig("name", "张渔友");
        return launchHome();
    }

    private static Fragment fragment(LookActivity look, Class<? extends Fragment> type) {
        for (Fragment f : look.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        // Fails the test with the fragment's name when none of the activity's fragments has that
        // type.
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /**
     * Only rows currently attached to the list are searched, and the first whose texts contain
     * `text` is returned.
     */
    private static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " is not shown");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Scans the follows table for a pair whose memberId is `who` and whose followWhoId is `whom`,
     * both compared as strings.
     */
    private static boolean follows(String who, String whom) {
        for (JsonElement f : server.list("follows")) {
            if (f.getAsJsonObject().get("memberId").getAsString().equals(who)
                    && f.getAsJsonObject().get("followWhoId").getAsString().equals(whom)) {
                return true;
            }
        }
        return false;
    }

    /** The member posts through the stand-in (test data). */
    private static void publishAs(String member, String hdtype, String content) throws Exception {
        // Posts the form straight to the backend's publish endpoint on the local port, bypassing
        // the app's UI.
        Request request = new Request.Builder().url("http://127.0.0.1:" + server.port() + "/weiboApp/publish")
                .post(new FormBody.Builder().add("loginMemberId", member).add("hdtype", hdtype).add("content", content).build()).build();
        // try-with-resources closes the response; the body must contain the success text or the
        // setup fails.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.body().string().contains("发布成功"));
        }
    }
}
