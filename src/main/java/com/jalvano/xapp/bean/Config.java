/*
 * Plain holder for an integer app version and a float resource version; both default to 0 until
 * set.
 */
package com.jalvano.xapp.bean;

/**
 * xui更新的相关 bean 配置
 */
public class Config {

    private int appversion;//app版本号
    private float resverison;//资源版本号

    public int getAppversion() {
        return appversion;
    }

    public void setAppversion(int appversion) {
        this.appversion = appversion;
    }

    public float getResverison() {
        return resverison;
    }

    public void setResverison(float resverison) {
        this.resverison = resverison;
    }
}
