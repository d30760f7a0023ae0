/*
 * Drives the berth-lease form end to end against the stub server. berth opens the map screen for a
 * result, feeds a berth through the page's JavaScript bridge, and hands the map's result back to
 * the form. fill combines that with the pickers shared from MyBoatActivityTest and stops once the
 * price row reads 2400元. The first test reaches the form from the services hub and submits twice:
 * first with the default unpaid payment answer, then with PayTask told to answer paid, checking
 * the newest stored lease each time. The second test opens the form from settings and walks the
 * validation toasts in the order the form checks them, with the server stopped for the last
 * checks.
 */
package com.hjq.zhhd.ui.activity;

import static com.hjq.zhhd.ui.activity.MyBoatActivityTest.choose;
import static com.hjq.zhhd.ui.activity.MyBoatActivityTest.confirm;
import static com.hjq.zhhd.ui.activity.MyBoatActivityTest.pickDate;
import static com.hjq.zhhd.ui.activity.MyBoatActivityTest.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hjq.zhhd.Flows;
import com.hjq.zhhd.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** 泊位申请: port, berth from the berth map, ship, lease type and term, dates, price and the payment. */
public class BwsqActivityTest extends Flows {

    /** Picks the berth on the berth map as the page does, through the map's JavaScript interface. */
    private static void berth(BwsqActivity form, String id, String name) {
        // Tapping the berth row starts the map for a result. Its request intent is reused both to
        // build the map activity and to route the result back to the form.
        click(form, R.id.sb_setting_pos);
        Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
        BwMapActivity map = Robolectric.buildActivity(BwMapActivity.class, request).setup().get();
        WebView page = map.findViewById(R.id.wv_bw_map);
        // Checks that the map page was loaded for port 301 before any berth is picked.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("berthMap.html?portId=301"));
        ((BwMapActivity.WebAppInterface) shadowOf(page).getJavascriptInterface("Android")).setBerth(id, name);
        // The berth is set through the bridge object rather than the view, so the map's result is
        // only read after settling.
        settle();
        // Delivers the map's result code and intent to the form as the system would. The following
        // settle lets the form show the chosen berth.
        shadowOf(form).receiveResult(request, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        settle();
    }

    /** 威海港, its berth A-01, two months; the first boat and the start date only when given. */
    private static void fill(BwsqActivity form, boolean withShipAndStart) {
        // Port index 0 is chosen before the berth, since berth expects the map URL for port 301.
        choose(form, R.id.sb_setting_language, 0);
        berth(form, "401", "A-01");
        // Ship and start date are skipped when the flag is false, so the second test can reach the
        // missing-ship and missing-start messages.
        if (withShipAndStart) {
            choose(form, R.id.sb_setting_cb, 0);
        }
        choose(form, R.id.sb_setting_type, 1);
        // confirm follows the type choice and must come before the term is picked.
        confirm();
        // Term index 1 spans two months: a start of 2031-01-10 gives the end 2031-03-10 that the
        // first test asserts.
        choose(form, R.id.sb_setting_time, 1);
        if (withShipAndStart) {
            click(form, R.id.sb_setting_start);
            pickDate(2031, 1, 10);
        }
        click(form, R.id.sb_setting_price);
        // The price appears only after its row is tapped and arrives later, so the agreement box
        // is ticked only once 2400元 shows.
        waitFor(() -> texts(form.findViewById(R.id.sb_setting_price)).contains("2400元"));
        ((CheckBox) form.findViewById(R.id.mycheck)).setChecked(true);
    }

    /**
     * Submits and waits until the latest toast equals the expected text, because the reply to a
     * submit arrives asynchronously.
     */
    private static void submitUntil(BwsqActivity form, String toast) {
        click(form, R.id.commit);
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aLeaseFromTheServicesHubIsBoughtOnlyWhenThePaymentSaysPaid() {
        loginAs("1002", "13800000002", "1");
        HomeActivity home = launchHome();
        click(home, R.id.home_fu);
        FuActivity fu = follow(home, FuActivity.class);
        click(fu, R.id.bxtb);
        BwsqActivity form = follow(fu, BwsqActivity.class);
        fill(form, true);
        assertTrue(texts(form.findViewById(R.id.sb_setting_end)).contains("2031-03-10"));

        // With the default unpaid answer the lease is still stored, but the form stays open.
        submitUntil(form, "未支付支付失败！");
        assertFalse(form.isFinishing());
        JsonArray leases = server.list("leases");
        // The newest lease is the last element of the server's list.
        JsonObject lease = leases.get(leases.size() - 1).getAsJsonObject();
        assertEquals("2031-01-10", lease.get("applyDate").getAsString());
        assertEquals("2031-03-10", lease.get("loseDate").getAsString());
        assertEquals("2400", lease.get("applyPrice").getAsString());
        assertFalse(lease.get("paid").getAsBoolean());
        assertFalse(EnvUtils.isSandBox());

        // The paid answer is switched on only for this submit. The finally restores the unpaid
        // default even when the wait fails, so later tests are not affected.
        PayTask.setAnswerPaidForTest(true);
        try {
            submitUntil(form, "购买成功");
        } finally {
            PayTask.setAnswerPaidForTest(false);
        }
        // A paid answer closes the form and marks the same newest lease as paid.
        assertTrue(form.isFinishing());
        leases = server.list("leases");
        assertTrue(leases.get(leases.size() - 1).getAsJsonObject().get("paid").getAsBoolean());
    }

    @Test
    public void theAgreementThePriceAndTheStartDateAreNeeded() {
        SettingActivity settings = settings("1002", "13800000002", "1");
        click(settings, R.id.sb_setting_powei);
        BwsqActivity form = follow(settings, BwsqActivity.class);
        // The checks fire in this order: the agreement first, then the computed price. The price
        // and start-date rows refuse until berth, type and term are chosen.
        click(form, R.id.commit);
        assertEquals("请先同意租赁协议规定后再提交", ShadowToast.getTextOfLatestToast());
        ((CheckBox) form.findViewById(R.id.mycheck)).setChecked(true);
        click(form, R.id.commit);
        assertEquals("请先计算出泊位价格！", ShadowToast.getTextOfLatestToast());
        click(form, R.id.sb_setting_price);
        assertEquals("请先选择泊位,类型和时间！", ShadowToast.getTextOfLatestToast());
        click(form, R.id.sb_setting_start);
        assertEquals("请先选择类型与时间", ShadowToast.getTextOfLatestToast());

        fill(form, false);
        // The lease count is taken while the server is still up, for comparison after the local
        // checks.
        int before = server.list("leases").size();
        // caught before anything is sent
        server.stop();
        // With the server stopped, the ship and start-date messages still appear. The unchanged
        // lease count and the empty Alipay order list confirm that nothing was stored.
        click(form, R.id.commit);
        assertEquals("请选择渔船", ShadowToast.getTextOfLatestToast());
        choose(form, R.id.sb_setting_cb, 0);
        click(form, R.id.commit);
        assertEquals("请选择租赁开始日期", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.list("leases").size());
        assertEquals(0, server.list("alipayOrders").size());
    }
}
