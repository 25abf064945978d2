/*
 * Collects a medical institution's registration details and submits them. initView takes the
 * phone, password and code from the launching Intent. click opens a name, area or contact
 * sub-screen with its request code, and onActivityResult stores and shows each returned value.
 * confirm requires a name, an area with a district id and a contact. It then posts to
 * MedicalInstitution/Register and, on success, opens LoginActivity with the phone and password and
 * finishes.
 */
package com.jalvano.nateng.account.view.regist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hbsc.saitronsdk.base.BaseActivity;
import com.hbsc.saitronsdk.utils.ToastUtils;
import com.hbsc.saitronsdk.utils.errparse.JsonErrParseUtils;
import com.jalvano.nateng.R;
import com.jalvano.nateng.account.model.DistrictEntity;
import com.jalvano.nateng.account.view.LoginActivity;
import com.jalvano.nateng.account.view.SetAreaActivity;
import com.jalvano.nateng.account.view.SetNameActivity;
import com.jalvano.nateng.account.view.SetPhoneActivity;
import com.jalvano.sdk.mario.RestClient;
import com.jalvano.sdk.mario.RestClientBuilder;
import com.jalvano.sdk.mario.callback.IError;
import com.jalvano.sdk.mario.callback.IFailure;
import com.jalvano.sdk.mario.callback.ISuccess;

//完善医疗结构的信息
public class SetMedicalStructureActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_area)
    TextView tvArea;
    @Bind(R.id.tv_contact)
    TextView tvContact;

    /**
     * These codes are in a different range from the doctor screen's 101 to 106, and each value
     * maps to one row here; onActivityResult dispatches on them.
     */
    public static final int REQUEST_MS_NAME =2101;
    public static final int REQUEST_MS_AREA =2102;
    public static final int REQUEST_MS_CONTACT =2103;
    private String  Name;           //名称
    private String registPhone;     //手机号
    private String registPwd;       //密码
    private String registCode;      //验证码
    private String  area;        //地区
    /**
     * District id sent to the server. It is set only when the area picker returns a city, and
     * confirm checks it together with area.
     */
    private String areaId;
    private String  contact;     //联系方式
    @Override
    public int getLayoutResID() {
        return R.layout.activity_set_ms_info;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText("完善医疗结构信息");
        registPhone = getIntent().getStringExtra("phone");
        registPwd = getIntent().getStringExtra("pwd");
        registCode = getIntent().getStringExtra("code");
    }

    @Override
    public void business() {

    }
    /**
     * Back and confirm act directly. The three rows each pick a sub-screen and a request code, and
     * the block after the switch starts that sub-screen for a result.
     */
    @OnClick({R.id.iv_left, R.id.btn_ok,R.id.layoutms_name,R.id.layoutms_area,R.id.layoutms_contact})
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
            case R.id.layoutms_name://名称
                clazz = SetNameActivity.class;
                req = REQUEST_MS_NAME;
                break;
            case R.id.layoutms_area://地区
                clazz = SetAreaActivity.class;
                req = REQUEST_MS_AREA;
                break;
            case R.id.layoutms_contact://联系方式
                clazz = SetPhoneActivity.class;
                req = REQUEST_MS_CONTACT;
                break;

        }
        if (clazz != null){
            intent = new Intent(SetMedicalStructureActivity.this, clazz );
            if (req > 0) {
                // Only the name sub-screen gets "request_name", which carries this screen's
                // request code; the area and contact screens get a bare Intent.
                if(req == REQUEST_MS_NAME) intent.putExtra("request_name",REQUEST_MS_NAME);
                startActivityForResult(intent, req);
            }else{
                startActivity(intent);
            }
        }
    }

    /**
     * 实现信息提交 成功后
     * 提交信息至企业服务器，提示注册成功则跳转到登录页面
     */
    private void confirm() {
        if (TextUtils.isEmpty(Name)){
            ToastUtils.showShort("请填写医疗结构名称！");
            return;
        }

        // Both the text and the id are needed. Picking only a province fills area but leaves
        // areaId null, so this check stops the submit.
        if (TextUtils.isEmpty(area)|| TextUtils.isEmpty(areaId)){
            ToastUtils.showShort("请填写地区！");
            return;
        }

        if (TextUtils.isEmpty(contact)){
            ToastUtils.showShort("请填写联系方式！");
            return;
        }

        // The district is sent as the city id, and the grade is always 0 from this screen.
        final RestClientBuilder builder = RestClient.builder()
                .url("MedicalInstitution/Register")
                .params("institutionModel.Name",Name)//名称
                .params("userModel.Cellphone",registPhone)
                .params("userModel.Password",registPwd)
                .params("userModel.PhoneCode",registCode)
                .params("institutionModel.DistrictId",areaId)//地区
                .params("institutionModel.Grade",0);
        if(!TextUtils.isEmpty(contact)) builder.params("institutionModel.Contacts",contact);//联系人
        // Address is the province and city text built in onActivityResult.
        if(!TextUtils.isEmpty(area)) builder.params("institutionModel.Address",area);//地址
        // Success opens the login screen pre-filled with the phone and password, and finishes this
        // screen. An error body is handed to JsonErrParseUtils, and a failed request shows a toast
        // and keeps the entered values.
        builder.success(new ISuccess<String>() {
            @Override
            public void onSuccess(String response) {
                ToastUtils.showLong("注册成功");
                Intent intent1 = new Intent(SetMedicalStructureActivity.this, LoginActivity.class);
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
                ToastUtils.showLong("注册失败");
            }
        }).build().post();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled sub-screens and null data are ignored, so earlier values stay.
        if (resultCode == RESULT_OK) {
            if(requestCode == REQUEST_MS_NAME){//修改姓名
                if(data!=null){
                    Name = data.getStringExtra("userName");
                    tvName.setText(Name);
                }
            }else if(requestCode == REQUEST_MS_AREA){
                if(data!=null){
                    // The area picker returns the chosen province and city under "PROVINCE" and
                    // "CITY"; either one may be missing.
                    DistrictEntity provinceEntity = (DistrictEntity) data.getSerializableExtra("PROVINCE");
                    DistrictEntity cityEntity = (DistrictEntity) data.getSerializableExtra("CITY");
                    // Without a province nothing changes, even if a city came back.
                    if (provinceEntity != null){
                        area = provinceEntity.getName();
                        // Cleared first so that a city id from an earlier pick cannot outlive a
                        // new province-only choice.
                        areaId = null;
                        if (cityEntity != null){
                            // The names are joined with no separator: province "A" and city "B"
                            // give "AB". areaId takes the city id; without a city it stays empty,
                            // so confirm asks for the area again.
                            area =provinceEntity.getName()+cityEntity.getName();
                            areaId = cityEntity.getId();
                        }
                        tvArea.setText(area);

                    }
                }
            }else if(requestCode == REQUEST_MS_CONTACT){
                if(data!=null){
                    // The contact uses the same SetPhoneActivity and "Phone" key as the doctor
                    // screen's office phone.
                    contact =  data.getStringExtra("Phone");
                    tvContact.setText(contact);
                }
            }
        }
    }


}
