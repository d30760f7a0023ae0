package com.hjq.zhhd.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hjq.bar.TitleBar;
import com.hjq.zhhd.Flows;
import com.hjq.zhhd.R;
import com.hjq.zhhd.ui.activity.HomeActivity;
import com.hjq.zhhd.ui.activity.ImageActivity;
import com.hjq.zhhd.ui.activity.LoginActivity;
import com.hjq.zhhd.ui.activity.LookActivity;
import com.hjq.zhhd.ui.activity.MyWeiBActivity;
import com.hjq.zhhd.ui.activity.PhotoActivity;
import com.hjq.zhhd.ui.activity.UploadImgActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The posts feeds: the message tab, the look screen's tabs, the home circle tab and the actions on a post. */
public class PostsFeedTest extends Flows {

    @Test
    @SuppressWarnings("unchecked")
    public void messageTabPagesItsFeedAndShowsAPublishedPost() throws Exception {
        for (int i = 1; i <= 20; i++) {
            // Twenty posts by member 1002 fill the first page of the message feed, which pushes
            // the older posts onto page 2.
            publishAs("1002", "3", "拼船第" + i + "趟");
        }
        // the post published below must be newer than these (the stand-in stamps posts by the second)
        Thread.sleep(1100);
        HomeActivity home = launchAs1001();
        click(home, R.id.home_message);
        View tab = fragment(home, MessageFragment.class).getView();
        ListView list = tab.findViewById(R.id.mylist);
        // let the pull-to-refresh that opens the screen reload page 1 first
        settle();
        settle();
        // The feed must show exactly 20 rows, one full page, before the test scrolls.
        waitFor(() -> list.getAdapter().getCount() == 20);

        // scrolling to the end loads page 2 of the same feed: only post 803 is left in it
        ScrollView scroll = (ScrollView) list.getParent().getParent();
        // Scrolling the outer ScrollView to the list's height reaches the end and starts loading
        // the next page.
        scroll.scrollTo(0, list.getHeight());
        waitFor(() -> list.getAdapter().getCount() > 20);
        // The test waits for more than 20 rows and then requires exactly 21, so page 2 must add a
        // single row.
        assertEquals(21, list.getAdapter().getCount());
        assertTrue(texts(list).contains("本周末游钓艇还有空位"));
        assertFalse(texts(list).contains("鸡鸣岛的鲅鱼正当季"));

        // the camera button opens the publisher; a post with a picture shows on top after it returns
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ((TitleBar) tab.findViewById(R.id.quan)).getRightView().performClick();
        UploadImgActivity publisher = follow(home, com.hjq.zhhd.ui.video.PhotoActivity.class);
        ((EditText) publisher.findViewById(R.id.et_upload_content)).setText("收获三条鲈鱼");
        // The picture is written before the picker opens, so the picker's grid lists its path.
        File png = picture("catch.png");
        click(publisher, R.id.tv_upload_add);
        PhotoActivity picker = follow(publisher, PhotoActivity.class);
        GridView grid = picker.findViewById(R.id.gv_photo_list);
        // The grid's adapter holds file paths, which is why the unchecked cast is needed.
        // getPosition returns -1 if the picture is not listed.
        grid.performItemClick(null, ((ArrayAdapter<String>) grid.getAdapter()).getPosition(png.getPath()), 0);
        picker.getTitleBar().getRightView().performClick();
        publisher.getTitleBar().getRightView().performClick();
        waitFor(publisher::isFinishing);
        // Robolectric does not hand the result back by itself, so the publisher's result code is
        // passed to home through its request intent. That lets home reload the feed.
        shadowOf(home).receiveResult(publisher.getIntent(), shadowOf(publisher).getResultCode(), null);
        // After the reload the feed is back to one 20-row page, with the new post in it.
        waitFor(() -> list.getAdapter().getCount() == 20 && texts(list).contains("收获三条鲈鱼"));
        assertEquals(1, ((ViewGroup) row(list, "收获三条鲈鱼").findViewById(R.id.imglay)).getChildCount());
        // The newest server post is the one just sent. It belongs to 1001, has hdtype "3" like the
        // feed's posts, and has one picture.
        JsonObject post = last("posts");
        assertEquals("1001", post.get("memberId").getAsString());
        assertEquals("3", post.get("hdtype").getAsString());
        assertEquals(1, post.getAsJsonArray("pictures").size());

        // the avatar opens the user's own page
        tab.findViewById(R.id.myimg).performClick();
        assertEquals(1001, follow(home, MyWeiBActivity.class).getIntent().getIntExtra("userid", 0));
    }

    @Test
    public void messageTabShowsAFailedLoadAndKeepsItsRowsForTheNextPage() throws Exception {
        for (int i = 1; i <= 20; i++) {
            publishAs("1002", "3", "拼船第" + i + "趟");
        }
        HomeActivity home = launchAs1001();
        click(home, R.id.home_message);
        View tab = fragment(home, MessageFragment.class).getView();
        ListView list = tab.findViewById(R.id.mylist);
        SmartRefreshLayout refresh = tab.findViewById(R.id.srl_joke);
        // The refresh layout's last child is the view whose return to GONE marks the end of a
        // load.
        View spinner = refresh.getChildAt(refresh.getChildCount() - 1);
        settle();
        settle();
        // The test waits for the first load's indicator to go before it takes the server down.
        waitFor(() -> list.getAdapter().getCount() == 20 && spinner.getVisibility() == View.GONE);

        // With the server stopped, both a refresh and a load of the next page fail.
        server.stop();
        refresh.autoRefresh();
        waitFor(() -> spinner.getVisibility() == View.GONE);
        assertEquals("加载失败，请检查网络", ShadowToast.getTextOfLatestToast());
        // The toast count is reset so that the next check can require exactly one toast for the
        // failed page load.
        ShadowToast.reset();
        ScrollView scroll = (ScrollView) list.getParent().getParent();
        scroll.scrollTo(0, list.getHeight());
        waitFor(() -> ShadowToast.shownToastCount() == 1 && spinner.getVisibility() == View.GONE);
        assertEquals("加载失败，请检查网络", ShadowToast.getTextOfLatestToast());

        // back online, page 2 comes below the 20 rows still shown
        server = StubServer.start(Integer.getInteger("stub.port", 18098));
        for (int i = 1; i <= 20; i++) {
            publishAs("1002", "3", "拼船第" + i + "趟");
        }
        // Scrolling to the top first changes the position, so the next scroll to the end is a real
        // change and starts another page load.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, list.getHeight());
        // The 20 rows shown before the failures are kept, and page 2 is added below them.
        waitFor(() -> list.getAdapter().getCount() == 21);
    }

    @Test
    public void lookScreenAsksForLoginThenPublishesIntoTheChosenTab() {
        // While logged out, the look screen's publish button sends the user to login.
        LookActivity look = openLook(launchHome());
        look.getTitleBar().getRightView().performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(look).getNextStartedActivity().getComponent().getClassName());

        look = openLook(launchAs1001());
        ListView catches = feed(look, LookFragment.class), skills = feed(look, LookJFragment.class);
        // The catches tab shows two posts and the skills tab one.
        waitFor(() -> catches.getChildCount() == 2 && skills.getChildCount() == 1);
        assertTrue(texts(catches).contains("鸡鸣岛的鲅鱼正当季"));
        assertTrue(texts(skills).contains("分享一个调漂的小技巧"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        look.getTitleBar().getRightView().performClick();
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.ll_fx_items);
        // The publish dialog offers two kinds, and the second one publishes into the skills tab.
        assertEquals("鱼获\n技巧\n", texts(items));
        items.getChildAt(1).performClick();
        UploadImgActivity publisher = follow(look, com.hjq.zhhd.ui.video.PhotoActivity.class);
        ((EditText) publisher.findViewById(R.id.et_upload_content)).setText("夜钓要用夜光漂");
        publisher.getTitleBar().getRightView().performClick();
        waitFor(publisher::isFinishing);
        shadowOf(look).receiveResult(publisher.getIntent(), shadowOf(publisher).getResultCode(), null);
        // The new post appears first in the skills tab, the catches tab keeps its two rows, and
        // the server stores the post with hdtype "2".
        waitFor(() -> skills.getChildCount() == 2);
        assertTrue(texts(skills.getChildAt(0)).contains("夜钓要用夜光漂"));
        assertEquals(2, catches.getChildCount());
        assertEquals("2", last("posts").get("hdtype").getAsString());
    }

    @Test
    public void likeCommentReplyAndDeleteOnTheFeed() {
        LookActivity look = openLook(launchAs1001());
        ListView list = feed(look, LookFragment.class);
        waitFor(() -> list.getChildCount() == 2);

        // like one's own post 804
        popup(list.getChildAt(0), R.id.tv_pop_like);
        waitFor(() -> "成功点赞".equals(ShadowToast.getTextOfLatestToast()));
        // The likers line lists the liker's name followed by a space.
        assertEquals("张渔友 ", text(list.getChildAt(0), R.id.zan));
        // The server's likers list for post 804 now holds only 1001.
        assertEquals("[1001]", post(804).get("likers").toString());

        // comment on it through the comment bar
        popup(list.getChildAt(0), R.id.tv_pop_comment);
        send(look, "好大的鲅鱼");
        waitFor(() -> texts(list.getChildAt(0)).contains("张渔友:好大的鲅鱼"));
        // The comment is stored as the post's first comment.
        assertEquals("好大的鲅鱼", comments(804).get(0).getAsJsonObject().get("content").getAsString());

        // reply to the reply of 赵钓客 under post 801: it goes under the same comment
        ViewGroup thread = list.getChildAt(1).findViewById(R.id.huilist);
        // Child 1 of the thread is the reply by 赵钓客, and tapping it aims the bar at that user, as
        // the hint shows.
        thread.getChildAt(1).performClick();
        assertEquals("回复赵钓客", ((EditText) look.findViewById(R.id.et_comment)).getHint().toString());
        send(look, "谢谢指点");
        waitFor(() -> texts(list.getChildAt(1)).contains("张渔友回复赵钓客:谢谢指点"));
        // The new reply is added after the existing one, at index 1 of the same comment's replies,
        // and it records the user it answers, 1004.
        JsonObject reply = comments(801).get(0).getAsJsonObject().getAsJsonArray("replies").get(1).getAsJsonObject();
        assertEquals("谢谢指点", reply.get("content").getAsString());
        assertEquals(1004, reply.get("replyUserId").getAsInt());

        // pictures and the author's page of 801
        ((ViewGroup) list.getChildAt(1).findViewById(R.id.imglay)).getChildAt(1).performClick();
        Intent images = shadowOf(look).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), images.getComponent().getClassName());
        assertEquals(2, images.getStringArrayListExtra("images").size());
        assertEquals(1, images.getIntExtra("index", -1));
        // The author's avatar on 801 opens the page of member 1004.
        list.getChildAt(1).findViewById(R.id.rentou).performClick();
        assertEquals(1004, follow(look, MyWeiBActivity.class).getIntent().getIntExtra("userid", 0));

        // delete one's own post
        list.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        // Deletion waits for the confirm dialog, after which the row leaves the list and the
        // record leaves the server.
        confirm();
        waitFor(() -> list.getChildCount() == 1);
        assertNull(post(804));
    }

    @Test
    public void likeTogglesTheCountAndTheLikers() {
        LookActivity look = openLook(launchAs1001());
        ListView list = feed(look, LookFragment.class);
        waitFor(() -> list.getChildCount() == 2);
        // 801 is already liked by 1001: the popup offers to take it back
        popup(list.getChildAt(1), 0);
        TextView like = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pop_like);
        // Because 1001 already likes 801, the popup's like item reads "取消" and tapping it removes
        // the like.
        assertEquals("取消", like.getText().toString());
        like.performClick();
        // With no likers left, the row hides its likers line.
        waitFor(() -> list.getChildAt(1).findViewById(R.id.ll_goodmembers).getVisibility() == View.GONE);
        assertEquals("取消点赞", ShadowToast.getTextOfLatestToast());
        assertEquals(0, post(801).getAsJsonArray("likers").size());

        // Liking again shows the line once more, with only 1001 in it.
        popup(list.getChildAt(1), R.id.tv_pop_like);
        waitFor(() -> list.getChildAt(1).findViewById(R.id.ll_goodmembers).getVisibility() == View.VISIBLE);
        assertEquals("张渔友 ", text(list.getChildAt(1), R.id.zan));
        assertEquals("[1001]", post(801).get("likers").toString());
    }

    @Test
    public void theOpenCommentBarSendsToThePostChosenLast() {
        LookActivity look = openLook(launchAs1001());
        ListView list = feed(look, LookFragment.class);
        waitFor(() -> list.getChildCount() == 2);
        // the bar is open to reply under 801 when the user picks "comment" on 804 instead
        ((ViewGroup) list.getChildAt(1).findViewById(R.id.huilist)).getChildAt(1).performClick();
        // Choosing comment on 804 afterwards resets the hint to a plain comment and keeps the
        // keyboard up.
        popup(list.getChildAt(0), R.id.tv_pop_comment);
        assertEquals("请发表评论", ((EditText) look.findViewById(R.id.et_comment)).getHint().toString());
        InputMethodManager keyboard = (InputMethodManager) look.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        send(look, "先评论这条");
        // The text goes to 804 as a comment, 801 keeps its single reply, and the bar closes after
        // sending.
        waitFor(() -> comments(804).size() == 1);
        assertEquals(1, comments(801).get(0).getAsJsonObject().getAsJsonArray("replies").size());
        assertEquals(View.GONE, look.findViewById(R.id.re_edittext).getVisibility());

        // a reply that cannot reach the server is reported
        server.stop();
        ((ViewGroup) list.getChildAt(1).findViewById(R.id.huilist)).getChildAt(1).performClick();
        send(look, "谢谢");
        waitFor(() -> ShadowToast.showedToast("提交失败，请检查网络"));
    }

    @Test
    public void aReplyGoesToTheCommentTappedLastInAnotherPost() {
        HomeActivity home = launchAs1001();
        // The home circle tab shows all four posts.
        ListView list = fragment(home, HdQFragment.class).getView().findViewById(R.id.mylist);
        waitFor(() -> list.getChildCount() == 4);
        // the bar is open to reply under 801 when the user taps 赵钓客's comment under 803
        ((ViewGroup) row(list, "今天在刘公岛").findViewById(R.id.huilist)).getChildAt(1).performClick();
        ((ViewGroup) row(list, "本周末游钓艇").findViewById(R.id.huilist)).getChildAt(0).performClick();
        // settle() lets the second tap finish before the text is sent.
        settle();
        send(home, "还有两个位置");
        waitFor(() -> texts(row(list, "本周末游钓艇")).contains("张渔友回复赵钓客:还有两个位置"));
        // The reply lands under 803 and nowhere else: 801 keeps its one reply and its row does not
        // show the text.
        assertEquals(1, comments(803).get(0).getAsJsonObject().getAsJsonArray("replies").size());
        assertEquals(1, comments(801).get(0).getAsJsonObject().getAsJsonArray("replies").size());
        assertFalse(texts(row(list, "今天在刘公岛")).contains("还有两个位置"));
    }

    @Test
    public void onlyOnesOwnPostsAndCommentsOfferDeletion() {
        LookActivity look = openLook(launchAs1001());
        ListView list = feed(look, LookFragment.class);
        waitFor(() -> list.getChildCount() == 2);
        // Only one's own post 804 shows the delete button.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_delete).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_delete).getVisibility());

        // one's own comment under 801 asks to delete it; another member's reply opens the reply bar
        ViewGroup thread = list.getChildAt(1).findViewById(R.id.huilist);
        // Tapping another member's reply opens the reply bar.
        thread.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, look.findViewById(R.id.re_edittext).getVisibility());
        // Tapping one's own comment asks to delete it, and after confirmation post 801 has no
        // comments left.
        thread.getChildAt(0).performClick();
        confirm();
        waitFor(() -> !texts(list.getChildAt(1)).contains("厉害，用的什么饵"));
        assertEquals(0, comments(801).size());
    }

    @Test
    public void homeCircleTabListsEveryPostAndComments() {
        HomeActivity home = launchAs1001();
        ListView list = fragment(home, HdQFragment.class).getView().findViewById(R.id.mylist);
        waitFor(() -> list.getChildCount() == 4);
        assertTrue(texts(list).contains("本周末游钓艇还有空位"));
        assertTrue(texts(list).contains("分享一个调漂的小技巧"));

        // post 803 has a video: its cover opens the video
        list.getChildAt(1).findViewById(R.id.iv_img).performClick();
        Intent video = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertTrue(video.getDataString().endsWith("video/post-803.mp4"));

        popup(list.getChildAt(1), R.id.tv_pop_comment);
        send(home, "算我一个");
        waitFor(() -> texts(list.getChildAt(1)).contains("张渔友:算我一个"));
        // 803 already had a comment, so the new one is stored at index 1.
        assertEquals("算我一个", comments(803).get(1).getAsJsonObject().get("content").getAsString());
    }

    // ---------------------------------------------------------------- steps

    private static HomeActivity launchAs1001() {
        // The display name is stored so that likes and comments show as "张渔友".
        loginAs("1001", "13800000001", "0");
        prefs().writeConfig("name", "张渔友");
        return launchHome();
    }

    private static LookActivity openLook(HomeActivity home) {
        // Taps the look button and returns the LookActivity it starts.
        click(home, R.id.home_look);
        return follow(home, LookActivity.class);
    }

    private static Fragment fragment(FragmentActivity host, Class<? extends Fragment> type) {
        // Looks through the top-level fragments and one level of their children, returning the
        // first match in manager order. Anything nested deeper is not found, and a miss throws
        // AssertionError.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return child;
                }
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    private static ListView feed(LookActivity look, Class<? extends Fragment> tab) {
        // Needs the fragment's view to exist, meaning the fragment has been created.
        return fragment(look, tab).getView().findViewById(R.id.mylist);
    }

    /** Taps the row's like/comment button and then the popup's item (0: none). */
    private static void popup(View row, int item) {
        // With item 0 the popup is opened but left open, so the caller can read its items.
        row.findViewById(R.id.iv_pop).performClick();
        if (item != 0) {
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        }
        // settle() lets the work posted by the clicks run before the caller checks the screen.
        settle();
    }

    /** Types into the comment bar, which must be on screen, and sends. */
    private static void send(Activity screen, String text) {
        View bar = screen.findViewById(R.id.re_edittext);
        // The bar must be both shown and have a visible area on screen, so sending through a
        // hidden bar fails the test.
        assertTrue(bar.isShown() && bar.getGlobalVisibleRect(new Rect()));
        ((EditText) screen.findViewById(R.id.et_comment)).setText(text);
        screen.findViewById(R.id.btn_send).performClick();
    }

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static View row(ListView list, String text) {
        // Only rows laid out on screen are searched, and the first row containing the text is
        // returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " is not shown");
    }

    private static String text(View row, int id) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static JsonObject post(int id) {
        // Searches the server's posts by id and returns null when there is none, which the
        // deletion checks rely on.
        for (JsonElement p : server.list("posts")) {
            if (p.getAsJsonObject().get("id").getAsInt() == id) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray comments(int post) {
        // Throws if the post does not exist, because post() then returns null.
        return post(post).getAsJsonArray("comments");
    }

    private static JsonObject last(String collection) {
        JsonArray all = server.list(collection);
        // Returns the newest record, assuming the server appends records in order. An empty
        // collection makes get(-1) throw.
        return all.get(all.size() - 1).getAsJsonObject();
    }

    /** Another member posts through the stand-in (test data). */
    private static void publishAs(String member, String hdtype, String content) throws Exception {
        // Sends the member, post type and text as a form to the server's publish path, the same
        // way the app posts.
        Request request = new Request.Builder().url("http://127.0.0.1:" + server.port() + "/weiboApp/publish")
                .post(new FormBody.Builder().add("loginMemberId", member).add("hdtype", hdtype).add("content", content).build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The reply must contain "发布成功"; try-with-resources closes the response.
            assertTrue(response.body().string().contains("发布成功"));
        }
    }

    /** A small PNG in the public Pictures folder, where PhotoActivity looks. */
    private static File picture(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Creates the Pictures folder first, since it may not exist yet.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes an 8 by 8 ARGB bitmap as PNG at quality 100.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
