/*
 * Shared helpers for the Robolectric tests. Most of them idle the main looper before returning, so
 * callbacks, dialogs and database listeners queued by the app have run when a test inspects state.
 * waitFor repeats that idling with short sleeps for work that finishes on other threads.
 * startServer and url give tests a local HTTP endpoint serving the one-page PDF, read fetches a
 * database node's value once, and answerPermissions feeds a permission result back to an activity.
 */
package com.melvetro.pdfReader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.database.DatabaseError;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Helpers of the tests: a local HTTP server, waiting on the main looper, permissions, dialogs. */
final class TestSupport {
    /** A one-page PDF. */
    static final byte[] PDF = ("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
            + "2 0 obj << /Type /Pages /Kids [3 0 R] /Count 1 >> endobj\n"
            + "3 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 200 300] >> endobj\n"
            + "trailer << /Root 1 0 R >>\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1);

    /**
     * Holds only static helpers and is never instantiated.
     */
    private TestSupport() {
    }

    /** Serves PDF with its type at every path on 127.0.0.1, but 404 under /missing. */
    static HttpServer startServer() throws IOException {
        // Port 0 lets the system pick a free port, so servers from different tests never clash;
        // url reads the chosen port back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean missing = exchange.getRequestURI().getPath().startsWith("/missing");
            exchange.getResponseHeaders().set("Content-Type", "application/pdf");
            // A length of -1 tells HttpServer there is no body, which suits the 404; a 200 gets
            // the exact PDF length.
            exchange.sendResponseHeaders(missing ? 404 : 200, missing ? -1 : PDF.length);
            // Closing the body stream ends the exchange in both cases.
            try (OutputStream out = exchange.getResponseBody()) {
                if (!missing) {
                    out.write(PDF);
                }
            }
        });
        server.start();
        return server;
    }

    static String url(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 10 seconds, when the assertion fails with the message timed out.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Each round runs whatever other threads have posted to the main looper since the last
            // check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The short sleep gives background threads time to progress between checks.
            Thread.sleep(10);
        }
    }

    /** Answers the activity's pending permission request. */
    static void answerPermissions(Activity activity, boolean granted) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // One result per requested permission, all granted or all denied.
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // The answer goes back as the result of the activity the permission request started, with
        // names and results in the extras the framework uses for permission results.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog latestDialog() {
        // Idling first makes sure a dialog that a click has just queued is already shown and is
        // the one returned.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Reads a database node once, as the app does. */
    static Object read(DatabaseReference ref) {
        // The AtomicReference carries the value out of the anonymous listener; it stays null if no
        // data arrives or the read is cancelled.
        AtomicReference<Object> value = new AtomicReference<>();
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value.set(snapshot.getValue());
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Idling runs the listener if its callback was posted to the main looper; otherwise null
        // is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return value.get();
    }
}
