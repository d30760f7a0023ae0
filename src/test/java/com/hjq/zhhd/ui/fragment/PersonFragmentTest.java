/*
 * Drives the me tab of the home screen under Robolectric and checks its profile card, where each
 * tile leads, the settings screen, and the sign-in, points, team score and order screens against
 * the records the test server holds. member() writes the profile into preferences before
 * launchHome() builds the screen, so the tab has the profile when it is first drawn. count()
 * tallies server records for member 1001, so the tests can compare them with the numbers that
 * settings show. text() and row() read single views and list rows.
 */
package com.hjq.zhhd.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.hjq.widget.layout.SettingBar;
import com.hjq.zhhd.Flows;
import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyApplication;
import com.hjq.zhhd.ui.activity.BrowserActivity;
import com.hjq.zhhd.ui.activity.CJActivity;
import com.hjq.zhhd.ui.activity.HomeActivity;
import com.hjq.zhhd.ui.activity.JFActivity;
import com.hjq.zhhd.ui.activity.LoginActivity;
import com.hjq.zhhd.ui.activity.MyDcActivity;
import com.hjq.zhhd.ui.activity.MyFanActivity;
import com.hjq.zhhd.ui.activity.MyHDZActivity;
import com.hjq.zhhd.ui.activity.MyWeiBActivity;
import com.hjq.zhhd.ui.activity.OrderInfoActivity;
import com.hjq.zhhd.ui.activity.OrdersActivity;
import com.hjq.zhhd.ui.activity.PersonalDataActivity;
import com.hjq.zhhd.ui.activity.QDActivity;
import com.hjq.zhhd.ui.activity.SettingActivity;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The me tab, the settings it opens, and its sign-in, points, team score and order screens. */
public class PersonFragmentTest extends Flows {

    @Test
    public void theMeTabShowsTheMemberAndOpensEachTile() {
        // The profile has to be stored before the home screen starts, because the tab reads it
        // while it is being built.
        member();
        HomeActivity home = launchHome();
        View me = meTab(home);
        String card = texts(me);
        for (String shown : new String[]{"张渔友", "男", "钓龄5", "山东省,威海市,环翠区", "最高成绩12", "积分120", "擅长:近钓、台钓"}) {
            // Adding a newline matches each value only up to the end of its text line, so "积分120"
            // would not pass on "积分1200".
            assertTrue(card, card.contains(shown + "\n"));
        }
        // tiles and screens are parallel arrays, and the tile at index i must open screens[i].
        // Both follows and fans open MyFanActivity, and the avatar and personal data both open
        // PersonalDataActivity, so adding a tile means adding an entry to both arrays at the same
        // position.
        int[] tiles = {R.id.guanzhu, R.id.fensi, R.id.dongtai, R.id.qiandao, R.id.jf, R.id.cj, R.id.order, R.id.yuyue,
                R.id.grzl, R.id.touxiang, R.id.hdz, R.id.shezhi, R.id.yinsi};
        Class<?>[] screens = {MyFanActivity.class, MyFanActivity.class, MyWeiBActivity.class, QDActivity.class, JFActivity.class,
                CJActivity.class, OrdersActivity.class, MyDcActivity.class, PersonalDataActivity.class, PersonalDataActivity.class,
                MyHDZActivity.class, SettingActivity.class, BrowserActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            me.findViewById(tiles[i]).performClick();
            // getNextStartedActivity takes the intent off Robolectric's queue, so each click's
            // intent is read only once. A tile that starts nothing gives null, and the next line
            // then throws.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Only the posts tile is checked for the user id, which must be 1001 as member()
            // stored it.
            if (tiles[i] == R.id.dongtai) {
                assertEquals(1001, next.getIntExtra("userid", 0));
            }
        }
    }

    @Test
    public void settingsShowCountsDownloadTheUpdateAndLogOut() throws Exception {
        // as on a device, the public Download folder lies in the external storage that the FileProvider shares
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Points the external storage root at the folder that contains Download.
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
        member();
        HomeActivity home = launchHome();
        // setLength writes a 2 MiB file into the cache folder, so the cache bar has a known size
        // to show and then to clear.
        try (RandomAccessFile cache = new RandomAccessFile(new File(home.getCacheDir(), "old.bin"), "rw")) {
            cache.setLength(2 * 1024 * 1024);
        }
        meTab(home).findViewById(R.id.shezhi).performClick();
        SettingActivity setting = follow(home, SettingActivity.class);
        // The screen loads its numbers in the background, so the test waits until both the level
        // text and the post count have arrived before it reads any of them.
        waitFor(() -> text(setting, R.id.tv_fxid).length() > 0 && text(setting, R.id.dt).equals(String.valueOf(count("posts", "memberId"))));
        // The level text comes from the 120 points that member() stored.
        assertEquals("二星(120积分)", text(setting, R.id.tv_fxid));
        assertEquals("张渔友", text(setting, R.id.tv_name));
        // Follows whose memberId is 1001 are the people the member follows; follows whose
        // followWhoId is 1001 are the member's fans.
        assertEquals(String.valueOf(count("follows", "memberId")), text(setting, R.id.guanzhutext));
        assertEquals(String.valueOf(count("follows", "followWhoId")), text(setting, R.id.fensitext));

        SettingBar cache = setting.findViewById(R.id.sb_setting_cache);
        // The 2 * 1024 * 1024 byte file shows as a size that starts with "2.0", in MB.
        assertTrue(cache.getRightText().toString().startsWith("2.0"));
        click(setting, R.id.sb_setting_cache);
        // Once the cache is cleared, the size is no longer given in MB.
        waitFor(() -> !cache.getRightText().toString().contains("MB"));

        click(setting, R.id.sb_setting_update);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("2.0", ((TextView) update.findViewById(R.id.tv_update_name)).getText().toString());
        update.findViewById(R.id.tv_update_update).performClick();
        // The update button's label changes only when the download has finished, so the install
        // intent is read after that.
        waitFor(() -> "下载完成，点击安装".equals(((TextView) update.findViewById(R.id.tv_update_update)).getText().toString()));
        Intent install = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded package lands in the public Download folder under the version name and is
        // exactly 64 KiB.
        assertEquals(64 * 1024, new File(downloads, "易海钓_v2.0.apk").length());

        click(setting, R.id.sb_setting_exit);
        // Logging out stores user id "0", opens login and closes both the home and the settings
        // screens.
        assertEquals("0", prefs().readConfig("userid", ""));
        assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing() && setting.isFinishing());

        // A new home screen started after logout hides every profile field, and the points tile
        // sends the user to login.
        HomeActivity again = launchHome();
        View me = meTab(again);
        for (int id : new int[]{R.id.chengji, R.id.jifen, R.id.didian, R.id.xingbie, R.id.diaoling, R.id.shanchang}) {
            assertEquals(View.GONE, me.findViewById(id).getVisibility());
        }
        me.findViewById(R.id.jf).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsShowTheOwnersEntriesOnReturningFromALogin() {
        // member() is not called here, so the home screen starts logged out.
        HomeActivity home = launchHome();
        meTab(home).findViewById(R.id.shezhi).performClick();
        // An ActivityController is built instead of using follow, so the test can later pause,
        // stop and restart this same screen.
        ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        SettingActivity setting = screen.get();
        // While logged out, the owner-only entry is hidden and tapping the profile opens login.
        assertEquals(View.GONE, setting.findViewById(R.id.sb_setting_powei).getVisibility());
        click(setting, R.id.re_myinfo);
        assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

        // the boat owner signs in there (stored as LoginActivity stores it) and comes back
        screen.pause().stop();
        loginAs("1002", "13800000002", "1");
        // Both the stored login and the static flag are set before the restart, so the screen
        // finds the login when it checks again.
        MyApplication.islogin = true;
        // restart() and resume() run the screen's return callbacks, and there the owner-only
        // entries become visible.
        screen.restart().resume();
        for (int id : new int[]{R.id.sb_setting_powei, R.id.sb_setting_language, R.id.sb_setting_mysq}) {
            assertEquals(View.VISIBLE, setting.findViewById(id).getVisibility());
        }
    }

    @Test
    public void signInPointsTeamScoresAndOrders() {
        member();
        HomeActivity home = launchHome();
        View me = meTab(home);
        me.findViewById(R.id.qiandao).performClick();
        QDActivity qd = follow(home, QDActivity.class);
        waitFor(() -> text(qd, R.id.tv_qd_msg).length() > 0);
        // Signing in adds 5 points.
        assertEquals("签到成功，积分+5", text(qd, R.id.tv_qd_msg));

        me.findViewById(R.id.jf).performClick();
        JFActivity jf = follow(home, JFActivity.class);
        // 125 = the 120 points from member() + 5 from the sign-in just made, and preferences hold
        // the same new total.
        waitFor(() -> text(jf, R.id.dqjf).equals("125"));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The newest points row is today's sign-in, dated in yyyy-MM-dd form.
        assertTrue(row(jf, R.id.jflist, 0).startsWith("每日签到\n" + today));
        assertEquals("125", prefs().readConfig("score", ""));
        click(jf, R.id.jfgz);
        // The points rules page is served by the test server on its current port.
        assertTrue(shadowOf(jf).getNextStartedActivity().getStringExtra("url")
                .equals("http://127.0.0.1:" + server.port() + "/static/map/integral.html"));

        me.findViewById(R.id.cj).performClick();
        CJActivity cj = follow(home, CJActivity.class);
        // The team score list has three teams, and the first row begins with rank 1.
        waitFor(() -> ((ListView) cj.findViewById(R.id.mylist)).getCount() == 3);
        assertTrue(row(cj, R.id.mylist, 0).startsWith("1\n荣成浪花队\n"));

        me.findViewById(R.id.order).performClick();
        OrdersActivity orders = follow(home, OrdersActivity.class);
        ListView list = orders.findViewById(R.id.mylist);
        // The member has two orders; tapping the first opens its details, and the test reads every
        // text in that window.
        waitFor(() -> list.getCount() == 2);
        assertTrue(row(orders, R.id.mylist, 0).startsWith("海钓救生衣\n"));
        list.performItemClick(null, 0, 0);
        String info = texts(follow(orders, OrderInfoActivity.class).getWindow().getDecorView());
        assertTrue(info, info.contains("收货人:张海\n") && info.contains("GO2026041500002\n") && info.contains("待发货\n"));
    }

    /** The member 1001 as the QQ login stores it. */
    private static void member() {
        // The fields are written after loginAs, as key and value pairs that appear in the profile
        // card and the settings screen.
        loginAs("1001", "13800000001", "0");
        String[] kv = {"name", "张渔友", "token", "tk-1001", "openid", "member-QQ", "sex", "男", "address", "山东省,威海市,环翠区",
                "fishingyear", "5", "goodat", "近钓、台钓", "maxscore", "12", "score", "120", "cardname", "张海"};
        // kv alternates key and value, so it must have an even length and the loop steps by two.
        for (int i = 0; i < kv.length; i += 2) {
            prefs().writeConfig(kv[i], kv[i + 1]);
        }
    }

    /**
     * Counts the records in a server collection whose given field equals 1001. If a record lacks
     * the field, get returns null and the call throws.
     */
    private static int count(String collection, String key) {
        int n = 0;
        for (JsonElement e : server.list(collection)) {
            n += e.getAsJsonObject().get(key).getAsInt() == 1001 ? 1 : 0;
        }
        return n;
    }

    /**
     * Throws ClassCastException if the view is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String row(Activity activity, int listId, int position) {
        // The row is built fresh with the adapter's getView and no view to reuse, so positions
        // that are not laid out on screen can be read too.
        ListView list = activity.findViewById(listId);
        return texts(list.getAdapter().getView(position, null, list));
    }
}
