/*
 * Final registration step: the user fills in the company name, area, contact and product
 * description, each on its own screen started for a result. confirm submits them together with the
 * phone, password and code carried in from the previous step. click maps each row to a request
 * code and a target activity, and onActivityResult uses the same code to store the returned value
 * in a field and show it in the matching label. confirm checks the required fields and posts the
 * registration. On success it opens LoginActivity with the phone and password and finishes.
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
import com.hbsc.saitronsdk.utils.ToastUtils;
import com.hbsc.saitronsdk.utils.errparse.JsonErrParseUtils;
import com.jalvano.nateng.R;
import com.jalvano.nateng.account.model.DistrictEntity;
import com.jalvano.nateng.account.view.LoginActivity;
import com.jalvano.nateng.account.view.SetAreaActivity;
import com.jalvano.nateng.account.view.SetNameActivity;
import com.jalvano.nateng.account.view.SetPhoneActivity;
import com.jalvano.nateng.account.view.SetProductActivity;
import com.jalvano.sdk.mario.RestClient;
import com.jalvano.sdk.mario.RestClientBuilder;
import com.jalvano.sdk.mario.callback.IError;
import com.jalvano.sdk.mario.callback.IFailure;
import com.jalvano.sdk.mario.callback.ISuccess;

public class SetCompanyActivity extends BaseActivity {
    @Bind(R.id.tv_title)
    TextView tvTitle;

    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_area)
    TextView tvArea;
    @Bind(R.id.tv_contact)
    TextView tvContact;
    @Bind(R.id.tv_product)
    TextView tvProduct;

    /**
     * Company name set from the SetNameActivity result; confirm requires it.
     */
    private String Name;
    /**
     * area is the display text and areaId the district id sent to the server, and both must be set
     * for confirm to proceed; product is optional.
     */
    private String area, areaId, contact, product;
    /**
     * Copied from the launching intent in initView and sent with the registration; the phone and
     * password are also passed on to the login screen.
     */
    private String registPhone, registPwd, registCode;

    /**
     * Distinct request codes tie each started sub-screen to its branch in onActivityResult.
     */
    public static final int REQUEST_CP_NAME = 3101;
    public static final int REQUEST_CP_AREA = 3102;
    public static final int REQUEST_CP_PRODUCT = 3103;
    public static final int REQUEST_CP_CONTACT = 3104;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_set_company_info;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText("完善企业信息");
        registPhone = getIntent().getStringExtra("phone");
        registPwd = getIntent().getStringExtra("pwd");
        registCode = getIntent().getStringExtra("code");

    }

    @Override
    public void business() {

    }

    @OnClick({R.id.btn_ok, R.id.iv_left, R.id.layoutcp_area, R.id.layoutcp_name,
                     R.id.layoutproduct, R.id.layoutcp_contact})
    public void click(View view) {
        // With these defaults, nothing is launched for the back icon or the confirm button,
        // because both leave clazz null.
        int request_code = 0;
        Class<?> clazz = null;
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.layoutcp_name:
                request_code = REQUEST_CP_NAME;
                clazz = SetNameActivity.class;
                break;
            case R.id.layoutcp_area:
                request_code = REQUEST_CP_AREA;
                clazz = SetAreaActivity.class;
                break;
            case R.id.layoutproduct:
                request_code = REQUEST_CP_PRODUCT;
                clazz = SetProductActivity.class;
                break;
            case R.id.layoutcp_contact:
                request_code = REQUEST_CP_CONTACT;
                clazz = SetPhoneActivity.class;
                break;
            case R.id.btn_ok:
                confirm();

                break;
        }
        if (clazz != null) {
            Intent intent = new Intent(SetCompanyActivity.this, clazz);
            // Only the name screen receives its request code, as the request_name extra.
            if (request_code > 0) {
                if (request_code == REQUEST_CP_NAME) {
                    intent.putExtra("request_name", REQUEST_CP_NAME);
                }
                startActivityForResult(intent, request_code);
            } else {
                startActivity(intent);
            }
        }
    }

    private void confirm() {
        // Checks run in order and stop at the first missing value, so each tap shows at most one
        // toast.
        if (TextUtils.isEmpty(Name)) {
            ToastUtils.showShort("请填写企业名称！");
            return;
        }

        if (TextUtils.isEmpty(area) || TextUtils.isEmpty(areaId)) {
            ToastUtils.showShort("请填写地区！");
            return;
        }
        if (TextUtils.isEmpty(contact)) {
            ToastUtils.showShort("请填写联系方式！");
            return;
        }

        // Required values are set up front; optional ones are appended to the same builder below,
        // before build and post send the request.
        RestClientBuilder builder = RestClient.builder().url("BusinessInstitution/Register")
                .params("institutionModel.Name", Name)
                .params("userModel.Cellphone", registPhone)
                .params("userModel.Password", registPwd)
                .params("userModel.PhoneCode", registCode)
                .params("institutionModel.DistrictId", areaId)
                .success(new ISuccess<String>() {
                    @Override
                    public void onSuccess(String response) {
                        ToastUtils.showLong("注册成功");
                        // The phone and password are passed to the login screen as the phone and
                        // pwd extras.
                        Intent intent = new Intent(SetCompanyActivity.this, LoginActivity.class);
                        intent.putExtra("phone", registPhone);
                        intent.putExtra("pwd", registPwd);
                        startActivity(intent);
                        finish();
                    }
                }).error(new IError() {
                    @Override
                    public void onError(int code, String msg, String errMsg) {
                        // Server-side errors go to JsonErrParseUtils as raw text, while a failure
                        // callback shows a generic registration-failed toast instead.
                        JsonErrParseUtils.builder().build().parse(errMsg);
                    }
                }).failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showLong("注册失败");
                    }
                });
        // Introduction is sent only when a product description was entered.
        if (!TextUtils.isEmpty(product)) {
            builder.params("institutionModel.Introduction", product);
        }

        if (!TextUtils.isEmpty(contact)) {
            builder.params("institutionModel.Contacts", contact);
        }

        // Address carries the display text, such as a province name followed by a city name,
        // alongside the district id.
        if (!TextUtils.isEmpty(area)) {
            builder.params("institutionModel.Address", area);
        }
        builder.build().post();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, such as a cancelled sub-screen, leave the stored values
        // and labels unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CP_NAME) {
                if (data != null) {
                    Name = data.getStringExtra("userName");
                    tvName.setText(Name);
                }

            } else if (requestCode == REQUEST_CP_AREA) {
                if (data != null) {
                    DistrictEntity province = (DistrictEntity) data.getSerializableExtra("PROVINCE");
                    DistrictEntity city = (DistrictEntity) data.getSerializableExtra("CITY");
                    // Without a city, area and the label hold only the province name and areaId is
                    // cleared, so confirm asks for the area again.
                    if (province != null) {
                        area = province.getName();
                        areaId = null;
                        if (city != null) {
                            // For example, province A with city B gives area "AB", and areaId is
                            // taken from B.
                            area = province.getName() + city.getName();
                            areaId = city.getId();
                        }
                        tvArea.setText(area);
                    }
                }
            } else if (requestCode == REQUEST_CP_PRODUCT) {
                if (data != null) {
                    product = data.getStringExtra("product");
                    tvProduct.setText(product);
                }
            } else if (requestCode == REQUEST_CP_CONTACT) {
                if (data != null) {
                    // The contact screen returns its value under the Phone extra key.
                    contact = data.getStringExtra("Phone");
                    tvContact.setText(contact);
                }
            }
        }
    }
}
