/*
 * Drives the fishing-certificate screens end to end against the test server and checks both what
 * the user sees and what the server stores. The certificate list is always reached the same way,
 * by logging in, opening the 服务 tab and tapping the certificate tile, and the list is only used
 * once its rows have loaded and the loading dialog has closed. The first test covers the list, the
 * QR dialog and saving by long press. The second sends a full application and expects it to show
 * as pending when the list is shown again. The third checks the form's refusals in order, and that
 * the form stays open when the upload cannot reach the server.
 */
package com.hjq.zhhd.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.hjq.zhhd.Flows;
import com.hjq.zhhd.R;
import com.hjq.zhhd.widget.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Fishing certificates: the list with its QR dialog (MyHDZActivity) and the application (HDZActivity). */
public class FishcertTest extends Flows {

    private static final String GOOD_ID = "110101199003077571";

    /** Home, the 服务 entry, then the certificate tile of FuActivity. */
    private static ActivityController<MyHDZActivity> openCertificates() {
        // Member 1001 owns the two seeded certificates that the list is expected to show.
        loginAs("1001", "13800000001", "0");
        HomeActivity home = launchHome();
        click(home, R.id.home_fu);
        FuActivity fu = follow(home, FuActivity.class);
        click(fu, R.id.hdzsq);
        // The tile's intent is checked and then used to build the list screen with its own
        // controller, so that callers can later take it through its lifecycle.
        Intent next = shadowOf(fu).getNextStartedActivity();
        assertEquals(MyHDZActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MyHDZActivity> controller = Robolectric.buildActivity(MyHDZActivity.class, next).setup();
        ListView list = controller.get().findViewById(R.id.mylist);
        // The rows arrive asynchronously. Waiting for both a child view and a closed loading
        // dialog keeps taps from reaching a half-loaded list.
        waitFor(() -> list.getChildCount() > 0 && !loading());
        return controller;
    }

    /**
     * Scans every dialog shown so far, not just the latest, because another dialog can sit on top
     * of a LoadingDialog that is still showing.
     */
    private static boolean loading() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof LoadingDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    private static void tapRow(ListView list, int position) {
        // Passes the row's real child view, so the handler gets the same view a touch would give
        // it.
        list.performItemClick(list.getChildAt(position), position, 0);
        settle();
    }

    @Test
    public void aValidCertificateShowsItsQrWhichALongPressSavesAndDecodes() {
        MyHDZActivity my = openCertificates().get();
        ListView list = my.findViewById(R.id.mylist);
        String shown = texts(list);
        assertTrue(shown, shown.contains("WH2026000001") && shown.contains("截止:2031-01-10"));
        assertTrue(shown, shown.contains("YT2026000002") && shown.contains("正在审核中"));

        // Row 1 is the certificate still under review, so tapping it only shows a toast and opens
        // no QR dialog.
        tapRow(list, 1);
        assertEquals("还未生成电子证", ShadowToast.getTextOfLatestToast());

        // a long press before the image has come saves nothing
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_custom_ok).performLongClick();
        // The save path the test expects the long press to write to, under the external storage
        // root.
        File saved = new File(Environment.getExternalStorageDirectory(), "hdgy/1.jpg");
        assertFalse(saved.exists());
        ShadowDialog.getLatestDialog().dismiss();

        tapRow(list, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView qr = dialog.findViewById(R.id.btn_dialog_custom_ok);
        // The QR bitmap loads asynchronously, so the long press must wait until the ImageView has
        // a drawable.
        waitFor(() -> qr.getDrawable() != null);
        qr.performLongClick();
        settle();

        assertTrue(saved.length() > 0);
        // the saved image decoded as a QR code: the app opens its page (a failure would toast 解析二维码失败)
        Intent page = shadowOf(my).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());

        // a save that can't be written says so, and decodes no earlier file
        saved.delete();
        saved.mkdir();
        qr.performLongClick();
        settle();
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(my).getNextStartedActivity());
    }

    @Test
    public void anApplicationIsSentAndShowsAsPendingOnReturn() throws Exception {
        ActivityController<MyHDZActivity> controller = openCertificates();
        MyHDZActivity my = controller.get();
        // The title bar's right button opens the application form.
        my.getTitleBar().getRightView().performClick();
        HDZActivity form = follow(my, HDZActivity.class);
        // The phone field is filled in beforehand with the logged-in member's phone.
        assertEquals("13800000001", ((EditText) form.findViewById(R.id.et_password_forget_phone)).getText().toString());

        fill(form, "王小明", GOOD_ID);
        // Position 1 in the area and term dialogs is what the server later stores as area 0535 and
        // term 3.
        pick(form, R.id.sb_person_data_address, 1);
        pick(form, R.id.sb_person_data_phone, 1);
        File front = picture("front.png");
        File back = picture("back.png");
        choosePhoto(form, R.id.sfzzm, front);
        choosePhoto(form, R.id.sfzfm, back);
        click(form, R.id.btn_password_forget_commit);
        // The form closes itself on success, which is why the test waits for isFinishing before
        // reading its result code.
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        JsonObject cert = server.list("certs").get(3).getAsJsonObject();
        assertEquals("1001", cert.get("memberId").getAsString());
        assertEquals("王小明", cert.get("realName").getAsString());
        assertEquals("0535", cert.get("area").getAsString());
        assertEquals("3", cert.get("term").getAsString());
        assertEquals("13800000001", cert.get("phoneNum").getAsString());

        // Walks the list screen through a full return from the form. The list is then expected to
        // hold three rows: the two seeded ones plus the new one at index 2.
        controller.pause().stop().restart().start().resume();
        ListView list = my.findViewById(R.id.mylist);
        waitFor(() -> list.getAdapter().getCount() == 3);
        // The row view is taken from the adapter so the check does not depend on how many rows are
        // laid out on screen.
        String row = texts(list.getAdapter().getView(2, null, list));
        assertTrue(row, row.contains(cert.get("certNum").getAsString()) && row.contains("正在审核中"));
    }

    @Test
    public void theFormRefusesAWrongIdNumberAndDropsTheLoadingDialogWhenTheUploadFails() throws Exception {
        loginAs("1001", "13800000001", "0");
        // Builds the form directly, without going through the list, and waits for any loading
        // dialog from its start-up to close.
        HDZActivity form = Robolectric.buildActivity(HDZActivity.class).setup().get();
        waitFor(() -> !loading());

        fill(form, "王小明", "110101199003077572");
        click(form, R.id.btn_password_forget_commit);
        // The ID check comes first and fires even though area, term and photos are still empty.
        assertEquals("请填写正确的身份证号码！", ShadowToast.getTextOfLatestToast());

        fill(form, "王小明", GOOD_ID);
        click(form, R.id.btn_password_forget_commit);
        assertEquals("请选择地区或者申请期限", ShadowToast.getTextOfLatestToast());

        // Position 0 in each dialog is enough to get past the area and term check.
        pick(form, R.id.sb_person_data_address, 0);
        pick(form, R.id.sb_person_data_phone, 0);
        click(form, R.id.btn_password_forget_commit);
        assertEquals("请上传身份证正反面照片", ShadowToast.getTextOfLatestToast());
        // None of the three refused submissions reached the server, so the count is still the
        // seeded three.
        assertEquals(3, server.list("certs").size());

        choosePhoto(form, R.id.sfzzm, picture("front.png"));
        choosePhoto(form, R.id.sfzfm, picture("back.png"));
        // With both photos chosen, the only thing left to fail is the network. The loading dialog
        // must close and the form must stay open.
        server.stop();
        click(form, R.id.btn_password_forget_commit);
        waitFor(() -> !loading());
        assertFalse(form.isFinishing());
    }

    private static void fill(HDZActivity form, String name, String id) {
        ((EditText) form.findViewById(R.id.et_password_forget_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_password_forget_post)).setText(id);
    }

    /** Opens a SelectDialog from a setting bar, taps a row and confirms. */
    private static void pick(HDZActivity form, int bar, int position) {
        // Tapping the setting bar opens a selection dialog, which is then the latest shown dialog.
        click(form, bar);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView rows = dialog.findViewById(R.id.lv_select_list);
        rows.performItemClick(rows.getChildAt(position), position, 0);
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        settle();
    }

    /** A small PNG in the public Pictures folder, where PhotoActivity looks. */
    private static File picture(String name) throws Exception {
        // Writes into the public Pictures directory, creating it if it is missing, because the
        // picker lists files from there.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8 by 8 bitmap is enough for a valid PNG. The quality argument has no effect on
            // PNG output.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps the photo slot, picks the file in PhotoActivity and confirms with the title bar. */
    @SuppressWarnings("unchecked")
    private static void choosePhoto(HDZActivity form, int slot, File file) {
        // Read access to external storage is granted before the picker opens, since it lists files
        // from shared storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(form, slot);
        PhotoActivity photos = follow(form, PhotoActivity.class);
        GridView grid = photos.findViewById(R.id.gv_photo_list);
        // The grid's adapter holds file paths, so the chosen file's position is looked up by its
        // path rather than assumed.
        int position = ((ArrayAdapter<String>) grid.getAdapter()).getPosition(file.getPath());
        // No item view is passed. Only the position matters to the picker's selection.
        grid.performItemClick(null, position, 0);
        photos.getTitleBar().getRightView().performClick();
        settle();
    }
}
