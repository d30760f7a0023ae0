/*
 * Exercises the home screen end to end against the test server: choosing a city, the entry tiles,
 * the four content tabs, paged news with refresh and load-more, news after a rotation, site paging
 * through a server outage, the services hub before and after login, and the shop pages. A @Before
 * step removes the group 8 banners so no ad popup covers the screen. The helpers find a shown
 * fragment by type, name the next started activity, wait for a banner's pages and images, and fake
 * a vertical pull. The fixed w360dp-h800dp screen sets the size that the scrolls and drags act on.
 */
package com.hjq.zhhd.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hjq.zhhd.Flows;
import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyApplication;
import com.hjq.zhhd.ui.activity.*;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Jobs 3-6: the home tab (city, entries, tabs), its news, the services hub and the shop pages. */
@Config(qualifiers = "w360dp-h800dp")
public class HomeFragmentTest extends Flows {

    /** The home screen without its ad popup, which HomeActivityTest covers. */
    @Before
    public void noAdPopup() {
        // Removes every banner whose group is 8; all other banners stay for the banner checks
        // below.
        for (JsonElement b : server.list("banners")) {
            if (b.getAsJsonObject().get("group").getAsString().equals("8")) {
                server.table("banners").remove(b);
            }
        }
    }

    /**
     * Returns the first fragment of the given type among those the manager holds. It fails the
     * test instead of returning null, so callers can chain getView() directly.
     */
    private static <F extends Fragment> F find(FragmentManager fm, Class<F> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /**
     * Consumes the next started intent and keeps only what follows the last dot of its short class
     * name, so .ui.activity.LoginActivity becomes LoginActivity; returns null when nothing was
     * started.
     */
    private static String started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /** The pages the stand-in banner holds, once their images arrived. */
    private static ViewPager banner(View root, int id, int pages) {
        // The banner wraps a ViewPager as its first child. Waiting on both the page count and the
        // first page's drawable means the images have arrived, not just the adapter.
        ViewPager pager = (ViewPager) ((ViewGroup) root.findViewById(id)).getChildAt(0);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == pages
                && ((ImageView) pager.getChildAt(0)).getDrawable() != null);
        return pager;
    }

    private static void drag(View view, float fromY, float toY) {
        // Sends one down, two moves and one up, 10 ms apart at x 50, with the middle move at the
        // midpoint. Callers drag from 100 to 700, a 600 px downward pull, which is how the tests
        // start a refresh.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    @Test
    public void homeTabChoosesACityOpensEachEntryAndShowsItsTabs() {
        HomeActivity home = launchHome();
        // The city menu appears asynchronously, so the wait covers both the dialog and its list
        // view.
        click(home, R.id.tv_home_address);
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.lv_menu_list) != null);
        ListView cities = ShadowDialog.getLatestDialog().findViewById(R.id.lv_menu_list);
        assertEquals(3, cities.getAdapter().getCount());
        assertEquals("烟台市", cities.getAdapter().getItem(1));
        // Choosing item 1, 烟台市, writes the city name and its code 0535 to preferences, sets
        // MyApplication.area, and updates the static address view.
        cities.performItemClick(null, 1, 1);
        assertEquals("烟台市", prefs().readConfig("city", ""));
        assertEquals("0535", prefs().readConfig("citycode", ""));
        assertEquals("0535", MyApplication.area);
        assertEquals("烟台市", HomeFragment.mAddressView.getText().toString());

        // entries and screens are parallel arrays: the tile at index i must start the screen at
        // index i.
        int[] entries = {R.id.home_fu, R.id.home_hd, R.id.home_gou, R.id.home_goods, R.id.home_look, R.id.home_video};
        Class<?>[] screens = {FuActivity.class, HdListActivity.class, GouActivity.class, GoodsInfoActivity.class,
                LookActivity.class, VideoActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(home, entries[i]);
            follow(home, screens[i].asSubclass(Activity.class));
        }
        // home_bc is checked apart from the loop because its intent must also carry buyType 0.
        click(home, R.id.home_bc);
        assertEquals("0", follow(home, BCBoatActivity.class).getIntent().getStringExtra("buyType"));

        TabLayout tabs = home.findViewById(R.id.tl_home_tab);
        ViewPager pages = home.findViewById(R.id.vp_home_content);
        // titles, kinds and shown are parallel arrays: tab i must carry its title, show a page of
        // kind i, and that page's view must come to contain text i.
        String[] titles = {"资讯", "钓场", "地图", "海钓圈"};
        Class<?>[] kinds = {NewsFragment.class, HDFragment.class, MapFragment.class, HdQFragment.class};
        String[] shown = {"烟台海钓安全培训", "刘公岛礁石钓场", "钓场", "今天在刘公岛钓到两条大黑鲷！"};
        for (int i = 0; i < titles.length; i++) {
            tabs.getTabAt(i).select();
            settle();
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            // The page is looked up through the pager adapter at the current item, so this also
            // proves that selecting the tab moved the pager.
            Fragment page = ((FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem());
            assertEquals(kinds[i], page.getClass());
            // k copies i because the lambda needs an effectively final variable.
            int k = i;
            waitFor(() -> texts(page.getView()).contains(shown[k]));
        }
    }

    @Test
    public void newsPagesLoadMoreRefreshAndOpenTheArticle() {
        // Adds 25 old news items with ids 101 to 125 and an empty area, which is enough for the
        // first load to fill a page and a second load to follow.
        for (int i = 1; i <= 25; i++) {
            JsonObject n = new JsonObject();
            n.addProperty("id", 100 + i);
            n.addProperty("type", "0");
            n.addProperty("area", "");
            n.addProperty("title", "旧闻" + i);
            n.addProperty("addTime", String.format("2025-01-%02d", i));
            server.table("news").add(n);
        }
        // The city is set before launch so the news loads for 威海市 from the start.
        prefs().writeConfig("city", "威海市");
        prefs().writeConfig("citycode", "0631");
        HomeActivity home = launchHome();
        HomeFragment tab = find(home.getSupportFragmentManager(), HomeFragment.class);
        NewsFragment news = find(tab.getChildFragmentManager(), NewsFragment.class);
        RecyclerView list = news.getView().findViewById(R.id.rv_status_list);
        View refresh = news.getView().findViewById(R.id.rl_status_refresh);
        // Counts are one plus the news rows, because the adapter holds one item besides the news;
        // the first page brings 20 rows.
        waitFor(() -> list.getAdapter().getItemCount() == 1 + 20);
        banner(news.getView(), R.id.banner, 1);

        // Scrolling far past the end asks for more, and 27 rows means the second page added 7. A
        // further scroll and two settles leave the count at 27 because nothing is left to load.
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 1 + 27);
        list.scrollBy(0, 100000);
        settle();
        settle();
        assertEquals(1 + 27, list.getAdapter().getItemCount());

        // A pull from the top reloads the first page, so the count drops back to 1 + 20 and
        // load-more again reaches 27.
        list.scrollToPosition(0);
        settle();
        drag(refresh, 100, 700);
        waitFor(() -> list.getAdapter().getItemCount() == 1 + 20);
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 1 + 27);

        list.scrollToPosition(0);
        settle();
        // Child 1 is the first news row after the extra top item.
        list.getChildAt(1).performClick();
        Intent article = shadowOf(home).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), article.getComponent().getClassName());
        assertTrue(article.getStringExtra("url").endsWith("/news/2.html"));

        // With the server stopped, a refresh shows the network failure toast.
        server.stop();
        drag(refresh, 100, 700);
        waitFor(() -> "加载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theHomeScreenComesBackWithItsNewsAfterARotation() {
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        // recreate() destroys and rebuilds the activity the way a rotation does; the news fragment
        // found afterwards must load its three fixture rows again, giving 1 + 3.
        screen.recreate();
        HomeFragment tab = find(screen.get().getSupportFragmentManager(), HomeFragment.class);
        RecyclerView news = find(tab.getChildFragmentManager(), NewsFragment.class).getView().findViewById(R.id.rv_status_list);
        waitFor(() -> news.getAdapter().getItemCount() == 1 + 3);
    }

    @Test
    public void siteTabShowsAFailedLoadAndAsksForTheFailedPageAgain() throws Exception {
        // moreSites() runs before launch so that the first page is full at 20 rows and a second
        // page exists.
        moreSites();
        HomeActivity home = launchHome();
        HDFragment sites = find(find(home.getSupportFragmentManager(), HomeFragment.class).getChildFragmentManager(), HDFragment.class);
        ListView list = sites.getView().findViewById(R.id.diaolist);
        ViewGroup refresh = sites.getView().findViewById(R.id.smartRefreshLayout_home);
        // The refresh layout's last child is read as its loading indicator, and GONE means no load
        // is running.
        View spinner = refresh.getChildAt(refresh.getChildCount() - 1);
        waitFor(() -> list.getCount() == 20 && spinner.getVisibility() == View.GONE);

        // With the server stopped, the pull refresh fails with a toast and the indicator hides
        // again.
        server.stop();
        drag(refresh, 100, 700);
        waitFor(() -> spinner.getVisibility() == View.GONE);
        assertEquals("加载失败，请检查网络", ShadowToast.getTextOfLatestToast());
        // Resetting the toasts lets shownToastCount() == 1 prove that the load-more produced its
        // own failure toast.
        ShadowToast.reset();
        ScrollView scroll = (ScrollView) refresh.getChildAt(0);
        // Scrolling the ScrollView by the list's height reaches the bottom, which asks for the
        // next page.
        scroll.scrollTo(0, list.getHeight());
        waitFor(() -> ShadowToast.shownToastCount() == 1 && spinner.getVisibility() == View.GONE);
        assertEquals("加载失败，请检查网络", ShadowToast.getTextOfLatestToast());

        // back online, the next load-more brings page 2 (sites 21-25)
        server = StubServer.start(Integer.getInteger("stub.port", 18098));
        // moreSites() runs again on the new server so that page 2 exists there.
        moreSites();
        // Scrolling to the top and back down reaches the bottom afresh, so the failed page is
        // asked for again and the list grows from 20 to 25.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, list.getHeight());
        waitFor(() -> list.getCount() == 25);
    }

    /** 20 more sites, so that the site list has two pages. */
    private static void moreSites() {
        // Copies the first fixture site 20 times with ids 101 to 120 and names 钓场1 to 钓场20;
        // deepCopy keeps each copy separate from the original and from the others.
        JsonObject site = server.list("sites").get(0).getAsJsonObject();
        for (int i = 1; i <= 20; i++) {
            JsonObject more = site.deepCopy();
            more.addProperty("id", 100 + i);
            more.addProperty("name", "钓场" + i);
            server.table("sites").add(more);
        }
    }

    @Test
    public void servicesHubShowsItsBannerAndOpensTilesBehindTheLogin() {
        HomeActivity home = launchHome();
        click(home, R.id.home_fu);
        FuActivity fu = follow(home, FuActivity.class);
        View root = fu.getWindow().getDecorView();
        // The hub's banner has two pages. Tapping the first opens the image viewer at index 0 with
        // the whole image list, whose second entry ends in img/banner-6b.png.
        ViewPager banner = banner(root, R.id.banner, 2);
        banner.getChildAt(0).performClick();
        Intent viewer = shadowOf(fu).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(0, viewer.getIntExtra("index", -1));
        assertTrue(viewer.getStringArrayListExtra("images").get(1).endsWith("img/banner-6b.png"));
        // While logged out, the cgsq tile is hidden and the ts tile leads to the login screen.
        assertEquals(View.GONE, fu.findViewById(R.id.cgsq).getVisibility());
        click(fu, R.id.ts);
        assertEquals("LoginActivity", started(fu));

        // After logging in as member 1002, the hub is opened again and now shows the cgsq tile.
        loginAs("1002", "13800000002", "1");
        click(home, R.id.home_fu);
        fu = follow(home, FuActivity.class);
        assertEquals(View.VISIBLE, fu.findViewById(R.id.cgsq).getVisibility());
        // tiles and screens are parallel arrays: tile i must start the activity with short name i.
        int[] tiles = {R.id.hdzsq, R.id.cgsq, R.id.ts, R.id.yyzz, R.id.yjjy, R.id.jdyy, R.id.bxtb};
        String[] screens = {"MyHDZActivity", "CgsqActivity", "TsActivity", "YyzzActivity", "SosActivity",
                "FishUpActivity", "BwsqActivity"};
        for (int i = 0; i < tiles.length; i++) {
            click(fu, tiles[i]);
            assertEquals(screens[i], started(fu));
        }
    }

    @Test
    public void shopPagesShowBannerTilesAndGoodsAndOpenAGood() {
        HomeActivity home = launchHome();
        click(home, R.id.home_shop);
        View shop = find(home.getSupportFragmentManager(), BottomShopFragment.class).getView();
        // The shop banner must show five pages with images, and the second ads tile answers with
        // the toast Ads2.
        banner(shop, R.id.home_banner, 5);
        shop.findViewById(R.id.iv_ads_2).performClick();
        assertEquals("Ads2", ShadowToast.getTextOfLatestToast());
        GridView goods = shop.findViewById(R.id.goods_gridview);
        assertEquals(8, goods.getAdapter().getCount());
        // Tapping the fourth good of the eight opens the browser.
        goods.performItemClick(goods.getChildAt(3), 3, 0);
        assertEquals("BrowserActivity", started(home));
        ViewGroup refresh = shop.findViewById(R.id.smartRefreshLayout_home);
        View spinner = refresh.getChildAt(refresh.getChildCount() - 1);
        // The pull shows the indicator at once, and the wait then lasts until the refresh hides
        // it.
        drag(refresh, 100, 700);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        waitFor(() -> spinner.getVisibility() == View.GONE);

        // The home tab is selected again before its home_gou tile is used.
        click(home, R.id.menu_home);
        click(home, R.id.home_gou);
        GouActivity gou = follow(home, GouActivity.class);
        TabLayout tabs = gou.findViewById(R.id.tab_layout);
        // The goods screen has 12 tabs; the last tab's page, taken from the adapter, must show its
        // own five-page banner and a grid whose first item opens the browser.
        assertEquals(12, tabs.getTabCount());
        tabs.getTabAt(11).select();
        settle();
        ViewPager pages = gou.findViewById(R.id.vp_content);
        View page = ((FragmentPagerAdapter) pages.getAdapter()).getItem(11).getView();
        banner(page, R.id.home_banner, 5);
        GridView grid = page.findViewById(R.id.goods_gridview);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("BrowserActivity", started(gou));

        click(home, R.id.home_goods);
        GoodsInfoActivity info = follow(home, GoodsInfoActivity.class);
        ListView rows = info.findViewById(R.id.diaolist);
        assertEquals(1, rows.getAdapter().getCount());
        // The row view is built directly through the adapter, so its open period text is checked
        // without laying out the list.
        assertTrue(texts(rows.getAdapter().getView(0, null, rows)).contains("开放时间:2026-01-01 至 2027-12-31"));
    }
}
