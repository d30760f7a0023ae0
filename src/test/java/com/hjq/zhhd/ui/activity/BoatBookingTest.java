/*
 * Runs end-to-end flows through the boat screens against the StubServer. It covers the charter
 * list in BCBoatActivity and the shared list in BoatActivity with their three filter tabs,
 * BoatInfoActivity, OrderActivity's checks and totals, and payment through PayTask. Tests drive
 * the UI with the Flows helpers and read the server's tables and lists to confirm what was stored.
 * They also edit seeded boats in place to set up cases such as a missing discount or a second
 * page. PayTask answers unpaid unless a test turns it on, and that setting is reset after every
 * test.
 */
package com.hjq.zhhd.ui.activity;

import static com.hjq.zhhd.ui.activity.MyBoatActivityTest.loadMore;
import static com.hjq.zhhd.ui.activity.MyBoatActivityTest.refreshFails;
import static com.hjq.zhhd.ui.activity.MyBoatActivityTest.spinner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hjq.zhhd.Flows;
import com.hjq.zhhd.R;
import com.hjq.zhhd.http.retrofit.network.NetWorks;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.time.LocalDate;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rx.Subscriber;

import server.StubServer;

/** Boats: the charter and shared lists with their filters, a boat's page, the order and its payment. */
public class BoatBookingTest extends Flows {

    @After
    public void unpaid() {
        // Put back after each test, so a paid answer set in one test cannot make a later order
        // succeed.
        PayTask.setAnswerPaidForTest(false);
    }

    @Test
    public void charterListNarrowsByItsFiltersAndOpensTheBoatBehindTheLoginGate() {
        // The charter list for city code 0631 holds one boat before any filter. Each filter below
        // first picks an option that hides it, then one that brings it back, so a filter with no
        // effect fails.
        BCBoatActivity list = charterList("威海市", "0631");
        assertEquals("[鲁威渔钓1001]", plates(list));
        filter(list, R.id.tv_all, "苏山岛深海钓场", "[]");
        filter(list, R.id.tv_all, "鸡鸣岛海钓场", "[鲁威渔钓1001]");
        filter(list, R.id.tv_num, "海钓渔船", "[]");
        filter(list, R.id.tv_num, "游钓艇", "[鲁威渔钓1001]");
        filter(list, R.id.tv_time, "12:00-18:00", "[]");
        filter(list, R.id.tv_time, "06:00-12:00", "[鲁威渔钓1001]");

        // The single remaining row opens the boat page, where discounted and full prices,
        // capacity, sailing time and length must all be shown.
        BoatInfoActivity boat = openRow(list, 0);
        String shown = texts(boat.getWindow().getDecorView());
        assertTrue(shown, shown.contains("承载量:10人") && shown.contains("¥ 260/人") && shown.contains("¥ 300/人")
                && shown.contains("出海时间:06:00-12:00") && shown.contains("游艇总长:15米"));
        // imginfo holds one child per picture of this boat, and there are two.
        assertEquals(2, ((ViewGroup) boat.findViewById(R.id.imginfo)).getChildCount());
        assertEquals(0, bannerTap(boat).getIntExtra("index", -1));
        // Signed out, booking opens LoginActivity. After loginAs stores a member, the same button
        // opens OrderActivity.
        click(boat, R.id.yuyue);
        follow(boat, LoginActivity.class);

        loginAs("1001", "13800000001", "0");
        click(boat, R.id.yuyue);
        OrderActivity order = follow(boat, OrderActivity.class);
        // 1040.00 equals 4 × 260, so the charter total is based on the discounted price.
        assertEquals("¥1040.00", text(order, R.id.maxjiage));
    }

    @Test
    public void charterOrderNeedsTimeAndPortAndStaysUnpaidUntilPaid() {
        loginAs("1004", "13800000004", "0");
        BCBoatActivity list = charterList("烟台市", "0535");
        BoatInfoActivity boat = openRow(list, 0);
        click(boat, R.id.yuyue);
        OrderActivity order = follow(boat, OrderActivity.class);
        // the boat's price has a decimal part
        assertEquals("¥1197.50", text(order, R.id.maxjiage));

        // Sailing time is checked before the port, so the port message appears only once a time is
        // confirmed.
        click(order, R.id.yuyue);
        assertEquals("请选择出海时间", ShadowToast.getTextOfLatestToast());
        click(order, R.id.dcsj);
        // Accepts the date dialog as it opens, with its preset value.
        confirm();
        click(order, R.id.yuyue);
        assertEquals("请选择登船港口", ShadowToast.getTextOfLatestToast());
        click(order, R.id.mt);
        // The port choices come from the server, so the test waits for the list dialog before
        // confirming it.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_list) != null);
        confirm();
        assertEquals("烟台港", text(order, R.id.dcmtname));

        click(order, R.id.yuyue);
        // Unpaid, the order page stays open, the stored Alipay order is marked unpaid, and sandbox
        // mode is off.
        waitFor(() -> "未支付支付失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(order.isFinishing());
        assertEquals(false, server.list("alipayOrders").get(0).getAsJsonObject().get("paid").getAsBoolean());
        assertFalse(EnvUtils.isSandBox());

        // Paying on the same page closes it. The latest booking is boat 203, paid, at 1197.50.
        PayTask.setAnswerPaidForTest(true);
        click(order, R.id.yuyue);
        waitFor(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(order.isFinishing());
        JsonObject booking = server.list("boatBookings").get(server.list("boatBookings").size() - 1).getAsJsonObject();
        assertEquals(203, booking.get("boatId").getAsInt());
        assertTrue(booking.get("paid").getAsBoolean());
        assertEquals("1197.50", booking.get("totalPrice").getAsString());
    }

    @Test
    public void sharedBoatForABookedSiteIsLimitedToFreeSeatsAndShowsInMyBookingsOncePaid() throws IOException {
        // Member 1001 books site 2 for tomorrow through NetWorks directly, before the app starts.
        String day = LocalDate.now().plusDays(1).toString();
        AtomicReference<JsonObject> booked = new AtomicReference<>();
        NetWorks.fishsiteOrder("2", "1001", day, into(booked));
        waitFor(() -> booked.get() != null);
        loginAs("1001", "13800000001", "0");
        prefs().writeConfig("city", "威海市");
        prefs().writeConfig("citycode", "0631");
        HomeActivity home = launchHome();
        ((BottomNavigationView) home.findViewById(R.id.bv_home_navigation)).setSelectedItemId(R.id.home_me);
        settle();
        // With the me tab selected, yuyue is found in the activity's view tree and opens the
        // member's bookings.
        click(home, R.id.yuyue);
        MyDcActivity mine = follow(home, MyDcActivity.class);
        waitFor(() -> texts(mine.findViewById(R.id.vp_content)).contains("鸡鸣岛海钓场"));
        ListView sites = mine.findViewById(R.id.diaolist);
        // Only the row whose date text contains tomorrow's date gets pinc tapped. That opens the
        // shared boats list for the booked site.
        for (int i = 0; i < sites.getChildCount(); i++) {
            if (text(sites.getChildAt(i), R.id.shijian).contains(day)) {
                sites.getChildAt(i).findViewById(R.id.pinc).performClick();
            }
        }
        BoatActivity list = follow(mine, BoatActivity.class);
        waitFor(() -> !"[]".equals(plates(list)));
        assertEquals("[鲁威渔钓1001, 鲁威渔钓1002]", plates(list));
        // 1002 has no pictures now: the row that showed 1001's picture shows the default one for it
        server.table("boats").get(1).getAsJsonObject().add("attachments", new JsonArray());
        // Boat 1002 now fills grid row 0, the cell view that showed 1001 before.
        filter(list, R.id.tv_all, "海钓渔船", "[鲁威渔钓1002]");
        ImageView picture = ((GridView) list.findViewById(R.id.goods_gridview)).getChildAt(0).findViewById(R.id.topimg);
        assertEquals(R.mipmap.chuan, shadowOf(picture.getDrawable()).getCreatedFromResId());
        filter(list, R.id.tv_all, "全部", "[鲁威渔钓1001, 鲁威渔钓1002]");
        // Filters combine. With 9人 set, adding 12:00-18:00 empties the list. Setting people back
        // to all then leaves only 1002, so the time filter is still applied.
        filter(list, R.id.tv_num, "9人", "[鲁威渔钓1001]");
        filter(list, R.id.tv_time, "12:00-18:00", "[]");
        filter(list, R.id.tv_num, "全部", "[鲁威渔钓1002]");

        BoatInfoActivity boat = openRow(list, 0);
        // 0/8 shows that none of the boat's 8 places are taken yet.
        assertTrue(texts(boat.getWindow().getDecorView()).contains("目前拼船:0/8人"));
        click(boat, R.id.yuyue);
        OrderActivity order = follow(boat, OrderActivity.class);
        click(order, R.id.yuyue);
        assertEquals("请选择拼船人数", ShadowToast.getTextOfLatestToast());
        // Nine heads exceed the free places and are refused with a toast, while two are accepted.
        heads(order, "9");
        assertEquals("剩余人数不足", ShadowToast.getTextOfLatestToast());
        heads(order, "2");
        assertEquals("2人", text(order, R.id.pcmun));
        // 360.0 for two heads is 180 each, printed with one decimal, unlike the charter totals.
        assertEquals("¥360.0", text(order, R.id.maxjiage));

        PayTask.setAnswerPaidForTest(true);
        click(order, R.id.yuyue);
        waitFor(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject booking = server.list("boatBookings").get(server.list("boatBookings").size() - 1).getAsJsonObject();
        // One string joins member, boat, heads, total and paid, so a single assertion checks the
        // whole stored booking.
        assertEquals("1001/202/2/360/true", booking.get("memberId").getAsString() + "/" + booking.get("boatId").getAsString() + "/"
                + booking.get("spellNum").getAsString() + "/" + booking.get("totalPrice").getAsString() + "/" + booking.get("paid").getAsBoolean());
        click(home, R.id.yuyue);
        MyDcActivity after = follow(home, MyDcActivity.class);
        ((ViewPager) after.findViewById(R.id.vp_content)).setCurrentItem(1);
        // Page 1 of the bookings pager lists the paid shared booking by the boat's plate.
        waitFor(() -> texts(after.findViewById(R.id.vp_content)).contains("鲁威渔钓1002"));

        moreBoats(202);
        ((SmartRefreshLayout) list.findViewById(R.id.smartRefreshLayout_home)).autoRefresh();
        // Twenty copies of boat 202 make the shared list two pages, and a refresh reloads page one
        // before the failing-page check.
        failedPageIsFetchedAgain(list, 202);
        refreshFails(list);
    }

    @Test
    public void aBoatWithoutADiscountIsPricedAtItsUnitPrice() {
        // Boat 203 loses its discount, so the page shows the 280 unit price and hides dazhe.
        boat(203).remove("discount");
        loginAs("1004", "13800000004", "0");
        BoatInfoActivity boat = openRow(charterList("烟台市", "0535"), 0);
        assertEquals("¥ 280/人", text(boat, R.id.money));
        assertEquals(View.GONE, boat.findViewById(R.id.dazhe).getVisibility());
        click(boat, R.id.yuyue);
        OrderActivity order = follow(boat, OrderActivity.class);
        assertEquals("¥ 280/人", text(order, R.id.money));
        // 1400.00 equals 5 × 280.
        assertEquals("¥1400.00", text(order, R.id.maxjiage));
    }

    @Test
    public void anOrderOpenedSignedOutIsPlacedForTheMemberWhoSignsIn() {
        loginAs("1004", "13800000004", "0");
        BoatInfoActivity boat = openRow(charterList("烟台市", "0535"), 0);
        click(boat, R.id.yuyue);
        // The booking intent is kept, and the order page is built from it after userid is set to
        // 0. The page therefore opens signed out and sends the user to LoginActivity.
        Intent booking = shadowOf(boat).getNextStartedActivity();
        prefs().writeConfig("userid", "0");
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, booking).setup().get();
        follow(order, LoginActivity.class);
        loginAs("1004", "13800000004", "0");
        click(order, R.id.dcsj);
        confirm();
        click(order, R.id.mt);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_list) != null);
        confirm();
        click(order, R.id.yuyue);
        waitFor(() -> "未支付支付失败！".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray bookings = server.list("boatBookings");
        // The stored memberId is 1004, the member signed in at submission, not the 0 present when
        // the page opened.
        assertEquals("1004", bookings.get(bookings.size() - 1).getAsJsonObject().get("memberId").getAsString());
    }

    @Test
    public void theCharterListTellsAFailedLoadAndFetchesAFailedPageAgain() throws IOException {
        // Twenty copies of boat 201 added before the list opens give the charter list a second
        // page.
        moreBoats(201);
        BCBoatActivity list = charterList("威海市", "0631");
        failedPageIsFetchedAgain(list, 201);
        refreshFails(list);
    }

    /**
     * Returns the object held in the server's boats table, so edits to it show up in later
     * answers.
     */
    private static JsonObject boat(int id) {
        for (JsonElement b : server.table("boats")) {
            if (b.getAsJsonObject().get("id").getAsInt() == id) {
                return b.getAsJsonObject();
            }
        }
        throw new AssertionError("no boat " + id);
    }

    /** Twenty more boats like this one, so its list takes two pages. */
    private static void moreBoats(int like) {
        for (int i = 1; i <= 20; i++) {
            // deepCopy keeps each copy separate from the original. Ids run 901 to 920 and plates
            // 鲁威渔钓9001 to 9020.
            JsonObject copy = boat(like).deepCopy();
            copy.addProperty("id", 900 + i);
            copy.addProperty("numberPlate", "鲁威渔钓" + (9000 + i));
            server.table("boats").add(copy);
        }
    }

    /** The second page fails and is told; once the backend is back, the next pull up brings that page. */
    private static void failedPageIsFetchedAgain(Activity list, int like) throws IOException {
        GridView grid = list.findViewById(R.id.goods_gridview);
        // Page one holds 20 boats.
        waitFor(() -> grid.getAdapter().getCount() == 20);
        // The server is stopped before the pull up, so the second page's request fails.
        server.stop();
        // Toasts are cleared so that only the failed load's toast can end the wait.
        ShadowToast.reset();
        ViewGroup refresh = loadMore(list);
        waitFor(() -> "加载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        // The load-more spinner must be hidden after the failure.
        assertEquals(View.GONE, spinner(refresh).getVisibility());
        // After restarting on the same port, the copies are added again before retrying. The grid
        // reaching 21, the first boat plus 20 copies, shows the failed page was requested again
        // rather than skipped.
        server = StubServer.start(Integer.getInteger("stub.port", 18098));
        moreBoats(like);
        loadMore(list);
        waitFor(() -> grid.getAdapter().getCount() == 21);
    }

    /** Taps the banner's first image and returns the viewer it opens. */
    static Intent bannerTap(Activity activity) {
        // The banner's first child is its ViewPager. The test waits until the pager has created a
        // page view.
        ViewPager pager = (ViewPager) ((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0);
        waitFor(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), viewer.getComponent().getClassName());
        return viewer;
    }

    private static BCBoatActivity charterList(String city, String code) {
        prefs().writeConfig("city", city);
        prefs().writeConfig("citycode", code);
        HomeActivity home = launchHome();
        click(home, R.id.home_bc);
        BCBoatActivity list = follow(home, BCBoatActivity.class);
        waitFor(() -> !"[]".equals(plates(list)));
        return list;
    }

    /** The plates of the boats the list shows. */
    private static String plates(Activity list) {
        // Reads the name of each grid child currently laid out, not the adapter's full count.
        GridView grid = list.findViewById(R.id.goods_gridview);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            out.append(i == 0 ? "" : ", ").append(text(grid.getChildAt(i), R.id.name));
        }
        return "[" + out + "]";
    }

    /** Opens a filter tab, picks the option with this label and waits for the list it re-queries. */
    private static void filter(Activity list, int tab, String label, String expected) {
        click(list, tab);
        // The application's latest PopupWindow is the one the tab just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView options = popup.getContentView().findViewById(R.id.gv_filter_list);
        ListAdapter adapter = options.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (label.equals(adapter.getItem(i))) {
                // The tap runs onSelected and dismisses the popup. The list is then polled until
                // its plates equal expected.
                options.performItemClick(options.getChildAt(i), i, i);
                assertFalse(popup.isShowing());
                waitFor(() -> expected.equals(plates(list)));
                return;
            }
        }
        throw new AssertionError(label + " is not offered");
    }

    private static BoatInfoActivity openRow(Activity list, int row) {
        GridView grid = list.findViewById(R.id.goods_gridview);
        // The row is passed as both position and id.
        grid.performItemClick(grid.getChildAt(row), row, row);
        return follow(list, BoatInfoActivity.class);
    }

    private static void heads(OrderActivity order, String count) {
        click(order, R.id.pcrenshu);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input_message)).setText(count);
        // The count is typed into the input dialog and confirmed, which lets the page accept or
        // refuse it.
        confirm();
    }

    /** Confirms the dialog on top. */
    private static void confirm() {
        // Taps tv_ui_confirm on whatever dialog is latest, then settles.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        settle();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Unlike the box helper in NetWorksTest, onError throws an AssertionError instead of storing
     * the error.
     */
    private static <T> Subscriber<T> into(AtomicReference<T> box) {
        return new Subscriber<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }

            @Override
            public void onNext(T t) {
                box.set(t);
            }
        };
    }
}
