/*
 * Checks the home screen: tab switching, turning a device location fix into a city and address,
 * the advertisement popup, the silent re-login, and back-to-exit. Location results are read from
 * static fields on MyApplication and from saved preferences. Because of that, postion is reset to
 * null before each fix, so that waiting for it to become non-null proves a new fix arrived. The
 * location and address are set up in two steps: deviceFix gives the location manager a last known
 * GPS position, and named gives the home screen's geocoder one address to return.
 */
package com.hjq.zhhd.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.hjq.zhhd.Flows;
import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyApplication;
import com.hjq.zhhd.ui.fragment.HomeFragment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 2: the home shell — tabs, the location fix, the ad popup, the silent re-login, back to exit. */
public class HomeActivityTest extends Flows {

    /** The device has a fix at 122.12,37.5. */
    private static void deviceFix() {
        // Clears the static position so a later wait sees only the new fix, not one left over from
        // an earlier test.
        MyApplication.postion = null;
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(37.5);
        loc.setLongitude(122.12);
        // The fix is stamped with the current time, so it does not look stale.
        loc.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
    }

    /** The geocoder names the fix 威海市环翠区海滨北路8号 (city code 0631). */
    private static void named(HomeActivity home) {
        Address a = new Address(Locale.CHINA);
        a.setLocality("威海市");
        a.setSubLocality("环翠区");
        a.setThoroughfare("海滨北路");
        a.setSubThoroughfare("8号");
        Bundle extras = new Bundle();
        // The city code travels in the address extras, and the home screen is expected to copy it
        // into MyApplication.area.
        extras.putString("cityCode", "0631");
        a.setExtras(extras);
        // Stubs the geocoder owned by the home screen's location client, so the reverse lookup
        // returns this single address.
        shadowOf(home.mlocationClient.getGeocoder()).setFromLocation(Collections.singletonList(a));
    }

    private static Dialog adDialog() {
        // The popup is shown after the banners load, so the test waits until the latest dialog
        // exists and is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void tapAd(Dialog dialog) {
        // The ad image sits inside a ViewPager page, so the pager is found as the image's parent.
        // The seeded data gives it two ads.
        ViewPager pager = (ViewPager) dialog.findViewById(R.id.imageview).getParent();
        assertEquals(2, pager.getAdapter().getCount());
        // the first page opens its own ad
        pager.getChildAt(0).findViewById(R.id.imageview).performClick();
        settle();
    }

    @Test
    public void homeShellSwitchesTabsLocatesAndOpensTheAd() {
        loginAs("1001", "13800000001", "0");
        HomeActivity home = launchHome();
        ViewPager pager = home.findViewById(R.id.vp_home_pager);
        int[] tabs = {R.id.home_found, R.id.home_shop, R.id.home_message, R.id.home_me, R.id.menu_home};
        // Each tab moves the pager one page further along. For example, the first tab goes to page
        // 1, and the last, menu_home, wraps to (4 + 1) % 5 = 0.
        for (int i = 0; i < tabs.length; i++) {
            click(home, tabs[i]);
            assertEquals((i + 1) % 5, pager.getCurrentItem());
        }

        deviceFix();
        named(home);
        waitFor(() -> MyApplication.postion != null);
        // The area and city come from the geocoder address, while postion is written as longitude
        // first, then latitude.
        assertEquals("0631", MyApplication.area);
        assertEquals("威海市", MyApplication.city);
        assertEquals("122.12,37.5", MyApplication.postion);
        assertEquals("威海市环翠区海滨北路8号", MyApplication.address);
        // The address and coordinates are also saved to preferences under nowaddress and lonlat.
        assertEquals("威海市环翠区海滨北路8号", prefs().readConfig("nowaddress", ""));
        assertEquals("122.12,37.5", prefs().readConfig("lonlat", ""));
        assertEquals("威海市", HomeFragment.mAddressView.getText().toString());

        Dialog dialog = adDialog();
        tapAd(dialog);
        assertFalse(dialog.isShowing());
        MatchActivity match = follow(home, MatchActivity.class);
        // The match page URL carries the ad's game id and the logged-in member id.
        assertTrue(shadowOf(match.webView).getLastLoadedUrl().endsWith("/static/map/match.html?gameid=1&memberId=1001"));
    }

    @Test
    public void chosenCityWinsTheAdAsksForLoginAndNoAdsNoPopup() {
        // A city chosen earlier and saved in preferences overrides the geocoded one. The
        // coordinates still come from the device fix.
        prefs().writeConfig("city", "烟台市");
        prefs().writeConfig("citycode", "0535");
        deviceFix();
        HomeActivity home = launchHome();
        waitFor(() -> MyApplication.postion != null);
        assertEquals("122.12,37.5", prefs().readConfig("lonlat", ""));
        assertEquals("0535", MyApplication.area);
        assertEquals("烟台市", MyApplication.city);
        assertEquals("烟台市", HomeFragment.mAddressView.getText().toString());

        tapAd(adDialog());
        // With nobody logged in, tapping the ad opens the login screen instead of the ad. The
        // assertNull confirms nothing else was started.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(home).getNextStartedActivity());

        // Removing every group 8 banner leaves the popup nothing to show, so a fresh home screen
        // shows no dialog.
        for (JsonElement b : server.list("banners")) {
            if (b.getAsJsonObject().get("group").getAsString().equals("8")) {
                server.table("banners").remove(b);
            }
        }
        // Clears the dialog history, so that getLatestDialog returns only a dialog shown after
        // this point.
        ShadowDialog.reset();
        launchHome();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aClosedHomeStopsLocating() {
        MyApplication.postion = null;
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // The screen is closed before any fix exists. Five seconds of main-looper time then pass
        // after the fix is supplied, and postion must still be null.
        settle();
        // no fix yet: the home screen is closed, and a fix that comes later reaches nothing
        home.pause().stop().destroy();
        deviceFix();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(MyApplication.postion);
    }

    @Test
    public void aLoginFromAnEarlierDayIsRefreshedByOpenid() {
        // The ggrq date uses the same yyyy-MM-dd pattern as the saved value. When it equals today,
        // no refresh runs and roleid stays 0.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        loginAs("1002", "13800000002", "0");
        prefs().writeConfig("openid", "openid-owner");
        prefs().writeConfig("ggrq", today);
        launchHome();
        assertEquals("0", prefs().readConfig("roleid", ""));

        // An earlier ggrq makes the home screen sign in again with the saved openid, which updates
        // the role, token and name.
        prefs().writeConfig("ggrq", "2000-01-01");
        launchHome();
        waitFor(() -> prefs().readConfig("roleid", "").equals("1"));
        assertEquals("tk-1002", prefs().readConfig("token", ""));
        assertEquals("李船长", prefs().readConfig("name", ""));
        assertTrue(MyApplication.islogin);

        // An openid the server does not know gives the 令牌失败！ toast and leaves the saved user id as
        // it was.
        prefs().writeConfig("openid", "openid-unknown");
        launchHome();
        waitFor(() -> "令牌失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1002", prefs().readConfig("userid", ""));
    }

    @Test
    public void backTwiceWithinTheIntervalExits() {
        HomeActivity home = launchHome();
        // The first back press only warns. The second, after settle and still within the interval,
        // finishes the screen.
        home.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        settle();
        home.onBackPressed();
        settle();
        assertTrue(home.isFinishing());
    }
}
