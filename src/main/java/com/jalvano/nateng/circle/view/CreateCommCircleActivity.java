/*
 * Composes and sends a post: text capped at num characters with a live counter, a three-column
 * grid of up to nine pictures ending in a plus tile, and an optional link. dragImages (the
 * adapter's list) and originImages are kept the same length and order, each ending with the plus
 * path. The grid, the drag callback, the compression worker and the upload all read or change
 * these lists. Large picked pictures are shrunk on a worker thread, whose list changes are posted
 * back to the main thread through myHandler. Sending uploads the text, the link when set and every
 * entry before the plus tile.
 */
package com.jalvano.nateng.circle.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.hbsc.saitronsdk.base.BaseActivity;
import com.hbsc.saitronsdk.utils.FileManagerUtils;
import com.hbsc.saitronsdk.utils.ImageUtils;
import com.hbsc.saitronsdk.utils.ToastUtils;
import com.hbsc.saitronsdk.utils.errparse.JsonErrParseUtils;
import com.hbsc.saitronsdk.widget.popup.EasyPopup;
import com.jalvano.nateng.NTApplication;
import com.jalvano.nateng.R;
import com.jalvano.nateng.account.model.CreateCommCircleEntity;
import com.jalvano.nateng.circle.adapter.CreateCommCircleAdapter;
import com.jalvano.nateng.utils.CommonUtils;
import com.jalvano.nateng.widget.ninegrid.MyCallBack;
import com.jalvano.nateng.widget.ninegrid.OnRecyclerItemClickListener;
import com.jalvano.sdk.mario.RestClient;
import com.jalvano.sdk.mario.RestClientBuilder;
import com.jalvano.sdk.mario.RestUtils;
import com.jalvano.sdk.mario.callback.IDismissLoading;
import com.jalvano.sdk.mario.callback.IError;
import com.jalvano.sdk.mario.callback.IFailure;
import com.jalvano.sdk.mario.callback.IShowLoading;
import com.jalvano.sdk.mario.callback.ISuccess;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelector;

public class CreateCommCircleActivity extends BaseActivity {

    /**
     * Character cap: the watcher truncates the text back to this length, and it is the right-hand
     * number of the counter.
     */
    private int num = 1000;  //允许输入的总数
    /**
     * The adapter's own list, shared by reference with MyCallBack and MyRunnable; its last entry
     * is kept as the plus tile path.
     */
    private ArrayList<String> dragImages;
    /**
     * Parallel to dragImages, with the same order and length; tap handling and upload read from
     * this one, so the two must not drift apart.
     */
    private ArrayList<String> originImages;
    private CreateCommCircleAdapter adapter;
    private ItemTouchHelper itemTouchHelper;
    /**
     * From the ISTITLE extra; when true, a successful post also sets RESULT_OK before finishing.
     */
    private boolean isTitle;
    private static final int REQUEST_IMAGE = 1002;
    /**
     * Slots left for the selector are IMAGE_SIZE - originImages.size() + 1, the +1 discounting the
     * plus tile: with only the plus (size 1) up to 9 may be picked, with three pictures and the
     * plus (size 4) up to 6.
     */
    public static final int IMAGE_SIZE = 9;//最大选择图片数
    /**
     * Null or a non-empty trimmed link; set on dialog confirm, cleared by the popup's delete, and
     * sent only when non-empty.
     */
    private String linkUrl;

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.tv)
    TextView deleteTv;
    @Bind(R.id.recyclerview_create_circle)
    RecyclerView recyclerView;
    @Bind(R.id.et_content)
    EditText contentEdit;
    @Bind(R.id.iv_url_img)
    ImageView urlImgIv;
    @Bind(R.id.tv_url_title)
    TextView urlTitleTv;
    @Bind(R.id.llyt_seturl)
    LinearLayout setUrlLayout;
    @Bind(R.id.tv_count)
    TextView countTv;

    /**
     * Size threshold in kilobytes: files up to 480 * 1024 = 491520 bytes are uploaded unchanged.
     */
    private final int SIZE_Q = 480;
    /**
     * Created with the activity on the main thread, so its posted runnables and messages run
     * there, where the shared lists and adapter may be touched.
     */
    private MyHandler myHandler = new MyHandler(this);

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_create_comm_circle;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle.setText("发布动态");
        tvRight.setText("发送");
        tvRight.setVisibility(View.VISIBLE);
        isTitle = getIntent().getBooleanExtra("ISTITLE", false);

        // The plus tile's path; every plus check tests whether a path contains
        // glide_plus_icon_string, so this prefix is what marks it.
        String plusPath = getString(R.string.glide_plus_icon_string) +
                CommonUtils.getPackageInfo(CreateCommCircleActivity.this).packageName +
                "/mipmap/2130903087";

        dragImages = new ArrayList<>();
        originImages = new ArrayList<>();

        //此时有一个加号
        originImages.add(plusPath);
        // Both lists start as [plus], meeting the equal-length rule before any picture exists.
        dragImages.addAll(originImages);

        //子线程压缩图片
        new Thread(new MyRunnable(dragImages, originImages, dragImages, myHandler, false)).start();
        // Initial counter text; after the first edit the watcher switches to the spaced form len /
        // num.
        countTv.setText("0/" + num);
        initRecyclerView();

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's current text rather than s, so the same Editable serves for
                // length, cursor and truncation.
                Editable editable = contentEdit.getText();
                int len = editable.length();
                countTv.setText(len + " / " + num);
                // Example: pasting into 995 characters to reach 1003 with the cursor at 1003 cuts
                // the text to its first 1000 characters and moves the cursor to 1000; a cursor
                // inside the kept text stays where it was.
                if (len > num) {
                    ToastUtils.showLong("超出字数限制");
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, num);
                    // setText re-enters this watcher; that pass sees exactly num characters and
                    // only updates the counter, so the recursion stops there.
                    contentEdit.setText(newStr);
                    editable = contentEdit.getText();
                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * 压缩图片
     */
    class MyRunnable implements Runnable {
        /**
         * images is what gets processed: the adapter's list itself when add is false, or the paths
         * just returned by the selector when add is true.
         */
        ArrayList<String> images;
        ArrayList<String> originImages;
        ArrayList<String> dragImages;
        Handler handler;
        boolean add;

        /**
         * Only references are stored, so the posted runnables change the very lists the adapter
         * shows.
         */
        public MyRunnable(ArrayList<String> images, ArrayList<String> originImages,
                          ArrayList<String> dragImages, Handler handler, boolean add) {
            this.images = images;
            this.originImages = originImages;
            this.dragImages = dragImages;
            this.handler = handler;
            this.add = add;
        }

        @Override
        public void run() {
            try {
                // Plus entries are skipped by the same substring test used elsewhere; every other
                // entry is treated as a file path on the device.
                for (int i = 0; i < images.size(); i++) {
                    if (!(images.get(i).contains(NTApplication.getInstance().getResources().
                            getString(R.string.glide_plus_icon_string)))) {
                        // finalI carries the index into the posted runnable, which replaces that
                        // slot when add is false.
                        int finalI = i;
                        File imgFile = new File(images.get(i));
                        String filePath = null;
                        if (CommonUtils.getFileSize(imgFile) <= SIZE_Q * 1024) {
                            //不超过480K，直接使用原图
                            filePath = images.get(finalI);
                        } else {
                            // Larger files are scaled by compressScaleByWH and written as a new
                            // JPEG in the app's image folder, named from the current milliseconds;
                            // that copy's path is used instead of the original.
                            Bitmap newBitmap = ImageUtils.compressScaleByWH(images.get(i), 720, 1080, 80);
                            filePath = FileManagerUtils.getInstance().getImgPath() + "/"
                                    + String.format("img_%d.jpg", System.currentTimeMillis());
                            // On a failed save this picture is skipped: nothing is posted, so with
                            // add true it never joins the lists and with add false its original
                            // path stays.
                            if (!ImageUtils.save(newBitmap, filePath, Bitmap.CompressFormat.JPEG, true)) {
                                ToastUtils.showShort("图片处理失败");
                                continue;
                            }
                            // The bitmap is freed once written, as only the saved file is used
                            // from here on.
                            if (newBitmap != null && !newBitmap.isRecycled()) {
                                newBitmap.recycle();
                            }
                        }

                        // The lists are the adapter's, so they change on the main thread only,
                        // each change with its refresh. With add false, images is the adapter's
                        // list and is rewritten in place. With add true, each new path goes into
                        // both lists just before the trailing plus entry, so they stay the same
                        // length and order and picks keep theirs: [a, plus] and picks b, c yield
                        // [a, b, c, plus].
                        final String path = filePath;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!add) {
                                    images.set(finalI, path);
                                } else {
                                    dragImages.add(dragImages.size() - 1, path);
                                    originImages.add(originImages.size() - 1, path);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }

                // The refresh is posted through the handler because notifyDataSetChanged must run
                // on the main thread. If anything above throws, no message is sent; the pictures
                // done so far are shown already and the user is told.
                Message message = new Message();
                // what 1 is the only code MyHandler acts on.
                message.what = 1;
                handler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShort("图片处理失败");
            }
        }
    }

    @Override
    protected void business() {

    }

    @OnClick({R.id.iv_addurl, R.id.iv_left, R.id.tv_right})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_addurl:
                // Prefills the dialog with the shown link text; after a delete the row is hidden
                // but its text stays, so the old link is offered again.
                String url = urlTitleTv.getText().toString().trim();
                showNetUrlInputDlg(url);
                break;
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                createCircle();
                break;
        }
    }

    /**
     * 长按删除地址
     */
    @OnLongClick(R.id.llyt_seturl)
    public boolean deleteUrl() {
        // The popup opens below the link row, shifted 100 pixels left of its right edge; its
        // delete item clears linkUrl and hides the row, so the next send leaves the link out.
        final EasyPopup mCirclePop = new EasyPopup(this)
                .setContentView(R.layout.pop_del_comment)
                .setFocusAndOutsideEnable(true)
                .createPopup();
        mCirclePop.showAsDropDown(setUrlLayout, setUrlLayout.getWidth() - 100, 0);
        TextView tvDel = (TextView) mCirclePop.getView(R.id.tv_del);
        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linkUrl = null;
                setUrlLayout.setVisibility(View.GONE);
                mCirclePop.dismiss();
            }
        });
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    private void initRecyclerView() {

        // The adapter gets dragImages itself, so every in-place change to that list needs only a
        // notify.
        adapter = new CreateCommCircleAdapter(this, dragImages);
        //这里注意第二个参数StaggeredGridLayoutManager.VERTICAL是上下方向的布局，不是横竖屏
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);

        // MyCallBack receives both lists, and the touch helper drives drags through it; the
        // listener set below only restyles deleteTv.
        MyCallBack myCallBack = new MyCallBack(adapter, dragImages, originImages);
        itemTouchHelper = new ItemTouchHelper(myCallBack);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Only the plus tile reacts to a tap, opening multi-select with the free slot
                // count; the adapter position indexes originImages, which relies on the two lists
                // staying aligned.
                if (originImages.get(vh.getAdapterPosition()).contains(getString(R.string.glide_plus_icon_string))) {
                    MultiImageSelector.create().
                            showCamera(true).
                            count(IMAGE_SIZE - originImages.size() + 1).
                            multi().
                            start(CreateCommCircleActivity.this, REQUEST_IMAGE);
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                //最后一项是加号，不响应拖拽
                if (vh.getLayoutPosition() != dragImages.size() - 1) {
                    itemTouchHelper.startDrag(vh);
                }
            }

        });
        myCallBack.setDragListener(new MyCallBack.DragListener() {
            @Override
            public void deleteState(boolean delete) {
                // The strip shows post_delete_tv_s while delete is true and post_delete_tv_d
                // otherwise; both states use the same red background.
                if (delete) {
                    //释放删除
                    deleteTv.setBackgroundResource(R.color.red_color);
                    deleteTv.setText(getResources().
                            getString(R.string.post_delete_tv_s));
                } else {
                    //拖拽删除
                    deleteTv.setText(getResources().
                            getString(R.string.post_delete_tv_d));
                    deleteTv.setBackgroundResource(R.color.red_color);
                }
            }

            @Override
            public void dragState(boolean start) {
                // The strip is visible only while a drag is under way.
                if (start) {
                    //拖动变化
                    deleteTv.setVisibility(View.VISIBLE);
                } else {
                    //拖动结束
                    deleteTv.setVisibility(View.GONE);
                }
            }

            @Override
            public void clearView() {
            }
        });
    }

    /**
     * 设置网址
     */
    private void showNetUrlInputDlg(String yUrl) {
        // builder.show returns the dialog so both buttons can dismiss it; confirming with text
        // shows the link row and stores the link.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dlg_input_neturl, null);
        builder.setView(view);
        final AlertDialog dialog = builder.show();
        final EditText et = (EditText) view.findViewById(R.id.edThreshold);
        et.setText(yUrl);
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = et.getText().toString().trim();
                // The input is trimmed first, so whitespace alone counts as empty and keeps the
                // dialog open with a prompt.
                if (TextUtils.isEmpty(url)) {
                    ToastUtils.showLong("请输入链接");
                } else {
                    setUrlLayout.setVisibility(View.VISIBLE);
                    urlTitleTv.setText(url);
                    linkUrl = url.trim();
                    dialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * chooser page
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a confirmed pick for REQUEST_IMAGE is handled; the chosen paths under select_result
        // go to the worker with add true, which inserts them before the plus tile.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            new Thread(new MyRunnable(data.getStringArrayListExtra("select_result"),
                    originImages, dragImages, myHandler, true)).start();
        }
    }

    /**
     * 创建动态
     */
    private void createCircle() {
        String content = contentEdit.getText().toString().trim();
        // Text is required, so pictures or a link alone cannot be posted; the trimmed text is what
        // gets sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showLong("请输入内容");
        } else {
            // Fields are added as multipart bodies: model.Subject always, model.Quotation.Url when
            // a link is set, and one model.Photographs part per picture.
            RestClientBuilder builder = RestClient.builder()
                    .url("Publication/CreateTopic")
                    .requestbodys("model.Subject", RestUtils.getInstance().parseRequestBody(content));
            if (!TextUtils.isEmpty(linkUrl)) {
                builder.requestbodys("model.Quotation.Url", RestUtils.getInstance().parseRequestBody(linkUrl));
            }
            // The loop stops before the last entry, the plus tile: [a, b, plus] uploads a then b,
            // keyed by their file names, while [plus] alone uploads none.
            if (originImages.size() > 1) {
                for (int i = 0; i < originImages.size() - 1; i++) {
                    File file = new File(originImages.get(i));
                    builder.requestbodys(RestUtils.getInstance().parseImageMapKey("model.Photographs", file.getName()),
                            RestUtils.getInstance().parseImageRequestBody(file));
                }
            }
            // The loading dialog is shown and hidden around the request through these hooks.
            builder.showloading(new IShowLoading() {
                @Override
                public void showLoading() {
                    startLoadingDialog();
                }
            }).dismissloading(new IDismissLoading() {

                @Override
                public void dismissLoading() {
                    stopLoadingDialog();
                }
            }).success(new ISuccess<CreateCommCircleEntity>() {

                @Override
                public void onSuccess(CreateCommCircleEntity response) {
                    // Success counts only with a response carrying a non-empty topic id; otherwise
                    // a failure toast shows and the screen stays open with its content.
                    if (response != null) {
                        String topicId = response.getTopicId();
                        if (!TextUtils.isEmpty(topicId)) {
                            ToastUtils.showShort("发布成功!");
                            // Only a caller that passed ISTITLE true gets RESULT_OK; for others
                            // the activity finishes with no result set here.
                            if (isTitle == true) {
                                CreateCommCircleActivity.this.setResult(RESULT_OK);
                            }
                            finish();
                        } else {
                            ToastUtils.showShort("发布失败!");
                        }
                    } else {
                        ToastUtils.showShort("发布失败!");
                    }

                }
            }).error(new IError() {
                @Override
                public void onError(int code, String msg, String errMsg) {
                    // Error replies are handed to the error parser with errMsg; unlike failure, no
                    // toast is raised here.
                    JsonErrParseUtils.builder().build().parse(errMsg);
                }
            }).failure(new IFailure() {
                @Override
                public void onFailure() {
                    ToastUtils.showShort("发布失败!");
                }
            }).build().uploadwithparams();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any posted list updates and refresh messages still queued, so none run against
        // this activity's views after destroy.
        myHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep the activity alive;
     * once it is gone, messages are ignored.
     */
    private static class MyHandler extends Handler {
        private WeakReference<Activity> reference;

        public MyHandler(Activity activity) {
            reference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The cast holds because the only MyHandler is created by this activity with itself.
            CreateCommCircleActivity activity = (CreateCommCircleActivity) reference.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        activity.adapter.notifyDataSetChanged();
                        break;
                }
            }
        }
    }
}
