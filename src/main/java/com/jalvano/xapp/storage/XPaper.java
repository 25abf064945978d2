package com.jalvano.xapp.storage;

import android.content.Context;

import com.esotericsoftware.kryo.Serializer;

import java.util.HashMap;
import java.util.List;

/**
 * 缓存存储表
 */
public class XPaper {
    private final Storage storage;

    protected XPaper(Context context, String bookName, HashMap<Class, Serializer> serializers) {
        // The application context is kept so the storage does not hold on to a shorter-lived
        // context passed in by the caller.
        storage = new DbStorageFile(context.getApplicationContext(),bookName, serializers);
    }

    public void destroy(){
        storage.destroy();
    }

    public <T> XPaper write(String key, T value) {
        // Nulls are rejected because read treats a null from select as "absent". A stored null
        // could not be told apart from a missing key.
        if (value == null) {
            throw new DbException("不支持空的value");
        }
        storage.insert(key, value);
        return this;
    }

    /**
     * If the value does not exist, null is returned
     */
    public <T> T read(final String key) {
        return read(key, null);
    }

    /**
     * If the value does not exist, default value will be returned
     */
    public <T> T read(final String key, T defaultValue) {
        T value = storage.select(key);
        // write never stores null, so a null here means the key is absent and defaultValue is
        // returned.
        return value != null ? value : defaultValue;
    }

    /**
     * Returns the values whose keys match the given keyword
     */
    public <T> List<T> readLike(final String keyword) {
        // The list is returned exactly as storage gives it. No default is applied when nothing
        // matches.
        return storage.selectLike(keyword);
    }

    /**
     * Check whether the value of given key was stored
     *
     * @param key
     * @return {@code true} if db contains data of given key
     */
    public boolean exist(String key) {
        return storage.exist(key);
    }

    /**
     * 上次该key的值被操作的时间
     */
    public long lastModified(String key) {
        return storage.lastModified(key);
    }

    /**
     * Delete the value of the given key from storage
     */
    public void delete(String key) {
        storage.deleteIfExists(key);
    }

    public List<String> getAllKeys() {
        return storage.getAllKeys();
    }

}
