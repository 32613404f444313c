package com.lordetia.star.note.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorrarix.cpic.data.BaseResponseHandler;
import com.sun.net.httpserver.HttpServer;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;

/**
 * Starts the notes server stand-in (stubs/server) once for the test JVM, as README runs it, and
 * points the app at it. Call start() before the app is created: in @BeforeClass.
 */
public class NotesServerStandIn {
    private static String baseUrl;
    private static final Map<String, String> codes = new ConcurrentHashMap<>();

    public static synchronized String start() throws IOException {
        if (baseUrl == null) {
            final Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "stubs/server/NotesServer.java", "0").redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            final BufferedReader out = new BufferedReader(
                    new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = out.readLine()) != null && !line.startsWith("listening on ")) {
            }
            if (line == null) {
                throw new IOException("the notes server stand-in did not start");
            }
            baseUrl = line.substring("listening on ".length());
            Thread log = new Thread(() -> {
                try {
                    for (String sms; (sms = out.readLine()) != null; ) {
                        String[] phoneCode = sms.split(" ");
                        if (phoneCode.length == 2) {
                            codes.put(phoneCode[0], phoneCode[1]);
                        }
                    }
                } catch (IOException ignored) {
                }
            });
            log.setDaemon(true);
            log.start();
        }
        System.setProperty(MyApplication.KEY_BASE_URL, baseUrl);
        return baseUrl;
    }

    /**
     * The last SMS code the server sent to the phone, as its log shows it.
     */
    public static String codeFor(String phone) {
        waitFor(() -> codes.containsKey(phone));
        return codes.remove(phone);
    }

    /**
     * Runs one notes API call and waits for its answer; it must be 200. Gives the answer's body.
     */
    public static String answer(Consumer<BaseResponseHandler> call) {
        final int[] status = {0};
        final String[] body = new String[1];
        call.accept(new BaseResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                body[0] = new String(responseBody, StandardCharsets.UTF_8);
                status[0] = statusCode;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                status[0] = statusCode;
            }
        });
        waitFor(() -> status[0] != 0);
        assertEquals(200, status[0]);
        return body[0];
    }

    /**
     * Registers the phone with the SMS code the server sent it; gives the answer (a User).
     */
    public static String register(final String phone, final String password) {
        answer(h -> MyApplication.getDataApi().getSendCode(phone, h));
        final String code = codeFor(phone);
        return answer(h -> MyApplication.getDataApi().register("", code, "nick", password, phone, h));
    }

    /**
     * A server on this machine that answers every request with the body; stop it after use.
     */
    public static HttpServer serve(String body) throws IOException {
        final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        return server;
    }

    /**
     * Runs the main looper until the condition holds: the HTTP client answers on its own threads
     * and posts back to it. Fails after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
