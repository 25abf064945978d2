// Stand-in for the SDK internal that b.java calls for the LBS URL and the default link address.
package com.netease.nimlib.d;

import com.hbsc.saitronsdk.utils.Global;

import java.net.URI;

public final class f {

    public static String a() {
        return Global.AUTH_ROOT + "/nim/lbs";
    }

    /** host:port of the server root, used when no link address is cached. */
    public static String b() {
        URI uri = URI.create(Global.AUTH_ROOT);
        int port = uri.getPort() != -1 ? uri.getPort() : ("https".equals(uri.getScheme()) ? 443 : 80);
        return uri.getHost() + ":" + port;
    }
}
