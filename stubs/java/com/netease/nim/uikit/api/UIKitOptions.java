// Stand-in for the IM UIKit's init options.
package com.netease.nim.uikit.api;

public class UIKitOptions {

    public String appCacheDir;
}
