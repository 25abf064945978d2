// Backend stand-in for the app's server: a loopback HTTP server for /api/, /authorize/token, /appviews/, /files/, the IM link (/nim/*), the web-app resources (/xapp/*) and operator calls (/operator/*).
package backend;

import backend.Req.Fail;
import backend.Req.Part;
import backend.Req.Reply;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    private final HttpServer http;
    private final ExecutorService pool;
    /** All state lives behind this one lock. */
    private final Api api = new Api();

    private int xappVersion;
    private float xappResVersion;
    private final Map<String, byte[]> xappFiles = new LinkedHashMap<>();
    private final List<Map<String, Object>> imMessages = new ArrayList<>();
    private final Set<String> imOnline = new HashSet<>();
    private List<String> imLinks;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port. */
    public static BackendServer start(int port) {
        try {
            BackendServer server = new BackendServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Port from -Dnateng.server, else NATENG_SERVER, else 18090. */
    public static void main(String[] args) {
        String root = System.getProperty("nateng.server");
        if (root == null || root.isEmpty()) {
            root = System.getenv("NATENG_SERVER");
        }
        int port = root == null || root.isEmpty() ? 18090 : URI.create(root).getPort();
        BackendServer server = start(port < 0 ? 18090 : port);
        System.out.println("[backend] listening on http://127.0.0.1:" + server.port());
    }

    // ---------------------------------------------------------------- Java API for tests and operators

    /** The last SMS code sent to the phone, or null. */
    public String lastSmsCode(String cellphone) {
        synchronized (api) {
            return api.smsCodes.get(cellphone);
        }
    }

    public void setTokenLifetimeSeconds(int seconds) {
        synchronized (api) {
            api.tokenLifetime = seconds;
        }
    }

    /** Forgets the user's profile, so that DoctorProfile/find or GetOwned answers NotFound; false when there is no such user. */
    public boolean dropProfile(String cellphone) {
        synchronized (api) {
            return api.dropProfile(cellphone);
        }
    }

    /** Accepts or refuses the newest identity review of the user; false when there is none. */
    public boolean reviewIdentity(String cellphone, boolean accept) {
        synchronized (api) {
            return api.review(cellphone, accept);
        }
    }

    /** The record ClientIssue/newversion returns; a relative fileSource is served from /files/ (a small file is made if none was stored). */
    public void setVersion(int id, String description, String fileSource, boolean forced) {
        synchronized (api) {
            api.setVersion(id, description, fileSource, forced);
        }
    }

    /** Stores a file served at /files/<path>, e.g. the APK an update record names. */
    public void putFile(String path, byte[] data) {
        synchronized (api) {
            api.store(path, data);
        }
    }

    /** Replaces the web-app resources: /xapp/config.json, /xapp/list.json and /xapp/files/<name>. */
    public void xappPublish(float resVersion, int appVersion, Map<String, byte[]> files) {
        synchronized (api) {
            xappResVersion = resVersion;
            xappVersion = appVersion;
            xappFiles.clear();
            xappFiles.putAll(files);
        }
    }

    /** The link addresses /nim/lbs hands out (null: this server's own), e.g. to put an unreachable one first. */
    public void setImLinks(List<String> links) {
        synchronized (api) {
            imLinks = links;
        }
    }

    /** True while the IM account is logged in at /nim/login and not logged out. */
    public boolean imOnline(String accid) {
        synchronized (api) {
            return imOnline.contains(accid);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        String line = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
        try {
            Req r = new Req(ex);
            synchronized (api) {
                reply = route(r);
            }
        } catch (Fail f) {
            reply = f.reply();
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Fail(500, "Server", "InternalMistake", String.valueOf(e)).reply();
        }
        System.out.println("[backend] " + line + " -> " + reply.status);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        boolean empty = reply.body.length == 0 || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(reply.status, empty ? -1 : reply.body.length);
        if (!empty) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
        ex.close();
    }

    private Reply route(Req r) {
        String path = r.path;
        if (path.startsWith("/api/")) {
            String route = path.substring(5).toLowerCase();
            while (route.endsWith("/")) {
                route = route.substring(0, route.length() - 1);
            }
            return api.handle(r, route);
        }
        if (path.equals("/authorize/token")) {
            return api.token(r);
        }
        if (path.equals("/appviews/article.html")) {
            return api.articlePage(r);
        }
        if (path.startsWith("/files/")) {
            return file(api.files.get(path.substring(7)), path);
        }
        if (path.startsWith("/xapp/")) {
            return xapp(r, path.substring(6));
        }
        if (path.startsWith("/nim/")) {
            return nim(r, path.substring(5));
        }
        if (path.startsWith("/operator/")) {
            return operator(r, path.substring(10));
        }
        throw new Fail(404, "Route", "NotFound", "not found: " + path);
    }

    private static Reply file(byte[] data, String path) {
        if (data == null) {
            throw new Fail(404, "File", "NotFound", "文件不存在");
        }
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        String type = ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg"
                : ext.equals("png") || ext.equals("gif") || ext.equals("webp") ? "image/" + ext
                : ext.equals("apk") ? "application/vnd.android.package-archive"
                : ext.equals("zip") ? "application/zip"
                : ext.equals("html") ? "text/html; charset=utf-8"
                : "application/octet-stream";
        return new Reply(200, type, data);
    }

    // ---------------------------------------------------------------- web-app resources

    private Reply xapp(Req r, String name) {
        if (name.equals("config.json")) {
            return Reply.json(Api.map("appversion", xappVersion, "resverison", xappResVersion));
        }
        if (name.equals("list.json")) {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, byte[]> f : xappFiles.entrySet()) {
                list.add(Api.map("path", "http://" + r.host() + "/xapp/files/" + f.getKey(), "md5", md5(f.getValue())));
            }
            return Reply.json(list);
        }
        if (name.startsWith("files/")) {
            return file(xappFiles.get(name.substring(6)), name);
        }
        throw new Fail(404, "Xapp", "NotFound", "not found: " + name);
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- IM link

    private Reply nim(Req r, String name) {
        String link = "127.0.0.1:" + port();
        switch (name) {
            case "lbs": {
                List<String> links = List.of(link);
                return Reply.json(Api.map("common", Api.map("lbs", "http://" + link + "/nim/lbs", "nosdls", links,
                        "link", imLinks != null ? imLinks : links, "link.default", links, "turns", new ArrayList<String>(), "c.aos", 0)));
            }
            case "login": {
                String accid = r.param("accid", "");
                boolean ok = api.imAccountMatches(accid, r.param("token", ""));
                if (ok) {
                    imOnline.add(accid);
                }
                return Reply.json(Api.map("code", ok ? 200 : 302));
            }
            case "logout":
                imOnline.remove(r.param("accid", ""));
                return Reply.json(Api.map("code", 200));
            case "send": {
                String from = r.param("from", ""), to = r.param("to", "");
                if (from.isEmpty() || to.isEmpty()) {
                    return Reply.json(Api.map("code", 414));
                }
                String type = "Team".equalsIgnoreCase(r.param("sessionType")) ? "Team" : "P2P";
                imMessages.add(Api.map("from", from, "to", to, "sessionType", type, "content", r.param("content", ""),
                        "time", System.currentTimeMillis()));
                return Reply.json(Api.map("code", 200));
            }
            case "sessions": {
                String accid = r.param("accid", "");
                List<Object> out = new ArrayList<>();
                Set<String> seen = new HashSet<>();
                for (int i = imMessages.size() - 1; i >= 0; i--) {
                    Map<String, Object> m = imMessages.get(i);
                    String type = (String) m.get("sessionType");
                    String contact = type.equals("Team") ? (String) m.get("to")
                            : accid.equals(m.get("from")) ? (String) m.get("to")
                            : accid.equals(m.get("to")) ? (String) m.get("from") : null;
                    if (contact != null && seen.add(type + ":" + contact)) {
                        out.add(Api.map("contactId", contact, "sessionType", type, "content", m.get("content"),
                                "time", m.get("time")));
                    }
                }
                return Reply.json(out);
            }
            default:
                throw new Fail(404, "Nim", "NotFound", "not found: " + name);
        }
    }

    // ---------------------------------------------------------------- operator calls

    private Reply operator(Req r, String name) {
        switch (name) {
            case "review": {
                String status = r.param("status", "");
                if (!status.equals("accepted") && !status.equals("refused")) {
                    throw new Fail(400, "Operator", "Status:Invalid", "status must be accepted or refused");
                }
                if (!api.review(r.param("cellphone", ""), status.equals("accepted"))) {
                    throw new Fail(404, "Operator", "NotFound", "no review for that cellphone");
                }
                return Reply.json(Api.map("cellphone", r.param("cellphone"), "status", status));
            }
            case "dropprofile":
                if (!api.dropProfile(r.param("cellphone", ""))) {
                    throw new Fail(404, "Operator", "NotFound", "no user with that cellphone");
                }
                return Reply.json(Api.map("cellphone", r.param("cellphone"), "profile", null));
            case "version": {
                int id = r.intParam("id", -1);
                if (id < 0) {
                    throw new Fail(400, "Operator", "Id:Invalid", "id must be an int version code");
                }
                api.setVersion(id, r.param("description"), r.param("fileSource"), Boolean.parseBoolean(r.param("forced")));
                return Reply.json(api.version());
            }
            case "apk": {
                Part part = r.anyFile();
                String path = r.param("name", part != null ? "apk/" + part.filename : "apk/app.apk");
                api.store(path, part != null ? part.data : r.body);
                return Reply.json(Api.map("path", path, "url", "http://" + r.host() + "/files/" + path));
            }
            case "xapp": {
                xappResVersion = Float.parseFloat(r.param("resVersion", r.param("resverison", "0")));
                xappVersion = r.intParam("appVersion", r.intParam("appversion", 0));
                xappFiles.clear();
                for (Part p : r.allFiles()) {
                    xappFiles.put(p.filename, p.data);
                }
                return Reply.json(Api.map("appversion", xappVersion, "resverison", xappResVersion, "files", xappFiles.keySet()));
            }
            default:
                throw new Fail(404, "Operator", "NotFound", "not found: " + name);
        }
    }
}
