// Stand-in for the IM SDK's init options (only the fields the app sets).
package com.netease.nimlib.sdk;

public class SDKOptions {

    public String appKey;

    public String sdkStorageRootPath;
}
