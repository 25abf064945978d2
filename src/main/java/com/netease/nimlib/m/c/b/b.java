/*
 * Singleton that asks an LBS HTTP endpoint for lists of server addresses and hands addresses out
 * to callers. The constructor seeds linkData and nosdlData from cached strings. d() takes its link
 * from linkData.b() and c() takes its address from nosdlData.b(); d() also triggers a fetch,
 * running it on the calling thread when the next link is empty. g() and h() call a() on the link
 * or nosdl list, and when that returns false they call i(), which forces a refetch. Each fetch
 * builds the query URL and performs a GET. a(String) then parses the JSON reply, passes the raw
 * strings to e, and updates both lists, lbsAddress, turnServers and needFetch.
 */
package com.netease.nimlib.m.c.b;

import android.os.Handler;
import android.text.TextUtils;

import com.netease.nimlib.b_2;
import com.netease.nimlib.d.f;
import com.netease.nimlib.i.a_2;
import com.netease.nimlib.m.e;

import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public final class b {

    /**
     * Created eagerly when the class loads, so the constructor's cache reads happen on the first
     * access to b.
     */
    private static b instance = new b();

    public static b a() {
        return instance;
    }

    private static String[] a(String[] serverArray) {
        // Null or empty input falls back to a one-element array holding f.b(), so the result
        // always has at least one entry.
        if (serverArray == null || serverArray.length == 0) {
            serverArray = new String[]{f.b()};
        }
        return serverArray;
    }

    private static String[] b(String jsonArrayString) {
        // Empty input, or a string for which com.netease.nimlib.r.e.b returns null, yields an
        // empty array rather than null.
        if (!TextUtils.isEmpty(jsonArrayString)) {
            JSONArray json = com.netease.nimlib.r.e.b(jsonArrayString);
            if (json != null) {
                String[] tmp = new String[json.length()];
                for (int i = 0; i < json.length(); i++) {
                    tmp[i] = com.netease.nimlib.r.e.a(json, i);
                }
                return tmp;
            }
        }
        return new String[]{};
    }

    /**
     * Puts the cached links before the default links, so links [A,B] and defaults [C] give
     * [A,B,C]. The defaults are never empty, because they pass through a(String[]).
     */
    public static String[] j() {
        String linkStr = l();
        String linkDefStr = k();
        String[] linkArray = b(linkStr);
        String[] linkDefArray = a(b(linkDefStr));
        String[] result = new String[linkArray.length + linkDefArray.length];
        for (int i = 0; i < linkArray.length; i++) {
            result[i] = linkArray[i];
        }
        for (int i = 0; i < linkDefArray.length; i++) {
            result[i + linkArray.length] = linkDefArray[i];
        }
        return result;
    }

    // handler used to send query request in background
    private Handler handler = com.netease.nimlib.c.a.a.c().a();

    // for link/nosdl load balance
    private c linkData;
    private c nosdlData;

    /**
     * Set from the "lbs" field of a parsed reply; while it is empty, fetches use f.a() as the
     * endpoint.
     */
    private String lbsAddress;

    // for update interval
    private long lastFetchTime;

    /**
     * Starts true, so the first a(boolean) call fetches regardless of lastFetchTime. i() sets it
     * true again, and only a fully parsed reply clears it.
     */
    private boolean needFetch = true;

    /**
     * The address last handed out by d(); e() returns it, and it is null before any call to d().
     */
    private String linkAddress;

    /**
     * Semicolon-joined turns list from the last reply that had a non-empty one; null until such a
     * reply arrives.
     */
    private String turnServers;

    private b() {
        // init data from cache
        String linkStr = l();
        String linkDefStr = k();

        String[] linkArray = b(linkStr);
        String[] linkDefArray = a(b(linkDefStr));
        // Link data gets both the cached links and the defaults, which a(String[]) guarantees are
        // non-empty; nosdl below is given a null default array instead.
        linkData = new c("IM_LINK", linkArray, linkDefArray, 1);
        a_2.c("LBS", "load cached LBS link address, links count=" + linkArray.length + ", def links count=" + linkDefArray.length);

        String nosdlStr = e.c();
        String[] nosdlArray = b(nosdlStr);
        nosdlData = new c("NOS_DL", nosdlArray, null, 5);
        a_2.c("LBS", "load cached nosdl address, links count=" + nosdlArray.length);
    }

    public void b() {
        a(false);
    }

    private static String k() {
        // Branches on d.a() and then d.b(), the same order a(String) uses when handing new strings
        // to e.
        return com.netease.nimlib.d.d.a() ?
                e.h() : (com.netease.nimlib.d.d.b() ?
                e.i() : e.g());
    }

    private static String l() {
        return com.netease.nimlib.d.d.a() ?
                e.e() : (com.netease.nimlib.d.d.b() ?
                e.f() : e.d());
    }

    public synchronized String c() {
        return nosdlData.b();
    }

    public synchronized a d() {
        String next = linkData.b();
        // A non-empty next link still calls a(false), which posts a background fetch when
        // needFetch is set or an hour has passed.
        boolean emergent = TextUtils.isEmpty(next);

        // when link address is empty, fetch lbs now.
        a(emergent);

        // when the next link is empty, take it again after the fetch.
        linkAddress = emergent ? linkData.b() : next;

        // create link result
        a result = new a(linkAddress);

        return result;
    }

    public String e() {
        return linkAddress;
    }

    public String f() {
        return turnServers;
    }

    /**
     * change link server when current fail.
     */
    public synchronized void g() {
        // The link list moves on only while com.netease.nimlib.m.f.i().e() returns true; otherwise
        // the call just logs.
        if (com.netease.nimlib.m.f.i().e()) {
            a_2.c("LBS", "change link address, current ServerData="
                    + linkData + ", move to next");
            // A false result from linkData.a() leads to i(), which forces a refetch on the
            // handler.
            boolean change = linkData.a();
            if (!change) {
                a_2.c("LBS", "link addresses has used up!!!");
                i();
            }
        } else {
            a_2.c("LBS", "cancel change link address, as APP is on background");
        }
    }

    /**
     * change nosdl when current fail.
     */
    public synchronized void h() {
        if (com.netease.nimlib.m.f.i().e()) {
            a_2.c("LBS", "change nosdl, current ServerData=" + nosdlData + ", move to next");
            // Same flow as g(); a false result here also goes through i(), and the refetch updates
            // the nosdl and link lists from a single reply.
            boolean change = nosdlData.a();
            if (!change) {
                a_2.c("LBS", "nosdl has used up!!!");
                i();
            }
        } else {
            a_2.c("LBS", "cancel change nosdl, as APP is on background");
        }
    }

    /**
     * Setting needFetch makes the next a() call skip the one-hour wait. The fetch itself is posted to handler.
     */
    public synchronized void i() {
        needFetch = true;
        a_2.c("LBS", "reset all, should fetch LBS...");
        a(false);
    }

    /**
     * fetch lbs with interval.
     */
    private void a(final boolean fetchNow) {
        // Fetches when forced, when needFetch is set, or when at least 60*60*1000 = 3,600,000 ms (one
        // hour) have passed since lastFetchTime.
        if (fetchNow ||
                needFetch ||
                System.currentTimeMillis() - lastFetchTime >= 60 * 60 * 1000) {
            Runnable task = new Runnable() {
                @Override
                public final void run() {
                    a_2.c("LBS", "get server address from LBS " + (fetchNow ? "now" : "on background"));

                    String result = null;

                    // Prefers the endpoint named in the last reply, and uses f.a() only while
                    // lbsAddress is empty or unset.
                    String lbs = TextUtils.isEmpty(lbsAddress) ? f.a() : lbsAddress;

                    StringBuilder sb = new StringBuilder();
                    // With lbs "L", app id "X" and key "K", the URL becomes
                    // L?tp=1&sv=41&pv=1&id=X&k=K; the id parameter is dropped when appId is empty.
                    sb.append(lbs).append("?tp=1").append("&sv=41").append("&pv=1");
                    String appId = b_2.j();
                    if (!TextUtils.isEmpty(appId)) {
                        sb.append("&id=").append(appId);
                    }
                    sb.append("&k=").append(b_2.e());

                    String lbsUrl = sb.toString();
                    HttpURLConnection conn = null;
                    try {
                        a_2.b("LBS", "LBS http get, url=" + lbsUrl);
                        conn = com.netease.nimlib.j.a.c.b.a(lbsUrl, "GET");
                        com.netease.nimlib.j.a.c.b.a(conn, "NIM-Android-LBS-V4.7.0", 30000, 30000, null);
                        com.netease.nimlib.j.a.c.b.a(conn, "charset", "UTF-8");
                        int code = conn.getResponseCode();
                        // Any non-200 status or any exception leaves result null, which a(String)
                        // logs as a failure without changing any state.
                        if (code == HttpURLConnection.HTTP_OK) {
                            result = com.netease.nimlib.j.a.c.b.a(conn.getInputStream());
                            a_2.b("LBS", "LBS http get success, result=" + result);
                        } else {
                            a_2.e("LBS", "LBS http get failed, code=" + code);
                        }
                    } catch (Exception e) {
                        a_2.e("LBS", "LBS http error, e=" + e.getMessage());
                    } finally {
                        // disconnect sits in finally, so the connection is released on success, on
                        // an error status and on an exception alike.
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }

                    a(result);

                    // needFetch is cleared only by a full successful parse. After a failure lastFetchTime stays
                    // unchanged, and the next call fetches again without waiting.
                    if (!needFetch) {
                        lastFetchTime = System.currentTimeMillis();
                    }
                }
            };

            if (fetchNow) {
                // A forced fetch blocks the caller until the HTTP call finishes. Otherwise it runs
                // later on handler.
                task.run();
            } else {
                handler.post(task);
            }
        }
    }

    /**
     * getJSONObject and getString throw when a key is missing. Fields parsed before that key stay
     * applied, later ones are skipped, and needFetch stays true.
     */
    private void a(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject result = new JSONObject(jsonStr);

                // parse lbs
                JSONObject appServer = result.getJSONObject("common");
                // lbsAddress changes before "nosdls" is read, so a reply that lacks "nosdls" still
                // redirects the next fetch.
                lbsAddress = appServer.getString("lbs");

                // parse nosdl
                String nosdlDef = appServer.getString("nosdls");
                // The raw string goes to e.a and the parsed array to nosdlData; a missing key
                // would already have thrown in getString above.
                e.a(nosdlDef);
                nosdlData.a(a(appServer, "nosdls"));

                // parse link
                String link = appServer.getString("link");

                // Like k() and l(), this branches on d.a() and then d.b() to choose which method
                // of e receives the string.
                if (com.netease.nimlib.d.d.a()) {
                    e.c(link);
                } else if (com.netease.nimlib.d.d.b()) {
                    e.d(link);
                } else {
                    e.b(link);
                }

                linkData.a(a(appServer, "link"));

                // parse default link
                String linkDef = appServer.getString("link.default");

                if (com.netease.nimlib.d.d.a()) {
                    e.f(linkDef);
                } else if (com.netease.nimlib.d.d.b()) {
                    e.g(linkDef);
                } else {
                    e.e(linkDef);
                }

                // The default links pass through a(String[]), so an absent or empty array becomes
                // [f.b()] before it reaches linkData.b.
                linkData.b(a(a(appServer, "link.default")));

                String[] turns = a(appServer, "turns");
                if (turns != null && turns.length > 0) {
                    // Joins the entries with ';', so ["x","y"] becomes "x;y". When the array is
                    // absent or empty, turnServers keeps its previous value.
                    String s = "";
                    for (int i = 0; i < turns.length; i++) {
                        s += turns[i];
                        if (i != turns.length - 1) {
                            s += ";";
                        }
                    }
                    turnServers = s;
                    d.a().a(s);
                }
                // Runs before needFetch is cleared, so an exception thrown here also leaves
                // needFetch true and the next a(boolean) call refetches.
                com.netease.nimlib.d.b.f().a(com.netease.nimlib.r.e.f(appServer, "c.aos"));
                needFetch = false;

                a_2.c("LBS", "update server address from LBS, links count="
                        + linkData.d() + ", def links count=" + linkData.c()
                        + ", nosdl count=" + nosdlData.d());
            } catch (Exception e) {
                e.printStackTrace();
                a_2.e("LBS", "parse LBS json error " + e.getMessage());
            }
        } else {
            a_2.e("LBS", "get server address from LBS failed, get null");
        }
    }

    /**
     * Returns null when com.netease.nimlib.r.e.g gives no array for field. The turns caller checks
     * for null, and a(String[]) turns a null default list into [f.b()].
     */
    private static String[] a(JSONObject object, String field) {
        JSONArray lbsArray = com.netease.nimlib.r.e.g(object, field);
        if (lbsArray != null) {
            String[] array = new String[lbsArray.length()];
            for (int i = 0; i < lbsArray.length(); i++) {
                array[i] = com.netease.nimlib.r.e.a(lbsArray, i);
            }
            return array;
        }
        return null;
    }
}
