/*
 * Exercises the RestClient builder against a loopback HttpServer that is started before each test
 * and stopped after it. The server echoes the method, the raw query, the content type without its
 * parameters and the X-Test header, followed by the request body. The path /list instead returns a
 * fixed JSON array, and a path made only of digits becomes the response status. The to and send
 * helpers build a request with a shared header and parameter, then wait for the success string, so
 * each assertion compares exactly what the client put on the wire.
 */
package com.jalvano.nateng.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hbsc.saitronsdk.utils.errparse.JsonErrParseUtils;
import com.jalvano.nateng.AppTestBase;
import com.jalvano.nateng.account.model.DistrictEntity;
import com.jalvano.sdk.mario.RestClient;
import com.jalvano.sdk.mario.RestClientBuilder;
import com.jalvano.sdk.mario.RestUtils;
import com.jalvano.sdk.mario.callback.ISuccess;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.Consumer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** The REST client against a server that answers each request with "METHOD query content-type X-Test" and the body. */
public class RestClientTest extends AppTestBase {

    private HttpServer echo;
    private String root;

    @Before
    public void startEcho() throws Exception {
        // Port 0 lets the system choose a free port, which is read back from the started server to
        // build root.
        echo = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        echo.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            // For a GET to /e there is no body and no Content-Type, so the reply is "GET a=1 -
            // h\n". The "-" stands in for the absent type and h is the X-Test value.
            byte[] out = (path.equals("/list") ? "[{\"id\":\"11\",\"name\":\"北京\"}]"
                    : ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + " "
                    + (type == null ? "-" : type.replaceAll(";.*", "")) + " " + ex.getRequestHeaders().getFirst("X-Test")
                    + "\n" + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            // A path such as /400 sets status 400 while still sending the echo as the body; /e,
            // /apk and /list get 200.
            ex.sendResponseHeaders(path.matches("/\\d+") ? Integer.parseInt(path.substring(1)) : 200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        echo.start();
        root = "http://127.0.0.1:" + echo.getAddress().getPort();
    }

    @After
    public void stopEcho() {
        echo.stop(0);
    }

    private RestClientBuilder to(String path) {
        // Every request built here carries header X-Test: h and parameter a=1, which is why the
        // expected echoes contain "a=1" or "h".
        return RestClient.builder().url(root + path).headers("X-Test", "h").params("a", 1);
    }

    private static String send(RestClientBuilder builder, Consumer<RestClient> verb) {
        // A one-element array lets the anonymous callback hand its value out, and send returns
        // only once until has seen a non-null success string.
        String[] got = new String[1];
        verb.accept(builder.success(new ISuccess<String>() {
            @Override
            public void onSuccess(String s) {
                got[0] = s;
            }
        }).build());
        until(() -> got[0] != null);
        return got[0];
    }

    @Test
    public void eachVerbPutsItsParamsInItsPlace() {
        RequestBody json = RequestBody.create(MediaType.parse("application/json"), "{}");
        // GET and DELETE put a=1 in the query and send no body. POST and PUT send a=1 as a form
        // body and no query, shown as null. With raw, only the given JSON body goes out, with no
        // a=1 anywhere.
        assertEquals("GET a=1 - h\n", send(to("/e"), RestClient::get));
        assertEquals("DELETE a=1 - h\n", send(to("/e"), RestClient::delete));
        assertEquals("POST null application/x-www-form-urlencoded h\na=1", send(to("/e"), RestClient::post));
        assertEquals("PUT null application/x-www-form-urlencoded h\na=1", send(to("/e"), RestClient::put));
        assertEquals("POST null application/json h\n{}", send(to("/e").raw(json), RestClient::post));
        assertEquals("PUT null application/json h\n{}", send(to("/e").raw(json), RestClient::put));
        // This builds two multipart parts: plain field k, and a part keyed through
        // parseImageMapKey, whose header then carries filename a.jpg as the assertion checks.
        RestClientBuilder parts = to("/e").requestbodys("k", RestUtils.getInstance().parseRequestBody("v"))
                .requestbodys(RestUtils.getInstance().parseImageMapKey("pic", "a.jpg"), RestUtils.getInstance().parseRequestBody("p"));
        String upload = send(parts, RestClient::uploadwithparams);
        assertTrue(upload, upload.startsWith("POST null multipart/form-data h\n") && upload.contains("name=\"k\"")
                && upload.contains("name=\"pic\"; filename=\"a.jpg\""));
        assertTrue(send(parts, RestClient::putwithparams).startsWith("PUT null multipart/form-data h\n"));
    }

    @Test
    public void callsReportStartEndErrorsAndFailures() throws Exception {
        // The shared request count rises by one while a call is in flight and falls back once it
        // ends, after an error as well as after a failure.
        int before = RestClient.getRequestCount();
        int[] shown = new int[1];
        Object[] got = new Object[3];
        RestClient.builder().url(root + "/400").showloading(() -> shown[0]++)
                .error((code, msg, body) -> got[0] = code + " " + body).build().get();
        assertEquals(1, shown[0]);
        assertEquals(before + 1, RestClient.getRequestCount());
        until(() -> got[0] != null);
        // The error callback receives status 400 and the echoed body. A bare builder sends no
        // X-Test header and no parameters, hence the two nulls.
        assertEquals("400 GET null - null\n", got[0]);
        assertEquals(before, RestClient.getRequestCount());
        // a 403 is a toast, not an error
        RestClient.builder().url(root + "/403").error((code, msg, body) -> got[1] = code).build().get();
        until(() -> "请先进行身份认证".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请先进行身份认证", ShadowToast.getTextOfLatestToast());
        assertNull(got[1]);
        // Binding a socket and then closing it yields a local port with nothing listening, so the
        // call to nowhere fails at connect time and reaches failure rather than error.
        ServerSocket closed = new ServerSocket(0);
        String nowhere = "http://127.0.0.1:" + closed.getLocalPort() + "/e";
        closed.close();
        RestClient.builder().url(nowhere).failure(() -> got[2] = "failed").build().get();
        until(() -> got[2] != null);
        assertEquals(before, RestClient.getRequestCount());
        // the synchronous get
        assertEquals("GET a=1 - h\n", to("/e").build().getExecute().body());
        assertNull(RestClient.builder().url(nowhere).build().getExecute());
    }

    @Test
    public void downloadWritesTheBodyToDirNameExtension() throws Exception {
        File dir = Files.createTempDirectory("dl").toFile();
        // The download is saved as dir/name.extension, and that path is what success receives; the
        // file holds the echo of the GET.
        String path = send(to("/apk").dir(dir.getPath()).name("app").extension("apk"), RestClient::download);
        assertEquals(new File(dir, "app.apk").getPath(), path);
        assertEquals("GET a=1 - h\n", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void successGetsTheTypeItsSubclassNames() {
        // mType is read from the anonymous subclass's type argument. A generic argument such as
        // ArrayList<DistrictEntity> keeps its element type, which lets the /list JSON arrive as
        // DistrictEntity objects.
        assertEquals(String.class, new ISuccess<String>() {
            @Override
            public void onSuccess(String s) {
            }
        }.mType);
        ArrayList<?>[] got = new ArrayList<?>[1];
        ISuccess<ArrayList<DistrictEntity>> list = new ISuccess<ArrayList<DistrictEntity>>() {
            @Override
            public void onSuccess(ArrayList<DistrictEntity> l) {
                got[0] = l;
            }
        };
        assertEquals("java.util.ArrayList<" + DistrictEntity.class.getName() + ">", list.mType.getTypeName());
        RestClient.builder().url(root + "/list").success(list).build().get();
        until(() -> got[0] != null);
        assertEquals("北京", ((DistrictEntity) got[0].get(0)).getName());
    }

    @Test
    public void errorParserCallsTheMatchingHandlerElseToasts() {
        String[] got = new String[2];
        // Handlers are keyed by error code plus sub-error code, and parse passes SubErrorMessage
        // to the handler matching both, leaving the other untouched.
        JsonErrParseUtils parser = JsonErrParseUtils.builder()
                .params("DoctorProfile", "NotFound", v -> got[0] = v)
                .params("DoctorProfile", "InternalMistake", v -> got[1] = v).build();
        parser.parse("{\"ErrorCode\":\"DoctorProfile\",\"ErrorMessage\":\"x\",\"SubErrorCode\":\"NotFound\",\"SubErrorMessage\":\"未找到资料\"}");
        assertEquals("未找到资料", got[0]);
        assertNull(got[1]);
        // When no pair matches, ErrorMessage is toasted; input that is not JSON toasts a fixed
        // fallback message instead.
        parser.parse("{\"ErrorCode\":\"UserAccount\",\"ErrorMessage\":\"用户名或密码错误\",\"SubErrorCode\":\"NotMatch\"}");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        parser.parse("<html>");
        assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
    }
}
