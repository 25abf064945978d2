package com.jalvano.nateng.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.hbsc.saitronsdk.base.BaseApplication;
import com.hbsc.saitronsdk.utils.PreferencesUtils;
import com.jalvano.nateng.AppTestBase;
import com.jalvano.nateng.account.view.LoginActivity;
import com.jalvano.nateng.identification.view.IdentificationActivity;
import com.jalvano.nateng.main.view.MainActivity;
import com.jalvano.sdk.mario.RestClient;
import com.jalvano.sdk.mario.callback.ISuccess;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    private static String pref(String key) {
        return PreferencesUtils.getStringValues(BaseApplication.getInstance(), key);
    }

    @Test
    public void registeredUsersLogInToMain() throws Exception {
        for (String type : new String[]{"Doctor", "Medical", "Business"}) {
            String phone = "1331000000" + type.length();
            register(type, phone, "secret1");
            login(phone, "secret1");
            next(MainActivity.class);
            assertEquals(type, pref("usertype"));
            assertEquals(type + phone, pref("name"));
        }
    }

    @Test
    public void userWithoutProfileGoesToIdentification() throws Exception {
        for (String type : new String[]{"Doctor", "Medical"}) {
            String phone = "1331000001" + type.length();
            register(type, phone, "secret1");
            assertTrue(server.dropProfile(phone));
            login(phone, "secret1");
            next(IdentificationActivity.class);
        }
    }

    @Test
    public void refusedLoginsShowTheirToasts() throws Exception {
        register("Doctor", "13310000021", "secret1");
        login("", "secret1");
        assertEquals("请输入登录名或手机号", ShadowToast.getTextOfLatestToast());
        login("13310000021", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        LoginActivity login = login("13310000021", "wrong12");
        until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        idle(600);
        assertTrue(!login.loadingDialogIsShowing() && !login.isFinishing());
    }

    @Test
    public void samePhoneReusesItsStampAndARefusedStampFallsBackToThePassword() throws Exception {
        register("Doctor", "13310000031", "secret1");
        login("13310000031", "secret1");
        next(MainActivity.class);
        String stamp = pref("token_stamp");
        // a new login screen logs in by itself with the stored phone, through the stored stamp
        Robolectric.buildActivity(LoginActivity.class).setup();
        next(MainActivity.class);
        assertEquals(stamp, pref("token_stamp"));
        // a stamp the server does not know: password login, which stores a new stamp
        PreferencesUtils.saveString(BaseApplication.getInstance(), "token_stamp", "unknown");
        Robolectric.buildActivity(LoginActivity.class).setup();
        next(MainActivity.class);
        assertNotEquals("unknown", pref("token_stamp"));
        assertNotEquals(stamp, pref("token_stamp"));
        assertNotEquals("", pref("token_stamp"));
    }

    @Test
    public void expiredTokenIsRefreshedAndTheCallReplayed() throws Exception {
        register("Doctor", "13310000041", "secret1");
        server.setTokenLifetimeSeconds(1);
        try {
            login("13310000041", "secret1");
            next(MainActivity.class);
            idle(200);
            String token = pref("access_token");
            Thread.sleep(1500);
            String[] body = new String[1];
            RestClient.builder().url("UserIdentification/CurrentUserIdentitySlim").success(new ISuccess<String>() {
                @Override
                public void onSuccess(String s) {
                    body[0] = s;
                }
            }).build().get();
            until(() -> body[0] != null);
            assertTrue(body[0], body[0].contains("\"initialType\":\"Doctor\""));
            assertNotEquals(token, pref("access_token"));
        } finally {
            server.setTokenLifetimeSeconds(7200);
        }
    }
}
