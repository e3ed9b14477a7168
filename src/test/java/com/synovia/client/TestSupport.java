/*
 * Starts one python3 http.server over stubs/server for the whole test JVM and points HttpConfig at
 * it. It also lets tests read the server's request log, runs Robolectric's main looper until a
 * condition holds, and removes files. startServer must be called before the app makes requests;
 * later calls only set the URL again.
 */
package com.synovia.client;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obletec.bplusc.httpservice.config.HttpConfig;
import com.obletec.bplusc.util.FileManager;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Runs the stand-in content server of stubs/ for the tests, and waits on the app's main looper. */
public final class TestSupport {
    /**
     * Receives the server's standard output and errors, which include one line for each request.
     */
    private static File serverLog;
    /**
     * Stays null until the server is up, which is how startServer knows it has already run.
     */
    private static String serverUrl;

    /** Starts `python3 -m http.server` over stubs/server once, and points the app at it. */
    public static synchronized void startServer() throws Exception {
        if (serverUrl == null) {
            int port;
            // Binding port 0 lets the system pick a free port; the socket is closed so the server
            // can bind that port.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            serverLog = File.createTempFile("stub-server", ".log");
            ProcessBuilder builder = new ProcessBuilder("python3", "-m", "http.server", String.valueOf(port),
                    "--bind", "localhost", "--directory", "stubs/server").redirectErrorStream(true)
                    .redirectOutput(serverLog);
            // Unbuffered output makes each request line reach the log at once, ready for serverLog
            // checks.
            builder.environment().put("PYTHONUNBUFFERED", "1");
            Process server = builder.start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            // Returns once the server accepts a connection.
            waitFor(() -> {
                try (Socket socket = new Socket("localhost", port)) {
                    return true;
                } catch (Exception e) {
                    return false;
                }
            });
            serverUrl = "http://localhost:" + port + "/";
        }
        // Set on every call, so a test that changed the URL gets it back at the next setUp.
        HttpConfig.SERVER_URL = serverUrl;
    }

    public static String serverLog() {
        try {
            return new String(Files.readAllBytes(serverLog.toPath()), "UTF-8");
        } catch (IOException e) {
            // The exception is unchecked so serverLog can be called inside the BooleanSupplier
            // lambdas passed to waitFor.
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs the tasks posted to the main looper, so callbacks from background threads are
            // delivered before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Gives background threads time to move on between rounds.
            Thread.sleep(20);
        }
    }

    public static void delete(String... paths) {
        for (String path : paths) {
            // Missing paths are skipped.
            if (new File(path).exists()) {
                FileManager.deleteRecursively(new File(path));
            }
        }
    }
}
