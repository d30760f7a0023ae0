/*
 * Checks the map tab. With the city set to 威海市, selecting tab 2 loads ten markers covering sites,
 * boats, ports and supply points. openWindow taps a marker and then its info window, and the test
 * follows what starts: a site opens DC_InfoActivity, a boat opens BoatInfoActivity, and the other
 * points start navigation, whose target depends on whether the map app's package is installed.
 * Each layer button then leaves only its own markers, and the map type buttons switch the AMap
 * type. Markers are read as MapView children tagged with a Marker, and each is titled by its
 * content description.
 */
package com.hjq.zhhd.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.google.android.material.tabs.TabLayout;
import com.hjq.zhhd.Flows;
import com.hjq.zhhd.R;
import com.hjq.zhhd.ui.activity.BoatInfoActivity;
import com.hjq.zhhd.ui.activity.DC_InfoActivity;
import com.hjq.zhhd.ui.activity.HomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The map tab of the home screen: its layers, map types, info windows and where they lead. */
public class MapFragmentTest extends Flows {

    @Test
    public void layersAndInfoWindowsLeadToTheSiteTheBoatOrNavigation() {
        prefs().writeConfig("city", "威海市");
        prefs().writeConfig("citycode", "0631");
        HomeActivity home = launchHome();
        ((TabLayout) home.findViewById(R.id.tl_home_tab)).getTabAt(2).select();
        MapView map = home.findViewById(R.id.map);
        // Ten markers means every layer has loaded.
        waitFor(() -> titles(map).size() == 10);
        assertTrue(titles(map).containsAll(List.of("刘公岛礁石钓场", "苏山岛深海钓场", "鲁威渔钓1002", "石岛港", "环翠渔具补给站")));

        DC_InfoActivity site = follow(openWindow(home, map, "鸡鸣岛海钓场"), DC_InfoActivity.class);
        assertTrue(texts(site.getWindow().getDecorView()).contains("鸡鸣岛海钓场"));
        // Opened from the map, both detail screens hide the yuyue view.
        assertEquals(View.GONE, site.findViewById(R.id.yuyue).getVisibility());

        BoatInfoActivity boat = follow(openWindow(home, map, "鲁威渔钓1002"), BoatInfoActivity.class);
        assertTrue(texts(boat.getWindow().getDecorView()).contains("承载量:8人"));
        assertEquals(View.GONE, boat.findViewById(R.id.yuyue).getVisibility());

        // navigation without the map app installed offers its download; with it, navigates there
        Intent next = shadowOf(openWindow(home, map, "威海港")).getNextStartedActivity();
        assertEquals("market://details?id=com.autonavi.minimap", next.getDataString());
        PackageInfo mapApp = new PackageInfo();
        mapApp.packageName = "com.autonavi.minimap";
        // Registering a PackageInfo under that package name makes the shadow package manager
        // report it installed. The next navigation then targets that package, with the point's
        // coordinates in its data.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(mapApp);
        next = shadowOf(openWindow(home, map, "石岛救生设备点")).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", next.getPackage());
        assertTrue(next.getDataString(), next.getDataString().contains("lat=36.89&lon=122.43"));

        // Each layer button replaces the markers with only its own kind, in the order listed.
        click(home, R.id.ships);
        waitFor(() -> titles(map).equals(List.of("鲁威渔钓1001", "鲁威渔钓1002")));
        click(home, R.id.mt);
        waitFor(() -> titles(map).equals(List.of("威海港", "石岛港")));
        click(home, R.id.yjd);
        waitFor(() -> titles(map).equals(List.of("环翠渔具补给站", "石岛救生设备点")));
        click(home, R.id.dcview);
        waitFor(() -> titles(map).equals(List.of("刘公岛礁石钓场", "鸡鸣岛海钓场", "那香海近岸钓场", "苏山岛深海钓场")));

        // The style box is checked first to show that choosing the satellite map clears it.
        CheckBox style = home.findViewById(R.id.check_style);
        style.setChecked(true);
        click(home, R.id.rsmap);
        assertEquals(AMap.MAP_TYPE_SATELLITE, map.getMap().getMapType());
        assertFalse(style.isChecked());
        click(home, R.id.nightmap);
        assertEquals(AMap.MAP_TYPE_NIGHT, map.getMap().getMapType());
    }

    /** The titles of the markers on the map. */
    private static List<String> titles(MapView map) {
        // Only children tagged with a Marker count, so the info window and any other children are
        // skipped.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < map.getChildCount(); i++) {
            if (map.getChildAt(i).getTag() instanceof Marker) {
                titles.add(String.valueOf(map.getChildAt(i).getContentDescription()));
            }
        }
        return titles;
    }

    /** Taps the marker with this title, then the info window it shows; returns the home screen. */
    private static HomeActivity openWindow(HomeActivity home, MapView map, String title) {
        for (int i = 0; i < map.getChildCount(); i++) {
            // Adding "" turns a null description into a string before contentEquals, so children
            // without a description simply fail to match.
            if (title.contentEquals(map.getChildAt(i).getContentDescription() + "")) {
                map.getChildAt(i).performClick();
                // The info window is read as the map's last child right after the tap, and its
                // title view must show the same title.
                View window = map.getChildAt(map.getChildCount() - 1);
                assertEquals(title, ((TextView) window.findViewById(R.id.title)).getText().toString());
                window.performClick();
                // Returning home lets callers hand it straight to follow() or shadowOf() to see
                // what the window started.
                settle();
                return home;
            }
        }
        throw new AssertionError(title + " is not on the map");
    }
}
