/*
 * Links reported through this callback are loaded in the same view, and returning true tells the
 * view the load was handled here.
 */
package com.jalvano.xapp.webview;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 在当前WebView内打开链接
 */
public class XWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
