/*
 * Integer codes sent as Message.what so that msgHandler knows which listener callback to call.
 */
package com.jalvano.xapp.update;

public class XUpdateState {

    public static final int START = 1; //开始
    public static final int PROGRESS = 2; //进度
    public static final int ERR = 3; //错误
    public static final int END = 4; //结束
    public static final int NONE = 5; //没有更新
}
