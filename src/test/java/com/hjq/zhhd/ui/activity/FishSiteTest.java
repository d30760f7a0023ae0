/*
 * Exercises the fishing-site screens against the stub server. home seeds a saved Weihai city and,
 * optionally, a GPS fix. fragment walks nested fragment managers to reach the list fragments. The
 * row, tap and date-dialog helpers let each test act as a user would. booked and message read
 * outcomes back from the server's siteBookings table and from the top dialog. The tests cover
 * listing and paging, search and sort order, offline refresh and load-more, the detail page,
 * capacity and open-period limits, and booking while logged out or with the server stopped at
 * chosen moments.
 */
package com.hjq.zhhd.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hjq.zhhd.Flows;
import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyApplication;
import com.hjq.zhhd.ui.fragment.HDFragment;
import com.hjq.zhhd.ui.fragment.PersonFragment;
import com.hjq.zhhd.ui.fragment.HomeFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Fishing sites: the home tab's list, the search screen, the detail and booking a date. */
public class FishSiteTest extends Flows {
    /**
     * Computed once when the class loads, so every test in a run books the same day relative to
     * today.
     */
    static final LocalDate TOMORROW = LocalDate.now().plusDays(1);

    /** Home with a saved city (Weihai, four sites) and, when given, a location fix that arrives after the start. */
    static HomeActivity home(double... lngLat) {
        // The city and its code are saved before launchHome, so the home screen's first load
        // already uses them.
        prefs().writeConfig("city", "威海市");
        prefs().writeConfig("citycode", "0631");
        HomeActivity home = launchHome();
        // Only an argument of exactly two values (longitude, then latitude) counts as a fix.
        // Calling home() with no arguments leaves location untouched.
        if (lngLat.length == 2) {
            LocationManager lm = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLongitude(lngLat[0]);
            fix.setLatitude(lngLat[1]);
            fix.setTime(System.currentTimeMillis());
            // The fix is injected only after launch, by enabling the GPS provider and setting its
            // last known location. This means the app receives it as a later update, not at start.
            shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
            // MyApplication.postion holds the fix as "lng,lat". For home(122.31, 37.06) the wait
            // ends once it equals "122.31,37.06", proving the app has taken the fix.
            waitFor(() -> (lngLat[0] + "," + lngLat[1]).equals(MyApplication.postion));
        }
        return home;
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Searches from the activity's own fragment manager down through child managers.
        return find(activity.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            // Depth-first search: a fragment of the wanted type is returned at once; otherwise its
            // children are searched. The first match in list order wins, and null comes back when
            // nothing matches.
            T found = type.isInstance(f) ? type.cast(f) : find(f.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static ListView list(Fragment f) {
        // The fragment's view must already exist; the list is looked up by the diaolist id shared
        // with the search and detail screens.
        return f.getView().findViewById(R.id.diaolist);
    }

    static String name(ListView list, int row) {
        // getChildAt counts laid-out rows, so the row index refers to what is on screen, not to
        // the adapter position.
        return ((TextView) list.getChildAt(row).findViewById(R.id.damc)).getText().toString();
    }

    static void tapRow(ListView list, int row) {
        // Fires the list's item-click listener with the row's view, position and id 0, as a tap on
        // the row would.
        list.performItemClick(list.getChildAt(row), row, 0);
        settle();
    }

    static void tap(View row, int id) {
        row.findViewById(id).performClick();
        settle();
    }

    /** Sets the date dialog's wheels and confirms. */
    static void pickDate(LocalDate d) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Asserts that the latest dialog is the booking-date dialog, so a different dialog fails
        // here instead of silently taking no date.
        assertEquals("预约日期选择", ((TextView) dialog.findViewById(R.id.tv_ui_title)).getText().toString());
        ((NumberPicker) dialog.findViewById(R.id.np_date_year)).setValue(d.getYear());
        ((NumberPicker) dialog.findViewById(R.id.np_date_month)).setValue(d.getMonthValue());
        ((NumberPicker) dialog.findViewById(R.id.np_date_day)).setValue(d.getDayOfMonth());
        // Confirming the wheels sends the booking request; callers then wait on the server or on a
        // toast.
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
    }

    static boolean booked(int site, String member, LocalDate d) {
        // A booking matches only on site id, member id and date together. The date is compared as
        // LocalDate.toString, the yyyy-MM-dd form, against yyDate.
        for (JsonElement e : server.list("siteBookings")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("siteId").getAsInt() == site && b.get("memberId").getAsString().equals(member)
                    && b.get("yyDate").getAsString().equals(d.toString())) {
                return true;
            }
        }
        return false;
    }

    /** The message of the dialog on top (the server's answer), or null when that is no message dialog. */
    static String message() {
        TextView m = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_message);
        // A dialog without the message view, such as the loading dialog, gives null. Callers can
        // therefore wait for non-null until the server's answer is on top.
        return m == null ? null : m.getText().toString();
    }

    static String started(Activity from) {
        // Consumes the next started intent, so a second call sees the one started after it.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** Scrolls the list to its end and swipes up, as a user asks for more. */
    private static void swipeUpAtEnd(ListView list) {
        // Relies on the list sitting in a ScrollView whose parent is the refresh layout. Scrolling
        // to the list's height reaches its end before the gesture starts.
        ScrollView scroll = (ScrollView) list.getParent();
        scroll.scrollTo(0, list.getHeight());
        View refresh = (View) scroll.getParent();
        long t = SystemClock.uptimeMillis();
        // A drag from y=400 up to y=50 within 100 ms is dispatched to the refresh layout as a
        // swipe up at the end of the content.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 50, 0));
    }

    @Test
    public void homeTabListsTheAreasSitesAndOpensOne() {
        HomeActivity home = home();
        HomeFragment tabs = fragment(home, HomeFragment.class);
        ((TabLayout) tabs.getView().findViewById(R.id.tl_home_tab)).getTabAt(1).select();
        ListView list = list(fragment(home, HDFragment.class));
        // The stub serves four sites for the saved city, so the wait ends only after the first
        // page has been fully laid out.
        waitFor(() -> list.getChildCount() == 4);
        assertEquals("刘公岛礁石钓场", name(list, 0));
        String row = texts(list.getChildAt(0));
        assertTrue(row, row.contains("威海市环翠区刘公岛东侧") && row.contains(" 开放时间:2026-01-01 至 2035-12-31 ")
                && row.contains("黑鲷") && row.contains("立即预约"));

        // Asking for more at the end returns nothing new: the empty-page toast shows and the row
        // count stays at 4.
        swipeUpAtEnd(list);
        waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, list.getChildCount());

        // Row 1 opens the detail screen for the second site in list order.
        tapRow(list, 1);
        DC_InfoActivity detail = follow(home, DC_InfoActivity.class);
        assertEquals("鸡鸣岛海钓场", ((TextView) detail.findViewById(R.id.damc)).getText().toString());
    }

    @Test
    public void searchAndSortTogglesReloadTheList() {
        // 那香海 lists no fishes: a row that showed another site's fish tags shows none for it
        for (JsonElement site : server.table("sites")) {
            // The server's table is changed before the app starts, so every load already lacks
            // site 3's fishes.
            if (site.getAsJsonObject().get("id").getAsInt() == 3) {
                site.getAsJsonObject().remove("fishes");
            }
        }
        // A fix at 122.31,37.06 is given before the search screen opens, so the screen has a
        // position when jltxt reorders by it.
        HomeActivity home = home(122.31, 37.06);
        fragment(home, HomeFragment.class).getView().findViewById(R.id.home_hd).performClick();
        HdListActivity search = follow(home, HdListActivity.class);
        ListView list = search.findViewById(R.id.diaolist);
        waitFor(() -> list.getChildCount() == 4 && name(list, 0).equals("刘公岛礁石钓场"));

        click(search, R.id.jltxt);
        // After jltxt the first row is 那香海近岸钓场, site 3, so its empty fish-tag group shows that the
        // row was refilled rather than keeping old tags.
        waitFor(() -> name(list, 0).equals("那香海近岸钓场"));
        assertEquals(0, ((ViewGroup) list.getChildAt(0).findViewById(R.id.yulei)).getChildCount());
        // zhtxt toggles: the first tap puts 苏山岛深海钓场 first, and the second tap restores the
        // original first row.
        click(search, R.id.zhtxt);
        waitFor(() -> name(list, 0).equals("苏山岛深海钓场"));
        click(search, R.id.zhtxt);
        waitFor(() -> name(list, 0).equals("刘公岛礁石钓场"));

        EditText box = search.findViewById(R.id.tv_test_hint);
        box.requestFocus();
        // The box is focused on the view and also through the shadow, so the activity reports it
        // as its current focus when the search action runs.
        shadowOf(search).setCurrentFocus(box);
        // The spaces around the term must not stop the match. The IME search action starts the
        // query, and only the one matching site remains.
        box.setText(" 鸡鸣 ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("鸡鸣岛海钓场", name(list, 0));
    }

    @Test
    public void anOfflineSearchListStopsItsSpinnersAndAsksForTheFailedPageAgain() throws Exception {
        // With four base sites plus 20 copies there are 24, and the first load shows 20 rows, so a
        // second page exists.
        addSites(20);
        HomeActivity home = home(122.31, 37.06);
        fragment(home, HomeFragment.class).getView().findViewById(R.id.home_hd).performClick();
        HdListActivity search = follow(home, HdListActivity.class);
        ListView list = search.findViewById(R.id.diaolist);
        waitFor(() -> list.getChildCount() == 20);
        settle();
        ViewGroup refresh = search.findViewById(R.id.smartRefreshLayout_home);
        // The refresh layout's last child is the view whose visibility shows whether a spinner is
        // left running.
        View spinner = refresh.getChildAt(refresh.getChildCount() - 1);
        server.stop();
        ((SmartRefreshLayout) refresh).autoRefresh();
        waitFor(() -> "加载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, spinner.getVisibility());
        // The toast is reset so the next wait sees a new failure toast, not the one from the
        // refresh.
        ShadowToast.reset();
        // Load-more with the server stopped fails the same way and also hides the view.
        swipeUpAtEnd(list);
        waitFor(() -> "加载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, spinner.getVisibility());

        startServer();
        // The copies are added again after the restart before the list asks for the page it failed
        // to get.
        addSites(20);
        swipeUpAtEnd(list);
        // page 2 comes now (page 3 would be empty)
        waitFor(() -> list.getChildCount() > 20);
    }

    /** Adds n copies of the first Weihai site (test data). */
    private static void addSites(int n) {
        for (int i = 0; i < n; i++) {
            // Each copy starts from the first listed site and takes a new id of 100 plus i, so
            // every copy is a distinct row.
            JsonObject site = server.list("sites").get(0).getAsJsonObject();
            site.addProperty("id", 100 + i);
            // The copy is added to the server's table, where later list requests read it.
            server.table("sites").add(site);
        }
    }

    @Test
    public void detailShowsTheSiteAndBooksADate() {
        loginAs("1001", "13800000001", "0");
        HomeActivity home = home();
        ListView sites = list(fragment(home, HDFragment.class));
        waitFor(() -> sites.getChildCount() == 4);
        tapRow(sites, 0);
        DC_InfoActivity detail = follow(home, DC_InfoActivity.class);
        // All text under the detail window is gathered once, so every field below is checked
        // against the same snapshot.
        String shown = texts(detail.getWindow().getDecorView());
        for (String s : new String[] {"刘公岛礁石钓场", "黑鲷", "鲈鱼", "六线鱼", "威海市环翠区刘公岛东侧",
                " 开放时间:2026-01-01 至 2035-12-31 ", "礁石区水深流缓，适合矶钓与船钓。"}) {
            assertTrue(s, shown.contains(s));
        }
        // The site's two images fill the imginfo group.
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.imginfo)).getChildCount());
        ListView others = detail.findViewById(R.id.diaolist);
        // The detail's list shows three rows, one fewer than the area's four sites.
        waitFor(() -> others.getChildCount() == 3);

        click(detail, R.id.yuyue);
        pickDate(TOMORROW);
        // The booking is first checked on the server; only then is the move to MyDcActivity
        // awaited.
        waitFor(() -> booked(1, "1001", TOMORROW));
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(MyDcActivity.class.getName(), started(detail));
    }

    @Test
    public void bookingIsRefusedOutsideTheOpenPeriodAndOnAFullDay() {
        loginAs("1004", "13800000004", "0");
        HomeActivity home = home();
        ListView sites = list(fragment(home, HDFragment.class));
        waitFor(() -> sites.getChildCount() == 4);
        // 那香海 takes one angler a day: 1004 books it from the list's row.
        tap(sites.getChildAt(2), R.id.people);
        // A date is picked after tapping the row's people button, so booking works from the list
        // without opening the detail.
        pickDate(TOMORROW);
        waitFor(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(booked(3, "1004", TOMORROW));
        // A successful booking from the list also moves on to MyDcActivity.
        assertEquals(MyDcActivity.class.getName(), started(home));

        loginAs("1001", "13800000001", "0");
        // Same site, another member, same day: the capacity refusal appears in a message dialog
        // and nothing is stored for 1001.
        tap(sites.getChildAt(2), R.id.people);
        pickDate(TOMORROW);
        waitFor(() -> message() != null);
        assertEquals("该钓场当天预约已满，请选择其他日期", message());
        assertFalse(booked(3, "1001", TOMORROW));

        // the opening day itself lies outside the open period: refused before asking the server
        tapRow(sites, 0);
        DC_InfoActivity detail = follow(home, DC_InfoActivity.class);
        click(detail, R.id.yuyue);
        // The date is refused locally with a toast. The booking count stays at 3 and no screen
        // starts.
        pickDate(LocalDate.of(2026, 1, 1));
        settle();
        assertEquals("请预约开放时间的日期！", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.list("siteBookings").size());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aBookingFromTheListThatCannotReachTheServerIsReported() throws InterruptedException {
        loginAs("1001", "13800000001", "0");
        HomeActivity home = home();
        ListView sites = list(fragment(home, HDFragment.class));
        waitFor(() -> sites.getChildCount() == 4);
        settle();
        // the capacity check is answered; the server is gone when the booking itself is sent
        tap(sites.getChildAt(0), R.id.people);
        pickDate(TOMORROW);
        // The loading dialog is kept now, because later dialogs replace the latest one.
        Dialog loading = ShadowDialog.getLatestDialog();
        // the check's answer waits in the paused main looper until the server is gone
        Thread.sleep(1000);
        server.stop();
        // Failing at the booking step must show the network toast, close the kept loading dialog
        // and store nothing.
        waitFor(() -> ShadowToast.showedToast("提交失败，请检查网络"));
        assertFalse(loading.isShowing());
        assertFalse(booked(1, "1001", TOMORROW));

        // the capacity check itself fails
        ShadowToast.reset();
        // The server is still stopped, so this time the capacity check itself fails and the latest
        // dialog is closed as well.
        tap(sites.getChildAt(0), R.id.people);
        pickDate(TOMORROW);
        waitFor(() -> ShadowToast.showedToast("提交失败，请检查网络"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loggedOutOrOfflineBookingLeavesNoLoadingDialog() throws Exception {
        HomeActivity home = home();
        ((BottomNavigationView) home.findViewById(R.id.bv_home_navigation)).setSelectedItemId(R.id.home_me);
        tap(fragment(home, PersonFragment.class).getView(), R.id.yuyue);
        assertEquals(LoginActivity.class.getName(), started(home));
        ListView sites = list(fragment(home, HDFragment.class));
        waitFor(() -> sites.getChildCount() == 4);
        // Booking from the list while logged out also leads to login after the date is picked and
        // leaves no loading dialog showing.
        tap(sites.getChildAt(0), R.id.people);
        pickDate(TOMORROW);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), started(home));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        loginAs("1001", "13800000001", "0");
        tapRow(sites, 0);
        DC_InfoActivity detail = follow(home, DC_InfoActivity.class);
        // The server is stopped before the detail's booking, so the loading dialog must show, then
        // close with the network toast and no new screen.
        server.stop();
        click(detail, R.id.yuyue);
        pickDate(TOMORROW);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitFor(() -> !loading.isShowing());
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertEquals("提交失败，请检查网络", ShadowToast.getTextOfLatestToast());

        // the date is free, then the network goes before the booking itself is sent
        server = StubServer.start(Integer.getInteger("stub.port", 18098));
        ShadowToast.reset();
        click(detail, R.id.yuyue);
        pickDate(TOMORROW);
        // The pause gives the capacity check time to be answered; stopping the server afterwards
        // makes only the booking request fail.
        Thread.sleep(1000);
        server.stop();
        waitFor(() -> !loading.isShowing());
        assertEquals("提交失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }
}
