/*
 * Drives the owner's list of port reports through Robolectric and checks the records the server
 * stores. reports() logs in as member 1002 from the settings screen and opens the list. Each test
 * then taps a row by index, answers the action dialog and follows the screen that starts. The
 * approved row leads to the arrival report when the dialog is cancelled and to the catch report
 * when it is confirmed. The rejected row shows its reason and starts a fresh application, and the
 * closed row starts nothing. Each test ends by reading what the server stored.
 */
package com.hjq.zhhd.ui.activity;

import static com.hjq.zhhd.ui.activity.MyBoatActivityTest.confirm;
import static com.hjq.zhhd.ui.activity.MyBoatActivityTest.dialog;
import static com.hjq.zhhd.ui.activity.MyBoatActivityTest.dialogTexts;
import static com.hjq.zhhd.ui.activity.MyBoatActivityTest.settings;
import static com.hjq.zhhd.ui.activity.MyBoatActivityTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.hjq.zhhd.Flows;
import com.hjq.zhhd.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 我的申请: the owner's port reports, the arrival report with its catches and the catch report. */
public class PortReportTest extends Flows {

    /** The owner's reports, newest first: rejected (2026-04-12), approved (04-10), closed (04-05). */
    private static MyBgActivity reports() {
        // settings() is shared with MyBoatActivityTest, so the list opens from the same logged-in
        // settings screen; member 1002 is the memberId that the catch report is later stored with.
        SettingActivity settings = settings("1002", "13800000002", "1");
        click(settings, R.id.sb_setting_mysq);
        MyBgActivity bg = follow(settings, MyBgActivity.class);
        ListView list = bg.findViewById(R.id.diaolist);
        // Waiting for exactly three rows lets the asynchronous load finish and also pins the
        // fixture, so rows 0, 1 and 2 are the rejected, approved and closed reports that the tests
        // tap by index.
        waitFor(() -> list.getAdapter().getCount() == 3);
        // settle() runs whatever is still queued after the count is reached, so the row views
        // exist before their texts are read.
        settle();
        return bg;
    }

    /**
     * Row indexes follow the order fixed by reports(): 0 is rejected, 1 is approved and 2 is
     * closed.
     */
    private static void tapReport(MyBgActivity bg, int row) {
        tapRow(bg.findViewById(R.id.diaolist), row);
    }

    /**
     * Taps a catch row, types the weight into the dialog's input and confirms it; the screen's
     * verdict appears only as a toast, which callers read afterwards.
     */
    private static void fish(CgsqActivity report, int row, String weight) {
        tapRow(report.findViewById(R.id.newslist), row);
        ((EditText) dialog().findViewById(R.id.et_input_message)).setText(weight);
        confirm();
    }

    @Test
    public void anApprovedReportTakesTheArrivalReportWithWeightsUpToTheMaximum() {
        MyBgActivity bg = reports();
        String rows = texts(bg.findViewById(R.id.diaolist));
        // texts() joins a row's views with newlines, so the rejection reason sits directly under
        // its status in the same row.
        assertTrue(rows, rows.contains("审核不通过\n出港人员信息不完整") && rows.contains("审核通过") && rows.contains("已关闭"));
        // The approved row asks for an action first; cancelling here is what opens the arrival
        // report, while the next test confirms to reach the catch report instead.
        tapReport(bg, 1);
        assertTrue(dialogTexts().contains("请选择你的操作"));
        dialog().findViewById(R.id.tv_ui_cancel).performClick();
        CgsqActivity report = follow(bg, CgsqActivity.class);
        ListView catches = report.findViewById(R.id.newslist);
        // A catch row reads name, standard, weight brought in and return weight, and this report
        // has exactly two catches.
        waitFor(() -> catches.getAdapter().getCount() == 2);
        settle();
        // 鲈鱼 came in at 25 against a standard of 20, so its return weight starts at 20
        assertTrue(texts(catches), texts(catches).endsWith("鲈鱼\n20\n25\n20\n"));

        // 60 exceeds row 0's standard of 50, so the screen refuses it with a toast and keeps the
        // old value, which is why row 0 still reads 50 below.
        fish(report, 0, "60");
        assertEquals("不能大于捕捞标准", ShadowToast.getTextOfLatestToast());
        // An empty weight has its own message, separate from the oversized one.
        fish(report, 1, "");
        assertEquals("重量不能为空", ShadowToast.getTextOfLatestToast());
        // 15 is within row 1's standard of 20, so it replaces the starting 20, and row 1 now ends
        // with 25 brought in and 15 returned.
        fish(report, 1, "15");
        assertTrue(texts(catches), texts(catches).contains("黑鲷\n50\n30\n50\n") && texts(catches).endsWith("\n25\n15\n"));

        // Submitting before any time has been picked is refused, so the date and time dialogs are
        // filled next.
        click(report, R.id.btn_password_forget_commit);
        assertEquals("请选择进港时间", ShadowToast.getTextOfLatestToast());
        // The date dialog is confirmed with its preset date and only the time is set to 16:30, so
        // the stored time is later checked only by its ending.
        click(report, R.id.sb_person_data_date);
        confirm();
        click(report, R.id.sb_person_data_time);
        ((NumberPicker) dialog().findViewById(R.id.np_time_hour)).setValue(16);
        ((NumberPicker) dialog().findViewById(R.id.np_time_minute)).setValue(30);
        confirm();
        click(report, R.id.btn_password_forget_commit);
        // The screen finishing marks the end of the submit round trip; the toast and the server
        // record are read only after it.
        waitFor(report::isFinishing);
        assertEquals("进港报告已提交", ShadowToast.getTextOfLatestToast());
        // The stored record carries the edited values: the return weights 50 and 15 shown in the
        // rows and the picked time of 16:30.
        JsonObject stored = server.list("reports").get(0).getAsJsonObject();
        assertEquals("6", stored.get("status").getAsString());
        assertTrue(stored.get("inPortTime").getAsString().endsWith(" 16:30"));
        assertEquals("1002,1001", stored.get("inCarryNumber").getAsString());
        assertEquals(50, stored.getAsJsonArray("catches").get(0).getAsJsonObject().get("backFishWeight").getAsInt());
        assertEquals(15, stored.getAsJsonArray("catches").get(1).getAsJsonObject().get("backFishWeight").getAsInt());
    }

    @Test
    public void anApprovedReportTakesACatchReportWithItsPhoto() throws Exception {
        MyBgActivity bg = reports();
        // Confirming the action dialog on the approved row opens the catch report, not the arrival
        // report.
        tapReport(bg, 1);
        confirm();
        FishUpActivity up = follow(bg, FishUpActivity.class);
        ((EditText) up.findViewById(R.id.et_fish_ship)).setText("鲁威渔钓1001");
        ((EditText) up.findViewById(R.id.et_fish_site)).setText("刘公岛礁石钓场");
        ((EditText) up.findViewById(R.id.et_fish_type)).setText("黑鲷");
        ((EditText) up.findViewById(R.id.et_fish_weight)).setText("3");
        // With every text field filled but no photo, the commit is refused.
        click(up, R.id.btn_fish_commit);
        assertEquals("请上传渔获照片", ShadowToast.getTextOfLatestToast());

        // The picker is granted storage read permission and given one file in the public pictures
        // folder, so its grid has exactly one item at position 0.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // try-with-resources closes the stream before the picker lists the folder.
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "catch.png"))) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        click(up, R.id.iv_fish_photo);
        PhotoActivity photos = follow(up, PhotoActivity.class);
        tapRow(photos.findViewById(R.id.gv_photo_list), 0);
        // After picking item 0, the title bar's right view hands the photo back, and the same
        // commit then succeeds.
        photos.getTitleBar().getRightView().performClick();
        click(up, R.id.btn_fish_commit);
        waitFor(up::isFinishing);
        assertEquals("渔获上报成功", ShadowToast.getTextOfLatestToast());
        // The stored catch report holds the typed type and weight, member 1002 from reports(), and
        // a picture field.
        JsonObject stored = server.list("catchReports").get(0).getAsJsonObject();
        assertEquals("黑鲷", stored.get("fishType").getAsString());
        assertEquals("3", stored.get("fishWeight").getAsString());
        assertEquals("1002", stored.get("memberId").getAsString());
        assertEquals("1", stored.get("style").getAsString());
        assertTrue(stored.has("picture"));
    }

    @Test
    public void aRejectedReportShowsWhyAndOffersANewApplication() {
        MyBgActivity bg = reports();
        // The rejected row's dialog shows the rejection reason.
        tapReport(bg, 0);
        assertTrue(dialogTexts().contains("出港人员信息不完整"));
        confirm();
        // Confirming starts a new CgsqActivity with no extras, so no existing report is handed to
        // it.
        Intent again = shadowOf(bg).getNextStartedActivity();
        assertEquals(CgsqActivity.class.getName(), again.getComponent().getClassName());
        assertNull(again.getExtras());
        // The closed row starts no activity.
        tapReport(bg, 2);
        assertEquals(null, shadowOf(bg).getNextStartedActivity());
    }
}
