package com.jalvano.xapp.api;

import java.util.List;

/**
 * JS与Android的一些交互接口
 */
public interface JSAPI {

    // ================================================================================
    // *                            XBook存储接口
    // ================================================================================
    /**
     * 存储数据
     * @param key   要存储的数据的key。
     * @param value 要存储的数据。
     * */
    <T> void put(String key, T value);

    /**
     * 根据key获取存储数据
     * @param key 要获取的数据的key。
     * */
    <T> T get(String key);

    <T> List<T> getLike(String keyword);

    /**
     * 判断key是否存在
     * @param key 要判断的数据的key。
     * */
    boolean exist(String key);


    /**
     * 打开一个数据库
     * @param tag 要打开的数据库名称。
     * */
    void openDb(String tag);

    /**
     * 删除key对应的数据
     * @param key 要删除的数据。
     * */
    void delete(String key);

    /**
     * callback is a plain String and values is varargs, so a call may pass zero values.
     */
    void post(String baseUrl,String interName,String callback,String... values);
}
