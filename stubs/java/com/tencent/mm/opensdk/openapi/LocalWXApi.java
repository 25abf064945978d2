// Stand-in for the WeChat app behind IWXAPI: it is always present and keeps, in SENT, every valid
// request a registered app sends it.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalWXApi implements IWXAPI {
    public static final List<BaseReq> SENT = Collections.synchronizedList(new ArrayList<BaseReq>());

    private final String appId;
    private boolean registered;

    LocalWXApi(String appId) {
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        registered = appId != null && !appId.isEmpty() && (this.appId == null || this.appId.equals(appId));
        return registered;
    }

    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!registered || req == null || !req.checkArgs()) return false;
        SENT.add(req);
        return true;
    }
}
