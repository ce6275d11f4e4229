/*
 * Every test calls start() first. signIn, requestLog and reset all go through post, one
 * form-encoded POST helper that turns every failure into IllegalStateException. signIn logs the
 * seed user in over HTTP and copies the answer's fields into HaoConnect storage without using the
 * login screen. waitFor is the shared polling loop for asynchronous results: it idles the main
 * looper, checks its condition every 10 ms, and on timeout reports the latest toast and the
 * server's request log.
 */
package com.sylatia.canzhaopin.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.canzhaopin.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * The backend replacement for tests. start() makes sure it serves on the port of the app's
 * server_test_url and puts its data back to the seed. Robolectric may load this class more than
 * once per JVM (one per sandbox), so the server is found over HTTP, not through a static field:
 * the first start() of the JVM launches it, later ones reset it.
 */
public final class Backend {

    /**
     * These are the seed user's credentials, which user/login accepts after every reset.
     */
    public static final String SEED_MOBILE = "13800000000";
    public static final String SEED_PASSWORD = "123456";
    /**
     * This bounds waitFor's polling and is quoted in its failure message.
     */
    private static final long TIMEOUT_MS = 10000;

    private Backend() {
    }

    /** http://127.0.0.1:port/ of the test server, from the app's setting. */
    public static String baseUrl() {
        String url = RuntimeEnvironment.getApplication().getString(R.string.server_test_url);
        // A trailing slash is added when missing, so paths such as user/login can be appended
        // directly.
        return url.endsWith("/") ? url : url + "/";
    }

    /** Serves on the test port with the seed data as it was; HaoConnect is initialised. */
    public static void start() {
        Context app = RuntimeEnvironment.getApplication();
        // HaoConnect is initialised before anything else, so tests can use its storage as soon as
        // start() returns.
        HaoConnect.init(app);
        String base = baseUrl();
        int port = URI.create(base).getPort();
        // System properties are shared by every class loader of the JVM: lock on them.
        synchronized (System.getProperties()) {
            // A successful __reset means a server is already listening on the port, so it only
            // needs its data put back.
            if (reset(base)) {
                return;
            }
            final int p = port;
            // The one-element array lets the starter thread hand its IOException back to this
            // thread after join.
            final IOException[] failure = new IOException[1];
            // The server's dispatcher thread inherits daemon status: start it from a daemon thread
            // so a running server never keeps the test JVM alive.
            Thread starter = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        BackendServer.start(p, null);
                    } catch (IOException e) {
                        failure[0] = e;
                    }
                }
            }, "backend-starter");
            starter.setDaemon(true);
            starter.start();
            try {
                // join makes start() block until BackendServer.start has returned or thrown.
                starter.join();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // A failed launch is tolerated if a reset now succeeds, that is, if something already
            // answers on that port. Only when both the launch and the reset fail does the test
            // stop.
            if (failure[0] != null && !reset(base)) {
                throw new AssertionError("backend could not start on port " + port, failure[0]);
            }
        }
    }

    /** Signs the seed user in and stores what LoginActivity stores; gives the user id. */
    public static String signIn() {
        // The form is joined by plain concatenation without URL encoding, which is enough for the
        // digit-only seed values.
        JsonObject answer = JsonParser.parseString(post(baseUrl() + "user/login",
                "mobile=" + SEED_MOBILE + "&password=" + SEED_PASSWORD)).getAsJsonObject();
        // Any non-zero errorCode stops the test, so no partial user is ever stored.
        if (answer.get("errorCode").getAsInt() != 0) {
            throw new AssertionError("sign-in refused: " + answer);
        }
        JsonObject user = answer.getAsJsonObject("results");
        // The keys written here are the ones the sign-in test reads back after signing in through
        // LoginActivity.
        HaoConnect.init(RuntimeEnvironment.getApplication());
        HaoConnect.putString("userid", user.get("id").getAsString());
        HaoConnect.putString("token", user.get("token").getAsString());
        HaoConnect.putString("nickname", user.get("nickname").getAsString());
        HaoConnect.putString("avatar", user.get("avatar").getAsString());
        HaoConnect.putString("resumeid", user.get("resumeId").getAsString());
        HaoConnect.putString("emUsername", user.get("emUsername").getAsString());
        HaoConnect.putString("emPassword", user.get("emPassword").getAsString());
        return user.get("id").getAsString();
    }

    /** "get job/list", "post favorite/favorite"...: the API requests the server had since start(). */
    public static List<String> requestLog() {
        List<String> log = new ArrayList<String>();
        // __log answers a JSON object whose results array holds one string per request.
        for (JsonElement entry : JsonParser.parseString(post(baseUrl() + "__log", ""))
                .getAsJsonObject().getAsJsonArray("results")) {
            log.add(entry.getAsString());
        }
        return log;
    }

    /** Runs the main looper until cond holds; fails after about ten seconds. */
    public static void waitFor(Callable<Boolean> cond) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        try {
            while (true) {
                // Idling first lets anything posted to the main thread run before cond is checked.
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(cond.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    // The latest toast and the server's request log show how far the flow got
                    // before the timeout.
                    throw new AssertionError("condition not met within " + TIMEOUT_MS + " ms; last toast: "
                            + ShadowToast.getTextOfLatestToast() + "; " + requestsSoFar());
                }
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The request log for a failure message, or why the backend could not give it. */
    private static String requestsSoFar() {
        try {
            return "requests since start(): " + requestLog();
        } catch (RuntimeException e) {
            return "backend unreachable: " + e;
        }
    }

    /**
     * post raises a RuntimeException for connection failures and for non-200 answers, and any such
     * exception counts here as no server answering.
     */
    private static boolean reset(String base) {
        try {
            post(base + "__reset", "");
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static String post(String url, String form) {
        try {
            // Each call opens a new connection, allowing 2 s to connect and 10 s to read.
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(2000);
            c.setReadTimeout(10000);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = c.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            // A non-200 status becomes IllegalStateException, as does any IOException below, so
            // callers handle only one unchecked type.
            if (c.getResponseCode() != 200) {
                throw new IllegalStateException(url + " answered " + c.getResponseCode());
            }
            InputStream in = c.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, and the loop also stops on a zero-length
            // read.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
