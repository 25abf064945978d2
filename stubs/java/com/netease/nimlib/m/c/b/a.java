// Stand-in for the SDK internal link result that b.java's d() returns.
package com.netease.nimlib.m.c.b;

public final class a {

    private final String link;

    public a(String link) {
        this.link = link;
    }

    /** The link address, "host:port"; may be empty when LBS gave none. */
    public String a() {
        return link;
    }

    @Override
    public String toString() {
        return "link=" + link;
    }
}
