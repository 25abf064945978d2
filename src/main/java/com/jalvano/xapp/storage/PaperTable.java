/*
 * Both constructors are package-private, so only this package creates it.
 */
package com.jalvano.xapp.storage;

/**
 * 内部使用的table，包含存储的value
 */
public class PaperTable<T> {

    T mContent;

    PaperTable(){}

    PaperTable(T content) {
        mContent = content;
    }


}
