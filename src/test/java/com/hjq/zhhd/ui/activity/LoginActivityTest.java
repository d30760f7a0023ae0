/*
 * Runs the account flows through the login gate on the me tab: third-party sign-in for a known
 * member, registration of a new one, profile edits, phone verification, and password reset.
 * Sign-in is driven by a fake share SDK user set with JShareInterface.setUserForTest, and by
 * installing the QQ or WeChat package in the shadow package manager. The server maps that user to
 * a known member, which finishes the login, or to an unknown openid, which opens the profile
 * screen for registration. Profile edits all go through input and selection dialogs confirmed with
 * tv_ui_confirm, and phone changes go through PhoneVerifyActivity using the SMS code the test
 * server records. Results are checked in the server's members table and in saved preferences.
 */
package com.hjq.zhhd.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.hjq.widget.layout.SettingBar;
import com.hjq.zhhd.Flows;
import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyApplication;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.Platform;

/** Login, registration, the profile screen, phone verification and the password reset, from the me tab's login gate. */
public class LoginActivityTest extends Flows {

    /**
     * Restores the default share user after each test, so a user set by one test cannot leak into
     * the next.
     */
    @After
    public void resetSignIn() {
        JShareInterface.setUserForTest("demo", "演示用户", "", 0);
    }

    @Test
    public void aMemberSignsInWithQq() {
        LoginActivity login = loginScreen();
        click(login, R.id.qqlogin);
        // Without the QQ package installed, the QQ button only shows a toast and starts no
        // sign-in.
        assertEquals("您没有安装QQ,请选择微信登录！", ShadowToast.getTextOfLatestToast());

        install("com.tencent.mobileqq");
        JShareInterface.setUserForTest("member", "张渔友", "", 1);
        click(login, R.id.qqlogin);
        waitFor(login::isFinishing);
        // The loading dialog shown during sign-in must be closed once the login finishes.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(MyApplication.islogin);
        assertEquals("1001", prefs().readConfig("userid", ""));
        assertEquals("tk-1001", prefs().readConfig("token", ""));
        // The saved openid is the share user id with the platform name appended.
        assertEquals("member-QQ", prefs().readConfig("openid", ""));
        String card = texts(meTab(follow(login, HomeActivity.class)));
        assertTrue(card, card.contains("张渔友\n") && card.contains("最高成绩12") && card.contains("积分120"));
    }

    @Test
    public void aNewWechatUserRegisters() {
        // The new user's profile screen opens with the nickname from the sign-in already filled
        // in.
        ActivityController<PersonalDataActivity> screen = newUser(loginScreen());
        PersonalDataActivity data = screen.get();
        assertEquals("新钓友", ((SettingBar) data.findViewById(R.id.sb_person_data_name)).getRightText().toString());

        // the avatar is kept before the user exists and sent with the registration
        pickAvatar(data);
        // The avatar is uploaded and its path saved before any member exists, and it is sent later
        // with the registration.
        waitFor(() -> prefs().readConfig("userpic", "").endsWith("/upload/1.png"));
        verifyPhone(screen, "13900000009");
        click(data, R.id.myself_name);
        input("钱海");
        // Confirming a selection dialog without choosing anything keeps its default. For example,
        // the sex stays 男 and the skills stay the full list asserted below.
        click(data, R.id.myself_xb);
        confirm();
        click(data, R.id.myself_sfzh);
        input("370602199203034418");
        click(data, R.id.sb_person_data_address);
        confirm();
        click(data, R.id.myself_dl);
        input("3");
        click(data, R.id.myself_sc);
        confirm();
        // The title bar's right button submits the registration.
        data.getTitleBar().getRightView().performClick();
        waitFor(data::isFinishing);

        JsonObject m = server.list("members").get(4).getAsJsonObject();
        assertEquals("newbie-Wechat", m.get("openid").getAsString());
        assertEquals("13900000009", m.get("phone").getAsString());
        assertEquals("钱海", m.get("cardname").getAsString());
        assertEquals("男", m.get("sex").getAsString());
        assertEquals("3", m.get("fishingyear").getAsString());
        assertEquals("近钓、钓活、台钓、路亚钓", m.get("goodat").getAsString());
        assertTrue(m.get("avatar").getAsString().endsWith("/upload/1.png"));
        // After registering, the saved user id is the server's id for the new member, and the user
        // counts as logged in.
        assertEquals(m.get("id").getAsString(), prefs().readConfig("userid", ""));
        assertTrue(MyApplication.islogin);
        follow(data, HomeActivity.class);
    }

    @Test
    public void aMemberChangesAvatarAndPhone() {
        ActivityController<PersonalDataActivity> screen = memberProfile();
        PersonalDataActivity data = screen.get();

        pickAvatar(data);
        waitFor(() -> prefs().readConfig("userpic", "").endsWith("/upload/1.png"));
        verifyPhone(screen, "13900000008");
        // The phone changes on the server as soon as it is verified, before the profile is saved.
        assertEquals("13900000008", server.list("members").get(0).getAsJsonObject().get("phone").getAsString());
        data.getTitleBar().getRightView().performClick();
        waitFor(data::isFinishing);
        JsonObject m = server.list("members").get(0).getAsJsonObject();
        assertTrue(m.get("avatar").getAsString().endsWith("/upload/1.png"));
        assertEquals("张海", m.get("cardname").getAsString());
        // Fields that were not edited are sent back unchanged with the save.
        assertEquals("山东省,威海市,环翠区", m.get("address").getAsString());
        assertEquals("13900000008", prefs().readConfig("phone", ""));
    }

    @Test
    public void anAvatarThatCannotBeUploadedIsNotSaved() throws Exception {
        PersonalDataActivity data = memberProfile().get();
        // With the server down, the avatar upload fails and the save fails as well.
        server.stop();
        pickAvatar(data);
        waitFor(() -> ShadowToast.showedToast("上传失败，请检查网络"));
        data.getTitleBar().getRightView().performClick();
        waitFor(() -> ShadowToast.showedToast("提交失败，请检查网络"));

        // After the server is back, saving sends the old avatar, because the failed upload stored
        // no new one.
        startServer();
        data.getTitleBar().getRightView().performClick();
        waitFor(data::isFinishing);
        assertTrue(server.list("members").get(0).getAsJsonObject().get("avatar").getAsString().endsWith("img/avatar-1001.png"));
    }

    @Test
    public void aForgottenPasswordIsReset() {
        LoginActivity login = loginScreen();
        click(login, R.id.tv_login_forget);
        PasswordForgetActivity forget = follow(login, PasswordForgetActivity.class);
        ((EditText) forget.findViewById(R.id.et_password_forget_phone)).setText("13800000001");
        click(forget, R.id.tv_password_forget_send);
        // The reset code is read from the test server once the send request has reached it.
        waitFor(() -> server.smsCode("13800000001") != null);
        ((EditText) forget.findViewById(R.id.et_password_forget_code)).setText(server.smsCode("13800000001"));
        ((EditText) forget.findViewById(R.id.et_password_forget_password1)).setText("haidiao88");
        ((EditText) forget.findViewById(R.id.et_password_forget_password2)).setText("haidiao88");
        click(forget, R.id.btn_password_forget_commit);
        waitFor(forget::isFinishing);
        assertEquals("haidiao88", server.list("members").get(0).getAsJsonObject().get("password").getAsString());
    }

    @Test
    public void failedStepsLeaveTheUserWhereTheyWere() {
        // a cancelled sign-in takes the loading dialog away
        LoginActivity login = loginScreen();
        install("com.tencent.mm");
        // A null share user stands for a cancelled sign-in. The dialog closes, the screen stays
        // open, and no openid is saved.
        JShareInterface.setUserForTest(null, null, null, 0);
        click(login, R.id.wxlogin);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
        assertEquals("", prefs().readConfig("openid", ""));

        // a sign-in that fails takes the loading dialog away and says so
        login.findViewById(R.id.wxlogin).performClick();
        // Calls the activity's auth listener directly, the same as the SDK reporting an error
        // while fetching user info.
        login.mAuthListener.onError(null, Platform.ACTION_USER_INFO, 0, new Exception("no network"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("登录失败，请检查网络", ShadowToast.getTextOfLatestToast());
        settle();

        // an unfilled registration is refused before anything is sent
        PersonalDataActivity data = newUser(login).get();
        // A registration with no verified phone is refused on the client, so the members table
        // still holds four.
        data.getTitleBar().getRightView().performClick();
        assertEquals("请正确输入手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(4, server.list("members").size());

        // as does one whose login request can't reach the server
        server.stop();
        // Clears earlier toasts, so the wait below can only match a toast raised by this failed
        // login.
        ShadowToast.reset();
        JShareInterface.setUserForTest("member", "张渔友", "", 1);
        click(login, R.id.wxlogin);
        waitFor(() -> ShadowToast.showedToast("登录失败，请检查网络"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static LoginActivity loginScreen() {
        HomeActivity home = launchHome();
        meTab(home).findViewById(R.id.grzl).performClick();
        return follow(home, LoginActivity.class);
    }

    /** A member signs in with QQ and opens the profile from the me tab. */
    private static ActivityController<PersonalDataActivity> memberProfile() {
        LoginActivity login = loginScreen();
        install("com.tencent.mobileqq");
        JShareInterface.setUserForTest("member", "张渔友", "", 1);
        click(login, R.id.qqlogin);
        waitFor(login::isFinishing);
        HomeActivity home = follow(login, HomeActivity.class);
        meTab(home).findViewById(R.id.grzl).performClick();
        // The profile screen is built from the intent the home screen started, so callers get a
        // controller that can pause and resume it.
        return Robolectric.buildActivity(PersonalDataActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    /** A first WeChat sign-in: the backend does not know the openid, so the profile screen opens. */
    private static ActivityController<PersonalDataActivity> newUser(LoginActivity login) {
        install("com.tencent.mm");
        JShareInterface.setUserForTest("newbie", "新钓友", "", 1);
        click(login, R.id.wxlogin);
        // peekNextStartedActivity leaves the intent in the queue, so getNextStartedActivity below
        // still returns it.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("newbie-Wechat", prefs().readConfig("openid", ""));
        return Robolectric.buildActivity(PersonalDataActivity.class, shadowOf(login).getNextStartedActivity()).setup();
    }

    private static void verifyPhone(ActivityController<PersonalDataActivity> screen, String phone) {
        // The phone bar opens an input dialog, and confirming it starts PhoneVerifyActivity for
        // the entered number.
        click(screen.get(), R.id.sb_person_data_phone);
        input(phone);
        PhoneVerifyActivity verify = follow(screen.get(), PhoneVerifyActivity.class);
        click(verify, R.id.tv_phone_verify_send);
        waitFor(() -> server.smsCode(phone) != null);
        ((EditText) verify.findViewById(R.id.et_phone_verify_code)).setText(server.smsCode(phone));
        click(verify, R.id.btn_phone_verify_commit);
        waitFor(verify::isFinishing);
        // The profile screen is paused and resumed so it shows the verified phone again, as it
        // would on coming back from the verify screen.
        screen.pause().resume();
        assertEquals(phone, ((SettingBar) screen.get().findViewById(R.id.sb_person_data_phone)).getRightText().toString());
    }

    private static void pickAvatar(PersonalDataActivity data) {
        try {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            // A tiny file in the Pictures directory. The picker selects grid position 0, which
            // this test expects to be this file.
            Files.write(new File(dir, "me.png").toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        } catch (Exception e) {
            // A failure to write the file fails the test as an assertion instead of a checked
            // exception.
            throw new AssertionError(e);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(data, R.id.iv_person_data_avatar);
        PhotoActivity photos = follow(data, PhotoActivity.class);
        GridView grid = photos.findViewById(R.id.gv_photo_list);
        grid.performItemClick(null, 0, 0);
        photos.getTitleBar().getRightView().performClick();
        settle();
    }

    private static void input(String text) {
        // Types into the latest shown dialog, which must be the input dialog just opened by a
        // click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input_message)).setText(text);
        confirm();
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        settle();
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // Registers the package in the shadow package manager, so a check for the app being
        // installed finds it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
