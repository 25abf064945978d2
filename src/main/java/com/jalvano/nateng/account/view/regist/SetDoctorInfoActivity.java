/*
 * Collects a doctor's registration profile and submits it. initView takes the phone, password and
 * code passed in by the launching Intent. click opens a sub-screen for each profile row with its
 * own request code, and onActivityResult stores the value each sub-screen returns in a field and
 * shows it in the matching text view. confirm reads those fields and stops at the first required
 * one that is still empty. Otherwise it posts everything to UserRegister/BeDoctor, and on success
 * it opens LoginActivity with the phone and password and closes this screen.
 */
package com.jalvano.nateng.account.view.regist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hbsc.saitronsdk.base.BaseActivity;
import com.hbsc.saitronsdk.utils.LogUtils;
import com.hbsc.saitronsdk.utils.ToastUtils;
import com.hbsc.saitronsdk.utils.errparse.JsonErrParseUtils;
import com.jalvano.nateng.R;
import com.jalvano.nateng.account.model.DeptEntity;
import com.jalvano.nateng.account.model.InstituteEntiy;
import com.jalvano.nateng.account.view.LoginActivity;
import com.jalvano.nateng.account.view.SetHospitalActivity;
import com.jalvano.nateng.account.view.SetNameActivity;
import com.jalvano.nateng.account.view.SetPainActivity;
import com.jalvano.nateng.account.view.SetPhoneActivity;
import com.jalvano.nateng.account.view.SetSectionActivity;
import com.jalvano.nateng.account.view.SetTitleActivity;
import com.jalvano.sdk.mario.RestClient;
import com.jalvano.sdk.mario.RestClientBuilder;
import com.jalvano.sdk.mario.callback.IError;
import com.jalvano.sdk.mario.callback.IFailure;
import com.jalvano.sdk.mario.callback.ISuccess;

import java.util.ArrayList;

//完善人个信息
public class SetDoctorInfoActivity extends BaseActivity {

    /**
     * The view binder fills these in before initView uses tvTitle, and every later setText relies
     * on that order.
     */
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.tv_name)
    TextView tvName;//  姓名
    @Bind(R.id.tv_hos)
    TextView tvHos;//医院
    @Bind(R.id.tv_dept)
    TextView tvDept;//科室
    @Bind(R.id.tv_utitle)
    TextView tvUserTitle;//职位
    @Bind(R.id.tv_skill)
    TextView tvSkill;//专长
    @Bind(R.id.tv_phone)
    TextView tvPhone;//手机号
    /**
     * Each row has its own code so onActivityResult can tell which sub-screen answered. All the
     * codes are above zero, which sends click down the startActivityForResult path.
     */
    private final int REQUEST_NAME =101;
    private final int REQUEST_HOS =102;
    private final int REQUEST_SECTION =103;
    private final int REQUEST_TITLE =104;
    private final int REQUEST_SKILL =105;
    private final int REQUEST_PHONE =106;

    /**
     * The profile values below start as null and are only set in onActivityResult. confirm treats
     * null and empty alike through TextUtils.isEmpty.
     */
    private String  Name;           //姓名
    private String registPhone;     //手机号
    private String registPwd;       //密码
    private String registCode;      //验证码
    /**
     * Optional; confirm sends it only when it is non-empty.
     */
    private String  PhoneNumbers;   //办公电话
    private String  hosName;        //医院名称
    private String  deptName;       //科室名称
    private String  Title;          //医生职位名称
    private int DepartmentId;    //科室ID
    private int InstituteId;     //医院ID
    private String  skill;          //专长
    private String UserId;
    /**
     * Starts empty rather than null, so click can test its size. A result may replace it with
     * null, and the null check in click covers that case.
     */
    private ArrayList<String> skills = new ArrayList<>();
    /**
     * Only the names of these picked objects reach hosName, deptName and the request.
     */
    private DeptEntity deptEntity;  //科室信息
    private InstituteEntiy.Institute instituteEntiy; //医院信息
    @Override
    public int getLayoutResID() {
        return R.layout.activity_set_doctor_info;
    }

    /**
     * If the launching Intent lacks one of these extras, the field stays null. confirm does not
     * check these three and passes them to the request as they are.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText("完善个人信息");
        registPhone = getIntent().getStringExtra("phone");
        registPwd = getIntent().getStringExtra("pwd");
        registCode = getIntent().getStringExtra("code");
    }

    @Override
    public void business() {

    }

    /**
     * Back and confirm act at once and leave clazz null. Each profile row instead picks a
     * sub-screen class and its request code, and the shared block after the switch starts it.
     */
    @OnClick({R.id.iv_left, R.id.btn_ok, R.id.personal_name,R.id.personal_phone, R.id.personal_hos,
            R.id.personal_section, R.id.user_profession, R.id.personal_title})
    public void click(View view) {
        Intent intent = null;
        Class<?> clazz = null;
        int req = 0;
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.btn_ok:
                confirm();
                break;
            case R.id.personal_name://姓名
                clazz = SetNameActivity.class;
                req = REQUEST_NAME;
                break;
            case R.id.personal_hos://医院
                clazz = SetHospitalActivity.class;
                req = REQUEST_HOS;
                break;
            case R.id.personal_section://科室
                clazz = SetSectionActivity.class;
                req = REQUEST_SECTION;
                break;
            case R.id.personal_title://职称
                clazz = SetTitleActivity.class;
                req = REQUEST_TITLE;
                break;
            case R.id.user_profession://专长
                clazz = SetPainActivity.class;
                req = REQUEST_SKILL;
                break;
            case R.id.personal_phone://手机号
                clazz = SetPhoneActivity.class;
                req = REQUEST_PHONE;
                break;
        }
        if (clazz != null){
            intent = new Intent(SetDoctorInfoActivity.this, clazz );
            if (req > 0) {
                // Only the skill picker gets the current selection, under "selTags", and only once
                // something has been chosen; the first visit gets no such extra.
                if(req == REQUEST_SKILL) {
                    if(skills!=null&& skills.size()>0) {
                        intent.putStringArrayListExtra("selTags",skills);
                    }
                }
                startActivityForResult(intent, req);
            }else{
                startActivity(intent);
            }
        }
    }



    /**
     * 实现信息提交
     * 提交信息至企业服务器，提示注册成功则跳转到登录页面
     */
    private void confirm() {
        // The checks run in a fixed order and the first failure wins. For example, with name and
        // hospital filled but no department, only the department toast shows and no request is
        // sent. The office phone is not required.
        if (TextUtils.isEmpty(Name)){
            ToastUtils.showShort("请填写姓名！");
            return;
        }
        if (TextUtils.isEmpty(hosName)){
            ToastUtils.showShort("请填写医院！");
            return;
        }
        if (TextUtils.isEmpty(deptName)){
            ToastUtils.showShort("请填写科室！");
            return;
        }
        if (TextUtils.isEmpty(Title)){
            ToastUtils.showShort("请选择职称！");
            return;
        }
        if (TextUtils.isEmpty(skill)){
            ToastUtils.showShort("请选择专治疾病！");
            return;
        }
        // Account fields come from the Intent and profile fields from the sub-screen results; the
        // optional fields are added below only when they are present.
        final RestClientBuilder builder = RestClient.builder()
                .url("UserRegister/BeDoctor")
                .params("profileModel.Name",Name)
                .params("userModel.Cellphone",registPhone)
                .params("userModel.Password",registPwd)
                .params("userModel.PhoneCode",registCode)
                .params("profileModel.InstituteName",hosName)
                .params("profileModel.DepartmentName", deptName)
                .params("profileModel.Title",Title);

        if(!TextUtils.isEmpty(PhoneNumbers)) builder.params("profileModel.PhoneNumbers",PhoneNumbers);
        // Tags is the comma-joined skill list built in onActivityResult; for example, ["a", "b"]
        // gives "a,b".
        if(skill!=null) builder.params("profileModel.Tags",skill);
        // Success opens the login screen pre-filled with the phone and password, and finishes this
        // screen so Back does not return to it. A server error body goes to JsonErrParseUtils. A
        // failed request only shows a toast and leaves the entered values in place for a retry.
        builder.success(new ISuccess<String>() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.i("注册成功-------------");
                        ToastUtils.showLong("注册成功");
                        Intent intent1 = new Intent(SetDoctorInfoActivity.this, LoginActivity.class);
                        intent1.putExtra("phone",registPhone);
                        intent1.putExtra("pwd",registPwd);
                        startActivity(intent1);
                        finish();
                    }
                }).error(new IError() {
                    @Override
                    public void onError(int code, String msg, String errMsg) {
                        JsonErrParseUtils.builder().build().parse(errMsg);
                    }
                }).failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showLong("保存信息失败");
                    }
                }).build().post();
    }

    /**
     * Only RESULT_OK is handled, so a cancelled sub-screen keeps the earlier value; a null data
     * Intent is ignored as well.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Each branch reads its own extra key, which must match what the sub-screen puts:
            // "Institute", "userName", "DeptEntity", "TitleEntity", "skills", "Phone".
            if(requestCode == REQUEST_HOS){//跟新医院信息
                if(data!=null){
                    instituteEntiy = (InstituteEntiy.Institute) data.getSerializableExtra("Institute");
                    // A missing Institute clears hosName, which makes confirm ask for the hospital
                    // again.
                    hosName = instituteEntiy == null ? null : instituteEntiy.getName();
                    tvHos.setText(hosName);
                }
            }else if(requestCode == REQUEST_NAME){//修改姓名
                if(data!=null){
                   Name = data.getStringExtra("userName");
                    tvName.setText(Name);
                }
            }else if(requestCode == REQUEST_SECTION){//修改科室信息
                if(data!=null){
                   deptEntity = (DeptEntity) data.getSerializableExtra("DeptEntity");
                   deptName = deptEntity == null ? null : deptEntity.getName();
                    tvDept.setText(deptName);
                }
            }else if(requestCode == REQUEST_TITLE){//修改职称信息
                if(data!=null){
                   Title = data.getStringExtra("TitleEntity");
                    tvUserTitle.setText(Title);
                }
            }else if(requestCode == REQUEST_SKILL){//修改专长信息
                if(data!=null){
                    skills = data.getStringArrayListExtra("skills");
                    // An empty list joins to an empty string, which confirm still rejects as no
                    // skill chosen.
                    skill = skills == null ? null : TextUtils.join(",", skills);
                    tvSkill.setText(skill);
                }
            }else if(requestCode == REQUEST_PHONE){//修改办公号码
                if(data!=null){
                   PhoneNumbers =  data.getStringExtra("Phone");
                    tvPhone.setText(PhoneNumbers);
                }
            }
        }
    }
}
