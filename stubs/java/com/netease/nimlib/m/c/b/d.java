// Stand-in for the SDK internal that b.java hands the LBS "turns" addresses to.
package com.netease.nimlib.m.c.b;

import com.netease.nimlib.i.a_2;

final class d {

    private static final d INSTANCE = new d();

    private String turns;

    static d a() {
        return INSTANCE;
    }

    synchronized void a(String turns) {
        this.turns = turns;
        a_2.c("LBS", "turn servers: " + turns);
    }
}
