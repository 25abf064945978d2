// Stand-in for the saitron base library's server addresses; one setting: -Dnateng.server, else NATENG_SERVER, else loopback.
package com.hbsc.saitronsdk.utils;

public class Global {

    private static final String ROOT = root();

    public static String BASE_URL = ROOT + "/api/";
    public static String AUTH_ROOT = ROOT;
    public static String CIRCLE_PHOTO_URL = ROOT + "/files/";

    private static String root() {
        String root = System.getProperty("nateng.server");
        if (root == null || root.isEmpty()) {
            root = System.getenv("NATENG_SERVER");
        }
        if (root == null || root.isEmpty()) {
            root = "http://127.0.0.1:18090";
        }
        while (root.endsWith("/")) {
            root = root.substring(0, root.length() - 1);
        }
        return root;
    }
}
