/*
 * Exposes storage calls to JavaScript through @JavascriptInterface methods, each forwarding
 * straight to a static XBook method. The bridge keeps no state of its own, so every instance reads
 * and writes through the same XBook calls. Being abstract, it is used through a subclass.
 */
package com.jalvano.xapp.api;

import android.webkit.JavascriptInterface;

import com.jalvano.xapp.storage.XBook;

import java.util.List;

/**
 * JS与Android的交互的实现类
 */
public abstract class JSAPIBridge implements JSAPI{

    // ================================================================================
    // *                           网络请求接口
    // ================================================================================

    @Override
    @JavascriptInterface
    public void post(String baseUrl,String interName,String callback,String... values){

    }



    // ================================================================================
    // *                            XBook存储接口
    // ================================================================================

    /**
     * 打开一个数据库
     * @param tag 要打开的数据库名称。
     * */
    @Override
    @JavascriptInterface
    public void openDb(String tag) {
        XBook.open(tag);
    }

    /**
     * 存储数据
     * @param key 要存储的数据的key。
     * @param value 要存储的数据。
     * */
    @Override
    @JavascriptInterface
    public <T> void put(String key,T value) {
        // T is erased at runtime, so the value goes to XBook as whatever object arrived from the
        // JavaScript side.
        XBook.put(key,value);
    }

    /**
     * 根据key获取存储数据
     * @param key 要获取的数据的key。
     * */
    @Override
    @JavascriptInterface
    public <T> T get(String key) {
        // The result's type is only what the caller casts it to; XBook decides what is returned
        // for a missing key.
        return XBook.get(key);
    }

    @Override
    @JavascriptInterface
    public <T> List<T> getLike(String keyword) {
        // The matching rule for the keyword is XBook.getLike's, and its list is passed back
        // unchanged.
        return XBook.getLike(keyword);
    }

    /**
     * 判断key是否存在
     * @param key 要判断的数据的key。
     * */
    @Override
    @JavascriptInterface
    public boolean exist(String key) {
        return XBook.exist(key);
    }

    /**
     * 删除key对应的数据
     * @param key 要删除的数据。
     * */
    @Override
    @JavascriptInterface
    public void delete(String key) {
        XBook.delete(key);
    }

}
