/*
 * Shows the details of one circle, looked up by the "circleId" intent extra. getCircleInfo sends
 * that id to "Coterie/find". A non-null reply is kept in topInfo, reveals the right-hand menu
 * button, sets the creator's name as the title and is handed to the adapter for the list. The menu
 * button opens a two-item drop-down; its first item opens a bottom popup built from topInfo.
 * onNewIntent swaps in the new intent and reloads, so one running instance can switch circles.
 */
package com.jalvano.nateng.circle.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hbsc.saitronsdk.base.BaseActivity;
import com.hbsc.saitronsdk.utils.DensityUtil;
import com.hbsc.saitronsdk.utils.LogUtils;
import com.hbsc.saitronsdk.utils.ToastUtils;
import com.hbsc.saitronsdk.utils.errparse.JsonErrParseUtils;
import com.jalvano.nateng.R;
import com.jalvano.nateng.circle.adapter.CircleInfoAdapter;
import com.jalvano.nateng.circle.model.CircleInfoTopEntity;
import com.jalvano.nateng.widget.CircleInfoPopupWindows;
import com.jalvano.sdk.mario.RestClient;
import com.jalvano.sdk.mario.callback.IDismissLoading;
import com.jalvano.sdk.mario.callback.IError;
import com.jalvano.sdk.mario.callback.IFailure;
import com.jalvano.sdk.mario.callback.IShowLoading;
import com.jalvano.sdk.mario.callback.ISuccess;
import com.zaaach.toprightmenu.MenuItem;
import com.zaaach.toprightmenu.TopRightMenu;

import java.util.ArrayList;
import java.util.List;

public class CircleInfoActivity extends BaseActivity implements CircleInfoAdapter.onLongClick {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.recyclerview_doctor)
    RecyclerView recyclerView;
    @Bind(R.id.iv_right)
    ImageView ivRight;

    /**
     * A new menu replaces this one on every tap of ivRight; the field keeps only the most recent
     * one.
     */
    private TopRightMenu mTopRightMenu;
    private CircleInfoAdapter adapter;
    /**
     * Re-read from the current intent on each load, so after onNewIntent it holds the new circle's
     * id.
     */
    private String circleId;

    /**
     * Stays null until a load returns a non-null entity; showBottomView checks it before building
     * the popup.
     */
    private CircleInfoTopEntity topInfo;//放在顶部的信息用来分享

    @Override
    public int getLayoutResID() {
        return R.layout.activity_circle_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Created here with an empty state and filled later from the success callback of
        // getCircleInfo.
        adapter = new CircleInfoAdapter(this);
        adapter.setLongClick(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        ivRight.setImageResource(R.mipmap.ic_dots);
        // INVISIBLE, not GONE: the button keeps its layout space; it shows once the circle has loaded.
        ivRight.setVisibility(View.INVISIBLE);

        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item list and menu are rebuilt from scratch on each tap, so nothing carries
                // over from the previous time it was opened.
                mTopRightMenu = new TopRightMenu(CircleInfoActivity.this);
                List<MenuItem> menuItems = new ArrayList<>();
                menuItems.add(new MenuItem(R.mipmap.ic_share, "分享"));
                menuItems.add(new MenuItem(R.mipmap.ic_scancode, "二维码"));
                // Sizes and offsets go through DensityUtil.dip2px; the offsets are negative, so
                // the drop-down is moved left and up from where showAsDropDown would place it
                // beside ivRight.
                int mHeight = DensityUtil.dip2px(CircleInfoActivity.this, 100f);
                int mWidth = DensityUtil.dip2px(CircleInfoActivity.this, 100f);
                int xOff = -DensityUtil.dip2px(CircleInfoActivity.this, 70f);
                int yOff = -DensityUtil.dip2px(CircleInfoActivity.this, 10f);
                mTopRightMenu
                        .setHeight(mHeight)
                        .setWidth(mWidth)
                        .showIcon(true)     //显示菜单图标
                        .dimBackground(true)           //背景变暗
                        .needAnimationStyle(true)   //显示动画
                        .setAnimationStyle(R.style.TRM_ANIM_STYLE)  //设置动画
                        .addMenuList(menuItems)
                        .setOnMenuItemClickListener(new TopRightMenu.OnMenuItemClickListener() {
                            @Override
                            public void onMenuItemClick(int position) {
                                // Position 0 is the first item added above, the share entry, which
                                // opens the bottom popup.
                                if (position == 0) {
                                    showBottomView();
                                }
                            }
                        })
                        .showAsDropDown(ivRight, xOff, yOff);      //带偏移量
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before getCircleInfo, which reads circleId from getIntent; without
        // it the reload would use the old intent's id.
        setIntent(intent);
        getCircleInfo();
    }

    @Override
    protected void business() {
        // First load; onNewIntent runs the same method again for a later circle id.
        getCircleInfo();
    }

    @OnClick(R.id.iv_left)
    public void onClick() {
        finish();
    }

    //成员分享二维码
    private void showBottomView() {
        // Covers the case where no circle has loaded yet: a toast is shown instead of the popup.
        if (topInfo != null) {
            CircleInfoPopupWindows popupWindows = new CircleInfoPopupWindows(this, topInfo);
            // The popup is placed at the bottom centre of the view with id root, with no offset,
            // so the layout must contain that id.
            popupWindows.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            ToastUtils.showShort("没有分享的信息");
        }

    }

    private void getCircleInfo() {
        circleId = getIntent().getStringExtra("circleId");
        LogUtils.i("xyz circleinfo circleId =" + circleId);
        // A null or empty id skips the request entirely, so the screen stays unloaded and no
        // message is shown.
        if (!TextUtils.isEmpty(circleId)) {
            // Sends a request to "Coterie/find" with the id, built and sent with get(). The
            // loading dialog is started and stopped through the two loading hooks, and success
            // hands back a CircleInfoTopEntity.
            RestClient.builder()
                    .url("Coterie/find")
                    .params("id", circleId)
                    .showloading(new IShowLoading() {
                        @Override
                        public void showLoading() {
                            startLoadingDialog();
                        }
                    })
                    .dismissloading(new IDismissLoading() {
                        @Override
                        public void dismissLoading() {
                            stopLoadingDialog();
                        }
                    })
                    .success(new ISuccess<CircleInfoTopEntity>() {
                        @Override
                        public void onSuccess(CircleInfoTopEntity response) {
                            // A null response changes nothing: topInfo, the title and the button
                            // keep whatever an earlier load set.
                            if (response != null) {
                                topInfo = response;
                                // The button appears only in the same branch that sets topInfo, so
                                // sharing is offered only once there is something to share.
                                ivRight.setVisibility(View.VISIBLE);
                                tvTitle.setText(response.getCreatorName());
                                adapter.setCircleInfoTopEntity(response);
                            }
                        }
                    })
                    .error(new IError() {
                        @Override
                        public void onError(int code, String msg, String errMsg) {
                            // Error text reported by the server goes to JsonErrParseUtils for
                            // parsing.
                            JsonErrParseUtils.builder().build().parse(errMsg);
                        }
                    })
                    .failure(new IFailure() {
                        @Override
                        public void onFailure() {

                        }
                    })
                    .build()
                    .get();
        }

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
