/*
 * Captures the upload callbacks that a page's file input hands to the WebView, and stores them in
 * public fields instead of showing a chooser. The multi-URI request keeps one field and the three
 * single-URI overloads share the other. Each new request overwrites any pending callback.
 */
package com.jalvano.xapp.webview;

import android.net.Uri;

import com.jalvano.xapp.utils.Logg;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class XWebChromeClient extends WebChromeClient {

    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadCallbackAboveL;

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        return super.onJsAlert(webView, url, message, jsResult);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        Logg.e("-------------onShowFileChooser");

        mUploadCallbackAboveL = filePathCallback;
        // Returning true tells the WebView that this client handles the request and will answer
        // through the stored callback.
        return true;
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        Logg.e("-------------openFileChooser2");
        mUploadMessage = valueCallback;
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        Logg.e("-------------openFileChooser3");
        mUploadMessage = valueCallback;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        Logg.e("-------------openFileChooser1");

        mUploadMessage = valueCallback;
    }
}
