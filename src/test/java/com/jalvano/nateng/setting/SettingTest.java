/*
 * Checks the settings screen, logout and the app update flow against the test server supplied by
 * AppTestBase. Each test registers its own doctor account and reaches MainActivity through
 * MainScreenTest.main. Dialogs and toasts are awaited by their text, because update checks answer
 * over the network. After each test the server version is reset, so later starts find no newer
 * release.
 */
package com.jalvano.nateng.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.hbsc.saitronsdk.utils.Global;
import com.hbsc.saitronsdk.utils.PreferencesUtils;
import com.jalvano.nateng.AppTestBase;
import com.jalvano.nateng.R;
import com.jalvano.nateng.account.view.LoginActivity;
import com.jalvano.nateng.chat.nim.IMAccountPreferences;
import com.jalvano.nateng.main.MainScreenTest;
import com.jalvano.nateng.main.view.MainActivity;
import com.jalvano.nateng.setting.view.SettingActivity;
import com.jalvano.nateng.update.service.UpdateService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Jobs 10 and 11: settings, logout and the app update. */
public class SettingTest extends AppTestBase {
    /**
     * Tests append 0, 1 or 2 to this prefix, so each one registers a separate account.
     */
    private static final String P = "1355200000";

    private static SettingActivity settings(MainActivity m) {
        // Switches to the footbar's me tab before clicking the settings row labelled 我.
        m.findViewById(R.id.main_footbar_me).performClick();
        MainScreenTest.click(m, "我", R.id.setting_layout);
        SettingActivity s = next(SettingActivity.class);
        idle(50);
        return s;
    }

    /** Waits for the app to show the dialog with this message (an update check's answer comes from the network). */
    private static Dialog dialog(String message) {
        // getLatestDialog can be null before any dialog has appeared, and message turns that case
        // into null.
        until(() -> message.equals(message(ShadowDialog.getLatestDialog())));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(message, message(d));
        return d;
    }

    private static String message(Dialog d) {
        TextView message = d == null ? null : d.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /**
     * Calls the identity endpoint directly with the token as a Bearer header and returns only the
     * HTTP status. This shows whether the server still accepts a token after logout.
     */
    private static int status(String token) throws Exception {
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(Global.BASE_URL + "UserIdentification/CurrentUserIdentity/").header("Authorization", "Bearer " + token)
                .build()).execute()) {
            return r.code();
        }
    }

    @After
    public void noNewerVersion() {
        // This is the same version the update test sets before expecting the already-latest toast,
        // so later starts raise no update dialog.
        server.setVersion(20180424, "", null, false);
    }

    @Test
    public void logoutEndsTheServerAndImSessionsClearsTheStoredLoginAndOpensLogin() throws Exception {
        register("Doctor", P + "0", "secret1");
        MainActivity m = MainScreenTest.main(P + "0").get();
        // The token and IM account are captured before logout, because logout clears the stored
        // login.
        String token = PreferencesUtils.getStringValues(m, "access_token");
        String im = IMAccountPreferences.getUserAccount();
        assertTrue(server.imOnline(im));
        SettingActivity s = settings(m);
        assertEquals("1.0.0", ((TextView) s.findViewById(R.id.tv_version)).getText().toString());
        s.findViewById(R.id.tv_exit).performClick();
        // button1 is the dialog's positive button, so this click confirms the logout prompt.
        dialog("确认退出该账号吗？").findViewById(android.R.id.button1).performClick();
        next(LoginActivity.class);
        assertTrue(s.isFinishing() && m.isFinishing());
        // After logout the stored phone, password and token stamp read back as empty strings.
        for (String key : new String[]{"phone", "pwd", "token_stamp"}) assertEquals("", PreferencesUtils.getStringValues(m, key));
        until(() -> !server.imOnline(im));
        assertFalse(server.imOnline(im));
        // A 401 shows that the server has rejected the old token.
        assertEquals(401, status(token));
    }

    @Test
    public void anUpdateFoundAtTheStartIsDownloadedAndSettingsThenSaysLatest() throws Exception {
        byte[] apk = "NT 1.0.1 package".getBytes();
        server.putFile("apk/nt-101.apk", apk);
        server.setVersion(20180425, "修复问题", "apk/nt-101.apk", false);
        register("Doctor", P + "1", "secret1");
        MainActivity m = MainScreenTest.main(P + "1").get();
        dialog("修复问题").findViewById(android.R.id.button1).performClick();
        // The confirm click only queues a service start. The test takes that intent and drives
        // UpdateService itself through create and startCommand, then waits until the service stops
        // itself.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
        until(() -> shadowOf(service.get()).isStoppedBySelf());
        // Exactly one file with the served bytes must land in the service's external apk
        // directory. An install activity with the package-archive MIME type must then have been
        // started.
        File[] files = service.get().getExternalFilesDir("apk").listFiles();
        assertEquals(1, files.length);
        assertArrayEquals(apk, Files.readAllBytes(files[0].toPath()));
        assertEquals("application/vnd.android.package-archive",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getType());

        server.setVersion(20180424, "", null, false);
        SettingActivity s = settings(m);
        s.findViewById(R.id.update_layout).performClick();
        until(() -> "您已安装了最新版".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("您已安装了最新版", ShadowToast.getTextOfLatestToast());
        idle(50);
    }

    @Test
    public void refusingAForcedUpdateExitsButRefusingAnOptionalOneDoesNot() throws Exception {
        // This release makes the dialog ignore Back, label its negative button 退出 and end the app
        // on refusal.
        server.setVersion(20180425, "必须更新", null, true);
        register("Doctor", P + "2", "secret1");
        MainScreenTest.main(P + "2");
        Dialog forced = dialog("必须更新");
        forced.onBackPressed();
        assertTrue("Back does not pass a forced update", forced.isShowing());
        TextView refuse = forced.findViewById(android.R.id.button2);
        assertEquals("退出", refuse.getText().toString());
        assertEquals(Integer.valueOf(0), exitStatus(refuse::performClick));

        server.setVersion(20180426, "可选更新", null, false);
        // A fresh MainActivity start checks again and finds the newer, optional version.
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog optional = dialog("可选更新");
        refuse = optional.findViewById(android.R.id.button2);
        assertEquals("取消", refuse.getText().toString());
        assertNull(exitStatus(refuse::performClick));
        assertFalse(optional.isShowing());
    }
}
