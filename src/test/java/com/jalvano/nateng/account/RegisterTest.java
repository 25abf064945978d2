package com.jalvano.nateng.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.hbsc.saitronsdk.utils.PreferencesUtils;
import com.jalvano.nateng.AppTestBase;
import com.jalvano.nateng.R;
import com.jalvano.nateng.account.view.*;
import com.jalvano.nateng.account.view.regist.*;
import com.jalvano.nateng.main.view.MainActivity;
import com.jalvano.nateng.widget.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTestBase {

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(40);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps row pos of a list once the list shows it. */
    static void row(Activity a, int listId, int pos) {
        RecyclerView list = a.findViewById(listId);
        until(() -> list.findViewHolderForAdapterPosition(pos) != null);
        list.findViewHolderForAdapterPosition(pos).itemView.performClick();
        idle(40);
    }

    /** Hands the finished picker's result back to the screen that started it. */
    static void back(Activity caller, Activity picker) {
        assertTrue(picker.isFinishing());
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Login → type choice → phone and SMS code → password; returns the type's info screen. */
    static <T extends Activity> T start(LoginActivity login, int typeId, String phone, String pwd, Class<T> info) {
        click(login, R.id.btn_register);
        SetUserTypeActivity type = next(SetUserTypeActivity.class);
        click(type, typeId);
        click(type, R.id.btn_next);
        RegisterActivity reg = next(RegisterActivity.class);
        type(reg, R.id.et_phonenum, phone);
        click(reg, R.id.tv_sendyzm);
        until(() -> server.lastSmsCode(phone) != null);
        assertTrue(text(reg, R.id.tv_sendyzm).startsWith("已发送(5"));
        type(reg, R.id.et_yzm, server.lastSmsCode(phone));
        click(reg, R.id.btn_register);
        SetPwdActivity setPwd = next(SetPwdActivity.class);
        type(setPwd, R.id.et_pwd, pwd);
        click(setPwd, R.id.btn_next);
        return next(info);
    }

    /** The registered user lands back on the login screen (singleTask: onNewIntent) and logs in. */
    static void loginAfter(ActivityController<LoginActivity> login, String phone, String pwd) {
        Intent[] started = new Intent[1];
        until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), started[0].getComponent().getClassName());
        login.newIntent(started[0]);
        assertEquals(phone, text(login.get(), R.id.et_phonenum));
        assertEquals(pwd, text(login.get(), R.id.et_password));
        next(MainActivity.class);
    }

    static String pref(String key) {
        return PreferencesUtils.getStringValues(RuntimeEnvironment.getApplication(), key);
    }

    @Test
    public void doctorRegistersFromLoginAndLogsIn() {
        ActivityController<LoginActivity> lc = Robolectric.buildActivity(LoginActivity.class).setup();
        SetDoctorInfoActivity doc = start(lc.get(), R.id.tv_seldoc, "13410000001", "secret1", SetDoctorInfoActivity.class);

        click(doc, R.id.personal_name);
        SetNameActivity name = next(SetNameActivity.class);
        type(name, R.id.ed_name, "李医生");
        click(name, R.id.tv_right);
        back(doc, name);

        click(doc, R.id.personal_hos);
        SetHospitalActivity hos = next(SetHospitalActivity.class);
        click(hos, R.id.llyt_selectarea);
        SetAreaActivity area = next(SetAreaActivity.class);
        row(area, R.id.list_city, 0);
        back(hos, area);
        RecyclerView hospitals = hos.findViewById(R.id.recyclerview_hospital);
        until(() -> hospitals.getAdapter().getItemCount() > 12);
        row(hos, R.id.recyclerview_hospital, 1);
        back(doc, hos);
        assertEquals("北京同仁医院", text(doc, R.id.tv_hos));

        click(doc, R.id.personal_section);
        SetSectionActivity sec = next(SetSectionActivity.class);
        row(sec, R.id.list_dept, 0);
        back(doc, sec);

        click(doc, R.id.personal_title);
        SetTitleActivity title = next(SetTitleActivity.class);
        row(title, R.id.list_title, 0);
        back(doc, title);

        click(doc, R.id.user_profession);
        SetPainActivity pain = next(SetPainActivity.class);
        RecyclerView pains = pain.findViewById(R.id.list_pain);
        until(() -> pains.findViewHolderForAdapterPosition(1) != null);
        pains.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.llyt_root).performClick();
        idle(40);
        click(pain, R.id.tv_right);
        back(doc, pain);

        click(doc, R.id.personal_phone);
        SetPhoneActivity ph = next(SetPhoneActivity.class);
        type(ph, R.id.ed_name, "010-1234567");
        click(ph, R.id.tv_right);
        back(doc, ph);

        System.out.println("DOC " + text(doc, R.id.tv_name) + text(doc, R.id.tv_hos) + text(doc, R.id.tv_dept) + text(doc, R.id.tv_utitle) + text(doc, R.id.tv_skill) + text(doc, R.id.tv_phone));
        click(doc, R.id.btn_ok);
        loginAfter(lc, "13410000001", "secret1");
        System.out.println("USERINFO " + pref("userinfo"));
    }
}
