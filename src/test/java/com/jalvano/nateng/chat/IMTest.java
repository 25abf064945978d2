/*
 * Drives the app's IM login, session list, notification taps, logout and link choice inside
 * Robolectric, against the test server inherited from AppTestBase. Each test signs in a fresh
 * phone number, then checks the client's state, the server's view through server.imOnline, and the
 * stored account. The tests never sleep on a fixed delay; they wait by polling with until() or by
 * posting a marker to a handler and waiting for it to run. links() sets which link addresses the
 * server serves and waits until they have been fetched, and the @After method puts back LIVE alone
 * so the next test starts from one working link.
 */
package com.jalvano.nateng.chat;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hbsc.saitronsdk.utils.Global;
import com.jalvano.nateng.AppTestBase;
import com.jalvano.nateng.NTApplication;
import com.jalvano.nateng.R;
import com.jalvano.nateng.account.view.LoginActivity;
import com.jalvano.nateng.chat.nim.IMAccountPreferences;
import com.jalvano.nateng.chat.nim.IMCache;
import com.jalvano.nateng.chat.nim.extension.CustomAttachParser;
import com.jalvano.nateng.chat.nim.extension.SnapChatAttachment;
import com.jalvano.nateng.main.view.MainActivity;
import com.jalvano.nateng.setting.view.SettingActivity;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.activity.TeamMessageActivity;
import com.netease.nimlib.m.c.b.b;
import com.netease.nimlib.m.e;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public class IMTest extends AppTestBase {

    /**
     * The working link is the loopback host with the port of Global.AUTH_ROOT, and send() posts to
     * /nim/send at this same address.
     */
    private static final String LIVE = "127.0.0.1:" + URI.create(Global.AUTH_ROOT).getPort();
    /**
     * A type 2 attachment with four data fields. The parser test expects toJson(true) to drop only
     * "path", and the session test sends it as a team message whose row shows a bracketed label
     * instead of the JSON.
     */
    private static final String SNAP = "{\"type\":2,\"data\":{\"path\":\"/sd/a.jpg\",\"md5\":\"abc\",\"url\":\"http://x/a.jpg\",\"size\":12}}";

    /**
     * Runs after every test, so a test that served a dead link first cannot leave it in place for
     * the next one.
     */
    @After
    public void liveLinkOnly() {
        links(LIVE);
    }

    @Test
    public void mainStoresTheImAccountAndLogsInThroughLbs_nextStartLogsInWithIt() throws Exception {
        // deadLink() returns a port that was bound and then released, so connecting to it fails.
        // Served ahead of LIVE, it is the first value b.a().d().a() reports.
        String dead = deadLink();
        links(dead, LIVE);
        assertEquals(dead, b.a().d().a());
        signIn("13810000001");
        // The account must start with "nt", and the raw preference string must differ from what
        // IMAccountPreferences returns. b.a().e() must then be LIVE, because the login could only
        // succeed past the dead link.
        String acc = account();
        assertTrue(acc.startsWith("nt"));
        assertNotEquals(acc, RuntimeEnvironment.getApplication().getSharedPreferences("NIMACC", 0).getString("account", ""));
        assertEquals(LIVE, b.a().e());

        // Logs out and waits for the server to mark the account offline. It then drains the main
        // thread, clears IMCache and reruns Application.onCreate, which must log in again from the
        // stored account alone. IMCache ends up holding the lower-cased form.
        NIMClient.getService(AuthService.class).logout();
        until(() -> !server.imOnline(acc));
        delivered();
        IMCache.setAccount(null);
        ((NTApplication) RuntimeEnvironment.getApplication()).onCreate();
        until(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        delivered();
        assertTrue(server.imOnline(acc));
        assertEquals(acc.toLowerCase(), IMCache.getAccount());
    }

    @Test
    public void messagesTabListsSessionsAndTappedNotificationsOpenThem() throws Exception {
        MainActivity main = signIn("13810000002");
        String acc = account();
        // One incoming P2P text from nt-peer8 and one outgoing team message that carries the snap
        // attachment, so the list should hold at least two sessions.
        send("nt-peer8", acc, "P2P", "你好");
        send(acc, "team8", "Team", SNAP);
        main.findViewById(R.id.main_footbar_msg).performClick();
        ListView list = main.findViewById(R.id.list_session);
        until(() -> list.getCount() >= 2);
        int peer = -1;
        String rows = "";
        // Joins every row's text and records the index of the row that ends with the P2P text.
        for (int i = 0; i < list.getCount(); i++) {
            rows += rowText(list, i) + "\n";
            if (rows.endsWith("  你好\n")) peer = i;
        }
        // The regex requires the team row first, with a date-like run of digits and dashes, a time
        // of digits and colons, and the bracketed snap label. The nt-peer8 row follows it
        // somewhere, which is also why peer must be above 0.
        assertTrue(rows, rows.matches("(?s)\\[群] team8 [-\\d]+ [:\\d]+  \\[阅后即焚]\n.*nt-peer8 .*") && peer > 0);
        list.performItemClick(list.getAdapter().getView(peer, null, list), peer, peer);
        assertEquals("聊天：nt-peer8", text(next(P2PMessageActivity.class)));

        // A new MainActivity built with the tap intent must open the team session. Calling
        // newIntent on that same activity must then open the P2P one, so both the launch path and
        // the onNewIntent path are covered.
        ActivityController<MainActivity> tapped = Robolectric.buildActivity(MainActivity.class, tap("team8", SessionTypeEnum.Team)).setup();
        assertEquals("群聊：team8", text(next(TeamMessageActivity.class)));
        tapped.newIntent(tap("nt-peer8", SessionTypeEnum.P2P));
        assertEquals("聊天：nt-peer8", text(next(P2PMessageActivity.class)));
    }

    @Test
    public void settingsLogoutEndsTheImLogin() throws Exception {
        // Walks Me, then settings, then exit, then confirms the dialog's positive button. The
        // sign-out must land on LoginActivity, take the account offline at the server, set the
        // status to UNLOGIN and leave an empty stored account.
        MainActivity main = signIn("13810000003");
        String acc = account();
        main.findViewById(R.id.main_footbar_me).performClick();
        main.findViewById(R.id.setting_layout).performClick();
        next(SettingActivity.class).findViewById(R.id.tv_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        next(LoginActivity.class);
        until(() -> !server.imOnline(acc));
        assertFalse(server.imOnline(acc));
        assertEquals(StatusCode.UNLOGIN, NIMClient.getStatus());
        assertEquals("", IMAccountPreferences.getUserAccount());
    }

    @Test
    public void lbsMovesOnOnlyInForegroundAndFetchesAgainWhenUsedUp() throws Exception {
        String dead = deadLink();
        links(dead, LIVE);
        // Calls lbs.g() repeatedly and checks b.d().a() after each call. With no activity started
        // the link must stay on the dead address. Once a P2PMessageActivity exists it must move to
        // LIVE, and a further call must keep LIVE.
        b lbs = b.a();
        lbs.g();
        assertEquals("background: no move", dead, lbs.d().a());
        Robolectric.buildActivity(P2PMessageActivity.class).setup();
        lbs.g();
        assertEquals(LIVE, lbs.d().a());
        lbs.g();
        assertEquals("default link", LIVE, lbs.d().a());
        // The server now serves the reversed list. The next g() must fetch it again, so e.d()
        // becomes that list as a JSON array, and the current link must stay LIVE.
        server.setImLinks(Arrays.asList(LIVE, dead));
        lbs.g();
        fetched();
        assertEquals(new JSONArray(Arrays.asList(LIVE, dead)).toString(), e.d());
        assertEquals(LIVE, lbs.d().a());
    }

    @Test
    public void snapChatAttachmentRoundTripsThroughTheParser() {
        // A full round trip: parse, then toJson(false), returns the same JSON as the input, and
        // the toJson(true) form parses back to itself. A type other than 2, or a type 2 without
        // "data", parses to null.
        CustomAttachParser parser = new CustomAttachParser();
        MsgAttachment a = parser.parse(SNAP);
        assertTrue(a instanceof SnapChatAttachment);
        assertEquals(JSON.parseObject(SNAP), JSON.parseObject(a.toJson(false)));
        JSONObject sent = JSON.parseObject(a.toJson(true));
        assertEquals(JSON.parseObject("{\"type\":2,\"data\":{\"md5\":\"abc\",\"url\":\"http://x/a.jpg\",\"size\":12}}"), sent);
        assertEquals(sent, JSON.parseObject(parser.parse(sent.toJSONString()).toJson(false)));
        assertNull(parser.parse("{\"type\":1,\"data\":{}}"));
        assertNull(parser.parse("{\"type\":2}"));
    }

    /**
     * Registers and logs in with a fixed password. It waits until both the server and the client
     * report the login, then drains the main thread so the status events have reached the app
     * before callers make their assertions.
     */
    private MainActivity signIn(String phone) throws Exception {
        register("Doctor", phone, "secret8");
        login(phone, "secret8");
        MainActivity main = next(MainActivity.class);
        until(() -> server.imOnline(account()) && NIMClient.getStatus() == StatusCode.LOGINED);
        delivered();
        assertTrue(server.imOnline(account()));
        return main;
    }

    /** The stored IM account ("" when none; reading an absent one would log a decrypt error). */
    private static String account() {
        // Checks that the key exists first, so an account that was never stored reads as ""
        // without touching IMAccountPreferences.
        return RuntimeEnvironment.getApplication().getSharedPreferences("NIMACC", 0).contains("account")
                ? IMAccountPreferences.getUserAccount() : "";
    }

    /** Serves these link addresses from /nim/lbs and lets the LBS manager fetch them. */
    private static void links(String... links) {
        server.setImLinks(Arrays.asList(links));
        b.a().i();
        fetched();
        assertEquals(new JSONArray(Arrays.asList(links)).toString(), e.d());
    }

    /** Waits until the LBS manager's background fetch, posted before, has run. */
    private static void fetched() {
        drained(com.netease.nimlib.c.a.a.c().a());
    }

    /** Waits until the IM status events posted to the main thread before now have reached the app. */
    private static void delivered() {
        drained(new Handler(Looper.getMainLooper()));
    }

    /** Waits until what was posted to the handler before now has run. */
    private static void drained(Handler handler) {
        // Handlers run their messages in order, so once this marker has run, everything posted
        // before it has run too. until() polls the flag.
        AtomicBoolean done = new AtomicBoolean();
        handler.post(() -> done.set(true));
        until(done::get);
    }

    private static String deadLink() throws Exception {
        // Port 0 lets the system pick a free port. The socket is closed when try ends, so nothing
        // listens there unless another process takes the port.
        try (ServerSocket s = new ServerSocket(0)) {
            return "127.0.0.1:" + s.getLocalPort();
        }
    }

    /**
     * Posts the message as a form to the server's /nim/send. The response is closed without any
     * check of its status.
     */
    private static void send(String from, String to, String type, String content) throws Exception {
        okhttp3.FormBody form = new okhttp3.FormBody.Builder().add("from", from).add("to", to)
                .add("sessionType", type).add("content", content).build();
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url("http://" + LIVE + "/nim/send").post(form).build())
                .execute().close();
    }

    /**
     * The extra is a one-element list holding a text message addressed to the session. The tests
     * after it expect MainActivity to open the matching chat.
     */
    private static Intent tap(String sessionId, SessionTypeEnum type) {
        ArrayList<IMMessage> messages = new ArrayList<>();
        messages.add(MessageBuilder.createTextMessage(sessionId, type, "hi"));
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", messages);
    }

    /**
     * Inflates a fresh row for position i instead of reading the on-screen one, and joins text1
     * and text2 with one space.
     */
    private static String rowText(ListView list, int i) {
        android.view.View row = list.getAdapter().getView(i, null, list);
        return ((TextView) row.findViewById(android.R.id.text1)).getText() + " "
                + ((TextView) row.findViewById(android.R.id.text2)).getText();
    }

    /**
     * Reads the title text from the first child of the content view, which the message activities'
     * assertions compare against.
     */
    private static String text(android.app.Activity activity) {
        return ((TextView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }
}
