/*
 * Checks the service tiles of the 服务 screen other than certificates: complaints, the business
 * search with its hot words, and the rescue request. Every test starts from the same path, logging
 * in as member 1004 and tapping one tile, and reads what was sent from the test server's tables.
 * Each form is checked both for what it posts and for what it refuses or reports when input is
 * empty or the server is down.
 */
package com.hjq.zhhd.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.hjq.zhhd.Flows;
import com.hjq.zhhd.R;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The services of FuActivity besides certificates: complaints, the business search and the rescue request. */
public class FuServicesTest extends Flows {

    /** Home, the 服务 entry, then one tile of FuActivity. */
    private static <T extends Activity> T open(int tile, Class<T> screen) {
        // Member 1004 is the logged-in user whose profile name and phone the complaint and rescue
        // tests expect on the server.
        loginAs("1004", "13800000004", "0");
        HomeActivity home = launchHome();
        click(home, R.id.home_fu);
        FuActivity fu = follow(home, FuActivity.class);
        click(fu, tile);
        // Returns the screen started by the tile, so callers get the activity type they asked for.
        return follow(fu, screen);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void aComplaintIsSentWithTheProfileNameAndPhone() {
        TsActivity ts = open(R.id.ts, TsActivity.class);
        type(ts, R.id.tsdx, "鲁威渔钓1002");
        type(ts, R.id.mycontent, "出港超载");
        click(ts, R.id.commit);
        // On success the complaint screen closes itself. The toast and the stored record are
        // checked only after that.
        waitFor(ts::isFinishing);
        assertEquals("投诉已提交，我们会尽快处理", ShadowToast.getTextOfLatestToast());
        // The complaints table starts empty, as the next test asserts, so index 0 is the one just
        // sent.
        JsonObject c = server.list("complaints").get(0).getAsJsonObject();
        assertEquals("鲁威渔钓1002", c.get("tsdx").getAsString());
        assertEquals("出港超载", c.get("tsnr").getAsString());
        // The complainant name and phone come from the logged-in profile, not from anything typed
        // on the form.
        assertEquals("测试用户", c.get("tsrName").getAsString());
        assertEquals("13800000004", c.get("tsrPhone").getAsString());
    }

    @Test
    public void anEmptyComplaintIsRefused() {
        TsActivity ts = open(R.id.ts, TsActivity.class);
        type(ts, R.id.mycontent, "出港超载");
        // A value of only spaces counts as empty, so the target check fails first, even with
        // content filled in.
        type(ts, R.id.tsdx, "  ");
        click(ts, R.id.commit);
        assertEquals("请输入投诉对象", ShadowToast.getTextOfLatestToast());
        type(ts, R.id.tsdx, "鲁威渔钓1002");
        type(ts, R.id.mycontent, "");
        click(ts, R.id.commit);
        assertEquals("请输入投诉内容", ShadowToast.getTextOfLatestToast());
        // Lets any pending work run before checking that the screen stayed open and nothing was
        // posted.
        settle();
        assertFalse(ts.isFinishing());
        assertEquals(0, server.list("complaints").size());
    }

    @Test
    public void anOfflineComplaintSaysItWasNotSent() {
        TsActivity ts = open(R.id.ts, TsActivity.class);
        type(ts, R.id.tsdx, "鲁威渔钓1002");
        type(ts, R.id.mycontent, "出港超载");
        server.stop();
        click(ts, R.id.commit);
        // The failure toast arrives after the request fails, so the test waits for it rather than
        // reading the latest toast at once.
        waitFor(() -> ShadowToast.showedToast("提交失败，请检查网络"));
        assertFalse(ts.isFinishing());
    }

    @Test
    public void aHotWordOrTheSearchKeyListsTheMatchingBusinesses() {
        YyzzActivity yyzz = open(R.id.yyzz, YyzzActivity.class);
        TagFlowLayout tags = yyzz.findViewById(R.id.search_page_flowlayout);
        // The four hot words load from the server. Until then the flow layout has no children.
        waitFor(() -> tags.getChildCount() == 4);
        assertTrue(texts(tags).contains("游艇租赁"));
        ListView list = yyzz.findViewById(R.id.mylist);

        tags.getChildAt(0).performClick();
        // A hot-word tap shows the results list and hides the title block.
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        assertEquals(View.GONE, yyzz.findViewById(R.id.mytitle).getVisibility());
        // Each row's text starts with the business name, then its category on the next line.
        assertTrue(texts(list).startsWith("威海海钓俱乐部\n钓场经营\n"));

        search(yyzz, "渔具");
        // A typed keyword replaces the hot-word results, leaving exactly one match.
        waitFor(() -> list.getAdapter().getCount() == 1 && texts(list).contains("烟台渔具商行"));
    }

    @Test
    public void aSearchWithoutAMatchShowsAnEmptyListAndAnEmptyOneIsRefused() {
        YyzzActivity yyzz = open(R.id.yyzz, YyzzActivity.class);
        ListView list = yyzz.findViewById(R.id.mylist);
        // A search of only spaces is refused with a toast and the results list stays hidden.
        search(yyzz, "  ");
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, list.getVisibility());

        search(yyzz, "潜水");
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        // A search with no match still shows the list, just with an empty adapter.
        assertEquals(0, list.getAdapter().getCount());
    }

    private static void search(YyzzActivity yyzz, String word) {
        EditText box = yyzz.findViewById(R.id.tv_test_hint);
        // Focus is set on both the view and the activity's shadow, so code that asks the activity
        // for its current focus finds the box.
        box.requestFocus();
        shadowOf(yyzz).setCurrentFocus(box);
        box.setText(word);
        // Sends the IME search action, the same as pressing the search key on the keyboard.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    @Test
    public void aRescueRequestIsSent() {
        SosActivity sos = open(R.id.yjjy, SosActivity.class);
        // The rescue form starts with the logged-in member's phone already filled in.
        assertEquals("13800000004", ((EditText) sos.findViewById(R.id.et_sos_phone)).getText().toString());
        type(sos, R.id.et_sos_address, "刘公岛东侧");
        type(sos, R.id.et_sos_content, "发动机故障，船在漂流");
        click(sos, R.id.btn_sos_commit);
        waitFor(sos::isFinishing);
        assertEquals("求救信息已发送，请保持电话畅通", ShadowToast.getTextOfLatestToast());
        // Member id and name are stored with the request, and come from the login rather than the
        // form.
        JsonObject r = server.list("rescues").get(0).getAsJsonObject();
        assertEquals("1004", r.get("memberId").getAsString());
        assertEquals("测试用户", r.get("name").getAsString());
        assertEquals("刘公岛东侧", r.get("address").getAsString());
        assertEquals("发动机故障，船在漂流", r.get("content").getAsString());
    }
}
