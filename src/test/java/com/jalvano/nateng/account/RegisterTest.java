package com.jalvano.nateng.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.method.HideReturnsTransformationMethod;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hbsc.saitronsdk.utils.PreferencesUtils;
import com.jalvano.nateng.AppTestBase;
import com.jalvano.nateng.R;
import com.jalvano.nateng.account.model.DistrictEntity;
import com.jalvano.nateng.account.view.*;
import com.jalvano.nateng.account.view.regist.*;
import com.jalvano.nateng.main.view.MainActivity;
import com.jalvano.nateng.setting.view.SettingActivity;
import com.jalvano.nateng.widget.WebCongigEntity;
import com.jalvano.nateng.widget.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs 3-5: registration of the three user types with their pickers, forgotten and changed password. */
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

    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String pref(String key) {
        return PreferencesUtils.getStringValues(RuntimeEnvironment.getApplication(), key);
    }

    /** Taps row pos of a list once the list shows it. */
    static void row(Activity a, int listId, int pos) {
        RecyclerView list = a.findViewById(listId);
        until(() -> {
            list.scrollToPosition(pos);
            return list.findViewHolderForAdapterPosition(pos) != null;
        });
        list.findViewHolderForAdapterPosition(pos).itemView.performClick();
        idle(40);
    }

    /** Hands the finished picker's result back to the screen that started it. */
    static void back(Activity caller, Activity picker) {
        assertTrue(picker.isFinishing());
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Opens the text picker behind rowId and enters text. */
    static void enter(Activity caller, int rowId, Class<? extends Activity> cls, String text) {
        click(caller, rowId);
        Activity picker = next(cls);
        type(picker, R.id.ed_name, text);
        click(picker, R.id.tv_right);
        back(caller, picker);
    }

    /** Opens the area picker behind rowId, taps province pp, then city row cp (row 0: the whole province). */
    static void area(Activity caller, int rowId, int pp, int cp) {
        click(caller, rowId);
        SetAreaActivity area = next(SetAreaActivity.class);
        BaseQuickAdapter<?, ?> cities = (BaseQuickAdapter<?, ?>) ((RecyclerView) area.findViewById(R.id.list_city)).getAdapter();
        until(() -> cities.getItemCount() > 0);
        row(area, R.id.list_province, pp);
        String all = "全" + ((DistrictEntity) ((BaseQuickAdapter<?, ?>) ((RecyclerView) area.findViewById(R.id.list_province))
                .getAdapter()).getItem(pp)).getName();
        until(() -> all.equals(((DistrictEntity) cities.getItem(0)).getName()));
        row(area, R.id.list_city, cp);
        back(caller, area);
    }

    /** Login → type → phone, SMS code (null: the one sent) and agreement → password; returns the type's info screen. */
    static <T extends Activity> T start(LoginActivity login, int typeId, String phone, String code, String pwd, Class<T> info) {
        click(login, R.id.btn_register);
        SetUserTypeActivity type = next(SetUserTypeActivity.class);
        click(type, typeId);
        click(type, R.id.btn_next);
        RegisterActivity reg = next(RegisterActivity.class);
        click(reg, R.id.tv_proto);
        assertTrue(((WebCongigEntity) next(WebViewActivity.class).getIntent().getSerializableExtra("webconfig")).getUrl()
                .endsWith("/api/appfiles/doctors/agreement.html"));
        type(reg, R.id.et_phonenum, phone);
        click(reg, R.id.tv_sendyzm);
        until(() -> server.lastSmsCode(phone) != null);
        assertTrue(text(reg, R.id.tv_sendyzm).startsWith("已发送("));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("发验证码", text(reg, R.id.tv_sendyzm));
        type(reg, R.id.et_yzm, code == null ? server.lastSmsCode(phone) : code);
        click(reg, R.id.btn_register);
        SetPwdActivity setPwd = next(SetPwdActivity.class);
        type(setPwd, R.id.et_pwd, pwd);
        click(setPwd, R.id.iv_pwd_visible);
        assertTrue(((TextView) setPwd.findViewById(R.id.et_pwd)).getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(setPwd, R.id.btn_next);
        return next(info);
    }

    /** The user lands back on the kept login screen (singleTask: onNewIntent) with phone and password, and is logged in. */
    static void loginAfter(ActivityController<LoginActivity> login, String phone, String pwd) {
        Intent[] i = new Intent[1];
        until(() -> (i[0] = started()) != null);
        assertEquals(LoginActivity.class.getName(), i[0].getComponent().getClassName());
        login.newIntent(i[0]);
        assertEquals(phone, text(login.get(), R.id.et_phonenum));
        assertEquals(pwd, text(login.get(), R.id.et_password));
        next(MainActivity.class);
    }

    static ActivityController<LoginActivity> loginScreen() {
        return Robolectric.buildActivity(LoginActivity.class).setup();
    }

    @Test
    public void doctorRegistersFromLoginAndLogsIn() {
        ActivityController<LoginActivity> lc = loginScreen();
        SetDoctorInfoActivity doc = start(lc.get(), R.id.tv_seldoc, "13410000001", null, "secret1", SetDoctorInfoActivity.class);
        enter(doc, R.id.personal_name, SetNameActivity.class, "李医生");
        click(doc, R.id.personal_hos);
        SetHospitalActivity hos = next(SetHospitalActivity.class);
        area(hos, R.id.llyt_selectarea, 0, 0);
        assertEquals("北京市", text(hos, R.id.tv_province));
        RecyclerView hospitals = hos.findViewById(R.id.recyclerview_hospital);
        until(() -> hospitals.getAdapter().getItemCount() > 12); // 12 in two pages, and the end row
        row(hos, R.id.recyclerview_hospital, 11);
        back(doc, hos);
        click(doc, R.id.personal_section);
        SetSectionActivity sec = next(SetSectionActivity.class);
        row(sec, R.id.list_dept, 2);
        back(doc, sec);
        click(doc, R.id.personal_title);
        SetTitleActivity title = next(SetTitleActivity.class);
        row(title, R.id.list_title, 0);
        back(doc, title);
        click(doc, R.id.user_profession);
        SetPainActivity pain = next(SetPainActivity.class);
        row(pain, R.id.list_pain, 0);
        row(pain, R.id.list_pain, 1);
        click(pain, R.id.tv_right);
        back(doc, pain);
        enter(doc, R.id.personal_phone, SetPhoneActivity.class, "010-1234567");
        click(doc, R.id.btn_ok);
        loginAfter(lc, "13410000001", "secret1");
        assertEquals("{\"name\":\"李医生\",\"title\":\"主任医师\",\"instituteName\":\"安贞医院\",\"departmentName\":\"心血管内科\","
                + "\"educationalBackground\":\"\",\"achievements\":\"\",\"tags\":[\"高血压\",\"糖尿病\"]}", pref("userinfo"));
    }

    @Test
    public void medicalInstitutionRegistersAndLogsIn() {
        ActivityController<LoginActivity> lc = loginScreen();
        SetMedicalStructureActivity ms = start(lc.get(), R.id.tv_selms, "13410000002", null, "secret2", SetMedicalStructureActivity.class);
        enter(ms, R.id.layoutms_name, SetNameActivity.class, "康复诊所");
        area(ms, R.id.layoutms_area, 1, 1);
        enter(ms, R.id.layoutms_contact, SetPhoneActivity.class, "021-7654321");
        assertEquals("上海市黄浦区", text(ms, R.id.tv_area));
        click(ms, R.id.btn_ok);
        loginAfter(lc, "13410000002", "secret2");
        assertEquals("康复诊所", pref("name"));
        assertEquals("Medical", pref("usertype"));
    }

    @Test
    public void companyRegistersAndLogsIn() {
        ActivityController<LoginActivity> lc = loginScreen();
        SetCompanyActivity cp = start(lc.get(), R.id.tv_selcp, "13410000003", null, "secret3", SetCompanyActivity.class);
        enter(cp, R.id.layoutcp_name, SetNameActivity.class, "康达医疗器械");
        area(cp, R.id.layoutcp_area, 2, 2);
        enter(cp, R.id.layoutproduct, SetProductActivity.class, "血压计");
        enter(cp, R.id.layoutcp_contact, SetPhoneActivity.class, "020-1111111");
        assertEquals("广东省深圳市", text(cp, R.id.tv_area));
        assertEquals("血压计", text(cp, R.id.tv_product));
        click(cp, R.id.btn_ok);
        loginAfter(lc, "13410000003", "secret3");
        assertEquals("康达医疗器械", pref("name"));
        assertEquals("Business", pref("usertype"));
    }

    @Test
    public void forgottenPasswordIsResetAndLogsIn() throws Exception {
        register("Doctor", "13410000004", "oldpass4");
        ActivityController<LoginActivity> lc = loginScreen();
        click(lc.get(), R.id.btn_forget_pwd);
        ForgetPwdActivity forget = next(ForgetPwdActivity.class);
        type(forget, R.id.et_phonenum, "13410000004");
        click(forget, R.id.btn_register);
        SetPwdAgainActivity reset = next(SetPwdAgainActivity.class);
        click(reset, R.id.tv_sendyzm);
        until(() -> server.lastSmsCode("13410000004") != null);
        type(reset, R.id.et_code, server.lastSmsCode("13410000004"));
        type(reset, R.id.et_pwd, "newpass4");
        click(reset, R.id.iv_pwd_visible);
        assertTrue(((TextView) reset.findViewById(R.id.et_pwd)).getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(reset, R.id.btn_ok);
        loginAfter(lc, "13410000004", "newpass4");
    }

    @Test
    public void changedPasswordLogsIn() throws Exception {
        register("Doctor", "13410000005", "oldpass5");
        login("13410000005", "oldpass5");
        MainActivity main = next(MainActivity.class);
        click(main, R.id.main_footbar_me);
        click(main, R.id.setting_layout);
        click(next(SettingActivity.class), R.id.mod_pwd_layout);
        ModPwdActivity mod = next(ModPwdActivity.class);
        type(mod, R.id.et_oldpwd, "oldpass5");
        type(mod, R.id.et_newpwd, "newpass5");
        click(mod, R.id.btn_commit);
        LoginActivity login = next(LoginActivity.class);
        assertEquals("13410000005", text(login, R.id.et_phonenum));
        assertEquals("", text(login, R.id.et_password));
        type(login, R.id.et_password, "newpass5");
        click(login, R.id.btn_login);
        next(MainActivity.class);
    }

    @Test
    public void passwordMustHave6To16Characters() {
        SetPwdActivity setPwd = Robolectric.buildActivity(SetPwdActivity.class,
                new Intent().putExtra("phone", "13410000006").putExtra("code", "1").putExtra("TYPE", 1)).setup().get();
        for (String pwd : new String[]{"12345", "12345678901234567"}) {
            type(setPwd, R.id.et_pwd, pwd);
            click(setPwd, R.id.btn_next);
            assertEquals("请设置6-16位密码", toast());
        }
        SetPwdAgainActivity reset = Robolectric.buildActivity(SetPwdAgainActivity.class,
                new Intent().putExtra("phoneNum", "13410000006")).setup().get();
        type(reset, R.id.et_code, "123456");
        type(reset, R.id.et_pwd, "12345");
        click(reset, R.id.btn_ok);
        assertEquals("请设置6-16位新密码", toast());
        assertNull(started());
        type(setPwd, R.id.et_pwd, "  123456  ");
        click(setPwd, R.id.btn_next);
        assertEquals("123456", next(SetDoctorInfoActivity.class).getIntent().getStringExtra("pwd"));
    }

    @Test
    public void phoneMustHave11Digits() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.et_phonenum, "1341000007");
        click(reg, R.id.tv_sendyzm);
        assertEquals("请输入正确的手机号", toast());
        assertEquals("发验证码", text(reg, R.id.tv_sendyzm));
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(forget, R.id.et_phonenum, "134100000071");
        click(forget, R.id.btn_register);
        assertEquals("请输入正确手机号", toast());
        assertNull(started());
        assertNull(server.lastSmsCode("1341000007"));
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        ActivityController<LoginActivity> lc = loginScreen();
        SetMedicalStructureActivity ms = start(lc.get(), R.id.tv_selms, "13410000008", "000000", "secret8", SetMedicalStructureActivity.class);
        enter(ms, R.id.layoutms_name, SetNameActivity.class, "错码诊所");
        area(ms, R.id.layoutms_area, 0, 1);
        enter(ms, R.id.layoutms_contact, SetPhoneActivity.class, "13410000008");
        click(ms, R.id.btn_ok);
        until(() -> "验证码错误".equals(toast()));
        assertEquals("验证码错误", toast());
        assertTrue(!ms.isFinishing());
        register("Doctor", "13410000009", "oldpass9");
        SetPwdAgainActivity reset = Robolectric.buildActivity(SetPwdAgainActivity.class,
                new Intent().putExtra("phoneNum", "13410000009")).setup().get();
        click(reset, R.id.tv_sendyzm);
        type(reset, R.id.et_code, "000000");
        type(reset, R.id.et_pwd, "newpass9");
        click(reset, R.id.btn_ok);
        until(() -> "验证码错误".equals(toast()));
        assertEquals("验证码错误", toast());
        assertNull(started());
    }

    @Test
    public void requiredFieldsMustBeFilled() {
        SetUserTypeActivity type = Robolectric.buildActivity(SetUserTypeActivity.class).setup().get();
        click(type, R.id.btn_next);
        assertEquals("请选择您要注册的类型", toast());
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.et_phonenum, "13410000010");
        click(reg, R.id.btn_register);
        assertEquals("请输入验证码", toast());
        SetDoctorInfoActivity doc = Robolectric.buildActivity(SetDoctorInfoActivity.class).setup().get();
        enter(doc, R.id.personal_name, SetNameActivity.class, "王医生");
        click(doc, R.id.btn_ok);
        assertEquals("请填写医院！", toast());
        SetCompanyActivity cp = Robolectric.buildActivity(SetCompanyActivity.class).setup().get();
        enter(cp, R.id.layoutcp_name, SetNameActivity.class, "某公司");
        click(cp, R.id.btn_ok);
        assertEquals("请填写地区！", toast());
        assertNull(started());
    }
}
