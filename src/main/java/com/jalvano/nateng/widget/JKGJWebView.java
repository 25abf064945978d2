/*
 * Extends WebView with fixed setup that every constructor applies: JavaScript and file access on,
 * zoom allowed without built-in controls, form data not saved, font size 16, and cache and history
 * cleared. A WebViewClient keeps web links inside the view, hands other schemes to outside
 * activities, and forwards page start and finish to an optional WebviewLoadListener. While there
 * is page history, the back key steps back through it. Callers use loadURL when the first request
 * may need an Authorization header.
 */
package com.jalvano.nateng.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

public class JKGJWebView extends WebView {
    private Context context;
    private WebviewLoadListener loadListener;
    private boolean scrollListener;

    public JKGJWebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        initWebview();
    }

    public JKGJWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initWebview();
    }

    public JKGJWebView(Context context) {
        super(context);
        this.context = context;
        initWebview();
    }

    private void initWebview() {
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        getSettings().setSaveFormData(false);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setBuiltInZoomControls(false);
        // Runs on each construction, so a new instance starts with an empty resource cache and no
        // back history.
        clearCache(true);
        clearHistory();
        webSettings.setDefaultFontSize(16);
        setWebViewClient(new WebViewClient() {
            /**
             * @return True if the host application wants to leave the current
             * WebView and handle the url itself, otherwise return false.
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Web navigations stay in this view. They are reloaded without the Authorization
                // header passed to loadURL. Other schemes (tel:, mailto:, an app's own ...) go
                // to the app that handles them.
                if (URLUtil.isValidUrl(url)) {
                    webView.loadUrl(url);
                    return true;
                }
                try {
                    webView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // When no app handles the scheme, the failure is only logged. True is still
                    // returned, so the WebView does not try to load the URL itself.
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                // The listener is optional; when none is set, page events are ignored.
                if (loadListener != null)
                    loadListener.onPageStarted();
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                if (loadListener != null)
                    loadListener.onPageFinished();
            }

            @Override
            public void onLoadResource(WebView webView, String url) {
                super.onLoadResource(webView, url);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
            }
        });
        setWebChromeClient(new WebChromeClient(){

        });

        setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-down half is handled, so one back press steps back one page. At the
                // first page, or for any other key, returning false passes the event to the next
                // handler.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {

                        goBack();
                        return true;

                    }

                }
                return false;
            }
        });
    }

    public void setScrollListener(boolean scrollListener) {
        this.scrollListener = scrollListener;
    }

    public boolean isScrollListener() {
        return scrollListener;
    }

    public WebviewLoadListener getLoadListener() {
        return loadListener;
    }

    public void setLoadListener(WebviewLoadListener webviewLoadListener) {
        this.loadListener = webviewLoadListener;
    }

    /**
     * The host screen implements this to follow load progress; both callbacks come from the
     * WebViewClient set in initWebview.
     */
    public interface WebviewLoadListener {
        void onPageFinished();

        void onPageStarted();
    }

    /**
     * An empty or null url does nothing. An empty or null header loads the page without extra
     * headers. Otherwise the header is sent as the Authorization value of the request, so
     * loadURL(u, "Bearer x") requests u with Authorization: Bearer x.
     */
    public void loadURL(String url, String header) {
        if (!TextUtils.isEmpty(url)) {
            if (TextUtils.isEmpty(header)) {
                this.loadUrl(url);
            } else if (!TextUtils.isEmpty(header)) {
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Authorization", header);
                this.loadUrl(url, extraHeaders);
            }

        }
    }
}
