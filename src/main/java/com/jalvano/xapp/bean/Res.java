/*
 * Read-only holder of one downloadable file's path and expected MD5, exposed through getters only.
 */
package com.jalvano.xapp.bean;

/**
 * 服务器更新资源列表中的一项：[{"path":"..","md5":".."}]
 */
public class Res {
    private String path;//下载地址
    private String md5;//文件的MD5值

    public String getPath() {
        return path;
    }

    public String getMd5() {
        return md5;
    }
}
