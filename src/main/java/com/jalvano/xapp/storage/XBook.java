/*
 * Keeps one XPaper per database name in a static map, creating it on its first open and reusing it
 * after, and sends every read and write to the current one. Every public method is synchronized on
 * the class. The current database is a single static value shared by all callers.
 */
package com.jalvano.xapp.storage;

import android.content.Context;

import com.esotericsoftware.kryo.Serializer;

import java.util.HashMap;
import java.util.List;

/**
 * 给JS用的存储：open打开（切换到）一个库，其余操作都作用在当前库上；没有open过时用默认库。
 */
public class XBook {
    private static final String DEFAULT_BOOK = "xbook";

    private static final HashMap<String, XPaper> books = new HashMap<>();
    private static final HashMap<Class, Serializer> serializers = new HashMap<>();
    private static XPaper current;

    public static synchronized void open(String name) {
        // Only null and blank names are refused. Names are not trimmed, so "a" and " a" open
        // different databases.
        if (name == null || name.trim().length() == 0) {
            throw new DbException("数据库名称不能为空");
        }
        XPaper paper = books.get(name);
        if (paper == null) {
            // The same serializers map is given to every XPaper created here.
            paper = new XPaper(appContext(), name, serializers);
            books.put(name, paper);
        }
        current = paper;
    }

    public static synchronized <T> void put(String key, T value) {
        book().write(key, value);
    }

    public static synchronized <T> T get(String key) {
        return book().read(key);
    }

    public static synchronized <T> List<T> getLike(String keyword) {
        return book().readLike(keyword);
    }

    public static synchronized boolean exist(String key) {
        return book().exist(key);
    }

    public static synchronized void delete(String key) {
        book().delete(key);
    }

    private static XPaper book() {
        // The first call made without an open lazily opens the default database.
        if (current == null) {
            open(DEFAULT_BOOK);
        }
        return current;
    }

    /**
     * JS接口拿不到Context，这里取当前进程的Application
     */
    private static Context appContext() {
        try {
            // ActivityThread.currentApplication is a static hidden method reached by reflection,
            // so invoke gets a null target. A null result falls through to the exception below.
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app instanceof Context) {
                return (Context) app;
            }
        } catch (Exception e) {
            throw new DbException("无法获取Application", e);
        }
        throw new DbException("无法获取Application");
    }
}
