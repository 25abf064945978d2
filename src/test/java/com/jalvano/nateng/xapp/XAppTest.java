/*
 * Tests the XConfig resource updater and the JSAPIBridge key-value store. check runs one update
 * against a config URL and a list URL and records each listener callback as a string in events.
 * events is cleared first, so each assertion sees a single run's sequence. The server publishes
 * versions of a zip holding one index.html built by page, and the test reads the unpacked index
 * back from the configured XPath directory.
 */
package com.jalvano.nateng.xapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.hbsc.saitronsdk.utils.Global;
import com.jalvano.nateng.AppTestBase;
import com.jalvano.xapp.api.JSAPIBridge;
import com.jalvano.xapp.base.XConfig;
import com.jalvano.xapp.listener.UpdateResListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class XAppTest extends AppTestBase {
    private final List<String> events = new ArrayList<>();
    /**
     * This is the base URL under which the test server publishes config.json, list.json and the
     * files/ zips.
     */
    private final String xapp = Global.AUTH_ROOT + "/xapp/";

    private void check(String configUrl, String listUrl) {
        events.clear();
        XConfig.getInstance().checkUpdateRes(RuntimeEnvironment.getApplication(), configUrl, listUrl, new UpdateResListener() {
            public void updateStart() { events.add("START"); }
            public void updateNone() { events.add("NONE"); }
            // Progress entries join p, total and the message, so one downloading step of one file
            // reads 1/1 followed by the message.
            public void updateProgress(int p, int total, String msg) { events.add(p + "/" + total + msg); }
            public void updateError(String msg) { events.add("ERR " + msg); }
            public void updateEnd() { events.add("END"); }
        });
    }

    /**
     * Builds an in-memory zip with a single index.html entry whose content is the given title.
     */
    private static byte[] page(String title) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("index.html"));
            out.write(title.getBytes(StandardCharsets.UTF_8));
        }
        return zip.toByteArray();
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void firstRunUnpacksTheBundleThenANewerServerVersionIsSwappedInUnlessItsMd5IsWrong() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File root = new File(app.getFilesDir(), "xapp9"), index = new File(root, "pro/index.html");
        // XPath is set before any check, so unpacking goes under files/xapp9, where index is read.
        XConfig.getInstance().setXPath(root.getPath());
        // Publishing version 0 with no files makes the first check unpack the bundled resources,
        // whose index contains XApp 1.0, and report only NONE.
        server.xappPublish(0f, 1, Collections.<String, byte[]>emptyMap());
        check(xapp + "config.json", xapp + "list.json");
        until(() -> !events.isEmpty());
        assertEquals(Arrays.asList("NONE"), events);
        assertTrue(read(index).contains("XApp 1.0"));

        // A higher version with one zip yields START, a downloading and an unzipping step, then
        // END. Afterwards the proTemp and res working directories are gone.
        server.xappPublish(1.1f, 1, Collections.singletonMap("page9.zip", page("XApp 1.1")));
        check(xapp + "config.json", xapp + "list.json");
        until(() -> events.contains("END"));
        assertEquals(Arrays.asList("START", "1/1正在下载", "1/1正在解压", "END"), events);
        assertEquals("XApp 1.1", read(index));
        assertFalse(new File(root, "proTemp").exists() || new File(root, "res").exists());

        byte[] zip = page("XApp 1.2");
        server.xappPublish(1.2f, 1, Collections.singletonMap("page9.zip", zip));
        // This list is served from another location with a checksum that does not match page9.zip.
        // The check using it stops after START, keeping index at 1.1 and leaving no res directory.
        server.putFile("xapp9/list.json", ("[{\"path\":\"" + xapp + "files/page9.zip\",\"md5\":\"0123456789abcdef0123456789abcdef\"}]")
                .getBytes(StandardCharsets.UTF_8));
        check(xapp + "config.json", Global.CIRCLE_PHOTO_URL + "xapp9/list.json");
        until(() -> events.size() > 1);
        assertEquals(Arrays.asList("START", "ERR 下载page9.zip的MD5值出错"), events);
        assertEquals("XApp 1.1", read(index));
        assertFalse(new File(root, "res").exists());

        // A config URL the server does not have ends the run with a single error naming status
        // 404, with no START.
        check(xapp + "none.json", xapp + "list.json");
        until(() -> !events.isEmpty());
        assertEquals(Arrays.asList("ERR 读取服务器配置文件出现错误 : 404"), events);
    }

    @Test
    public void jsStorageKeepsValuesPerDb() {
        // An empty anonymous subclass is enough to reach the storage methods.
        JSAPIBridge js = new JSAPIBridge() {};
        js.openDb("notes9");
        js.put("user.name", "张三");
        js.put("user.age", 30);
        js.put("city", "北京");
        assertEquals("张三", js.get("user.name"));
        // getLike returns the values whose keys start with the prefix; here it yields 30 and then
        // 张三.
        assertEquals(Arrays.asList(30, "张三"), js.getLike("user."));
        assertTrue(js.exist("city"));
        js.delete("city");
        assertFalse(js.exist("city"));
        assertNull(js.get("city"));
        // Opening another db hides the first one's keys, and reopening notes9 shows its values
        // were kept.
        js.openDb("other9");
        assertFalse(js.exist("user.name"));
        js.openDb("notes9");
        assertEquals("张三", js.get("user.name"));
    }
}
