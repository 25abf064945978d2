/*
 * Runs one update check under Robolectric against a local backend, then shows the result in an
 * XWebView and exercises JSAPIBridge storage. The listener reports back only through the state
 * field. The polling loop watches that field while pumping the main looper. The later steps run
 * once an outcome arrives or the wait runs out.
 */
package com.jalvano.xapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.hbsc.saitronsdk.utils.Global;
import com.jalvano.xapp.api.JSAPIBridge;
import com.jalvano.xapp.base.XConfig;
import com.jalvano.xapp.listener.UpdateResListener;
import com.jalvano.xapp.webview.XWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import backend.BackendServer;

/**
 * Example of the web-app library against the backend stand-in: the stand-in publishes resource version 1.1
 * (page.zip with a new index.html); the first check unpacks the bundled assets/project.zip, downloads page.zip,
 * swaps the updated copy in; an XWebView then loads index.html and JS storage goes through JSAPIBridge.
 */
@RunWith(RobolectricTestRunner.class)
public class XAppExample {
    /**
     * Null until updateNone, updateError or updateEnd sets it to NONE, ERR or END. updateStart and
     * updateProgress leave it untouched, so only a final outcome ends the wait below.
     */
    private String state;

    @Test
    public void run() throws Exception {
        // The port comes from Global.AUTH_ROOT, the same root the update URLs are built from
        // below, so the check goes to this server.
        BackendServer server = BackendServer.start(URI.create(Global.AUTH_ROOT).getPort());
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // Closing the ZipOutputStream at the end of this block writes the archive's central
        // directory. toByteArray is read only afterwards, so the published bytes form a complete
        // zip whose one entry is index.html.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("index.html"));
            out.write("<html><body><h1>XApp 1.1</h1></body></html>".getBytes(StandardCharsets.UTF_8));
        }
        server.xappPublish(1.1f, 1, Collections.singletonMap("page.zip", zip.toByteArray()));

        Context app = RuntimeEnvironment.getApplication();
        String root = Global.AUTH_ROOT + "/xapp/";
        XConfig.getInstance().setXPath(new File(app.getFilesDir(), "xapp").getPath())
                .checkUpdateRes(app, root + "config.json", root + "list.json", new UpdateResListener() {
                    public void updateStart() { print("START"); }
                    public void updateNone() { state = "NONE"; print(state); }
                    public void updateProgress(int p, int total, String msg) { print("PROGRESS " + p + "/" + total + " " + msg); }
                    public void updateError(String msg) { state = "ERR"; print("ERR " + msg); }
                    public void updateEnd() { state = "END"; print(state); }
                });
        // Each round advances the paused main looper by 10 ms, which runs the callbacks posted to
        // it, then sleeps 10 ms of real time for background threads. At most 1000 rounds gives
        // about 20 seconds before the test moves on with state still null.
        for (int i = 0; i < 1000 && state == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XWebView web = new XWebView(activity);
        JSAPIBridge js = new JSAPIBridge() {};
        web.init(js, "xapp");
        activity.setContentView(web);
        web.loadSDUrl("index.html");
        print("loaded " + web.getUrl() + ": " + new String(Files.readAllBytes(
                new File(app.getFilesDir(), "xapp/pro/index.html").toPath()), StandardCharsets.UTF_8));

        js.openDb("example");
        js.put("user.name", "张三");
        print("get user.name = " + js.get("user.name") + ", getLike user. = " + js.getLike("user."));
    }

    private static void print(String s) {
        System.out.println("[xapp] " + s);
    }
}
