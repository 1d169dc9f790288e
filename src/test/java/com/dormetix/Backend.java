package com.dormetix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.dormetix.Services.RequestGenerator;
import com.telr.mobile.sdk.TelrPayment;

import org.json.JSONArray;
import org.junit.After;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: wait for the stand-in server, run the main looper until the app got its answer, read the server's outbox.
 * Test classes extend it so that replies still on their way when a test ends are dropped before the next test starts,
 * and that the payment stand-in is back to unpaid.
 */
public class Backend {
    static boolean up;

    public static void awaitServer() throws Exception {
        if (up) return;
        int port = Integer.parseInt(System.getProperty("https.proxyPort", "0"));
        assertTrue("run with -Dhttp(s).proxyHost/-Port (see pom argLine)", port > 0);
        long deadline = System.currentTimeMillis() + 60_000;
        while (!up) {
            try (Socket s = new Socket()) {
                s.connect(new InetSocketAddress("127.0.0.1", port), 500);
                up = true;
            } catch (Exception e) {
                if (System.currentTimeMillis() > deadline) throw new AssertionError("stub server not up on " + port, e);
                Thread.sleep(100);
            }
        }
    }

    @After
    public void dropPendingRepliesAndUnpay() throws Exception {
        TelrPayment.paid = false;
        Field queue = RequestGenerator.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        if (queue.get(null) != null) ((RequestQueue) queue.get(null)).cancelAll(request -> true);
    }

    /** Idles the main looper (where Volley and AsyncTask deliver) until the condition holds, at most 15 s. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met within 15 s");
    }

    public interface Steps {
        void run() throws Exception;
    }

    /** Runs the steps with the stand-in server out of reach over these schemes (http, https), as when the network fails. */
    public static void offline(Steps steps, String... schemes) throws Exception {
        String port = System.getProperty("https.proxyPort");
        try {
            for (String scheme : schemes) System.setProperty(scheme + ".proxyPort", "1");
            steps.run();
        } finally {
            for (String scheme : schemes) System.setProperty(scheme + ".proxyPort", port);
        }
    }

    /** The mail the server sent to this address, oldest first. */
    public static JSONArray outbox(String email) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://stub.example/outbox?to=" + URLEncoder.encode(email, "UTF-8")).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
