/*
 * Configures a WebView on construction with JavaScript, DOM storage, database and app cache,
 * stored under the FileUtils cache path and served cache-first. A later init call attaches the
 * view client, an XWebChromeClient and a JavaScript bridge. Pages then load either through a local
 * file URL or a plain server URL.
 */
package com.jalvano.xapp.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.jalvano.xapp.api.JSAPIBridge;
import com.jalvano.xapp.utils.FileUtils;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * 自定义WebView
 */
public class XWebView extends WebView {

    private Context context;
    private String app_cache_dir;
    private XWebChromeClient webChromeClient;

    public XWebView(Context context) {
        super(context);
        initSetting(context);
    }

    public XWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSetting(context);
    }

    public XWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSetting(context);
    }

    private void initSetting(Context context) {
        // Read before the settings below, because both the database path and the app cache path
        // use it.
        app_cache_dir = FileUtils.getInstance().cachePath();

        this.context = context;
        WebSettings settings = getSettings();
        this.setVerticalScrollBarEnabled(false);    //滚动条都不显示
        this.setHorizontalScrollBarEnabled(false);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        // Serves cached content even when it is stale, and only fetches from the network when
        // nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDatabasePath(app_cache_dir);
        settings.setAppCachePath(app_cache_dir);

        settings.setDomStorageEnabled(true);                            //启用HTML5 DOM Storage
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
    }

    /**
     * Call after construction and before loading; until then no bridge is exposed and
     * getWebChromeClient returns null.
     */
    public void init(JSAPIBridge bridge, String name) {
        setWebViewClient(new XWebViewClient());
        webChromeClient = new XWebChromeClient();
        setWebChromeClient(webChromeClient);
        addJavascriptInterface(bridge, name);
    }

    public void loadSDUrl(String relativeUrl) {
        this.loadUrl("file:///" + FileUtils.getInstance().proFilePath(relativeUrl));
    }

    public void loadServerUrl(String url) {
        this.loadUrl(url);
    }

    @Override
    public XWebChromeClient getWebChromeClient(){
        return webChromeClient;
    }
}
