/*
 * Tests the boats screen reached from settings: a boat owner's sailings for a picked day, the
 * members booked on a boat, cancelling a boat, and applying to sail. Every flow logs in with a
 * role, opens settings from the me tab, and taps the boats entry. It then answers the "no sailing
 * today" dialog and picks 2031-05-01, the day with seeded bookings. The static helpers for
 * dialogs, date pickers, refreshing and loading more are package-visible, so other test classes
 * can reuse them. The officer test checks that role "2" sees the same sailings without the owner's
 * actions, and that role "0" has no boat entries at all.
 */
package com.hjq.zhhd.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hjq.zhhd.Flows;
import com.hjq.zhhd.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A boat owner's (and a safety officer's) sailings, the members booked, cancelling a boat and the departure application. */
public class MyBoatActivityTest extends Flows {

    /** The settings screen of the me tab, reached from the launcher as this member. */
    static SettingActivity settings(String userid, String phone, String roleid) {
        // Logs in before launching home, so the me tab and settings are built for this member's
        // role.
        loginAs(userid, phone, roleid);
        HomeActivity home = launchHome();
        meTab(home).findViewById(R.id.shezhi).performClick();
        return follow(home, SettingActivity.class);
    }

    static Dialog dialog() {
        // The most recent dialog, which can be an old one already dismissed, or null if none was
        // shown; callers check isShowing() or identity.
        return ShadowDialog.getLatestDialog();
    }

    static String dialogTexts() {
        return texts(dialog().getWindow().getDecorView());
    }

    static void confirm() {
        // tv_ui_confirm is the confirm button shared by the message, date and list dialogs;
        // settle() lets the confirmation's work run.
        dialog().findViewById(R.id.tv_ui_confirm).performClick();
        settle();
    }

    /** Taps the bar until the list dialog it opens shows (the list may still be loading), then taps a row. */
    static void choose(Activity activity, int bar, int row) {
        // Each round that finds no list dialog taps the bar again and returns false, so waitFor()
        // keeps retrying until the list has loaded and the dialog shows.
        waitFor(() -> {
            if (dialog() != null && dialog().isShowing() && list(dialog()) != null) {
                return true;
            }
            activity.findViewById(bar).performClick();
            return false;
        });
        tapRow(list(dialog()), row);
    }

    private static ListView list(Dialog d) {
        ListView menu = d.findViewById(R.id.lv_menu_list);
        // Menu dialogs use lv_menu_list and select dialogs use lv_select_list; the result is null
        // when the dialog has neither.
        return menu != null ? menu : d.findViewById(R.id.lv_select_list);
    }

    static void tapRow(AdapterView<?> list, int row) {
        // The settle() before the tap lets the rows lay out, since getChildAt() returns only
        // attached rows; `row` is passed as both position and id.
        settle();
        list.performItemClick(list.getChildAt(row), row, row);
        settle();
    }

    /** Sets the date dialog on top to the day and confirms. */
    static void pickDate(int year, int month, int day) {
        ((NumberPicker) dialog().findViewById(R.id.np_date_year)).setValue(year);
        ((NumberPicker) dialog().findViewById(R.id.np_date_month)).setValue(month);
        ((NumberPicker) dialog().findViewById(R.id.np_date_day)).setValue(day);
        confirm();
    }

    /** The spinner the refresh layout shows while refreshing or loading more. */
    static View spinner(ViewGroup refresh) {
        // Returns the first ProgressBar child and fails the test if the layout has none.
        for (int i = 0; i < refresh.getChildCount(); i++) {
            if (refresh.getChildAt(i) instanceof ProgressBar) {
                return refresh.getChildAt(i);
            }
        }
        throw new AssertionError("no spinner");
    }

    /** Pulls the list down while the backend is away: the spinner stops and the failure is told. */
    static void refreshFails(Activity list) {
        // The backend is left stopped, so callers use this as the last step of a test.
        server.stop();
        // Clears earlier toasts so that only a new failure toast satisfies the wait.
        ShadowToast.reset();
        ViewGroup refresh = list.findViewById(R.id.smartRefreshLayout_home);
        ((SmartRefreshLayout) refresh).autoRefresh();
        waitFor(() -> "加载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, spinner(refresh).getVisibility());
    }

    /** Scrolls the list to its end and swipes up, which asks for the next page. */
    static ViewGroup loadMore(Activity list) {
        ViewGroup refresh = list.findViewById(R.id.smartRefreshLayout_home);
        // The refresh layout's first child must be a ScrollView; scrolling it to its content's
        // height puts it at the bottom before the swipe.
        ScrollView content = (ScrollView) refresh.getChildAt(0);
        content.scrollTo(0, content.getChildAt(0).getHeight());
        long t = SystemClock.uptimeMillis();
        // A 300 px upward drag from y 400 to y 100 over 30 ms, sent as just a down and an up
        // event.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, 100, 0));
        settle();
        return refresh;
    }

    /** 我的船只: today has no sailing, so the screen asks for another date; 2031-05-01 has the seeded bookings. */
    private static MyBoatActivity sailings(String userid, String phone, String roleid) {
        SettingActivity settings = settings(userid, phone, roleid);
        click(settings, R.id.sb_setting_language);
        MyBoatActivity boats = follow(settings, MyBoatActivity.class);
        // The dialog appears because today has no sailing; confirming it leads to the date picker.
        waitFor(() -> dialog() != null && dialog().isShowing());
        assertTrue(dialogTexts().contains("当天没有出海船只,请选择其他时间！"));
        confirm();
        pickDate(2031, 5, 1);
        GridView grid = boats.findViewById(R.id.goods_gridview);
        // Waits for the grid rows, then settles so they are attached before callers read or tap
        // them.
        waitFor(() -> grid.getAdapter().getCount() > 0);
        settle();
        return boats;
    }

    private static MyBoatInfoActivity firstBoat(MyBoatActivity boats) {
        tapRow(boats.findViewById(R.id.goods_gridview), 0);
        MyBoatInfoActivity info = follow(boats, MyBoatInfoActivity.class);
        ListView users = info.findViewById(R.id.mylist);
        // The info screen's booked-member list loads separately, so it is awaited before the
        // screen is returned.
        waitFor(() -> users.getAdapter().getCount() > 0);
        settle();
        return info;
    }

    @Test
    public void ownerSeesTheDaysSailingsAndDialsWhoBooked() {
        // Removing every boat's discount makes the info screen show the plain price "¥ 300/人" and
        // hide the dazhe price.
        for (JsonElement boat : server.table("boats")) {
            boat.getAsJsonObject().remove("discount");
        }
        MyBoatActivity boats = sailings("1002", "13800000002", "1");
        String rows = texts(boats.findViewById(R.id.goods_gridview));
        assertTrue(rows, rows.contains("鲁威渔钓1001") && rows.contains("鲁威渔钓1002"));
        // Boat 鲁烟渔钓2001 exists but must not be among the rows shown here.
        assertFalse(rows.contains("鲁烟渔钓2001"));

        MyBoatInfoActivity info = firstBoat(boats);
        String shown = texts(info.getWindow().getDecorView());
        assertTrue(shown, shown.contains("鲁威渔钓1001") && shown.contains("最大航速:28节") && shown.contains("张渔友"));
        // imginfo holds one child per boat image, two for this boat.
        assertEquals(2, ((ViewGroup) info.findViewById(R.id.imginfo)).getChildCount());
        // mybom is the owner's action bar; the officer test expects it hidden.
        assertEquals(View.VISIBLE, info.findViewById(R.id.mybom).getVisibility());
        assertTrue(shown, shown.contains("¥ 300/人"));
        assertEquals(View.GONE, info.findViewById(R.id.dazhe).getVisibility());

        // Tapping a booked member opens the dialer (ACTION_DIAL, not a direct call) with that
        // member's phone.
        tapRow(info.findViewById(R.id.mylist), 0);
        Intent dial = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getData().toString());
        refreshFails(boats);
    }

    @Test
    public void ownerCancelsABoatWithAReasonAndAnAmount() {
        MyBoatInfoActivity info = firstBoat(sailings("1002", "13800000002", "1"));
        // On the owner's info screen R.id.yuyue starts cancelling the boat, asking first in a
        // dialog.
        click(info, R.id.yuyue);
        assertTrue(dialogTexts().contains("是否撤销当前的船只？"));
        confirm();
        ChexiaoActivity cancel = follow(info, ChexiaoActivity.class);

        // Submitting with no reason and no amount stops at the incomplete-form toast and stays on
        // the screen.
        cancel.getTitleBar().getRightView().performClick();
        assertEquals("请输入完整信息", ShadowToast.getTextOfLatestToast());

        // Reason row 1 is what the stored request records as "船只故障".
        choose(cancel, R.id.bgyy, 1);
        confirm();
        ((EditText) cancel.findViewById(R.id.et_phone_reset_phone)).setText("260");
        cancel.getTitleBar().getRightView().performClick();
        // A successful submission finishes the activity.
        waitFor(cancel::isFinishing);
        assertEquals("撤销申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());
        JsonObject stored = server.list("changeRequests").get(0).getAsJsonObject();
        assertEquals("船只故障", stored.get("changeReason").getAsString());
        // The order date is the day picked in sailings(), and ship 201 is the first boat in the
        // grid.
        assertEquals("2031-05-01", stored.get("orderDate").getAsString());
        assertEquals("260", stored.get("refundAmount").getAsString());
        assertEquals(201, stored.get("shipId").getAsInt());
    }

    @Test
    public void ownerAppliesToSailWithTheCrewLeft() {
        MyBoatInfoActivity info = firstBoat(sailings("1002", "13800000002", "1"));
        click(info, R.id.cgsq);
        CgsqActivity apply = follow(info, CgsqActivity.class);
        // Picking entry 0 fills the departure time and the sites, which the form texts are checked
        // for next.
        choose(apply, R.id.sb_person_data_address, 0);
        String form = texts(apply.getWindow().getDecorView());
        assertTrue(form, form.contains("06:00") && form.contains("刘公岛礁石钓场,鸡鸣岛海钓场"));
        assertTrue(form, form.contains("李船长\n张渔友"));

        // Tapping crew row 1 and confirming removes that person, so only "李船长" is stored as
        // carried.
        tapRow(apply.findViewById(R.id.goods_gridviewcz), 1);
        confirm();
        ((EditText) apply.findViewById(R.id.et_password_forget_name)).setText("刘公岛往返");
        click(apply, R.id.btn_password_forget_commit);
        waitFor(apply::isFinishing);
        assertEquals("出港申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());
        JsonArray reports = server.list("reports");
        JsonObject stored = reports.get(reports.size() - 1).getAsJsonObject();
        // The stored departure time joins the picked day with the chosen time.
        assertEquals("2031-05-01 06:00", stored.get("outPortTime").getAsString());
        assertEquals("李船长", stored.get("outCarryPeoples").getAsString());
        assertEquals("1002", stored.get("outCarryNumber").getAsString());
        assertEquals("刘公岛往返", stored.get("sailPlan").getAsString());
        // A new application is stored with status "0".
        assertEquals("0", stored.get("status").getAsString());
    }

    @Test
    public void anOfficerSeesTheAreasSailingsWithoutOwnerActionsAndAMemberHasNoBoatEntries() {
        SettingActivity member = settings("1001", "13800000001", "0");
        // Role "0" sees neither the boats entry nor sb_setting_mysq.
        assertEquals(View.GONE, member.findViewById(R.id.sb_setting_language).getVisibility());
        assertEquals(View.GONE, member.findViewById(R.id.sb_setting_mysq).getVisibility());

        // Role "2" keeps the boats entry, but sb_setting_mysq and sb_setting_powei are hidden.
        SettingActivity officer = settings("1003", "13800000003", "2");
        assertEquals(View.GONE, officer.findViewById(R.id.sb_setting_mysq).getVisibility());
        assertEquals(View.GONE, officer.findViewById(R.id.sb_setting_powei).getVisibility());
        click(officer, R.id.sb_setting_language);
        MyBoatActivity boats = follow(officer, MyBoatActivity.class);
        waitFor(() -> dialog() != null && dialog().isShowing());
        Dialog asked = dialog();
        // Cancelling instead of confirming leaves the query on today, which has no sailing.
        asked.findViewById(R.id.tv_ui_cancel).performClick();
        // a filter choice queries the (still empty) day again
        click(boats, R.id.tv_num);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tapRow(popup.findViewById(R.id.gv_filter_list), 0);
        waitFor(() -> dialog() != asked && dialog().isShowing());
        assertTrue(dialogTexts().contains("当天没有出海船只"));
        dialog().findViewById(R.id.tv_ui_cancel).performClick();

        // The title bar's right view opens the date picker directly.
        boats.getTitleBar().getRightView().performClick();
        pickDate(2031, 5, 1);
        GridView grid = boats.findViewById(R.id.goods_gridview);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        settle();
        String rows = texts(grid);
        assertTrue(rows, rows.contains("鲁威渔钓1001") && rows.contains("鲁威渔钓1002"));
        // The officer sees the same boat info but without the owner's action bar.
        assertEquals(View.GONE, firstBoat(boats).findViewById(R.id.mybom).getVisibility());
        refreshFails(boats);
    }
}
