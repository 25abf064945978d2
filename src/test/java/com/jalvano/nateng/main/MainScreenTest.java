/*
 * Covers the main screen's bottom tabs and the work done from them. This includes which tab stays
 * shown across rebuilds, and the review state on the workbench and Me as the backend moves it. It
 * also covers the identification form, the avatar pick, crop and upload flow, the gated workbench
 * entries and the contact screen. main logs a phone in and builds the started MainActivity itself,
 * so tests hold an ActivityController they can recreate or destroy. Tabs are fragments found by
 * tag, and view, click and drawable all read through them, so a tab must have been shown once
 * before its views can be reached.
 */
package com.jalvano.nateng.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hbsc.saitronsdk.utils.FileManagerUtils;
import com.hbsc.saitronsdk.utils.PreferencesUtils;
import com.jalvano.nateng.AppTestBase;
import com.jalvano.nateng.R;
import com.jalvano.nateng.account.view.LoginActivity;
import com.jalvano.nateng.article.view.ArticleListActivity;
import com.jalvano.nateng.circle.view.CircleListActivity;
import com.jalvano.nateng.contact.view.ContactActivity;
import com.jalvano.nateng.identification.view.IdentificationActivity;
import com.jalvano.nateng.main.view.MainActivity;
import com.jalvano.nateng.widget.CropActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import javax.imageio.ImageIO;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/** Jobs 6-9 and 19: the tabs, the workbench and Me with the review states, identification, the avatar, contacts. */
public class MainScreenTest extends AppTestBase {
    /**
     * P is a ten-digit prefix and each test appends one digit, so every test gets its own
     * eleven-digit phone. The other three are the fragment tags of the workbench, Me and message
     * tabs.
     */
    private static final String P = "1355100000", WORK = "工作台", ME = "我", MSG = "消息";

    /**
     * The login starts MainActivity, but the test builds its own instance from that intent so it
     * can control the lifecycle. The idle lets the workbench finish its first load.
     */
    public static ActivityController<MainActivity> main(String phone) {
        login(phone, "secret1");
        Intent[] started = {null};
        // The one-element array lets the lambda keep the intent it takes, since
        // getNextStartedActivity removes it from the queue.
        until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, started[0]).setup();
        idle(1500);
        return c;
    }

    static Fragment tab(MainActivity m, String tag) {
        return m.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static View view(MainActivity m, String tag, int id) {
        // Throws a NullPointerException if the tab has never been shown, since tab returns null
        // then.
        return tab(m, tag).getView().findViewById(id);
    }

    public static void click(MainActivity m, String tag, int id) {
        view(m, tag, id).performClick();
        idle(50);
    }

    private static boolean shown(MainActivity m, String tag) {
        return tab(m, tag) != null && tab(m, tag).isVisible();
    }

    private static int drawable(MainActivity m, String tag, int id) {
        // Matching by the resource id the drawable was created from lets the state icons be
        // compared by id.
        return shadowOf(((ImageView) view(m, tag, id)).getDrawable()).getCreatedFromResId();
    }

    /** Shows the workbench, then Me, and checks the review state each shows. */
    private static void states(MainActivity m, int icon, String text, int status) {
        m.findViewById(R.id.main_footbar_work).performClick();
        // The icon can change after the tab is shown, so the check waits for it. The status then
        // has to match what CommonUtils keeps: -1, 0, 2 and 1 go with the four states in the
        // identification test.
        until(() -> drawable(m, WORK, R.id.iv_identify) == icon);
        assertEquals(icon, drawable(m, WORK, R.id.iv_identify));
        assertEquals(status, com.jalvano.nateng.utils.CommonUtils.getAuthStatus());
        m.findViewById(R.id.main_footbar_me).performClick();
        until(() -> text.equals(((TextView) view(m, ME, R.id.tv_identify)).getText().toString()));
        assertEquals(text, ((TextView) view(m, ME, R.id.tv_identify)).getText().toString());
    }

    static File picture(String name, int w, int h) throws Exception {
        // Random seeded with 1 gives the same pixels every run, and the noise keeps PNG from
        // shrinking the file. At 600 by 600 this comes out larger than 768*960 = 737,280 bytes,
        // which the compression test asserts.
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) image.setRGB(x, y, random.nextInt());
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(image, "png", f);
        return f;
    }

    /** Picks the picture in the selector the screen opened and sends the form. */
    private static void submit(IdentificationActivity id, File picture) {
        // The selector is only checked as started. Its result goes straight to the form, with the
        // path under select_result.
        id.findViewById(R.id.iv_addimg).performClick();
        next(MultiImageSelectorActivity.class);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getPath());
        shadowOf(id).receiveResult(shadowOf(id).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", paths));
        idle(50);
        id.findViewById(R.id.btn_ok).performClick();
        // A successful submit returns to MainActivity, toasts and finishes the form.
        next(MainActivity.class);
        assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(id.isFinishing());
    }

    @Test
    public void tabsStartOnTheWorkbenchAndTheChosenTabSurvivesARebuild() throws Exception {
        register("Doctor", P + "0", "secret1");
        ActivityController<MainActivity> c = main(P + "0");
        // A new main screen creates only the workbench fragment; Me and messages are created on
        // their first tap.
        assertTrue(shown(c.get(), WORK));
        assertNull(tab(c.get(), MSG));
        assertNull(tab(c.get(), ME));
        c.get().findViewById(R.id.main_footbar_me).performClick();
        assertTrue(shown(c.get(), ME));
        assertFalse(shown(c.get(), WORK));
        // The test rebuilds on Me, then switches to messages and rebuilds again. Each time the
        // chosen tab must come back shown and the workbench hidden, and the idle lets the tab load
        // before recreate.
        for (String tag : new String[]{ME, MSG}) {
            if (tag.equals(MSG)) c.get().findViewById(R.id.main_footbar_msg).performClick();
            idle(1000);
            c.recreate();
            idle(500);
            assertTrue(tag, shown(c.get(), tag));
            assertFalse(tag, shown(c.get(), WORK));
        }
        for (int tab : new int[]{R.id.main_footbar_me, R.id.main_footbar_work}) { // rebuilt while a tab's review state loads
            c.get().findViewById(tab).performClick();
            // With no idle between a tap and its rebuild, each rebuild happens mid-load; ending on
            // the workbench tab, it must still be the one shown once things settle.
            c.recreate();
        }
        idle(1000);
        assertTrue(shown(c.get(), WORK));
    }

    @Test
    public void aStaleStampOpensLoginAndBackTwiceWithin3sExits() throws Exception {
        register("Business", P + "1", "secret1");
        MainActivity m = main(P + "1").get();
        // For a Business account the doctor-only workbench block is hidden.
        assertEquals(View.GONE, view(m, WORK, R.id.layout_doconly).getVisibility());
        // Posting this string on the default EventBus makes the main screen open login and finish.
        EventBus.getDefault().post("tokenstamp_overtime");
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(m.isFinishing());

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press does not exit. After 3.1 s, past the 3 s window, the next press counts
        // as a first press again, and only the third, right after it, exits with status 1.
        assertNull(exitStatus(() -> again.onKeyDown(KeyEvent.KEYCODE_BACK, back)));
        idle(3100);
        assertNull(exitStatus(() -> again.onKeyDown(KeyEvent.KEYCODE_BACK, back)));
        assertEquals(Integer.valueOf(1), exitStatus(() -> again.onKeyDown(KeyEvent.KEYCODE_BACK, back)));
        assertTrue(again.isFinishing());
    }

    @Test
    public void identificationFromMeIsPendingThenEachReviewStateShowsOnBothTabs() throws Exception {
        register("Doctor", P + "2", "secret1");
        MainActivity m = main(P + "2").get();
        states(m, R.mipmap.ic_no_identify, "未认证", -1);
        click(m, ME, R.id.my_id_layout);
        IdentificationActivity id = next(IdentificationActivity.class);
        // Opened from Me, the form has no tv_right skip button, unlike the one opened at login.
        assertEquals(View.GONE, id.findViewById(R.id.tv_right).getVisibility());
        ((TextView) id.findViewById(R.id.et_idcard)).setText("110101199001011234");
        submit(id, picture("id.png", 40, 30));
        states(m, R.mipmap.ic_indentifying, "审核中", 0);
        // reviewIdentity moves the state on the backend; states then waits until both tabs catch
        // up.
        server.reviewIdentity(P + "2", false);
        states(m, R.mipmap.ic_identifyfail, "认证失败", 2);
        server.reviewIdentity(P + "2", true);
        states(m, R.mipmap.ic_identified, "已认证", 1);
    }

    @Test
    public void identificationFromLoginCanBeSkippedAndALargePictureIsCompressedFirst() throws Exception {
        register("Medical", P + "3", "secret1");
        // With the profile dropped, login opens identification instead of the main screen. There
        // the id card row is hidden and tv_right skips to the main screen.
        server.dropProfile(P + "3");
        login(P + "3", "secret1");
        IdentificationActivity id = next(IdentificationActivity.class);
        assertEquals(View.GONE, id.findViewById(R.id.llyt_idcard).getVisibility());
        id.findViewById(R.id.tv_right).performClick();
        next(MainActivity.class);
        assertTrue(id.isFinishing());

        File big = picture("big.png", 600, 600);
        assertTrue(big.length() > 768 * 960);
        id = Robolectric.buildActivity(IdentificationActivity.class).setup().get();
        submit(id, big);
        // After the large picture's submit, exactly one file starting with img_ must be in the
        // image folder.
        File[] made = new File(FileManagerUtils.getInstance().getImgPath()).listFiles((d, n) -> n.startsWith("img_"));
        assertEquals(1, made.length);
    }

    @Test
    public void articlesAndStudiosOnlyForAnAcceptedDoctor() throws Exception {
        register("Doctor", P + "4", "secret1");
        MainActivity m = main(P + "4").get();
        until(() -> drawable(m, WORK, R.id.iv_identify) == R.mipmap.ic_no_identify);
        // Without acceptance, both entries only toast and contacts is not open yet; the null check
        // shows none of the three taps started a screen.
        for (int id : new int[]{R.id.iv_article_manage, R.id.iv_circle_manage}) {
            click(m, WORK, id);
            assertEquals("您不是医生身份", ShadowToast.getTextOfLatestToast());
        }
        click(m, WORK, R.id.iv_contact);
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        acceptedDoctor(P + "5", "secret1");
        PreferencesUtils.saveString(m, "pwd", ""); // else the login screen logs the stored user in again
        // The same flow for a second, accepted account: now each entry opens its list, and Me
        // links to articles too.
        MainActivity ok = main(P + "5").get();
        until(() -> drawable(ok, WORK, R.id.iv_identify) == R.mipmap.ic_identified);
        click(ok, WORK, R.id.iv_article_manage);
        next(ArticleListActivity.class);
        click(ok, WORK, R.id.iv_circle_manage);
        next(CircleListActivity.class);
        ok.findViewById(R.id.main_footbar_me).performClick();
        idle(500);
        click(ok, ME, R.id.my_article_llayout);
        next(ArticleListActivity.class);
    }

    /** On Me, picks the avatar from the gallery, crops it and hands the cropped picture back, which starts the upload. */
    private static void avatar(MainActivity m) throws Exception {
        m.findViewById(R.id.main_footbar_me).performClick();
        click(m, ME, R.id.iv_headimg);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_pick_photo).performClick();
        // The gallery result is a file URI to a new 300 by 200 picture, which makes the Me tab
        // start the cropper.
        IntentForResult gallery = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        shadowOf(m).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("face.png", 300, 200))));
        IntentForResult crop = shadowOf(m).getNextStartedActivityForResult();
        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        // The crop screen's views are reached by position. The second child of the layout's second
        // child is the control clicked to finish cropping, and its result is then handed back to
        // the main screen.
        ViewGroup root = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick();
        shadowOf(m).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    @Test
    public void anAvatarFromTheGalleryIsCroppedUploadedAndShownAgainAfterARebuild() throws Exception {
        register("Doctor", P + "6", "secret1");
        ActivityController<MainActivity> c = main(P + "6");
        MainActivity m = c.get();
        avatar(m);
        // String.valueOf guards the equals call against a null toast text.
        until(() -> "提交成功!".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(PreferencesUtils.getStringValues(m, "head").startsWith("portraits/"));
        until(() -> drawable(m, ME, R.id.iv_headimg) != R.mipmap.ic_me_avatar_default);
        assertTrue(drawable(m, ME, R.id.iv_headimg) != R.mipmap.ic_me_avatar_default);

        // The old screen is destroyed and a new one is built without logging in, so the avatar
        // must come back from what was saved.
        c.pause().stop().destroy();
        c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity rebuilt = c.get();
        rebuilt.findViewById(R.id.main_footbar_me).performClick();
        idle(1000);
        until(() -> drawable(rebuilt, ME, R.id.iv_headimg) != R.mipmap.ic_me_avatar_default);
        assertTrue(drawable(rebuilt, ME, R.id.iv_headimg) != R.mipmap.ic_me_avatar_default);

        // The screen is left while the next upload is in flight: the new avatar is still kept.
        String head = PreferencesUtils.getStringValues(m, "head");
        // The upload is started and the screen destroyed at once; the head path must still change
        // to a new portraits/ value.
        avatar(rebuilt);
        c.pause().stop().destroy();
        until(() -> !head.equals(PreferencesUtils.getStringValues(m, "head")));
        assertTrue(PreferencesUtils.getStringValues(m, "head").startsWith("portraits/"));

        // The screen is rebuilt while the camera takes the photo: the photo still goes to the cropper.
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        // Registers an activity that answers ACTION_IMAGE_CAPTURE, so the take-photo button has
        // something to start.
        shadowOf(m.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(m.getPackageManager()).addIntentFilterForActivity(camera, new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE) {{ addCategory(Intent.CATEGORY_DEFAULT); }});
        c = Robolectric.buildActivity(MainActivity.class).setup();
        c.get().findViewById(R.id.main_footbar_me).performClick();
        click(c.get(), ME, R.id.iv_headimg);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_take_photo).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(c.get()).getNextStartedActivityForResult().intent.getAction());
        c.recreate();
        // After the rebuild, the result reaches the new Me fragment with request code 2018 and no
        // data intent. The fragment must still start the cropper on a .jpg file.
        tab(c.get(), ME).onActivityResult(2018, Activity.RESULT_OK, null);
        assertTrue(shadowOf(c.get()).getNextStartedActivityForResult().intent.getData().getPath().endsWith(".jpg"));
    }

    @Test
    public void contactScreenIsDeclaredAndOpensWithItsList() throws Exception {
        Activity a = Robolectric.buildActivity(ContactActivity.class).setup().get();
        // getActivityInfo throws NameNotFoundException for an undeclared activity, so reaching the
        // next line shows the manifest declares ContactActivity.
        a.getPackageManager().getActivityInfo(new ComponentName(a, ContactActivity.class), 0);
        assertEquals("医生通讯录", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(7, ((RecyclerView) a.findViewById(R.id.list_contact)).getAdapter().getItemCount());
    }
}
