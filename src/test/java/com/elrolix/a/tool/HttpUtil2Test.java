/*
 * Tests HttpUtil2 against a local HTTP server whose path picks the answer: plain text, a 500
 * error, a gzip body, or an encoded body with its header pair. The handler keeps each request body
 * so a test can check what was posted.
 */
package com.elrolix.a.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Build;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpUtil2Test {
    private HttpServer server;
    private String url;
    /**
     * Volatile because the server's handler thread writes it and the test thread reads it.
     */
    private volatile String received;

    @Before
    public void setUp() throws Exception {
        LocalDataUtil.Instance().initSdk(RuntimeEnvironment.getApplication());
        // Port 0 lets the system choose a free port, which is read back into url after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath();
            byte[] body;
            int status = 200;
            if (path.equals("/enc")) {
                // These headers mark the body as encoded, and the prefix must match the key that
                // encode used.
                exchange.getResponseHeaders().add("x-taurus-enc-ver", "1");
                exchange.getResponseHeaders().add("x-taurus-enc-prefix", "K");
                body = encode("{\"ok\":1}", "K");
            } else if (path.equals("/gzip")) {
                exchange.getResponseHeaders().add("Content-Encoding", "gzip");
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                    gzip.write("packed".getBytes(StandardCharsets.UTF_8));
                }
                body = zipped.toByteArray();
            } else {
                body = "plain".getBytes(StandardCharsets.UTF_8);
                // Any other path answers plain, with status 500 for /fail only.
                status = path.equals("/fail") ? 500 : 200;
            }
            // The body length is sent as a fixed content length.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** The server side of HttpUtil2.decrypt: Base64 of (Base64 of the text) XORed with the prefix. */
    private static byte[] encode(String text, String prefix) {
        byte[] inner = Base64.getEncoder().encode(text.getBytes(StandardCharsets.UTF_8));
        // The index wraps over the prefix, so with the one-letter prefix K every byte is XORed
        // with K.
        for (int i = 0; i < inner.length; i++) {
            inner[i] ^= prefix.charAt(i % prefix.length());
        }
        return Base64.getEncoder().encode(inner);
    }

    @Test
    public void postsJsonAndDecodesEncryptedAnswers() throws Exception {
        JSONObject data = new JSONObject().put("a", 1);
        // With the flag false the plain body comes back as is, and the server received exactly the
        // JSON's toString.
        assertEquals("plain", HttpUtil2.doPost(url + "/plain", data, false));
        assertEquals(data.toString(), received);
        // With the flag true the answer is decoded back to {"ok":1}; a 500 answer gives null, and
        // a gzip Content-Encoding is unpacked.
        assertEquals("{\"ok\":1}", HttpUtil2.doPost(url + "/enc", data, true));
        assertNull(HttpUtil2.doPost(url + "/fail", data, false));
        assertEquals("packed", HttpUtil2.doPost(url + "/gzip", data, false));
    }

    @Test
    public void commonJsonDescribesTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // ANDROID_ID is set first so aid can be checked; pkg, pvc and pvn are the test app's
        // package values.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        JSONObject json = HttpUtil2.buildCommonJson(app);
        assertEquals("com.elrolix.a", json.getString("pkg"));
        assertEquals(1, json.getInt("pvc"));
        assertEquals("1.0", json.getString("pvn"));
        assertEquals("device-1", json.getString("aid"));
        assertEquals(Build.VERSION.RELEASE, json.getString("osv"));
    }
}
