/*
 * Lets a user submit an identity photo, plus an ID number for Doctor accounts, and then moves on
 * to the main screen. initView adapts the screen to the user type and to the showSkip extra. A tap
 * on the picture opens an image picker, and the picked path is kept in selectedPath. The OK button
 * validates the input, a worker thread shrinks the photo if it is large, and MyHandler carries the
 * resulting path back for upload. A successful upload, like the skip text, starts MainActivity and
 * closes this screen.
 */
package com.jalvano.nateng.identification.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.hbsc.saitronsdk.base.BaseActivity;
import com.hbsc.saitronsdk.utils.FileManagerUtils;
import com.hbsc.saitronsdk.utils.ImageUtils;
import com.hbsc.saitronsdk.utils.LogUtils;
import com.hbsc.saitronsdk.utils.ToastUtils;
import com.hbsc.saitronsdk.utils.errparse.JsonErrParseUtils;
import com.jalvano.nateng.R;
import com.jalvano.nateng.main.view.MainActivity;
import com.jalvano.nateng.utils.CommonUtils;
import com.jalvano.sdk.mario.RestClient;
import com.jalvano.sdk.mario.RestClientBuilder;
import com.jalvano.sdk.mario.RestUtils;
import com.jalvano.sdk.mario.callback.IDismissLoading;
import com.jalvano.sdk.mario.callback.IError;
import com.jalvano.sdk.mario.callback.IFailure;
import com.jalvano.sdk.mario.callback.IShowLoading;
import com.jalvano.sdk.mario.callback.ISuccess;

import java.io.File;
import java.io.IOException;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * @Description: 实名认证Activity
 * @ClassName: IdentificationActivity
 */

public class IdentificationActivity extends BaseActivity {

    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_addimg)
    ImageView idfImgIv;
    @Bind(R.id.et_idcard)
    EditText idCardEt;
    @Bind(R.id.imageView)
    ImageView tipIv;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.tv_tip)
    TextView tipTv;
    @Bind(R.id.llyt_idcard)
    LinearLayout idCardLayout;

    /**
     * This request code is matched in onActivityResult to pick out the image selector's reply.
     */
    private static final int REQUEST_IMAGE = 1001;  //选择图片请求码
    /**
     * Path of the chosen image; it stays null until a picture is picked, and prepareToUpload
     * treats null as missing.
     */
    private String selectedPath;
    private boolean isShowSkip = true;    //根据传入的参数，决定是否显示跳过
    /**
     * Trimmed ID number read at submit time; upload sends it only when it is non-empty.
     */
    private String idCard;

    private final int SIZE_Q = 720;
    /**
     * The handler is created with the activity on the main thread, so it binds to the main looper
     * and handleMessage runs there.
     */
    private MyHandler myHandler = new MyHandler();//消息传递者

    @Override
    public int getLayoutResID() {
        return R.layout.activity_identify;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText("实名认证");

        //获取传入的是否显示“跳过”字样，默认显示
        isShowSkip = getIntent().getBooleanExtra("showSkip", true);
        if (isShowSkip) {
            tvRight.setVisibility(View.VISIBLE);
        } else {
            tvRight.setVisibility(View.GONE);
        }
        tvRight.setText("跳过");

        //根据用户类型调整 "示例图片" 和 "文字提示"
        if (CommonUtils.getUserType().equals("Doctor")) {
            tipIv.setImageResource(R.mipmap.ic_identify_example);
            idCardLayout.setVisibility(View.VISIBLE);
            tipTv.setText(getResources().getString(R.string.hand_tip));
        } else if (CommonUtils.getUserType().equals("Medical")) { //如果是“医疗机构”账户
            idCardLayout.setVisibility(View.GONE);
            tipIv.setImageResource(R.mipmap.ic_identify_medical);
            tipTv.setText(getResources().getString(R.string.medical_tip));
        }
    }

    @Override
    public void business() {

    }

    @OnClick({R.id.iv_addimg, R.id.btn_ok, R.id.iv_left, R.id.tv_right})
    public void click(View view) {
        // All four bound views land here. Skip and back both finish the screen, but skip first
        // opens MainActivity.
        switch (view.getId()) {
            case R.id.iv_addimg:
                selectPic();
                break;
            case R.id.btn_ok:  //提交图片
                prepareToUpload();
                break;
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right: //跳过， 进入主界面
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 选择图片
     */
    private void selectPic() {
        //参数1 是否支持拍摄, 参数2 最大可选多少图片 1，参数3 选择图片模式（单选/多选）
        MultiImageSelector.create().showCamera(true).count(1).multi().start(this, REQUEST_IMAGE);
    }

    /**
     * 处理选择照片的结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code is handled; a cancelled pick or an empty list keeps any earlier
        // selectedPath and preview.
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                // Get the result list of select image paths
                List<String> path = data.getStringArrayListExtra("select_result");
                if (path != null && path.size() > 0) {
                    // Only the first path is used, matching count(1) in selectPic.
                    selectedPath = path.get(0);
                    LogUtils.e("选择的图片>>" + selectedPath);
                    // The preview is loaded from the raw picked file; compression only happens at
                    // submit.
                    Glide.with(IdentificationActivity.this).load(selectedPath).into(idfImgIv);
                }
            }
        }
    }

    /**
     * 准备上传。
     * 上传文件之前，需要先将图片压缩，最后再上传。
     */
    private void prepareToUpload() {
        idCard = idCardEt.getText().toString().trim();
        // The ID check applies only to Doctor accounts. For example, a Medical user with an empty
        // ID field passes on to the image check.
        if(TextUtils.isEmpty(idCard) && CommonUtils.getUserType().equals("Doctor")){
            ToastUtils.showShort("请填写身份证号");
        } else if (TextUtils.isEmpty(selectedPath)) {
            ToastUtils.showShort("请选择需要上传的图片");
        } else {
            zipImg();
        }
    }

    /**
     * 在子线程中压缩图片
     */
    private void zipImg() {
        LogUtils.e("即将压缩的图片 = " + selectedPath);
        // A new thread is started for each submit that passes validation, and its result comes
        // back only through myHandler.
        new Thread(new MyRunnable(selectedPath, myHandler)).start();
    }

    /**
     * 上传图片
     * @param file
     */
    private void upload(File file) {
        LogUtils.e("----开始上传---------"+CommonUtils.getUserType());
        RestClientBuilder restClientBuilder = RestClient.builder();
        // The multipart request carries IdentityType from the user type, an optional IdCard part,
        // and the image under the key that parseImageMapKey builds from pic1 and the file name.
        restClientBuilder
                .url("UserIdentification/add")
                .requestbodys("IdentityType", RestUtils.getInstance().parseRequestBody(CommonUtils.getUserType()));
        //如果是医生账户，需要添加身份证号
        if(!TextUtils.isEmpty(idCard)){
            restClientBuilder.requestbodys("IdCard", RestUtils.getInstance().parseRequestBody(idCard));
        }
        restClientBuilder.requestbodys(
                RestUtils.getInstance().parseImageMapKey("pic1", file.getName()),
                RestUtils.getInstance().parseImageRequestBody(file))
                .showloading(new IShowLoading() {
                    // The show-loading hook does nothing, while the dismiss hook calls
                    // stopLoadingDialog from the base activity.
                    @Override
                    public void showLoading() {
                    }
                })
                .dismissloading(new IDismissLoading() {
                    @Override
                    public void dismissLoading() {
                        stopLoadingDialog();
                    }
                })
                .success(new ISuccess<String>() {
                    @Override
                    public void onSuccess(String response) {
                        ToastUtils.showShort("提交成功!");
                        //进入主界面
                        Intent intent = new Intent(IdentificationActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg, String error) {
                        // Server error bodies are handed to JsonErrParseUtils, and the screen
                        // stays open so the user can submit again.
                        JsonErrParseUtils.builder().build().parse(error);
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        // onFailure receives no detail, so only a generic network message is
                        // shown.
                        ToastUtils.showLong(R.string.network_failed);
                    }
                })
                .build()
                .uploadwithparams();
    }

    /**
     * 处理子线程压缩后的响应信息
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // what 1 is the only code MyRunnable sends, and it carries the path to upload in obj.
            switch (msg.what) {
                /**
                 * 压缩完成后要执行的程序
                 */
                case 1:
                    String path = (String) msg.obj;
                    // The upload starts on the main thread, after compression has finished.
                    upload(new File(path));  //上传压缩后的文件
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Runs on a worker thread, touches no views and reports back only through the given handler,
     * or with a toast when the picture cannot be read or saved.
     */
    class MyRunnable implements Runnable {
        private String imgPath;
        Handler handler;

        public MyRunnable(String filePath, Handler handler) {
            this.imgPath = filePath;
            this.handler = handler;
        }

        @Override
        public void run() {
            //压缩图片(大小像素、路径)
            try {
                File fileTmp = new File(imgPath);
                String picPath;
                // Files whose getFileSize result is at most 768 * 960 = 737,280 are sent as they
                // are; larger ones are scaled to fit 720 by 1080 and re-saved as JPEG.
                if (CommonUtils.getFileSize(fileTmp) <= 768 * 960) {//图片小于一定大小的时候，直接上传
                    picPath = imgPath;
                } else {
                    //压缩
                    Bitmap bitmap = ImageUtils.compressScaleByWH(imgPath, 720, 1080, 100);
                    // The copy is named img_<current millis>.jpg inside the folder that
                    // FileManagerUtils returns for images.
                    picPath = FileManagerUtils.getInstance().getImgPath() + "/" + String.format("img_%d.jpg", System.currentTimeMillis());
                    boolean saved = ImageUtils.save(bitmap, picPath, Bitmap.CompressFormat.JPEG, true);

                    // The bitmap is recycled once saved, because only the file on disk is needed
                    // afterwards; the null check covers a null result from the compress call.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    // A failed save is turned into an exception so it reaches the same catch as
                    // any other error, and no path is sent.
                    if (!saved) {
                        throw new IOException("图片保存失败 " + picPath);
                    }
                }
                //压缩完成后，处理消息
                Message msg = new Message();
                msg.obj = picPath;
                msg.what = 1;
                // The message is queued to the main-thread handler, so upload never runs on this
                // worker thread.
                handler.sendMessage(msg);
            } catch (Exception e) {
                // No message is sent, so upload never starts; the user is told instead.
                e.printStackTrace();
                ToastUtils.showShort("图片保存失败");
            }
        }
    }
}
