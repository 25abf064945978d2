// Stand-in for the SDK internal that b.java calls to keep the client option "c.aos" from the LBS document.
package com.netease.nimlib.d;

public final class b {

    private static final b INSTANCE = new b();

    private volatile int aos;

    public static b f() {
        return INSTANCE;
    }

    public void a(int value) {
        aos = value;
    }
}
