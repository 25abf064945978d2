package com.jalvano.nateng.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.hbsc.saitronsdk.utils.PreferencesUtils;
import com.jalvano.nateng.AppTestBase;
import com.jalvano.nateng.R;
import com.jalvano.nateng.main.view.MainActivity;
import com.jalvano.nateng.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

public class Issue5ExploreTest extends AppTestBase {

    static ActivityController<MainActivity> main(String phone) {
        login(phone, "secret1");
        Intent[] started = new Intent[1];
        until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        System.out.println("STARTED " + started[0]);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, started[0]).setup();
        idle(1500);
        return c;
    }

    static String tabs(MainActivity m) {
        StringBuilder sb = new StringBuilder();
        for (String t : new String[]{"消息", "工作台", "我"}) {
            Fragment f = m.getSupportFragmentManager().findFragmentByTag(t);
            sb.append(t).append('=').append(f == null ? "null" : f.isHidden() ? "hidden" : "shown").append(' ');
        }
        return sb.toString();
    }

    static String state(MainActivity m) {
        Fragment w = m.getSupportFragmentManager().findFragmentByTag("工作台");
        Fragment me = m.getSupportFragmentManager().findFragmentByTag("我");
        String s = "";
        if (w != null) s += "work icon=" + shadowOf(((ImageView) w.getView().findViewById(R.id.iv_identify)).getDrawable()).getCreatedFromResId();
        if (me != null) s += " me=" + ((TextView) me.getView().findViewById(R.id.tv_identify)).getText();
        return s + " auth=" + CommonUtils.getAuthStatus();
    }

    @Test
    public void explore() throws Exception {
        register("Doctor", "13559000001", "secret1");
        ActivityController<MainActivity> c = main("13559000001");
        MainActivity m = c.get();
        System.out.println("TABS start " + tabs(m) + " checked=" + ((android.widget.RadioGroup) m.findViewById(R.id.group)).getCheckedRadioButtonId());
        m.findViewById(R.id.main_footbar_me).performClick();
        idle(1000);
        System.out.println("TABS me " + tabs(m) + " " + state(m));
        c.recreate();
        m = c.get();
        idle(1000);
        System.out.println("TABS recreated " + tabs(m) + " checked me=" + ((android.widget.RadioButton) m.findViewById(R.id.main_footbar_me)).isChecked());
        System.out.println("ids no=" + R.mipmap.ic_no_identify + " ing=" + R.mipmap.ic_indentifying + " ok=" + R.mipmap.ic_identified + " fail=" + R.mipmap.ic_identifyfail);

        // identification from Me
        Fragment me = m.getSupportFragmentManager().findFragmentByTag("我");
        me.getView().findViewById(R.id.my_id_layout).performClick();
        Intent idIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("ID intent " + idIntent + " showSkip=" + idIntent.getBooleanExtra("showSkip", true));
        Activity ida = Robolectric.buildActivity(Class.forName(idIntent.getComponent().getClassName()).asSubclass(Activity.class), idIntent).setup().get();
        ida.findViewById(R.id.iv_addimg).performClick();
        Intent pick = shadowOf(ida).getNextStartedActivityForResult().intent;
        File img = new File(RuntimeEnvironment.getApplication().getCacheDir(), "id.png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", img);
        ArrayList<String> sel = new ArrayList<>();
        sel.add(img.getAbsolutePath());
        shadowOf(ida).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", sel));
        ((TextView) ida.findViewById(R.id.et_idcard)).setText("110101199001011234");
        ida.findViewById(R.id.btn_ok).performClick();
        until(() -> ida.isFinishing());
        System.out.println("ID toast " + ShadowToast.getTextOfLatestToast() + " next=" + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        m.findViewById(R.id.main_footbar_work).performClick();
        idle(1000);
        m.findViewById(R.id.main_footbar_me).performClick();
        idle(1000);
        System.out.println("STATE pending " + state(m));
        server.reviewIdentity("13559000001", false);
        m.findViewById(R.id.main_footbar_work).performClick();
        idle(1000);
        System.out.println("STATE refused (work last) " + state(m));
        m.findViewById(R.id.main_footbar_me).performClick();
        idle(1000);
        System.out.println("STATE refused (me last) " + state(m));

        // avatar
        me = m.getSupportFragmentManager().findFragmentByTag("我");
        me.getView().findViewById(R.id.iv_headimg).performClick();
        android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        System.out.println("POP " + pop);
        pop.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult gal = shadowOf(m).getNextStartedActivityForResult();
        System.out.println("GALLERY " + gal.intent + " rc=" + gal.requestCode);
        File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(300, 200, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", pic);
        shadowOf(m).receiveResult(gal.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
        org.robolectric.shadows.ShadowActivity.IntentForResult crop = shadowOf(m).getNextStartedActivityForResult();
        System.out.println("CROP " + crop.intent);
        ActivityController<com.jalvano.nateng.widget.CropActivity> cc = Robolectric.buildActivity(com.jalvano.nateng.widget.CropActivity.class, crop.intent).setup();
        android.view.ViewGroup bar = (android.view.ViewGroup) ((android.view.ViewGroup) ((android.view.ViewGroup) cc.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        bar.getChildAt(1).performClick();
        System.out.println("CROP result " + shadowOf(cc.get()).getResultCode() + " " + shadowOf(cc.get()).getResultIntent());
        shadowOf(m).receiveResult(crop.intent, shadowOf(cc.get()).getResultCode(), shadowOf(cc.get()).getResultIntent());
        until(() -> "提交成功!".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        idle(2000);
        System.out.println("AVATAR toast " + ShadowToast.getTextOfLatestToast() + " head=" + PreferencesUtils.getStringValues(m, "head")
                + " userinfo=" + PreferencesUtils.getStringValues(m, "userinfo") + " drawable=" + ((ImageView) me.getView().findViewById(R.id.iv_headimg)).getDrawable());
        c.pause().stop().destroy();
        ActivityController<MainActivity> c2 = Robolectric.buildActivity(MainActivity.class).setup();
        c2.get().findViewById(R.id.main_footbar_me).performClick();
        idle(2000);
        Fragment me2 = c2.get().getSupportFragmentManager().findFragmentByTag("我");
        java.lang.reflect.Field f = me2.getClass().getDeclaredField("headUrl");
        f.setAccessible(true);
        System.out.println("REBUILT headUrl=" + f.get(me2) + " drawable=" + ((ImageView) me2.getView().findViewById(R.id.iv_headimg)).getDrawable());
    }
}
