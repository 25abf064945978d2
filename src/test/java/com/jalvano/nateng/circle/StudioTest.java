/*
 * Exercises a doctor's studios from the workbench. It covers creating a studio through the create
 * screen and tag picker, finding it in the list, opening its detail screen, sharing it through the
 * WeChat SDK and the clipboard, and following the header to the doctor's profile and back. The
 * static helpers are also used by DoctorProfileTest: work logs in and opens a workbench entry,
 * pickTags drives the picker and hands its result back with returnTo, and send calls the backend
 * directly with a token. Every test starts from an account made by acceptedDoctor. The last test
 * also registers a second doctor who was never accepted.
 */
package com.jalvano.nateng.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hbsc.saitronsdk.utils.Global;
import com.hbsc.saitronsdk.utils.PreferencesUtils;
import com.jalvano.nateng.AppTestBase;
import com.jalvano.nateng.R;
import com.jalvano.nateng.account.view.SetPainActivity;
import com.jalvano.nateng.circle.view.CircleInfoActivity;
import com.jalvano.nateng.circle.view.CircleListActivity;
import com.jalvano.nateng.circle.view.CreateCircleActivity;
import com.jalvano.nateng.circle.view.DoctorInfoActivity;
import com.jalvano.nateng.main.view.MainActivity;
import com.jalvano.nateng.utils.CommonUtils;
import com.jalvano.nateng.widget.CircleInfoPopupWindows;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.LocalWXApi;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import okhttp3.RequestBody;

/** Job 13 (studios, sharing) and the doctor's profile reached from a studio's header. */
public class StudioTest extends AppTestBase {

    /**
     * Password for every account these tests and DoctorProfileTest create.
     */
    static final String PWD = "secret6";
    /**
     * Intro used by createStudio. The share test expects it back as the message description, and
     * it is longer than the ten characters the third test shows to be the minimum.
     */
    static final String INTRO = "专注高血压的长期管理与随访";

    /** Logs in and taps a workbench entry once the identity check has come back. */
    static <T extends Activity> T work(String phone, int entry, Class<T> cls) {
        // Resetting to -1 first means a status left by an earlier login cannot pass for this
        // login's identity result.
        CommonUtils.setAuthStatus(-1);
        login(phone, PWD);
        MainActivity main = next(MainActivity.class);
        // Tapping an entry before the check returns would judge the tap on the reset status; the
        // third test shows that an unaccepted tap only toasts.
        until(CommonUtils::checkIdentify);
        main.findViewById(entry).performClick();
        return next(cls);
    }

    /** A request to the backend stand-in with the doctor's token; returns the body. */
    static String send(String token, String method, String path, RequestBody body) throws java.io.IOException {
        // A new OkHttpClient is used for each call. The body is read inside the
        // try-with-resources, because the response is closed on leaving it.
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(Global.BASE_URL + path)
                .header("Authorization", "Bearer " + token).method(method, body).build()).execute()) {
            // Any status but 200 fails the test, so a caller only ever gets the body of a
            // successful call.
            assertEquals(200, r.code());
            return r.body().string();
        }
    }

    static void await(BooleanSupplier condition) {
        until(condition);
        // until alone decides only when waiting stops; this assert makes a condition that is still
        // false fail the test.
        assertTrue(condition.getAsBoolean());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static View row(RecyclerView list, int position) {
        // The idle lets the list lay out first; findViewByPosition gives null for a position that
        // is not laid out.
        idle(100);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** A finger tap on a list row. */
    static void tap(RecyclerView list, int position) {
        View row = row(list, position);
        // The centre is taken in the list's coordinates, since getLeft and getTop are relative to
        // the list. For example, a row at left 0, width 720, top 300, height 200 gives x = 360 and
        // y = 400.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Dispatching a real down and up pair goes through the list's own touch handling, which a
        // performClick on the row would skip. The up comes 50 ms later, so the pair is a short
        // tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Hands the finished screen's result back to the screen that started it. */
    static void returnTo(Activity caller, Activity callee) {
        // Waiting for isFinishing makes the callee's result code and intent final before they are
        // delivered to the caller's onActivityResult. The callee's own start intent is passed as
        // the request.
        await(callee::isFinishing);
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        idle(100);
    }

    /** Taps the first n tags in the tag picker and confirms. */
    static void pickTags(Activity caller, int n) {
        // The picker must be the next started screen, so the caller taps the tag entry right
        // before calling this.
        SetPainActivity pain = next(SetPainActivity.class);
        RecyclerView list = pain.findViewById(R.id.list_pain);
        // The wait needs more than n rows, so every one of the n rows tapped exists. With n = 3,
        // at least four tags must have loaded.
        until(() -> list.getAdapter().getItemCount() > n);
        // Each click toggles a row, so a tag that is already ticked gets unticked;
        // DoctorProfileTest relies on this.
        for (int i = 0; i < n; i++) row(list, i).findViewById(R.id.llyt_root).performClick();
        pain.findViewById(R.id.tv_right).performClick();
        returnTo(caller, pain);
    }

    static CreateCircleActivity openCreate(CircleListActivity list) {
        list.findViewById(R.id.iv_right).performClick();
        return next(CreateCircleActivity.class);
    }

    static void createStudio(CircleListActivity list, String name) {
        // Fills a valid name and intro, picks two tags and saves, then hands the finished create
        // screen's result to the list.
        CreateCircleActivity create = openCreate(list);
        ((TextView) create.findViewById(R.id.ed_name)).setText(name);
        ((TextView) create.findViewById(R.id.ed_intro)).setText(INTRO);
        create.findViewById(R.id.llyt_seltag).performClick();
        pickTags(create, 2);
        create.findViewById(R.id.tv_right).performClick();
        returnTo(list, create);
    }

    static CircleInfoActivity openStudio(CircleListActivity list, String title) {
        RecyclerView rows = list.findViewById(R.id.list_circle);
        // The list must show exactly one studio, and its row must be bound, before the title is
        // read.
        await(() -> rows.getAdapter().getItemCount() == 1 && row(rows, 0).findViewById(R.id.tv_title) != null);
        // The listed title is the doctor's display name joined to the entered name:
        // Doctor13610000001 and 高血压门诊 give the name in the first test.
        assertEquals(title, text(row(rows, 0), R.id.tv_title));
        tap(rows, 0);
        CircleInfoActivity info = next(CircleInfoActivity.class);
        // The wait ends only once iv_right is visible, which the share test needs before it taps
        // it.
        await(() -> info.findViewById(R.id.iv_right).getVisibility() == View.VISIBLE);
        return info;
    }

    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void createdStudioIsListedOpenedAndLeadsToItsDoctor() throws Exception {
        String phone = "13610000001", name = "Doctor13610000001的高血压门诊";
        // Uploads a one-byte picture in the form field picture before the UI starts, so the doctor
        // has a portrait path for the head checks below.
        send(acceptedDoctor(phone, PWD), "POST", "DoctorProfile/SetPortrait", new okhttp3.MultipartBody.Builder()
                .setType(okhttp3.MultipartBody.FORM).addFormDataPart("picture", "me.png", RequestBody.create(null, new byte[]{9})).build());
        CircleListActivity list = work(phone, R.id.iv_circle_manage, CircleListActivity.class);
        createStudio(list, "高血压门诊");
        CircleInfoActivity info = openStudio(list, name);
        assertEquals("Doctor13610000001", text(info.getWindow().getDecorView(), R.id.tv_title));
        // Row 0 of the doctor list is the studio's header card.
        View top = row(info.findViewById(R.id.recyclerview_doctor), 0);
        assertEquals(name, text(top, R.id.tv_circle_name));
        assertEquals("新患者免费加入,可以向专家免费提问", text(top, R.id.tv_info));
        LinearLayout tags = top.findViewById(R.id.llyt_shanchang);
        // With two tags picked, the tag row has three children; only the first is checked as a
        // tag.
        assertEquals(3, tags.getChildCount());
        assertEquals("高血压", ((TextView) tags.getChildAt(0)).getText().toString());

        top.findViewById(R.id.llyt_doctor_info).performClick();
        DoctorInfoActivity doctor = next(DoctorInfoActivity.class);
        // The stored head path must start with portraits/ and equal the HeadUrl extra, so the
        // profile received the uploaded portrait.
        String head = PreferencesUtils.getStringValues(doctor, "head");
        assertTrue(head.startsWith("portraits/"));
        assertEquals(head, doctor.getIntent().getStringExtra("HeadUrl"));
        LinearLayout mine = doctor.findViewById(R.id.llyt_mycircles);
        // The wait needs the profile's studio list to hold exactly the one studio created above.
        await(() -> mine.getChildCount() == 1);
        TextView studio = mine.getChildAt(0).findViewById(R.id.tv_docs_circle);
        assertEquals(name, studio.getText().toString());
        studio.performClick();
        // Tapping the studio name must start the studio screen again with the same circleId and
        // finish the profile.
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CircleInfoActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(info.getIntent().getStringExtra("circleId"), again.getStringExtra("circleId"));
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0); // back to the studio screen below
        assertTrue(doctor.isFinishing());
    }

    @Test
    public void studioIsSharedToWeChatAndItsLinkCopied() throws Exception {
        String phone = "13610000002";
        acceptedDoctor(phone, PWD);
        CircleListActivity list = work(phone, R.id.iv_circle_manage, CircleListActivity.class);
        createStudio(list, "糖尿病门诊");
        CircleInfoActivity info = openStudio(list, "Doctor13610000002的糖尿病门诊");
        // Clearing requests from earlier tests puts the two expected ones at index 0 and 1.
        LocalWXApi.SENT.clear();
        // Each pass opens the menu with iv_right, taps its first item to show the share sheet,
        // taps one action and checks that the sheet closed. The sheet is fetched again each time
        // because the previous one was dismissed.
        for (int action : new int[]{R.id.iv_shareto_friend, R.id.iv_shareto_circle, R.id.iv_copyurl}) {
            info.findViewById(R.id.iv_right).performClick();
            ((ViewGroup) latestPopup().getContentView()).getChildAt(0).performClick();
            PopupWindow sheet = latestPopup();
            assertTrue(sheet instanceof CircleInfoPopupWindows && sheet.isShowing());
            sheet.getContentView().findViewById(action).performClick();
            assertFalse(sheet.isShowing());
        }
        // Three actions give only two SDK requests, since copying the link sends nothing through
        // the SDK.
        assertEquals(2, LocalWXApi.SENT.size());
        SendMessageToWX.Req friend = (SendMessageToWX.Req) LocalWXApi.SENT.get(0);
        SendMessageToWX.Req timeline = (SendMessageToWX.Req) LocalWXApi.SENT.get(1);
        assertEquals(SendMessageToWX.Req.WXSceneSession, friend.scene);
        assertTrue(friend.message.mediaObject instanceof WXMiniProgramObject);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, timeline.scene);
        assertTrue(timeline.message.mediaObject instanceof WXWebpageObject);
        for (SendMessageToWX.Req req : new SendMessageToWX.Req[]{friend, timeline}) {
            assertEquals("Doctor13610000002", req.message.title);
            assertEquals(INTRO, req.message.description);
        }
        // The copy action puts the share link on the clipboard and confirms it with a toast.
        ClipboardManager clip = (ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://www.baidu.com", clip.getText().toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void createStudioChecksItsInputTheServerAndTheIdentity() throws Exception {
        String phone = "13610000003";
        acceptedDoctor(phone, PWD);
        CircleListActivity list = work(phone, R.id.iv_circle_manage, CircleListActivity.class);
        // This studio is created first so that the final save below hits the duplicate-name
        // rejection.
        createStudio(list, "哮喘门诊");
        CreateCircleActivity create = openCreate(list);
        // Each row is name, intro and expected toast: a blank name, a nine-character intro, then
        // valid text with no tag picked. Ten characters pass the intro check.
        String[][] steps = {{"", INTRO, "请输入名称"}, {"哮喘门诊", "一二三四五六七八九", "简介不能少于10个字"},
                {"哮喘门诊", "一二三四五六七八九十", "请选择擅长"}};
        for (String[] s : steps) {
            ((TextView) create.findViewById(R.id.ed_name)).setText(s[0]);
            ((TextView) create.findViewById(R.id.ed_intro)).setText(s[1]);
            create.findViewById(R.id.tv_right).performClick();
            idle(200);
            assertEquals(s[2], ShadowToast.getTextOfLatestToast());
        }
        // The preview line builds the same display title the list shows from the doctor's name and
        // the typed name.
        assertEquals("显示效果: Doctor13610000003的哮喘门诊", text(create.getWindow().getDecorView(), R.id.tv_disname));
        create.findViewById(R.id.llyt_seltag).performClick();
        pickTags(create, 1);
        create.findViewById(R.id.tv_right).performClick();
        // The backend rejects the repeated name, and the screen stays open.
        await(() -> "工作室名称已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(create.isFinishing());

        // A doctor who registers but is never accepted; the status reset and the idle let the
        // identity check come back before the tap.
        register("Doctor", "13610000004", PWD);
        CommonUtils.setAuthStatus(-1);
        login("13610000004", PWD);
        MainActivity main = next(MainActivity.class);
        idle(1500);
        // Clearing what the login started means the null check below sees only what the tap
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.iv_circle_manage).performClick();
        assertEquals("您不是医生身份", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
