/*
 * Drives the work tab. It greets the user by stored name and time of day, hides the doctor-only
 * block for Business users, and shows the user's identity verification state as an icon. initData
 * fills the screen from local values and caches userType. business, and each later reshow of the
 * fragment, call initIndentify, which asks the server for the identity record, reduces it to a
 * status code and passes that to initIndentifyInfo to store and display. onClick reads the cached
 * userType, so it depends on initData having run first.
 */
package com.jalvano.nateng.main.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hbsc.saitronsdk.base.BaseFragment;
import com.hbsc.saitronsdk.utils.LogUtils;
import com.hbsc.saitronsdk.utils.PreferencesUtils;
import com.hbsc.saitronsdk.utils.ToastUtils;
import com.jalvano.nateng.R;
import com.jalvano.nateng.account.model.IndentifyEntity;
import com.jalvano.nateng.account.model.IndentifyResponse;
import com.jalvano.nateng.article.view.ArticleListActivity;
import com.jalvano.nateng.circle.view.CircleListActivity;
import com.jalvano.nateng.circle.view.CommCircleActivity;
import com.jalvano.nateng.circle.view.CreateCommCircleActivity;
import com.jalvano.nateng.utils.CommonUtils;
import com.jalvano.sdk.mario.RestClient;
import com.jalvano.sdk.mario.callback.IFailure;
import com.jalvano.sdk.mario.callback.ISuccess;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class WorkFragment extends BaseFragment{

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_work;
    }

    @Override
    public void initData(View view) {
        String name = PreferencesUtils.getStringValues(getActivity(),"name");
        // A missing or empty stored name leaves the layout's default text in tvName.
        if (!TextUtils.isEmpty(name)){
            tvName.setText(name);
        }

        GregorianCalendar ca = new GregorianCalendar();
        // AM_PM follows the device's local clock: hours 0 to 11 count as AM and 12 to 23 as PM, so
        // at 13:30 the second greeting is shown.
        int amPm = ca.get(Calendar.AM_PM);

        if (amPm == Calendar.AM) {
            tvTimeTip.setText("上午好！");
        } else {
            tvTimeTip.setText("下午好！");
        }

        userType = CommonUtils.getUserType();
        // Only the exact value "Business" hides the doctor-only block; any other user type leaves
        // it visible.
        if (userType.equals("Business")){
            layoutDocOnly.setVisibility(View.GONE);
        }
    }

    @Override
    public void business() {
        initIndentify();
    }

    /**
     * The bound views are filled by the generated binder and set back to null when it unbinds.
     */
    @Bind(R.id.iv_article_manage)
    ImageView ivArticleManage;

    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_time_tip)
    TextView tvTimeTip;
    @Bind(R.id.iv_identify)
    ImageView ivIdentify;
    @Bind(R.id.layout_doconly)
    LinearLayout layoutDocOnly;

    /**
     * Set in initData and compared in onClick to gate the two management tiles.
     */
    private String userType;

    @OnClick({R.id.iv_article_manage,R.id.iv_circle_manage,R.id.iv_common_circle,
            R.id.iv_create_article,R.id.iv_friend,R.id.iv_huodong,R.id.iv_ziliao,R.id.iv_contact})
    public void onClick(View view) {

        // perform stays null when access is refused or a tile has no screen yet, and in that case
        // no activity is started.
        Class perform = null;

        switch (view.getId()){
            case R.id.iv_article_manage:
                // Both conditions must hold: checkIdentify is evaluated first, and the user type
                // must also be exactly "Doctor".
                if (CommonUtils.checkIdentify() && userType.equals("Doctor")){
                    perform = ArticleListActivity.class;
                }else{
                    ToastUtils.showLong("您不是医生身份");
                }
                break;
            case R.id.iv_circle_manage:
                if (CommonUtils.checkIdentify() && userType.equals("Doctor")){
                    perform = CircleListActivity.class;
                }else{
                    ToastUtils.showLong("您不是医生身份");
                }
                break;
            case R.id.iv_common_circle:
                // The common-circle and create tiles open their screens with no identity or type
                // check.
                perform = CommCircleActivity.class;
                break;

            case R.id.iv_create_article:
                perform = CreateCommCircleActivity.class;
                break;

            // iv_friend, iv_huodong, iv_ziliao and iv_contact all land here and only show the
            // qidai toast.
            default:
                ToastUtils.showShort(R.string.qidai);
                break;
        }

        if (perform != null){
            Intent intent = new Intent(getActivity(),perform);
            startActivity(intent);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-queries the verification status each time the fragment becomes visible again, such as
        // after switching back to this tab, so the icon reflects changes made elsewhere.
        if (!hidden){
            initIndentify();
        }
    }

    /**
     * status 0：认证中；status 1:已认证；status 2:认证失败。
     */
    private void initIndentify() {

        // A null response, a failed request or a fragment already detached leaves both the icon
        // and the stored status as they were.
        RestClient.builder()
                .url("UserIdentification/CurrentUserIdentity/")
                .success(new ISuccess<IndentifyResponse>() {
                    @Override
                    public void onSuccess(IndentifyResponse indentifyResponse) {
                        if (indentifyResponse != null && getActivity() != null){
                            // Any non-null formal identity type is treated as fully verified and
                            // mapped to status 1.
                            if (indentifyResponse.getIdentityType() == null) {//如果正式身份为空,则为认证中或没有认证
                                ArrayList<IndentifyEntity> reviews = indentifyResponse.getReviews(); //身份认证信息列表
                                if (reviews != null && reviews.size()>0){
                                    boolean hasIndentify = false;
                                    for (int i = 0; i < reviews.size(); i++) {
                                        IndentifyEntity indentify = reviews.get(i);
                                        // Only the first review whose type equals the response's
                                        // initial type decides the status; any later reviews are
                                        // ignored.
                                        if (indentify.getType() == indentifyResponse.getInitialType()){
                                            hasIndentify = true;
                                            initIndentifyInfo(indentify.getStatus());
                                            break;
                                        }
                                    }
                                    // Reviews that exist but none of which match the initial type
                                    // are treated as no verification, the same as an empty list.
                                    if (!hasIndentify){
                                        initIndentifyInfo(-1);
                                    }
                                }else{//没有认证
                                    initIndentifyInfo(-1);
                                }
                            }else{
                                initIndentifyInfo(1);
                            }
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        // A failed request only logs, so the icon and the stored status keep
                        // whatever they showed before.
                        LogUtils.e("获取认证信息失败");
                    }
                })
                .build()
                .get();
    }

    /**
     * 设置认证信息
     * @param identifyStatus
     */
    private void initIndentifyInfo(int identifyStatus) {
        // The status is stored before the icon is chosen, so a value outside -1 to 2 is still
        // saved while the icon stays unchanged.
        CommonUtils.setAuthStatus(identifyStatus);
        switch (identifyStatus) {
            case -1:
                ivIdentify.setImageResource(R.mipmap.ic_no_identify);
                break;
            case 0:
                ivIdentify.setImageResource(R.mipmap.ic_indentifying);
                break;
            case 1:
                ivIdentify.setImageResource(R.mipmap.ic_identified);
                break;
            case 2:
                ivIdentify.setImageResource(R.mipmap.ic_identifyfail);
                break;
            default:
                break;

        }
    }
}
