/*
 * Key-based store: insert, select, keyword search, existence, deletion, key listing, modification
 * time, teardown.
 */
package com.jalvano.xapp.storage;

import java.util.List;

/**
 * 存储层
 */
public interface Storage {
    <E> void insert(String key, E value);

    void deleteIfExists(String key);

    <E> E select(String key);

    <E> List<E> selectLike(String keyword);

    List<String> getAllKeys();

    boolean exist(String key);

    void destroy();

    long lastModified(String key);
}
