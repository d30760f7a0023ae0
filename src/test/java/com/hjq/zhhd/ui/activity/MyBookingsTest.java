/*
 * Tests the bookings screen on the me tab, whose first tab lists site bookings (MyDCFragment) and
 * second lists boat bookings (MyCBFragment). It reuses FishSiteTest's helpers to tap views, pick
 * dates and read dialogs, and BoatBookingTest's banner tap. Rows are checked by their texts, by
 * the intents their buttons start, and by the backend tables after cancelling. elsewhere() sends
 * plain HTTP requests so the backend's data changes behind the open screen, to show that the lists
 * reload after a cancel and that a server refusal is reported.
 */
package com.hjq.zhhd.ui.activity;

import static com.hjq.zhhd.ui.activity.FishSiteTest.TOMORROW;
import static com.hjq.zhhd.ui.activity.FishSiteTest.booked;
import static com.hjq.zhhd.ui.activity.FishSiteTest.fragment;
import static com.hjq.zhhd.ui.activity.FishSiteTest.list;
import static com.hjq.zhhd.ui.activity.FishSiteTest.message;
import static com.hjq.zhhd.ui.activity.FishSiteTest.pickDate;
import static com.hjq.zhhd.ui.activity.FishSiteTest.tap;
import static com.hjq.zhhd.ui.activity.FishSiteTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hjq.zhhd.Flows;
import com.hjq.zhhd.R;
import com.hjq.zhhd.ui.bean.diaoc;
import com.hjq.zhhd.ui.fragment.MyCBFragment;
import com.hjq.zhhd.ui.fragment.MyDCFragment;
import com.hjq.zhhd.ui.fragment.PersonFragment;
import com.hjq.zhhd.ui.utils.ShareCodeUtil;

import java.io.IOException;
import java.net.URL;
import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My bookings (me tab): site bookings and boat bookings. */
public class MyBookingsTest extends Flows {

    private static MyDcActivity myBookings(String userid, String phone) {
        // Always logs in with role "0".
        loginAs(userid, phone, "0");
        HomeActivity home = FishSiteTest.home();
        ((BottomNavigationView) home.findViewById(R.id.bv_home_navigation)).setSelectedItemId(R.id.home_me);
        settle();
        tap(fragment(home, PersonFragment.class).getView(), R.id.yuyue);
        return follow(home, MyDcActivity.class);
    }

    private static ListView boatTab(MyDcActivity mine) {
        ((TabLayout) mine.findViewById(R.id.tab_layout)).getTabAt(1).select();
        ListView list = list(fragment(mine, MyCBFragment.class));
        waitFor(() -> list.getChildCount() == 1);
        return list;
    }

    private static void confirm(String question) {
        // Fails unless the latest dialog asks exactly this question, then confirms it.
        assertEquals(question, message());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
    }

    private static boolean boatBooking(String id) {
        // Searches the table's JSON text for "id":<id> followed by a comma, so "70" cannot match
        // 701. A booking whose id is the last field would not match at all.
        return server.list("boatBookings").toString().contains("\"id\":" + id + ",");
    }

    /** Another device of the same member talks to the backend. */
    private static void elsewhere(String pathAndQuery) throws IOException {
        // A GET whose body is ignored; opening the stream is enough for the backend to act.
        new URL("http://127.0.0.1:" + server.port() + pathAndQuery).openStream().close();
    }

    @Test
    public void siteBookingsTabBooksBoatsAndDatesAndCancels() {
        MyDcActivity mine = myBookings("1001", "13800000001");
        ListView list = list(fragment(mine, MyDCFragment.class));
        waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        String shown = texts(row);
        assertTrue(shown, shown.contains("刘公岛礁石钓场") && shown.contains(" 预约时间:2031-05-01") && shown.contains("预约包船"));

        // pinc opens the boat list with buyType "1" and baoc with buyType "0". Both carry the
        // booked date and the site booking, id 501.
        tap(row, R.id.pinc);
        Intent boats = shadowOf(mine).getNextStartedActivity();
        assertEquals(BoatActivity.class.getName(), boats.getComponent().getClassName());
        assertEquals("1", boats.getStringExtra("buyType"));
        assertEquals("2031-05-01", boats.getStringExtra("queryDate"));
        assertEquals("501", ((diaoc) boats.getSerializableExtra("dcbean")).getYyId());
        tap(row, R.id.baoc);
        assertEquals("0", shadowOf(mine).getNextStartedActivity().getStringExtra("buyType"));

        // people books the same site for another day through a date picker; success then asks
        // whether to book a boat as well.
        tap(row, R.id.people);
        pickDate(TOMORROW);
        waitFor(() -> booked(1, "1001", TOMORROW));
        waitFor(() -> message() != null);
        assertEquals("钓场预约成功,是否继续预约船只？", message());

        // the booked site's detail books another day the same way and closes
        tapRow(list, 0);
        DCInfoActivity detail = follow(mine, DCInfoActivity.class);
        assertEquals("刘公岛礁石钓场", ((TextView) detail.findViewById(R.id.damc)).getText().toString());
        click(detail, R.id.yuyue);
        // The detail screen's booking closes it on success, adding a booking for the day after
        // tomorrow.
        pickDate(TOMORROW.plusDays(1));
        waitFor(detail::isFinishing);
        assertTrue(booked(1, "1001", TOMORROW.plusDays(1)));

        tap(row, R.id.quxiao);
        // Cancelling asks with the site's name; afterwards the row is gone and the 2031-05-01
        // booking is off the backend.
        confirm("您确定要取消刘公岛礁石钓场的预约吗？");
        waitFor(() -> list.getChildCount() == 0);
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());
        assertFalse(booked(1, "1001", LocalDate.of(2031, 5, 1)));
    }

    @Test
    public void boatBookingsTabSharesOpensTheBoatAndCancels() {
        // Boat 202 gets a second attachment, so its detail banner has two images, and the banner
        // tap is checked to start at index 0.
        for (JsonElement boat : server.table("boats")) {
            if (boat.getAsJsonObject().get("id").getAsInt() == 202) {
                JsonObject second = new JsonObject();
                second.addProperty("fileUrl", "img/boat-201b.png");
                boat.getAsJsonObject().getAsJsonArray("attachments").add(second);
            }
        }
        MyDcActivity mine = myBookings("1004", "13800000004");
        ListView list = boatTab(mine);
        View row = list.getChildAt(0);
        String shown = texts(row);
        for (String s : new String[] {"鲁威渔钓1002", "正在拼船", "正在拼船中...", "预约时间:2031-05-01 ", "开船时间:13:00", "¥360", "取消拼船"}) {
            assertTrue(shown, shown.contains(s));
        }

        tap(row, R.id.share);
        ShareActivity share = follow(mine, ShareActivity.class);
        String text = ((EditText) share.findViewById(R.id.shartxt)).getText().toString();
        // The share code is ShareCodeUtil's serial code for booking id 702, wrapped in ¥ signs.
        for (String s : new String[] {"【开船时间】:2031-05-01 13:00", "【目的地点】:荣成市鸡鸣岛南湾", "【参团人数】:2/3/8",
                "【船舶类型】:鲁威渔钓1002", "¥" + ShareCodeUtil.toSerialCode(702) + "¥"}) {
            assertTrue(text, text.contains(s));
        }
        // This button copies the share text to the clipboard, then reports by toast that QQ is
        // missing.
        click(share, R.id.weixin_qq);
        ClipboardManager clip = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("请检查是否安装QQ", ShadowToast.getTextOfLatestToast());
        click(share, R.id.weixin_share);
        // The other share button starts an activity in an external app's package instead of
        // copying text.
        assertEquals("com.tencent.mm", shadowOf(share).getNextStartedActivity().getComponent().getPackageName());

        tapRow(list, 0);
        TopBoatInfoActivity boat = follow(mine, TopBoatInfoActivity.class);
        shown = texts(boat.getWindow().getDecorView());
        assertTrue(shown, shown.contains("鲁威渔钓1002") && shown.contains("目前拼船:2/8人"));
        // The detail shows the discounted price with the regular price beside it.
        assertEquals("¥ 180/人", ((TextView) boat.findViewById(R.id.money)).getText().toString());
        assertEquals("¥ 200/人", ((TextView) boat.findViewById(R.id.dazhe)).getText().toString());
        assertEquals(0, BoatBookingTest.bannerTap(boat).getIntExtra("index", -1));

        tap(row, R.id.quxiao);
        confirm("确定要取消预约吗？");
        waitFor(() -> list.getChildCount() == 0);
        assertFalse(boatBooking("702"));
    }

    @Test
    public void cancellingACharterRefreshesBothTabsAndARefusedCancelIsShown() throws IOException {
        MyDcActivity mine = myBookings("1001", "13800000001");
        ListView boats = boatTab(mine);
        View row = boats.getChildAt(0);
        String shown = texts(row);
        assertTrue(shown, shown.contains("包船服务") && shown.contains("登船港口:威海港") && shown.contains("¥1040"));
        // A charter booking has no share button, and its phone button places a direct call
        // (ACTION_CALL) to the owner.
        assertEquals(View.GONE, row.findViewById(R.id.share).getVisibility());
        tap(row, R.id.dianhua);
        Intent call = shadowOf(mine).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());

        ListView sites = list(fragment(mine, MyDCFragment.class));
        assertEquals(1, sites.getChildCount());
        // Books a second site for member 1001 behind the screen's back. After the boat cancel, the
        // site tab showing 2 rows proves the cancel reloaded both tabs.
        elsewhere("/web/service/fishsiteOrder?fishsitId=3&memberId=1001&yyDate=" + TOMORROW);
        tap(row, R.id.quxiao);
        confirm("确定要取消预约吗？");
        waitFor(() -> boats.getChildCount() == 0 && sites.getChildCount() == 2);
        assertFalse(boatBooking("701"));

        // the site booking was cancelled on another device meanwhile: the server's refusal shows
        elsewhere("/web/service/cancelOrderFish?yyId=501");
        View first = sites.getChildAt(0);
        assertTrue(texts(first).contains(" 预约时间:2031-05-01"));
        tap(first, R.id.quxiao);
        confirm("您确定要取消刘公岛礁石钓场的预约吗？");
        // The server's refusal text appears as the dialog message, and the 2 rows stay because
        // nothing is removed on a refused cancel.
        waitFor(() -> "预约不存在".equals(message()));
        assertEquals(2, sites.getChildCount());
    }
}
