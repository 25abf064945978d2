/*
 * Shows the user's profile page: the stored name, an avatar chosen by user type, and a
 * verification label fetched from the server. Row clicks open other screens, some only for certain
 * user types or once verified. Changing the avatar runs popup, camera or gallery, crop, then a
 * background thread that shrinks and saves the image and hands the path to a Handler, which
 * uploads it. userType, isDoctor and headUrl are set by checkUseType and read later by onClick and
 * upload, so checkUseType must run before either, because both call equals on userType.
 */
package com.jalvano.nateng.main.view;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hbsc.saitronsdk.base.BaseApplication;
import com.hbsc.saitronsdk.base.BaseFragment;
import com.hbsc.saitronsdk.utils.FileManagerUtils;
import com.hbsc.saitronsdk.utils.Global;
import com.hbsc.saitronsdk.utils.GsonUtils;
import com.hbsc.saitronsdk.utils.ImageUtils;
import com.hbsc.saitronsdk.utils.LogUtils;
import com.hbsc.saitronsdk.utils.PreferencesUtils;
import com.hbsc.saitronsdk.utils.ToastUtils;
import com.hbsc.saitronsdk.utils.errparse.JsonErrParseUtils;
import com.netease.nim.uikit.common.media.picker.model.GenericFileProvider;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.jalvano.nateng.R;
import com.jalvano.nateng.account.model.IndentifyEntity;
import com.jalvano.nateng.account.model.IndentifyResponse;
import com.jalvano.nateng.article.view.ArticleListActivity;
import com.jalvano.nateng.circle.model.BunissInfoEntity;
import com.jalvano.nateng.circle.model.DocInfoEntity;
import com.jalvano.nateng.circle.model.MedicalInfoEntity;
import com.jalvano.nateng.circle.model.PictureEntity;
import com.jalvano.nateng.circle.view.CircleListActivity;
import com.jalvano.nateng.circle.view.DoctorInfoActivity;
import com.jalvano.nateng.circle.view.MyCommCircleActivity;
import com.jalvano.nateng.identification.view.IdentificationActivity;
import com.jalvano.nateng.setting.view.SettingActivity;
import com.jalvano.nateng.utils.CommonUtils;
import com.jalvano.nateng.widget.CropActivity;
import com.jalvano.nateng.widget.SelectPicPopWindow;
import com.jalvano.sdk.mario.RestClient;
import com.jalvano.sdk.mario.RestClientBuilder;
import com.jalvano.sdk.mario.RestUtils;
import com.jalvano.sdk.mario.callback.IDismissLoading;
import com.jalvano.sdk.mario.callback.IError;
import com.jalvano.sdk.mario.callback.IFailure;
import com.jalvano.sdk.mario.callback.IShowLoading;
import com.jalvano.sdk.mario.callback.ISuccess;

import java.io.File;
import java.util.ArrayList;

/**
 * 用户设置
 */

public class MeFragment extends BaseFragment{
    /**
     * Three distinct request codes let onActivityResult tell the camera, gallery and crop results
     * apart.
     */
    private static final int REQUEST_CAMERA = 2018;
    private static final int REQUEST_GALLERY = 2019;
    private static final int REQUEST_CROP = 2020;
    /**
     * Kept from initData only as the anchor view for the avatar popup.
     */
    private View rootView;
    private SelectPicPopWindow menuWindow;

    public MeFragment() {}

    /**
     * Camera output location as a "file:" URI string. It is set before the camera starts, kept in
     * the saved state, and read back when REQUEST_CAMERA returns.
     */
    private String mCurrentPhotoPath;
    /**
     * Relative avatar path; Global.CIRCLE_PHOTO_URL is put in front of it for loading, and it is
     * passed to DoctorInfoActivity as "HeadUrl".
     */
    private String headUrl;
    /**
     * Only a doctor's head row opens DoctorInfoActivity; for any other type that click does
     * nothing.
     */
    private boolean isDoctor;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_identify)
    TextView tvIdentify;
    @Bind(R.id.my_id_layout)
    LinearLayout llytIdentify;
    @Bind(R.id.iv_right_arrow)
    ImageView arrowRightIv;
    @Bind(R.id.iv_headimg)
    CircleImageView headIv;
    @Bind(R.id.my_circle_llayout)
    LinearLayout myWorkShopLayout;
    @Bind(R.id.my_article_llayout)
    LinearLayout myArticleLayout;
    /**
     * One of "Doctor", "Business" or "Medical" as returned by CommonUtils.getUserType; it picks
     * the profile class, hidden rows, click rules and upload endpoint.
     */
    private String userType;
    @Override
    public int getLayoutResID() {
        return R.layout.fragment_me;
    }

    @Override
    public void initData(View rootView) {
        // rootView is stored before checkUseType so changeHeadPic has an anchor later. An empty
        // stored name leaves the layout's own text in place.
        this.rootView = rootView;
        String name = PreferencesUtils.getStringValues(getActivity(),"name");
        if(!TextUtils.isEmpty(name))
            tvName.setText(name);
        checkUseType();
    }

    @Override
    public void business() {
        initIndentify();
    }

    //判断当前用户类型（医生、企业、医疗机构），加载头像
    private void checkUseType(){
        userType = CommonUtils.getUserType();
        String userinfo = PreferencesUtils.getStringValues(getActivity(),"userinfo");
        if(userType.equals("Doctor")) {
            isDoctor = true;

            if(!TextUtils.isEmpty(userinfo)){
                DocInfoEntity entity = GsonUtils.fromJsonString(userinfo, DocInfoEntity.class);
                if (entity != null) {
                    headUrl = entity.getPortrait();
                }
            }
        }
        else if (userType.equals("Business")) {
            isDoctor = false;
            arrowRightIv.setVisibility(View.INVISIBLE);
            if(!TextUtils.isEmpty(userinfo)){
                BunissInfoEntity entity = GsonUtils.fromJsonString(userinfo, BunissInfoEntity.class);
                if (entity != null) {
                    headUrl = entity.getPicture();
                }
            }
            myWorkShopLayout.setVisibility(View.GONE);
            myArticleLayout.setVisibility(View.GONE);
        }
        else if (userType.equals("Medical")) {
            isDoctor = false;
            arrowRightIv.setVisibility(View.INVISIBLE);
            if(!TextUtils.isEmpty(userinfo)){
                MedicalInfoEntity entity = GsonUtils.fromJsonString(userinfo, MedicalInfoEntity.class);
                if (entity != null) {
                    headUrl = entity.getPicture();
                }
            }
            myWorkShopLayout.setVisibility(View.GONE);
            myArticleLayout.setVisibility(View.GONE);
        }
        // Login and upload keep the current avatar under "head".
        String head = PreferencesUtils.getStringValues(getActivity(),"head");
        if(!TextUtils.isEmpty(head))
            headUrl = head;

        // Disk caching is off, so each load fetches the image again instead of reusing a cached
        // copy. The default avatar shows while loading and on error.
        Glide.with(getActivity())
                .load(Global.CIRCLE_PHOTO_URL+headUrl)
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.ic_me_avatar_default)
                        .error(R.mipmap.ic_me_avatar_default)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .dontAnimate())
                .into(headIv);
    }

    /**
     * A non-null identityType counts as verified (1). Otherwise the first review whose type equals
     * initialType gives the status. An empty list or no match gives -1. On failure, or once the
     * fragment is detached, it only logs or does nothing, and the label keeps its previous text.
     */
    private void initIndentify(){
        //请求获取实名认证信息
        RestClient.builder()
                .url("UserIdentification/CurrentUserIdentity/")
                .success(new ISuccess<IndentifyResponse>() {
                    @Override
                    public void onSuccess(IndentifyResponse response) {
                        // Both checks guard against a response after the fragment has left its
                        // activity, when the views and getActivity are no longer usable.
                        if(response!=null && getActivity()!=null){
                            if(response.getIdentityType()==null){
                                ArrayList<IndentifyEntity> listIdentify = response.getReviews();
                                if(listIdentify != null && listIdentify.size()>0){
                                    boolean hasIdentify = false;
                                    for (int i = 0; i < listIdentify.size(); i++) {
                                        IndentifyEntity entity = listIdentify.get(i);
                                        // Example: initialType 2 with reviews of types 1 and 2
                                        // gives the status of the second review; reviews of types
                                        // 1 and 3 give -1.
                                        if(entity.getType() == response.getInitialType())
                                        {
                                            hasIdentify = true;
                                            updateIndentifyInfo(entity.getStatus());
                                            break;
                                        }
                                    }

                                    if(!hasIdentify){
                                        updateIndentifyInfo(-1);
                                    }
                                }
                                else{
                                    //暂无认证信息
                                    updateIndentifyInfo(-1);
                                }
                            } else{
                                updateIndentifyInfo(1);
                            }

                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        LogUtils.e("获取认证信息失败");
                    }
                })
                .build()
                .get();
    }

    @OnClick({R.id.iv_headimg,R.id.head_llayout,R.id.my_id_layout, R.id.my_commcircle_llayout, R.id.my_article_llayout, R.id.my_circle_llayout, R.id.setting_layout, R.id.personal_activity, R.id.personal_wallet})
    public void onClick(View view) {
        Intent it = new Intent();
        Class<?> cls = null;
        switch (view.getId()){
            case R.id.personal_wallet:
                ToastUtils.showShort(R.string.qidai);
                break;
            case R.id.personal_activity:
                ToastUtils.showShort(R.string.qidai);
                break;
            case R.id.iv_headimg:
               changeHeadPic();
                break;
            case R.id.head_llayout:
                if(isDoctor)
                    cls = DoctorInfoActivity.class;
                break;
            case R.id.my_id_layout:
                if(userType.equals("Business"))
                    break;
                cls = IdentificationActivity.class;
                break;
            case R.id.my_commcircle_llayout:
                cls = MyCommCircleActivity.class;
                break;
            case R.id.my_article_llayout:
                if(CommonUtils.checkIdentify())
                    cls = ArticleListActivity.class;
                break;
            case R.id.my_circle_llayout:
                if(CommonUtils.checkIdentify())
                    cls = CircleListActivity.class;
                break;
            case R.id.setting_layout:
                cls = SettingActivity.class;
                break;
            default:
                //其他模块暂未开放
                ToastUtils.showShort(R.string.qidai);
                break;
        }
        if(cls != null) {
            // Article and circle lists also need an auth status of exactly 1. Example: a status of
            // 0 (under review) shows the "verify first" toast and returns without starting
            // anything.
            if(cls == ArticleListActivity.class || cls==CircleListActivity.class) {
                if (CommonUtils.getAuthStatus() != 1){
                    ToastUtils.showLong("请先进行身份认证！");
                    return;
                }
            }

            it.setClass(getActivity(), cls);
            // Only these two targets get extras: the doctor screen receives the current avatar
            // path, and the identification screen is told to hide its skip option.
            if(cls == DoctorInfoActivity.class)
                it.putExtra("HeadUrl", headUrl);
            else if(cls == IdentificationActivity.class)
                it.putExtra("showSkip", false);
            startActivity(it);
        }
    }

    /**
     * Created with the fragment, so the Handler uses the looper of the thread that builds the
     * fragment, and upload runs there rather than on the worker thread.
     */
    private MyHandler myHandler = new MyHandler();
    private class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Message 1 carries the saved JPEG path from MyRunnable; any other code is
                // ignored.
                case 1:
                    String path = (String)msg.obj;
                    upload(new File(path));
                    break;
                    default:
                        break;
            }

        }
    }

    /**
     * A new popup is built on each avatar tap, and menuWindow keeps it so the item listener can
     * dismiss it.
     */
    private void changeHeadPic(){
        menuWindow = new SelectPicPopWindow(getActivity(), picitemsOnClick);
        //显示窗口
        menuWindow.showAtLocation(rootView, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private View.OnClickListener picitemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // The popup closes before the camera or gallery starts, whichever item was tapped.
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    dispatchTakePictureIntent();
                    break;
                case R.id.btn_pick_photo:
                    startGalleryIntent();
                    break;
                default:
                    break;
            }
        }};

    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = FileManagerUtils.getOutputMediaFileUri();
            if (photoFile != null) {
                // The "file:" form is kept even when a content URI goes to the camera, because
                // onActivityResult parses this string to get the photo for cropping.
                mCurrentPhotoPath = "file:"+photoFile.getAbsolutePath();
                LogUtils.i("zzq mCurrentPhotoPath"+ mCurrentPhotoPath);
                // From API 24 on, handing a file URI to another app throws, so a FileProvider
                // content URI is used; its authority must match the provider declared by the app.
                if(Build.VERSION.SDK_INT > 23){
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, GenericFileProvider.getUriForFile(getActivity(), "com.jalvano.nateng.authority.fileprovider", photoFile));
                }
                else{
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(photoFile));
                }
                startActivityForResult(takePictureIntent, REQUEST_CAMERA);
            }
        }
    }

    private void startGalleryIntent(){
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * Camera and gallery images both go through CropActivity, whose result returns under
     * REQUEST_CROP with the cropped image's URI as data.
     */
    private void goCrop(Uri sourUri) {
        Intent intent = new Intent(getActivity(), CropActivity.class);
        intent.setData(sourUri);
        startActivityForResult(intent, REQUEST_CROP);
    }

    // The camera may outlast this fragment (rotation, low memory), so its output path is kept.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restores the camera output path, because the camera may finish after this fragment was
        // recreated and then the field would otherwise be null.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so backing out of any step leaves the avatar
        // unchanged.
        if(resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                LogUtils.e("zzq camera picture successful");
                // The camera returns no data when EXTRA_OUTPUT was given, so the saved path is
                // used instead.
                goCrop(Uri.parse(mCurrentPhotoPath));

            } else if (requestCode == REQUEST_GALLERY) {
                LogUtils.e("zzq gallery picture successful uri = " + data.getData());
                goCrop(data.getData());
            }
            else if(requestCode == REQUEST_CROP){
                LogUtils.e("zzq crop picture successful uri = " + data.getData());
                Uri headUri = data.getData();
                // The URI is turned into a file path on the main thread, then compressing and
                // saving run on a new thread to keep them off the UI thread.
                new Thread(new MyRunnable(getRealFilePath(getActivity(), headUri), myHandler)).start();
            }
        }
    }
    /**
     * Runs on a worker thread: shrinks the image, saves it as a new JPEG, frees the bitmap and
     * posts the saved path to the handler.
     */
    class MyRunnable implements Runnable{
        private String imgPath;
        Handler handler;
        public MyRunnable(String path, Handler handler){
            this.imgPath = path;
            this.handler = handler;
        }
        @Override
        public void run() {
            // Passes the size 128 by 128 and the value 100 to ImageUtils.compressScaleByWH.
            Bitmap newBitmap = ImageUtils.compressScaleByWH(imgPath, 128, 128, 100);
            // A timestamp in the name gives each save a new file; for example, 12345 ms gives
            // ".../img_12345.jpg" under the image directory.
            String savePath = FileManagerUtils.getInstance().getImgPath() + "/" + String.format("img_%d.jpg", System.currentTimeMillis());
            boolean saved = ImageUtils.save(newBitmap, savePath, Bitmap.CompressFormat.JPEG, true);
            // The bitmap is recycled once written, whether or not the save succeeded, since only
            // the file is used after this point.
            if (newBitmap != null && !newBitmap.isRecycled()) {
                newBitmap.recycle();
            }
            // Nothing is uploaded when the picture could not be read or saved.
            if (!saved) {
                ToastUtils.showShort("图片保存失败");
                return;
            }
            // The path goes back to the handler with code 1 so the upload starts outside this
            // worker thread.
            Message message = new Message();
            message.obj = savePath;
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    /**
     * Null URI gives null. A URI with no scheme or the "file" scheme gives its path, e.g.
     * "file:/storage/pic.jpg" gives "/storage/pic.jpg". A "content" URI is queried for the media
     * DATA column; no row, no such column or a null cursor gives null. Any other scheme also gives
     * null.
     */
    public static String getRealFilePath( final Context context, final Uri uri ) {
        if ( null == uri ) {
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;
        if ( scheme == null )
            data = uri.getPath();
        else if ( ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if ( ContentResolver.SCHEME_CONTENT.equals(scheme) ) {
            Cursor cursor = context.getContentResolver().query( uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null );
            if ( null != cursor ) {
                if ( cursor.moveToFirst() ) {
                    int index = cursor.getColumnIndex( MediaStore.Images.ImageColumns.DATA );
                    if ( index > -1 ) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whenever it was returned, even when it had no row.
                cursor.close();
            }
        }
        return data;
    }

    private void upload(File file) {
        RestClientBuilder builder = RestClient.builder();
        // The endpoint depends on the user type; each receives the same multipart image under the
        // key "picture" and the file's name.
        if(userType.equals("Doctor"))
            builder.url("DoctorProfile/SetPortrait");
        else if(userType.equals("Medical"))
            builder.url("MedicalInstitution/SetPicture");
        else if(userType.equals("Business"))
            builder.url("BusinessInstitution/SetPicture");

        builder.requestbodys(RestUtils.getInstance().parseImageMapKey("picture", file.getName()), RestUtils.getInstance().parseImageRequestBody(file))
                .showloading(new IShowLoading() {
                    @Override
                    public void showLoading() {
                    }
                })
                .dismissloading(new IDismissLoading() {
                    @Override
                    public void dismissLoading() {
                    }
                })
                .success(new ISuccess<PictureEntity>() {
                    @Override
                    public void onSuccess(PictureEntity entity) {
                        // On success it shows the new avatar (only while the fragment is still
                        // attached), stores its path under "head", and updates headUrl so
                        // DoctorInfoActivity receives the new path. The toast is shown even when
                        // the entity is null.
                        if(entity!=null){
                            String pic = entity.getPicture();
                            if(getActivity() != null)
                                Glide.with(getActivity())
                                        .load(Global.CIRCLE_PHOTO_URL+pic)
                                        .apply(new RequestOptions()
                                                .placeholder(R.mipmap.ic_me_avatar_default)
                                                .error(R.mipmap.ic_me_avatar_default)
                                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                .dontAnimate())
                                        .into(headIv);
                            PreferencesUtils.saveString(BaseApplication.getInstance(), "head", pic);
                            headUrl = pic;
                        }

                        ToastUtils.showShort("提交成功!");
                    }
                }).error(new IError() {
            @Override
            public void onError(int code, String msg, String errMsg) {
                // Server errors go to JsonErrParseUtils; failures get the network toast.
                JsonErrParseUtils.builder().build().parse(errMsg);
            }
        }).failure(new IFailure() {
            @Override
            public void onFailure() {
                ToastUtils.showLong(R.string.network_failed);
            }
        }).build().putwithparams();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time a hide/show switch makes this fragment visible again, the verification status
        // is fetched again, so the label follows changes made on other screens.
        if(!hidden)
            initIndentify();
    }

    /**
     * Status -1 means not verified, 0 means under review, 1 means verified and 2 means failed; other
     * values change nothing. For 0 and 1 the identify row's click listener is removed, and nothing
     * here sets it again.
     */
    private void updateIndentifyInfo(int status){
        // Each status writes CommonUtils.setAuthStatus, which onClick reads through getAuthStatus
        // to gate the article and circle rows.
        if(status==-1) {
            tvIdentify.setText("未认证");
            CommonUtils.setAuthStatus(-1);
        }
        else if(status==0) {
            tvIdentify.setText("审核中");
            llytIdentify.setOnClickListener(null);
            CommonUtils.setAuthStatus(0);
        }
        else if(status==1){
            tvIdentify.setText("已认证");
            CommonUtils.setAuthStatus(1);
            llytIdentify.setOnClickListener(null);
        } else  if(status==2){
            // Status 2 keeps the click listener, so a user whose verification failed can still
            // open IdentificationActivity from this row.
            CommonUtils.setAuthStatus(2);
            tvIdentify.setText("认证失败");
        }
    }
}
