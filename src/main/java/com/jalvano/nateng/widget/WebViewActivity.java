/*
 * Shows a web page in a JKGJWebView below a title bar, configured by a WebCongigEntity read from
 * the launching Intent. initView copies the config into fields, sets the title, registers the
 * activity as load listener and starts a loading dialog. business then schedules the load on the
 * main thread after a one second delay. When the page finishes, the dialog stops and the title bar
 * layout is adjusted according to the hodeTitle flag.
 */
package com.jalvano.nateng.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hbsc.saitronsdk.base.BaseActivity;
import com.jalvano.nateng.R;

public class WebViewActivity extends BaseActivity implements JKGJWebView.WebviewLoadListener {
    private static final String TAG_WEB_CONGIF = "webconfig";
    @Bind(R.id.webview_activity)
    JKGJWebView webView;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.ivLeft)
    ImageView ivLeft;
    @Bind(R.id.llyt_titlebar)
    LinearLayout titlebar;
    private String url;
    private String header;
    private String title;
    private String content;
    private boolean scrollListener;
    private boolean hodeTitle;
    private boolean hideAlways;
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    private WebCongigEntity webCongig;

    @OnClick({R.id.ivLeft})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivLeft:
                finish();
                break;
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initData();
    }

    public void initData() {
        getConfigData();
        tvTitle.setText(title);
        webView.setLoadListener(this);
        startLoadingDialog();
    }

    @Override
    public void business() {
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // url and header come from getConfigData. With no config in the Intent, url stays
                // null and loadURL returns without loading.
                webView.loadURL(url,header);
            }
        }, 1000);
    }

    private void getConfigData() {
        // Null when the activity was started without the extra; in that case every field keeps its
        // default.
        webCongig = (WebCongigEntity) getIntent().getSerializableExtra(TAG_WEB_CONGIF);
        if (webCongig != null){
            url = webCongig.getUrl();
            header = webCongig.getHeader();
            title = webCongig.getTitle();
            content = webCongig.getContent();
            scrollListener = webCongig.isScroll();
            hodeTitle = webCongig.isHodeTitle();
            hideAlways = webCongig.isHideAlways();
        }

    }

    /**
     * Stores the entity under TAG_WEB_CONGIF, the same key getConfigData reads back.
     */
    public static void jumpToMeWithTitleUrl(Context context, WebCongigEntity webCongig) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(TAG_WEB_CONGIF, webCongig);
        context.startActivity(intent);
    }

    @Override
    public void onPageStarted() {

    }

    @Override
    public void onPageFinished() {
        stopLoadingDialog();
        // When hodeTitle is set, the web view gets a top margin equal to the pixel size of the
        // DIMEN_SIZE_50DP resource. Otherwise the title bar is removed from the layout.
        if (hodeTitle) {
            int height = getResources().getDimensionPixelSize(R.dimen.DIMEN_SIZE_50DP);
            WebViewUtils.setMargins(this, webView, 0, height, 0, 0);
        } else {
            titlebar.setVisibility(View.GONE);
        }
    }
}
