// Stand-in for the IM SDK's login status.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN,
    LOGINING,
    LOGINED,
    NET_BROKEN,
    PWD_ERROR
}
