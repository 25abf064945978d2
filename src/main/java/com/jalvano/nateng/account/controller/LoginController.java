/*
 * Runs the login sequence for LoginActivity as a chain of requests, each started from the previous
 * one's success callback: login, then token, then getUserType, then one of three profile fetches
 * that finally opens MainActivity or IdentificationActivity. login either reuses a token_stamp
 * saved for the same phone or posts phone and password to get a new stamp from the response
 * headers. token trades the stamp for an access token. The steps share state through preferences
 * (phone, pwd, token_stamp, access_token, expire_time, usertype, name, head, userinfo) and through
 * the token_temp field. The loading dialog is opened in login or token and closed by later
 * callbacks.
 */
package com.jalvano.nateng.account.controller;

import android.content.Intent;
import android.text.TextUtils;

import com.hbsc.saitronsdk.base.BaseApplication;
import com.hbsc.saitronsdk.utils.Global;
import com.hbsc.saitronsdk.utils.GsonUtils;
import com.hbsc.saitronsdk.utils.LogUtils;
import com.hbsc.saitronsdk.utils.PreferencesUtils;
import com.hbsc.saitronsdk.utils.ToastUtils;
import com.hbsc.saitronsdk.utils.errparse.JsonErrParseUtils;
import com.hbsc.saitronsdk.utils.errparse.ShowParseValue;
import com.jalvano.nateng.account.model.LoginIdentifyEntity;
import com.jalvano.nateng.account.view.LoginActivity;
import com.jalvano.nateng.circle.model.BunissInfoEntity;
import com.jalvano.nateng.circle.model.DocInfoEntity;
import com.jalvano.nateng.circle.model.MedicalInfoEntity;
import com.jalvano.nateng.identification.view.IdentificationActivity;
import com.jalvano.nateng.main.view.MainActivity;
import com.jalvano.sdk.mario.Logg;
import com.jalvano.sdk.mario.RestClient;
import com.jalvano.sdk.mario.callback.IDismissLoading;
import com.jalvano.sdk.mario.callback.IDismissNotSucLoading;
import com.jalvano.sdk.mario.callback.IError;
import com.jalvano.sdk.mario.callback.IFailure;
import com.jalvano.sdk.mario.callback.IHeaderSuccess;
import com.jalvano.sdk.mario.callback.IShowLoading;
import com.jalvano.sdk.mario.callback.ISuccess;
import com.jalvano.sdk.mario.token.Token;

import okhttp3.Headers;

public class LoginController {

    /**
     * Every callback calls back into this activity for the loading dialog, for starting the next
     * screen and finishing itself, and for doLogin after a rejected stamp.
     */
    private LoginActivity loginActivity;
    /**
     * Written by the header callback of the password login request and read by that request's
     * success callback. It is one field per controller, so a second login on the same instance
     * before the first finishes would overwrite it.
     */
    private String token_temp;// head.token_stamp

    public LoginController(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    /**
     * The password is sent only when no usable stamp exists. Example: if the saved "phone" equals
     * this phone and a non-empty "token_stamp" is saved, token(stamp) runs at once and pwd is
     * ignored. If the phone differs, token_stamp stays "" and the password post runs.
     */
    public void login(final String phone, final String pwd) {
        String token_stamp = "";
        // get last stamp
        // 取当前账号对应的上一个 token_stamp
        String lastUserPhone = PreferencesUtils.getStringValues(BaseApplication.getInstance(), "phone");
        // 本次账号密码登录，手机号和上次一样，取上次存储的stamp来换access_token
        if (phone.equals(lastUserPhone)) {
            // The stamp is read only when the saved phone matches. That keeps one account's stamp
            // from being exchanged for another account's access token. lastUserPhone may be null,
            // and equals then returns false.
            token_stamp = PreferencesUtils.getStringValues(BaseApplication.getInstance(), "token_stamp");
        }

        Logg.e("login phone=" + phone);
        Logg.e("login token_stamp empty=" + TextUtils.isEmpty(token_stamp));
        // An empty string counts as no stamp. token() writes "" here on a 400, so after a rejected
        // stamp the next login falls through to the password post.
        if (!TextUtils.isEmpty(token_stamp)) {
            token(token_stamp);
        } else {
            // showloading opens the dialog. dismissNotSucloading closes it only on paths that are
            // not success, so on success it stays open for token() to reuse.
            RestClient.builder()
                    .url("UserLogin/FromApp")
                    .params("cellphone", phone)
                    .params("password", pwd)
                    .showloading(new IShowLoading() {
                        @Override
                        public void showLoading() {
                            loginActivity.startLoadingDialog("登录中...");
                        }
                    })
                    .dismissNotSucloading(new IDismissNotSucLoading() {
                        @Override
                        public void dismissNotSucLoading() {
                            loginActivity.stopLoadingDialog();
                        }
                    })
                    .headerSuccess(new IHeaderSuccess() {
                        @Override
                        public void onHeaderSuccess(Headers headers) {
                            // headers.get returns null when the response has no token_stamp
                            // header, and that value is what the success callback later passes to
                            // token().
                            token_temp = headers.get("token_stamp");
                            PreferencesUtils.saveString(BaseApplication.getInstance(), "token_stamp", token_temp);
                            // Saving the phone together with the stamp pairs them, and this pair
                            // is what the phone.equals check compares on the next login.
                            PreferencesUtils.saveString(BaseApplication.getInstance(), "phone", phone);
                        }
                    })
                    .success(new ISuccess<String>() {
                        @Override
                        public void onSuccess(String response) {
                            PreferencesUtils.saveString(BaseApplication.getInstance(), "phone", phone);
                            PreferencesUtils.saveString(BaseApplication.getInstance(), "pwd", pwd);
                            // Passes the stamp captured by onHeaderSuccess. If no header callback
                            // ran for this request, token_temp is still null or holds an earlier
                            // value.
                            token(token_temp);
                        }
                    })
                    .error(new IError() {
                        @Override
                        public void onError(int code, String msg, String errMsg) {
                            // No params are registered on this builder, unlike the later error
                            // handlers, so parse gets no key-specific callback here.
                            JsonErrParseUtils.builder()
                                    .build().parse(errMsg);
                        }
                    })
                    .failure(new IFailure() {
                        @Override
                        public void onFailure() {
                            ToastUtils.showShort("登录失败");
                        }
                    })
                    .build()
                    .post();
        }
    }

    /**
     * Sends the stamp as a header in a GET to the auth root. On success it stores the access token
     * and its expiry, then calls getUserType. It is reached from login with either a saved stamp
     * or the one just received.
     */
    public void token(String token_stamp) {
        RestClient.builder()
                .url(Global.AUTH_ROOT + "/authorize/token")
                .headers("token_stamp", token_stamp)
                .showloading(new IShowLoading() {
                    @Override
                    public void showLoading() {
                        // When called from the password path, the dialog is already open from
                        // login's showloading, and this check keeps a second one from opening. On
                        // the saved-stamp path, it is opened here.
                        if (!loginActivity.loadingDialogIsShowing()) {
                            loginActivity.startLoadingDialog("登录中...");
                        }
                    }
                })
                .dismissNotSucloading(new IDismissNotSucLoading() {
                    @Override
                    public void dismissNotSucLoading() {
                        loginActivity.stopLoadingDialog();
                    }
                })
                .success(new ISuccess<Token>() {
                    @Override
                    public void onSuccess(Token response) {
                        Logg.e("-------Token返回的是" + (TextUtils.isEmpty(response.getAccess_token()) ? "empty" : "***"));
                        // setExpiresIn is given expires_in before getmExpiresTime is read, and
                        // that value is saved as expire_time on the next lines.
                        response.setExpiresIn(response.getExpires_in());
                        PreferencesUtils.saveString(BaseApplication.getInstance(), "access_token", response.getAccess_token());
                        PreferencesUtils.saveLongValues(BaseApplication.getInstance(), "expire_time", response.getmExpiresTime());
                        // 获取用户类型
                        getUserType();
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg, String errMsg) {
                        // 400 is taken to mean the stamp was refused. It is cleared to "" before
                        // doLogin, so if doLogin leads back into login(), the empty stamp sends it
                        // down the password path instead of retrying the same stamp.
                        if (code == 400) {
                            Logg.e("换token失败");
                            PreferencesUtils.saveString(BaseApplication.getInstance(), "token_stamp", "");
                            loginActivity.doLogin();
                        } else {
                            // Every other HTTP error code only shows a toast and leaves the stored
                            // stamp as it is.
                            ToastUtils.showLong("登录失败");
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showLong("登录失败");
                    }
                })
                .build()
                .get();
    }

    /**
     * Has no showloading hook, so it relies on the dialog opened by login or token. On success it
     * stores "usertype" and dispatches on it to one profile fetch.
     */
    private void getUserType() {
        RestClient.builder()
                .url("UserIdentification/CurrentUserIdentitySlim")
                .dismissNotSucloading(new IDismissNotSucLoading() {
                    @Override
                    public void dismissNotSucLoading() {
                        loginActivity.stopLoadingDialog();
                    }
                })
                .success(new ISuccess<LoginIdentifyEntity>() {
                    @Override
                    public void onSuccess(LoginIdentifyEntity response) {
                        // A null or empty initialType is handled like an unknown type and shows
                        // the under-review message.
                        if (response != null && !TextUtils.isEmpty(response.getInitialType())) {
                            String type = response.getInitialType();
                            PreferencesUtils.saveString(BaseApplication.getInstance(), "usertype", type);
                            LogUtils.e("response type= " + type);
                            // The matches are exact and case-sensitive. Example: a type of
                            // "doctor" misses all three branches and reaches the under-review
                            // toast.
                            if (type.equals("Doctor")) {
                                // 医生登录后获取个人信息
                                getDoctorInfo();
                            } else if (type.equals("Business")) {
                                getBusinessInfo();
                            } else if (type.equals("Medical")) {
                                getMedicalInfo();
                            } else {
                                ToastUtils.showShort("账号正在审核中,请等待");
                                // No further request follows on this path, so the dialog opened
                                // earlier must be closed here.
                                loginActivity.stopLoadingDialog();
                            }
                        } else if (response != null) {
                            ToastUtils.showShort("账号正在审核中,请等待");
                            loginActivity.stopLoadingDialog();
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg, String errMsg) {
                        // The InternalMistake handler both shows a toast and closes the dialog.
                        // Other error keys rely on dismissNotSucloading alone.
                        JsonErrParseUtils.builder()
                                .params("DoctorProfile", "InternalMistake", new ShowParseValue() {
                                    @Override
                                    public void showValue(String value) {
                                        ToastUtils.showShort("获取用户类型失败");
                                        loginActivity.stopLoadingDialog();
                                    }
                                })
                                .build().parse(errMsg);
                        // A 404 also shows the toast after parse, so it can appear twice if parse
                        // also ran the InternalMistake handler.
                        if (code == 404) {
                            ToastUtils.showShort("获取用户类型失败");
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        // On failure this only logs and shows a toast. Closing the dialog is left
                        // to the dismissNotSucloading hook.
                        LogUtils.e("获取用户类型失败");
                        ToastUtils.showShort("获取用户类型失败");
                    }
                })
                .build()
                .get();
    }

    /**
     * 个人信息
     */
    private void getDoctorInfo() {
        // Last request for doctor accounts. Its dismissloading hook closes the dialog that has
        // stayed open since login or token.
        RestClient.builder()
                .url("DoctorProfile/find/")
                .dismissloading(new IDismissLoading() {
                    @Override
                    public void dismissLoading() {
                        loginActivity.stopLoadingDialog();
                    }
                })
                .success(new ISuccess<DocInfoEntity>() {
                    @Override
                    public void onSuccess(DocInfoEntity response) {
                        // Stores name, head (from getPortrait) and the whole entity as JSON under
                        // "userinfo", then opens MainActivity. finish removes the login screen
                        // from the back stack.
                        if (response != null) {
                            PreferencesUtils.saveString(BaseApplication.getInstance(), "name", response.getName());
                            PreferencesUtils.saveString(BaseApplication.getInstance(), "head", response.getPortrait());
                            // 保存个人信息
                            PreferencesUtils.saveString(BaseApplication.getInstance(), "userinfo", GsonUtils.toJsonString(response));
                            Intent intent = new Intent(loginActivity, MainActivity.class);
                            loginActivity.startActivity(intent);
                            loginActivity.finish();

                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg, String errMsg) {
                        // NotFound means the doctor has no profile yet, so the user goes to
                        // IdentificationActivity instead of MainActivity.
                        JsonErrParseUtils.builder()
                                .params("DoctorProfile", "NotFound", new ShowParseValue() {
                                    @Override
                                    public void showValue(String value) {
                                        // 没有数据的时候跳转到认证
                                        Intent intent = new Intent(loginActivity, IdentificationActivity.class);
                                        loginActivity.startActivity(intent);
                                        loginActivity.finish();
                                    }
                                })
                                .params("DoctorProfile", "InternalMistake", new ShowParseValue() {
                                    @Override
                                    public void showValue(String value) {
                                        // InternalMistake only shows a toast. The user stays on
                                        // the login screen.
                                        ToastUtils.showShort("获取个人信息失败");
                                    }
                                }).build().parse(errMsg);
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        LogUtils.e("获取认证信息失败");
                        ToastUtils.showShort("获取个人信息失败");
                    }
                })
                .build()
                .get();
    }

    /**
     * 企事业信息
     */
    private void getBusinessInfo() {
        // Last request for business accounts. It follows the same success path as the doctor
        // branch.
        RestClient.builder()
                .url("BusinessInstitution/GetOwned")
                .dismissloading(new IDismissLoading() {
                    @Override
                    public void dismissLoading() {
                        loginActivity.stopLoadingDialog();
                    }
                })
                .success(new ISuccess<BunissInfoEntity>() {
                    @Override
                    public void onSuccess(BunissInfoEntity response) {
                        if (response != null) {
                            // Business and medical accounts store getPicture as head, while
                            // doctors store getPortrait. The "userinfo" JSON therefore has a
                            // different shape for each "usertype", and readers must check that key
                            // first.
                            PreferencesUtils.saveString(BaseApplication.getInstance(), "name", response.getName());
                            PreferencesUtils.saveString(BaseApplication.getInstance(), "head", response.getPicture());
                            PreferencesUtils.saveString(BaseApplication.getInstance(), "userinfo", GsonUtils.toJsonString(response));
                            Intent intent = new Intent(loginActivity, MainActivity.class);
                            loginActivity.startActivity(intent);
                            loginActivity.finish();
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg, String errMsg) {
                        // Only the InternalMistake key is handled here. There is no NotFound
                        // redirect to IdentificationActivity as in the doctor and medical
                        // branches.
                        JsonErrParseUtils.builder()
                                .params("DoctorProfile", "InternalMistake", new ShowParseValue() {
                                    @Override
                                    public void showValue(String value) {
                                        ToastUtils.showShort("获取企业信息失败");
                                    }
                                }).build().parse(errMsg);
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        // A failed request only shows a toast. Closing the dialog is left to the
                        // dismissloading hook.
                        ToastUtils.showShort("获取企业信息失败");
                    }
                })
                .build()
                .get();
    }

    /**
     * 机构信息
     */
    private void getMedicalInfo() {
        // Last request for medical accounts. It mirrors getDoctorInfo, including the NotFound
        // redirect to IdentificationActivity.
        RestClient.builder()
                .url("MedicalInstitution/GetOwned")
                .dismissloading(new IDismissLoading() {
                    @Override
                    public void dismissLoading() {
                        loginActivity.stopLoadingDialog();
                    }
                })
                .success(new ISuccess<MedicalInfoEntity>() {
                    @Override
                    public void onSuccess(MedicalInfoEntity response) {
                        if (response != null) {
                            PreferencesUtils.saveString(BaseApplication.getInstance(), "name", response.getName());
                            PreferencesUtils.saveString(BaseApplication.getInstance(), "head", response.getPicture());
                            // Serializes the MedicalInfoEntity itself, so "userinfo" holds that
                            // entity's fields for this account type.
                            PreferencesUtils.saveString(BaseApplication.getInstance(), "userinfo", GsonUtils.toJsonString(response));
                            Intent intent = new Intent(loginActivity, MainActivity.class);
                            loginActivity.startActivity(intent);
                            loginActivity.finish();

                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg, String errMsg) {
                        JsonErrParseUtils.builder()
                                .params("DoctorProfile", "NotFound", new ShowParseValue() {
                                    @Override
                                    public void showValue(String value) {
                                        // 没有数据的时候跳转到认证
                                        Intent intent = new Intent(loginActivity, IdentificationActivity.class);
                                        loginActivity.startActivity(intent);
                                        loginActivity.finish();
                                    }
                                })
                                .params("DoctorProfile", "InternalMistake", new ShowParseValue() {
                                    @Override
                                    public void showValue(String value) {
                                        ToastUtils.showShort("获取机构信息失败");
                                    }
                                }).build().parse(errMsg);
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        // Same toast text as the InternalMistake handler, so the user cannot tell
                        // a network failure from a server error.
                        ToastUtils.showShort("获取机构信息失败");
                    }
                })
                .build()
                .get();
    }

}
